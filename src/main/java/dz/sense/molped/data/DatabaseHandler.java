/*
 * Defines the SQL schema of the app and hands it to Android's SQLiteOpenHelper, which calls
 * onCreate when the database file is first made and onUpgrade when the version passed to the
 * constructor is higher than the stored one. Six tables are created: periods, user, tips, mood
 * labels, dated moods and notifications. The table and column names here are repeated as separate
 * constants in the DAL classes, so a rename must be made in both places or their queries will
 * fail. No foreign keys link the tables.
 */
package dz.sense.molped.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Create table user
     */
	public static final String TABLE_USER = "table_user";
    public static final String COLUMN_ID = "user_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_EMAIL = "email";
	public static final String COLUMN_PWD = "password";
	public static final String COLUMN_AGE = "age";
	public static final String COLUMN_POIDS = "poids";
	public static final String COLUMN_TAILLE = "taille";
    public static final String COLUMN_DATE_REGLE = "date_regle";
    public static final String COLUMN_INTENSITE_REGLE = "intensite_regle";
    public static final String COLUMN_DURE_REGLE = "dure_regle";
    public static final String COLUMN_DURE_CYCLE = "dure_cycle";
	public static final String RECEVOIR_NOTIF = "recevoirnotif";

	/**
	 * IF EXISTS lets the drop run even when the table was never created.
	 */
	public static final String USER_DROP = "DROP TABLE IF EXISTS "+ TABLE_USER + ";";

    /**
     * Create table regles
     */
	private static final String TABLE_REGLES = "table_regles";
	private static final String COL_ID = "ID";
	private static final String COL_DATE_DEBUT = "date_debut";
	private static final String COL_DATE_FIN = "date_fin";

    public static final String BDD_DROP = "DROP TABLE IF EXISTS "+ TABLE_REGLES + ";";

	/**
	 * Each period row needs both a start and an end date as text, since both columns are NOT NULL.
	 */
	private static final String CREATE_BDD = "CREATE TABLE " + TABLE_REGLES + " ("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_DATE_DEBUT
            + " TEXT NOT NULL, " + COL_DATE_FIN + " TEXT NOT NULL);";

    /**
     * Only name, email and password are required. The notification flag defaults to 1, so new
     * users receive notifications unless it is set otherwise.
     */
    private static final String CREATE_USER = "create table "+ TABLE_USER+"( "+COLUMN_ID+" integer PRIMARY KEY AUTOINCREMENT ,  "+ COLUMN_NAME+" text not null , "+COLUMN_EMAIL+" text not null , "+COLUMN_PWD+" text not null , "+COLUMN_AGE+" integer  null  , "+COLUMN_POIDS+" text  null , "+COLUMN_TAILLE+" text null , "+COLUMN_DATE_REGLE+" text null , "+COLUMN_INTENSITE_REGLE+" text null , "+COLUMN_DURE_REGLE+" integer null , "+COLUMN_DURE_CYCLE+" integer null , "+RECEVOIR_NOTIF+" integer default 1 "+" );";


	/*
     * Create table astuces
	 */
	public static final String TABLE_ASTUCE = "table_astuces";
	public static final String ASTUCE_ID = "astuce_id";
	public static final String ASTUCE_TEXTE = "texte";
	public static final String ASTUCE_FAVORIE = "favorie";
	public static final String ASTUCE_PERIODE = "periode";
	public static final String ASTUCE_TYPE = "type";
	public static final String ASTUCE_DECLENCHEUR = "declencheur";

	/**
	 * favorie defaults to 0, which the tips reader treats as not selected. Text and period are
	 * required, so an insert without them fails.
	 */
	private static final String CREATE_ASTUCE = "create table "
			+ TABLE_ASTUCE + "( "
			+ ASTUCE_ID + " integer PRIMARY KEY AUTOINCREMENT ,  "
			+ ASTUCE_TEXTE + " text not null , "
			+ ASTUCE_FAVORIE + " integer  default 0 , "
			+ ASTUCE_PERIODE + " text not null , "
			+ ASTUCE_TYPE + " text null , "
			+ ASTUCE_DECLENCHEUR + " text  null"
			+ " );";

	/*
     * Create table humeur
	 */
	public static final String TABLE_HUMEUR = "table_humeur";
	public static final String HUMEUR_ID = "id";
	public static final String HUMEUR_LABEL = "label";

	/**
	 * Mood ids are given explicitly by the seeding code; AUTOINCREMENT only chooses an id when
	 * none is supplied.
	 */
	private static final String CREATE_HUMEUR = "create table "
			+ TABLE_HUMEUR + "( "
			+ HUMEUR_ID + " integer PRIMARY KEY AUTOINCREMENT ,  "
			+ HUMEUR_LABEL + " text not null "
			+ " );";

	/*
     * Create table humeur_date
	 */
	public static final String TABLE_HUMEUR_DATE = "table_humeur_date";
	public static final String HUMEUR_DROP = "DROP TABLE IF EXISTS "+ TABLE_HUMEUR + ";";
	public static final String HUMEUR_DATE_DROP = "DROP TABLE IF EXISTS "+ TABLE_HUMEUR_DATE + ";";
	public static final String HUMEUR_DATE_ID = "id";
	public static final String HUMEUR_DATE = "humeur_date";
	public static final String HUMEUR_VALUE = "humeur_value";

	/**
	 * Dates and values are both stored as text, and nothing stops two rows from having the same
	 * date.
	 */
	private static final String CREATE_HUMEUR_DATE = "create table "
			+ TABLE_HUMEUR_DATE + "( "
			+ HUMEUR_DATE_ID + " integer PRIMARY KEY AUTOINCREMENT ,  "
			+ HUMEUR_DATE + " text not null ,"
			+ HUMEUR_VALUE + " text not null "
			+ " );";

	/*
     * Create table notifications
	 */
	public static final String TABLE_NOTIFICATION = "table_notifications";
	public static final String NOTIFICATION_ID = "notification_id";
	public static final String NOTIFICATION_TEXTE = "texte";
	public static final String NOTIFICATION_ENVOYER = "envoyer";
	public static final String NOTIFICATION_PERIODE = "periode";
	public static final String NOTIFICATION_TYPE = "type";
	public static final String NOTIFICATION_DECLENCHEUR = "declencheur";
	private static final String NOTIFICATION_HUMEUR_ID = "notification_humeur_id";
	private static final String NOTIFICATION_PROCHAIN_ENVOI = "prochain_envoi";

	/**
	 * envoyer and the linked mood id default to 0; the next-send time may be null.
	 */
	private static final String CREATE_NOTIFICATION = "create table "
			+ TABLE_NOTIFICATION + "( "
			+ NOTIFICATION_ID + " integer PRIMARY KEY AUTOINCREMENT ,  "
			+ NOTIFICATION_TEXTE + " text not null , "
			+ NOTIFICATION_ENVOYER + " integer  default 0 , "
			+ NOTIFICATION_PERIODE + " text not null , "
			+ NOTIFICATION_TYPE + " text null , "
			+ NOTIFICATION_DECLENCHEUR + " text  null , "
			+ NOTIFICATION_HUMEUR_ID + " integer  default 0 , "
			+ NOTIFICATION_PROCHAIN_ENVOI + " text  null"
			+ " );";

    /*
     * End table notifications
	 */
	
    //Constructeur appelant le constructeur de la classe mère
    public DatabaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
         // name and version are passed straight to the helper; raising version on an existing
         // database leads to onUpgrade.
         super(context, name, factory, version);
    }

   	
    @Override
    //Création des tables
    public void onCreate(SQLiteDatabase db) {
    	// Runs once, on a new database, and creates all six tables in one pass.
    	db.execSQL(CREATE_BDD);
        db.execSQL(CREATE_USER);
        db.execSQL(CREATE_ASTUCE);
        db.execSQL(CREATE_HUMEUR);
        db.execSQL(CREATE_HUMEUR_DATE);
        db.execSQL(CREATE_NOTIFICATION);
    }
   
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped, so any version change discards all stored users, periods, tips,
        // moods and notifications before onCreate rebuilds empty tables.
        db.execSQL(BDD_DROP);	
        db.execSQL(USER_DROP);
        db.execSQL(ASTUCE_DROP);
        db.execSQL(HUMEUR_DROP);
        db.execSQL(HUMEUR_DATE_DROP);
        db.execSQL(NOTIFICATION_DROP);
        onCreate(db);
    }

	/**
	 * Static constants, so declaring them after onUpgrade does not matter.
	 */
	public static final String ASTUCE_DROP = "DROP TABLE IF EXISTS "+ TABLE_ASTUCE + ";";

	public static final String NOTIFICATION_DROP = "DROP TABLE IF EXISTS "+ TABLE_NOTIFICATION + ";";


}
