package dz.sense.molped.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import dz.sense.molped.model.Regles;

import java.util.ArrayList;

public class ReglesDAL extends DALBase {
	// Database table
		
		private static final String TABLE_REGLES = "table_regles";
		private static final String COL_ID = "ID";
		private static final String COL_DATE_DEBUT = "date_debut";
		private static final String COL_DATE_FIN = "date_fin";


		
		public ReglesDAL(Context pContext) {
			super(pContext);
		}

		/**
		 * create a period entry
		 * @param r
		 * @return the row ID of the inserted row, or -1 on error
		 */
		public long insert(Regles r) {
			
			
			ContentValues values = new ContentValues();
			values.put(COL_DATE_DEBUT , r.getDate_debut());
			values.put(COL_DATE_FIN, r.getDate_fin());

			return mDb.insert(TABLE_REGLES, null, values);
		}

		

		/**
		 * Delete for an id
		 * @param id of row to delete
		 * @return the number of affected rows if a whereClause is passed in, 0
		 *         otherwise. To remove all rows and get a count pass "1" as the
		 *         whereClause.
		 */
		public int delete(long id) {
			return mDb.delete(TABLE_REGLES, COL_ID + " = " + id, null);
		}
		
		/**
		 * Delete range of date
		 * @param date_supp date that the ranges to delete contain
		 * @return the number of affected rows if a whereClause is passed in, 0
		 *         otherwise. To remove all rows and get a count pass "1" as the
		 *         whereClause.
		 */
		public int deleteRangeDate(String date_supp) {
			return mDb.delete(TABLE_REGLES, COL_DATE_DEBUT + " <= ? AND "+COL_DATE_FIN+ ">= ? ",
					new String[] { String.valueOf(date_supp), String.valueOf(date_supp) });
		}

		

		/**
		 * Update the regles table
		 * @param id of the row to update
		 * @return the number of rows affected
		 */
		public int update(int id, Regles r) {

			ContentValues values = new ContentValues();
			values.put(COL_DATE_DEBUT, r.getDate_debut());
			values.put(COL_DATE_FIN, r.getDate_fin());
			
			return mDb.update(TABLE_REGLES, values, COL_ID + " = " + id,
					null);
		}

		
		/**
		 * Get Regle for an id
		 * @param id
		 * @return a Regles or null if not found
		 */
		public Regles selectById(long id) {
			Cursor c = mDb.query(TABLE_REGLES, new String[] { COL_ID, COL_DATE_DEBUT,
					COL_DATE_FIN }, COL_ID + " = \"" + id + "\"", null,
					null, null, null);

			return cursorToRegle(c);
		}
		/**
		 * Get Last Regle
		 * @return a Regles or null if not found
		 */
		public Regles selectLastOrder()
		{
			String orderBy = COL_ID+" DESC";
			Cursor c = mDb.query(TABLE_REGLES, new String[] { COL_ID, COL_DATE_DEBUT,
					COL_DATE_FIN }, null, null, null, null, orderBy);

			return cursorToRegle(c);
		}
		/**
		 * Get Range of dates
		 * @param date_select
		 * @return a Regle or null if not found
		 */
		
		public Regles getRangeDate(String date_select) {
			String orderBy = COL_ID+" DESC";
			Cursor c = mDb.query(TABLE_REGLES, new String[] { COL_ID, COL_DATE_DEBUT,
					COL_DATE_FIN }, 
					COL_DATE_DEBUT + " <= ? AND "+COL_DATE_FIN+ ">= ? ",
					new String[] { String.valueOf(date_select), String.valueOf(date_select) }, null, null, orderBy);

			return cursorToRegle(c);
		}
		
		/**
		 * @param c - cursor
		 * @return a Regles or null
		 */
		private Regles cursorToRegle(Cursor c) {
			//if nothing received
			if (c.getCount() == 0) {
				c.close();
				return null;
			}

			//else cursor has result
			c.moveToFirst();
			Regles regle = new Regles();
			
			regle.setId(c.getInt(0));
			regle.setDate_debut(c.getString(1));
			regle.setDate_fin(c.getString(2));
			
			c.close();

			return regle;
		}
		
		public ArrayList<Regles> getDateBetweenRange(String startdate, String enddate) {
			
			ArrayList<Regles> regles=new ArrayList<Regles>();
			Cursor c=mDb.rawQuery("SELECT * FROM "+TABLE_REGLES+" WHERE ("+COL_DATE_DEBUT+" BETWEEN ?  AND ? ) OR ("+COL_DATE_FIN+" BETWEEN ?  AND ? )",
					new String[]  { startdate,enddate, startdate,enddate });
			if(c.moveToFirst())
            {
                do
                {
                	Regles r=new Regles();
                	r.setId(c.getInt(0));
                	r.setDate_debut(c.getString(1));
                	r.setDate_fin(c.getString(2));
                    regles.add(r);
                }while(c.moveToNext());
            }
			c.close();
		
			return regles;

		}
		

}
