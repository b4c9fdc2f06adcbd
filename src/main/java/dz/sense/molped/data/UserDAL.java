/*
 * Stores and reads app users in one table through the inherited mDb handle. Writes build
 * ContentValues from a User, and reads pass a Cursor to cursorToUser, which maps the first row by
 * column position and closes the cursor. That mapping depends on allColumns listing the columns in
 * the same order as the indexes read there, so the two must change together. Login matches email
 * and password as bound arguments and returns null when no row matches.
 */
package dz.sense.molped.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import dz.sense.molped.model.User;

public class UserDAL extends DALBase {
	/**
	 * Fixed projection used by every query here. Its order must match the indexes 0 to 11 that
	 * cursorToUser reads.
	 */
	private String[] allColumns;

	// Database table
	private static final String TABLE_USER = "table_user";
	private static final String COLUMN_ID = "user_id";
	private static final String COLUMN_EMAIL = "email";
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_PWD = "password";
	private static final String COLUMN_AGE = "age";
	private static final String COLUMN_POIDS = "poids";
	private static final String COLUMN_TAILLE = "taille";
	private static final String COLUMN_DATE_REGLE = "date_regle";
	private static final String COLUMN_INTENSITE_REGLE = "intensite_regle";
	private static final String COLUMN_DURE_REGLE = "dure_regle";
	private static final String COLUMN_DURE_CYCLE = "dure_cycle";
	private static final String RECEVOIR_NOTIF = "recevoirnotif";

	public UserDAL(Context pContext) {
		super(pContext);
		allColumns = new String[] { COLUMN_ID, COLUMN_NAME, COLUMN_EMAIL,
				COLUMN_PWD, COLUMN_AGE, COLUMN_POIDS, COLUMN_TAILLE,
				COLUMN_DATE_REGLE, COLUMN_INTENSITE_REGLE, COLUMN_DURE_REGLE,
				COLUMN_DURE_CYCLE, RECEVOIR_NOTIF };
	}

	/**
	 * create User
	 * 
	 * @param user
	 * @return the row ID of the inserted row, or -1 on error
	 */
	public long insert(User user) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, user.getUser_id());
		values.put(COLUMN_NAME, user.getName());
		values.put(COLUMN_EMAIL, user.getEmail());
		values.put(COLUMN_PWD, user.getPassword());
		// A null or empty text field is stored as an empty string, so it is never written as SQL
		// NULL. Numeric fields are written as they are, 0 included.
		if (user.getPoids() != null && !user.getPoids().equals(""))
			values.put(COLUMN_POIDS, user.getPoids());
		else
			values.put(COLUMN_POIDS, "");
		if (user.getAge() != 0)
			values.put(COLUMN_AGE, user.getAge());
		else
			values.put(COLUMN_AGE, 0);
		if (user.getTaille() != null && !user.getTaille().equals(""))
			values.put(COLUMN_TAILLE, user.getTaille());
		else
			values.put(COLUMN_TAILLE, "");
		if (user.getDate_regle() != null && !user.getDate_regle().equals(""))
			values.put(COLUMN_DATE_REGLE, user.getDate_regle());
		else
			values.put(COLUMN_DATE_REGLE, "");
		if (user.getIntensite_regle() != null
				&& !user.getIntensite_regle().equals(""))
			values.put(COLUMN_INTENSITE_REGLE, user.getIntensite_regle());
		else
			values.put(COLUMN_INTENSITE_REGLE, "");

		if (user.getDure_regle() != 0)
			values.put(COLUMN_DURE_REGLE, user.getDure_regle());
		else
			values.put(COLUMN_DURE_REGLE, 0);

		if (user.getDure_cycle() != 0)
			values.put(COLUMN_DURE_CYCLE, user.getDure_cycle());
		else
			values.put(COLUMN_DURE_CYCLE, 0);

		if (user.getRecevoirnotif() != 0)
			values.put(RECEVOIR_NOTIF, user.getRecevoirnotif());
		else
			values.put(RECEVOIR_NOTIF, 0);

		return mDb.insert(TABLE_USER, null, values);
	}

	/**
	 * Delete for an id
	 * 
	 * @param id
	 *            of row to delete
	 * @return the number of affected rows if a whereClause is passed in, 0
	 *         otherwise. To remove all rows and get a count pass "1" as the
	 *         whereClause.
	 */
	public int delete(long id) {
		// The id is concatenated into the WHERE clause, so every row whose user_id equals it is
		// removed, and the count of deleted rows is returned.
		return mDb.delete(TABLE_USER, COLUMN_ID + " = " + id, null);
	}

	/**
	 * Update the User table
	 * 
	 * @param id
	 *            of the row to update
	 * @return the number of rows affected
	 */
	public int update(int id, User user) {
		ContentValues values = new ContentValues();
		// Only user_id is written. The row whose user_id is id gets the User's id, so passing a
		// different id renumbers that row, while name, email and profile fields stay as they are.
		values.put(COLUMN_ID, user.getUser_id());
		return mDb
				.update(TABLE_USER, values, COLUMN_ID + " = " + id, null);
	}

	/**
	 * Update the User table
	 * 
	 * @param id
	 *            of the row to update
	 * @return the number of rows affected
	 */
	public int updateProfil(int id, User user) {
		// Overwrites the profile fields with whatever the User holds, nulls included. user_id,
		// name, email and password are left unchanged.
		ContentValues values = new ContentValues();
		values.put(COLUMN_POIDS, user.getPoids());
		values.put(COLUMN_AGE, user.getAge());
		values.put(COLUMN_TAILLE, user.getTaille());
		values.put(COLUMN_DATE_REGLE, user.getDate_regle());
		values.put(COLUMN_INTENSITE_REGLE, user.getIntensite_regle());
		values.put(COLUMN_DURE_REGLE, user.getDure_regle());
		values.put(COLUMN_DURE_CYCLE, user.getDure_cycle());
		values.put(RECEVOIR_NOTIF, user.getRecevoirnotif());
		return mDb
				.update(TABLE_USER, values, COLUMN_ID + " = " + id, null);
	}

	/**
	 * Sets user_id on every row with this email, binding both values as text. execSQL returns
	 * nothing, so an email that matches no row goes unnoticed.
	 */
	public void updateId(int id, String email) {
		String query = "UPDATE " + TABLE_USER
				+ " SET user_id = ? WHERE email = ? ";
		mDb.execSQL(query, new Object[] { String.valueOf(id), String.valueOf(email) });
	}

	/**
	 * Get user for an id
	 * 
	 * @param id
	 * @return a User or null if not found
	 */
	public User select(int id) {
		Cursor c = mDb.query(TABLE_USER, allColumns, COLUMN_ID + " = \""
				+ id + "\"", null, null, null, null);

		return cursorToUser(c);
	}

	private User cursorToUser(Cursor cursor) {
		// An empty result closes the cursor here and yields null, so callers need not close it
		// themselves.
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		}

		// Only the first row is read, and any further matches are ignored.
		cursor.moveToFirst();
		User user = new User();
		user.setUser_id(cursor.getInt(0));
		user.setName(cursor.getString(1));
		user.setEmail(cursor.getString(2));
		user.setPassword(cursor.getString(3));
		user.setAge(cursor.getInt(4));
		user.setPoids(cursor.getString(5));
		user.setTaille(cursor.getString(6));
		user.setDate_regle(cursor.getString(7));
		user.setIntensite_regle(cursor.getString(8));
		user.setDure_regle(cursor.getInt(9));
		user.setDure_cycle(cursor.getInt(10));
		user.setRecevoirnotif(cursor.getInt(11));
		cursor.close();
		return user;
	}

	/**
	 * Reads the whole table but returns only its first row, or null when the table is empty.
	 */
	public User selectAll() {
		Cursor c = mDb.query(TABLE_USER, allColumns, null, null, null,
				null, null);
		return cursorToUser(c);
	}

	public User login(String email, String pwd) {
		Cursor cursor = mDb.query(TABLE_USER, allColumns,
				"email = ? and password = ?",
				new String[] { String.valueOf(email), String.valueOf(pwd) },
				null, null, null);
		User user = null;
		// A non-empty cursor goes to cursorToUser, which reads the first row. user stays null when
		// the email and password pair matches nothing.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			user = cursorToUser(cursor);
		}
		cursor.close();

		return user;
	}

}
