/*
 * Reads and writes the tips table through the mDb handle inherited from the base class. Each
 * method builds a where clause on astuce_id or periode and runs one insert, update, delete or
 * query. Query results are turned into Astuce objects by cursor position, and every cursor is
 * closed before the method returns.
 */
package dz.sense.molped.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import dz.sense.molped.model.Astuce;

import java.util.ArrayList;
import java.util.List;

public class AstucesDAL extends DALBase {

	// Database fields
	private static final String TABLE_ASTUCE = "table_astuces";
	private static final String ASTUCE_ID = "astuce_id";
	private static final String ASTUCE_TEXTE = "texte";
	private static final String ASTUCE_FAVORIE = "favorie";
	private static final String ASTUCE_PERIODE = "periode";
	private static final String ASTUCE_TYPE = "type";
	private static final String ASTUCE_DECLENCHEUR = "declencheur";

	/**
	 * Cursor readers take values by position in this order, so reordering the array changes which
	 * value lands in which field.
	 */
	private String[] allColumns = { ASTUCE_ID, ASTUCE_TEXTE, ASTUCE_FAVORIE, ASTUCE_PERIODE, ASTUCE_TYPE, ASTUCE_DECLENCHEUR };

	public AstucesDAL(Context pContext) {
		super(pContext);
	}

	/**
	 * Writes id, text, favourite flag and period only, so type and trigger stay null. Returns the
	 * new row id, or -1 if SQLite rejects the row, for example for a duplicate id or a null text
	 * or period.
	 */
	public long insert(Astuce astuce) {
		ContentValues values = new ContentValues();
		values.put(ASTUCE_ID, astuce.getAstuce_id());
		values.put(ASTUCE_TEXTE, astuce.getTexte());
		values.put(ASTUCE_FAVORIE, astuce.getFavorie());
		values.put(ASTUCE_PERIODE, astuce.getPeriode());
		return mDb.insert(TABLE_ASTUCE, null, values);
	}

	public int delete(long astuce_id) {
		return mDb.delete(TABLE_ASTUCE, ASTUCE_ID + " = " + astuce_id, null);
	}

	/**
	 * Changes only the favourite flag and returns how many rows changed, which is 0 for an unknown
	 * id.
	 */
	public int update(int astuceId, int favorie) {
		ContentValues values = new  ContentValues();
		values.put(ASTUCE_FAVORIE, favorie);
		return mDb.update(TABLE_ASTUCE, values, ASTUCE_ID + " = " + astuceId, null);
	}

	public Astuce select(int astuceId) {
		Cursor c = mDb.query(TABLE_ASTUCE, allColumns, ASTUCE_ID + " =  " + astuceId, null, null, null, null);
		return cursorToAstuce(c);
	}

	/**
	 * Gives null for an empty result; otherwise fills id, text and favourite flag from the first
	 * row only.
	 */
	private Astuce cursorToAstuce(Cursor cursor) {
		Astuce astuce;
		if (cursor.getCount() == 0) {
			astuce = null;
		} else {
			cursor.moveToFirst();
			astuce = new Astuce();
			astuce.setAstuce_id(cursor.getInt(0));
			astuce.setTexte(cursor.getString(1));
			astuce.setFavorie(cursor.getInt(2));
		}
		cursor.close();
		return astuce;
	}

	/**
	 * Gives null, not an empty list, when nothing matches, and a null periode throws
	 * NullPointerException. With "" every row is read; with "x" the clause becomes " 1  and
	 * periode =  ? " bound to "x". Sorting favorie descending puts favourites first.
	 */
	public List<Astuce> selectAll(String periode){
		String Criteria = " 1 ";
		String[] args = null;

		if (!periode.equals("")){
			Criteria += " and  " + ASTUCE_PERIODE +  " =  ? ";
			args = new String[] { periode };
		}
		List<Astuce> list = null;
		List<Astuce> astuces = new ArrayList<Astuce>();
		Cursor c = mDb.query(TABLE_ASTUCE, allColumns, Criteria, args, null, null, ASTUCE_FAVORIE +" DESC");

		if (c.getCount() == 0) {
			list = null;

		} else {
			if (c.moveToFirst()) {// s'il contient des données
				do {

					Astuce astuce = new Astuce();

					astuce.setAstuce_id(c.getInt(0));
					astuce.setTexte(c.getString(1));
					astuce.setFavorie(c.getInt(2));
					astuce.setPeriode(c.getString(3));

					// selected is true only when favorie is 1; the column default 0, or any other
					// value, leaves it false.
					if(astuce.getFavorie() == 1){
						astuce.setSelected(true);
					}else{
						astuce.setSelected(false);
					}

					astuces.add(astuce);
				} while (c.moveToNext()); // Tant qu'il y a des données à lire
			}
			list = astuces;
	    }
		c.close();
		return list;
	}
}
