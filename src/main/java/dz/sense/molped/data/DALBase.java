package dz.sense.molped.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of every DAL: each instance holds its own DatabaseHandler on the one database file, so
 * several DALs can be open at once and closing one leaves the others open.
 */
public abstract class DALBase {

	protected static final String NOM = "molped.db";
	protected static final int VERSION = 1;

	protected SQLiteDatabase mDb = null;
	private final DatabaseHandler mHandler;

	public DALBase(Context pContext) {
		mHandler = new DatabaseHandler(pContext, NOM, null, VERSION);
	}

	public void open() {
		mDb = mHandler.getWritableDatabase();
	}

	public void close() {
		mHandler.close();
	}
}
