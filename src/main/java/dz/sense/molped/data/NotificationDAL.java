/*
 * Manages rows of the notification table: it inserts them, marks them as sent, changes chosen
 * columns and reads them by id or by a caller-supplied where clause. All readers map cursor
 * positions to Notif fields in the order of allColumns and close the cursor before returning.
 * Callers that pass raw criteria strings build the SQL condition themselves; an empty string means
 * every row.
 */
package dz.sense.molped.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import dz.sense.molped.model.Notif;

import java.util.ArrayList;
import java.util.List;

public class NotificationDAL extends DALBase {

	// Database fields
	private static final String TABLE_NOTIFICATION = "table_notifications";
	private static final String NOTIFICATION_ID = "notification_id";
	private static final String NOTIFICATION_TEXTE = "texte";
	private static final String NOTIFICATION_ENVOYER = "envoyer";
	private static final String NOTIFICATION_PERIODE = "periode";
	private static final String NOTIFICATION_TYPE = "type";
	private static final String NOTIFICATION_DECLENCHEUR = "declencheur";
    private static final String NOTIFICATION_HUMEUR_ID  = "notification_humeur_id"; // l'id d'une humeur (associé à la notification envoyé)
    private static final String NOTIFICATION_PROCHAIN_ENVOI = "prochain_envoi";

	/**
	 * The cursor readers use indexes 0 to 7 in exactly this order, so this array and those index
	 * calls must change together.
	 */
	private String[] allColumns = { NOTIFICATION_ID, NOTIFICATION_TEXTE, NOTIFICATION_ENVOYER, NOTIFICATION_PERIODE, NOTIFICATION_TYPE, NOTIFICATION_DECLENCHEUR, NOTIFICATION_HUMEUR_ID, NOTIFICATION_PROCHAIN_ENVOI };

	public NotificationDAL(Context pContext) {
		super(pContext);
	}

	/**
	 * The id and next-send time are not written, so the id comes from AUTOINCREMENT and
	 * prochain_envoi stays null until updateField sets it.
	 */
	public long insert(Notif notif) {
		ContentValues values = new ContentValues();
		values.put(NOTIFICATION_TEXTE, notif.getTexte());
		values.put(NOTIFICATION_ENVOYER, notif.getEnvoyer());
		values.put(NOTIFICATION_PERIODE, notif.getPeriode());
		values.put(NOTIFICATION_TYPE, notif.getType());
		values.put(NOTIFICATION_DECLENCHEUR, notif.getDeclencheur());
        values.put(NOTIFICATION_HUMEUR_ID, notif.getNotification_humeur_id());

		return mDb.insert(TABLE_NOTIFICATION, null, values);
	}

	public int delete(long notif_id) {
		return mDb.delete(TABLE_NOTIFICATION, NOTIFICATION_ID + " = " + notif_id, null);
	}

	/**
	 * Sets only the sent flag of one notification and returns the count of rows changed.
	 */
	public int update(int notif_id, int envoyer) {
		ContentValues values = new  ContentValues();
		values.put(NOTIFICATION_ENVOYER, envoyer);
		return mDb.update(TABLE_NOTIFICATION, values, NOTIFICATION_ID + " = " + notif_id, null);
	}

	/**
	 * Applies whatever columns the caller put in values to the one row with that id.
	 */
	public int updateField(int notif_id, ContentValues values) {
		return mDb.update(TABLE_NOTIFICATION, values, NOTIFICATION_ID + " = " + notif_id, null);
	}

    /**
     * criteria is used as the raw where clause; a null criteria updates every row, following
     * SQLiteDatabase.update.
     */
    public int updateFieldsAll(ContentValues values, String criteria) {
        return mDb.update(TABLE_NOTIFICATION, values, criteria, null);
    }

	public Notif select(int id) {
		Cursor c = mDb.query(TABLE_NOTIFICATION, allColumns, NOTIFICATION_ID + " =  " + id, null, null, null, null);
		return cursorToNotif(c);
	}

    /**
     * An empty criteria becomes " 1 ", which matches all rows; with orderby the first row after
     * sorting is returned, or null if nothing matches. A null criteria throws
     * NullPointerException.
     */
    public Notif selectByCriteria(String criteria, String orderby) {
        String Criteria = " 1 ";

        if (!criteria.equals("")){
            Criteria = criteria;
        }

        Cursor c = mDb.query(TABLE_NOTIFICATION, allColumns, Criteria, null, null, null, orderby);
        return cursorToNotif(c);
    }

	/**
	 * Reads only the current first row, so a multi-row result keeps just that row.
	 */
	private Notif cursorToNotif(Cursor cursor) {
		Notif notif;
		if (cursor.getCount() == 0) {
			notif = null;
		} else {
			cursor.moveToFirst();
			notif = new Notif();
			notif.setNotification_id(cursor.getInt(0));
			notif.setTexte(cursor.getString(1));
			notif.setEnvoyer(cursor.getInt(2));
			notif.setPeriode(cursor.getString(3));
			notif.setType(cursor.getString(4));
			notif.setDeclencheur(cursor.getString(5));
            notif.setNotification_humeur_id(cursor.getInt(6));
            notif.setProchain_envoi(cursor.getString(7));
		}
		cursor.close();
		return notif;
	}

	/**
	 * Same empty-criteria rule as selectByCriteria, but every row is collected in oby order. Gives
	 * null, not an empty list, when nothing matches.
	 */
	public List<Notif> selectAll(String crit, String oby){
		String Criteria = " 1 ";

		if (!crit.equals("")){
			Criteria = crit;
		}
		List<Notif> list = null;
		List<Notif> list_notif = new ArrayList<Notif>();
		Cursor cursor = mDb.query(TABLE_NOTIFICATION, allColumns, Criteria, null, null, null, oby);

		if (cursor.getCount() == 0) {
			list = null;

		} else {
			if (cursor.moveToFirst()) {// s'il contient des données
				do {

					Notif notif = new Notif();
					notif.setNotification_id(cursor.getInt(0));
					notif.setTexte(cursor.getString(1));
					notif.setEnvoyer(cursor.getInt(2));
					notif.setPeriode(cursor.getString(3));
					notif.setType(cursor.getString(4));
					notif.setDeclencheur(cursor.getString(5));
					notif.setNotification_humeur_id(cursor.getInt(6));
					notif.setProchain_envoi(cursor.getString(7));

					list_notif.add(notif);
				} while (cursor.moveToNext()); // Tant qu'il y a des données à lire
			}
			list = list_notif;
		}
		cursor.close();
		return list;
	}
}
