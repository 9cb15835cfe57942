/*
 * Wraps one local SQLite table of autoincrement ids and text content. The helper creates it on
 * first open and, when the version number rises, drops it with all its rows and creates it again.
 * open() must be called before insert, delete, select or update, since these use the database
 * field directly, and close() afterwards. Each row operation addresses one row by its id, and
 * delete and update report whether any row matched.
 */
package pts.lianshangpintai.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.ref.WeakReference;

public class DBAdapter {
	public static final String TAG = "DBAdapter";
	public static final String KEY_ID = "id";
	public static final String KEY_CONTENT = "content";
	private SQLiteDatabase db;
	private static final String TABLE_NAME_PDCTYPE = "producetype";
	private static final String DATABASE_NAME = "lianshang";
	private static final int DATABASE_VERSION = 1;
	private static final String CREATE_TABLE_PDCTYPE = "create table "
			+ TABLE_NAME_PDCTYPE + " (" + KEY_ID
			+ " integer primary key autoincrement, " + KEY_CONTENT
			+ " text not null" + ");";
	private MyDataBaseHelper dbHelper;
	private WeakReference<Context> wr;

	private static class MyDataBaseHelper extends SQLiteOpenHelper {

		MyDataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_PDCTYPE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PDCTYPE);
			onCreate(db);
		}
	}

	public DBAdapter(Context context) {
		this.wr = new WeakReference<Context>(context);
		dbHelper = new MyDataBaseHelper(wr.get());
	}

	public DBAdapter open() throws SQLException {
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		if (db != null) {
			db.close();
		}
		dbHelper.close();
	}

	public long insert(String content) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CONTENT, content);
		// Returns the new row id, or -1 when SQLiteDatabase.insert fails.
		return db.insert(TABLE_NAME_PDCTYPE, null, initialValues);
	}

	public boolean delete(long rowId) {
		// The id is concatenated into the where clause; for example, rowId 5 gives id=5.
		return db.delete(TABLE_NAME_PDCTYPE, KEY_ID + "=" + rowId, null) > 0;
	}

	public Cursor select(long rowId) {
		// Distinct query for the content column only; the cursor starts before the first row and
		// the caller must close it.
		Cursor mCursor = db.query(true, TABLE_NAME_PDCTYPE,
				new String[] { KEY_CONTENT }, KEY_ID + "=" + rowId, null, null,
				null, null, null);
		return mCursor;
	}

	public boolean update(String content, long rowId) {
		ContentValues args = new ContentValues();
		args.put(KEY_CONTENT, content);
		return db.update(TABLE_NAME_PDCTYPE, args, KEY_ID + "=" + rowId, null) > 0;
	}
}
