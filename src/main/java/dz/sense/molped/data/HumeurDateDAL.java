/*
 * Keeps one mood value per stored date in the dated-mood table, using the mDb handle from the base
 * class. Rows are added with a database-assigned id, changed by id, and read back either by id or
 * by exact date text. Both lookups share one cursor reader that returns the first row or null.
 */
package dz.sense.molped.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import dz.sense.molped.model.HumeurDate;

public class HumeurDateDAL extends DALBase {

	// Database fields
	private static final String TABLE_HUMEUR_DATE = "table_humeur_date";
	private static final String COL_ID = "id";
	private static final String HUMEUR_DATE = "humeur_date";
	private static final String HUMEUR_VALUE = "humeur_value";

	public HumeurDateDAL(Context pContext) {
		super(pContext);
	}
	
	/**
	 * The id is left out, so AUTOINCREMENT assigns it; the returned value is that new row id, or
	 * -1 on failure.
	 */
	public long insert(HumeurDate hd) {
		ContentValues values = new ContentValues();
		values.put(HUMEUR_DATE, hd.getDate());
		values.put(HUMEUR_VALUE, hd.getHumeur_value());

		return mDb.insert(TABLE_HUMEUR_DATE, null, values);
	}

	public int delete(long humeur_id) {
		return mDb.delete(TABLE_HUMEUR_DATE, COL_ID + " = " + humeur_id, null);
	}

	/**
	 * Only the mood value changes; the date of the row stays as it was.
	 */
	public int update(int id, HumeurDate hd) {
		ContentValues values = new ContentValues();
		values.put(HUMEUR_VALUE, hd.getHumeur_value());
		return mDb.update(TABLE_HUMEUR_DATE, values, COL_ID + " = " + id , null);
	}

	public HumeurDate selectById(long id) {
		Cursor c = mDb.query(TABLE_HUMEUR_DATE, new String[] { COL_ID, HUMEUR_DATE,
				HUMEUR_VALUE, }, COL_ID + " = \"" + id +"\"", null, null, null, null);
		return cursorToHumeurDate(c);
	}

	/**
	 * The date is bound as a parameter and must match the stored text exactly. With no ORDER BY,
	 * the row returned when several share a date is not fixed.
	 */
	public HumeurDate selectByDate(String date) {
		Cursor c = mDb.query(TABLE_HUMEUR_DATE, new String[] { COL_ID, HUMEUR_DATE,
				HUMEUR_VALUE, }, HUMEUR_DATE + " = ?", new String[] { date }, null, null, null);
		return cursorToHumeurDate(c);
	}

	private HumeurDate cursorToHumeurDate(Cursor c) {
		HumeurDate humeur;
		if (c.getCount() == 0) {
			humeur = null;
		} else {
			c.moveToFirst();
			humeur = new HumeurDate();
			humeur.setId(c.getInt(0));
			humeur.setDate(c.getString(1));
			humeur.setHumeur_value(c.getString(2));
		}
		c.close();
		return humeur;
	}
	
}
