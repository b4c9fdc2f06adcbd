/*
 * Stores and reads the fixed list of mood labels, keyed by an id chosen by the caller rather than
 * by the database. Lookups either return the highest-id row, used by the seeding code, or return
 * all rows or a chosen set in ascending id order. Every query closes its cursor before returning.
 */
package dz.sense.molped.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import dz.sense.molped.model.Humeur;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class HumeurDAL extends DALBase {

	// Database fields
	private static final String TABLE_HUMEUR = "table_humeur";
	private static final String COL_ID = "id";
	private static final String COL_LABEL = "label";

	private String[] allColumns = { COL_ID, COL_LABEL };

	public HumeurDAL(Context pContext) {
		super(pContext);
	}

	/**
	 * Supplies the id explicitly; inserting an id that already exists fails, and the method then
	 * returns -1 instead of throwing.
	 */
	public long insert(Humeur h) {
		ContentValues values = new ContentValues();
		values.put(COL_ID, h.getId());
		values.put(COL_LABEL, h.getLabel());

		return mDb.insert(TABLE_HUMEUR, null, values);
	}

	public int delete(long humeur_id) {
		return mDb.delete(TABLE_HUMEUR, COL_ID + " = " + humeur_id, null);
	}

	public int update(int id, Humeur h) {
		ContentValues values = new  ContentValues();
		values.put(COL_LABEL, h.getLabel());
		return mDb.update(TABLE_HUMEUR, values, COL_ID + " = " + id, null);
	}

	/**
	 * Sorting ids descending and keeping the first row yields the label with the highest id, or
	 * null for an empty table.
	 */
	public Humeur selectLastOrder() {
		String orderby = COL_ID + " DESC";
		Cursor c = mDb.query(TABLE_HUMEUR, new String[] { COL_ID,
				COL_LABEL, }, null, null, null, null, orderby);
		return cursorToHumeur(c);
	}

	private Humeur cursorToHumeur(Cursor c) {
		Humeur humeur;
		if (c.getCount() == 0) {
			humeur = null;
		} else {
			c.moveToFirst();
			humeur = new Humeur();
			humeur.setId(c.getInt(0));
			humeur.setLabel(c.getString(1));
		}
		c.close();
		return humeur;
	}

	/**
	 * A LinkedHashMap keeps the ascending id order of the query, and callers can look up a label
	 * by id. Gives null when the table is empty.
	 */
	public Map<Integer, Humeur> selectAll(){
		Map<Integer, Humeur> list = null;
		String orderby = COL_ID + " ASC";
		Cursor c = mDb.query(TABLE_HUMEUR, allColumns, null, null, null, null, orderby);
		Map<Integer, Humeur> humeur = new LinkedHashMap<Integer, Humeur>();
		if (c.getCount() == 0) {
			list = null;

		} else {
			if (c.moveToFirst()) {
				do {
					Humeur hm = new Humeur();
					hm.setId(c.getInt(0));
					hm.setLabel(c.getString(1));
					humeur.put(hm.getId(), hm);
				} while (c.moveToNext());
			}
			list = humeur;
		}
		c.close();
		return list;
	}

	/**
	 * where is pasted inside IN (...), so callers pass comma-separated ids: "2,5" gives id IN
	 * (2,5). Unlike selectAll, no match gives an empty list, not null.
	 */
	public ArrayList<Humeur> selectHumeurDate(String where){
		String orderby = COL_ID + " ASC";

		Cursor c = mDb.query(TABLE_HUMEUR, allColumns, COL_ID +" IN (" + where + ")", null, null, null, orderby);
		ArrayList<Humeur> humeur = new ArrayList<Humeur>();

		if(c.moveToFirst()) {
			do {
				Humeur hm = new Humeur();
				hm.setId(c.getInt(0));
				hm.setLabel(c.getString(1));
				humeur.add(hm);
			} while(c.moveToNext());
		}
		c.close();

		return humeur;
	}
}
