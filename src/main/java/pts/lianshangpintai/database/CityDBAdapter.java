/*
 * Gives read access to a prebuilt SQLite database that ships in the app's assets. The constructor
 * resolves the file path under the app's database directory, then the inner helper checks whether
 * a readable database already sits there; if not, it creates an empty database file and overwrites
 * it with the asset of the same name. After open(), select and selectById query id, tid and name
 * from the table given to the constructor, returning null if open() was never called. close()
 * releases the database and the helper, and closeAfter runs that close on a given Timer's thread.
 */
package pts.lianshangpintai.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import pts.lianshangpintai.control.ToastUtil;

public class CityDBAdapter {
	private String dbName;
	private String dbpath;
	private CityDBHelper dbHelper;
	private SQLiteDatabase sqLiteDatabase;
	/**
	 * Held weakly, so the adapter does not keep the context reachable; copyDataBase reads assets
	 * through it, so the context must still exist while the constructor runs.
	 */
	private WeakReference<Context> wr;
	private String tableName;

	public CityDBAdapter(Context context, String dbname, String tablename) {
		this.wr = new WeakReference<Context>(context);
		this.dbName = dbname;
		dbpath = context.getDatabasePath(dbName).getPath();
		Log.e("CityDBAdapter", dbpath);
		this.tableName = tablename;
		// The helper gets the full file path as its name, so SQLiteOpenHelper opens exactly that
		// file; createDataBase runs here so the copied file exists before open() is called.
		this.dbHelper = new CityDBHelper(wr.get(), dbpath, null, CityDBHelper.DB_VERSION);
		dbHelper.setParameters(dbName, tableName, context.getDatabasePath(dbName)
				.getParent() + "/");
		dbHelper.createDataBase();
	}

	public void open() {
		this.sqLiteDatabase = dbHelper.getWritableDatabase();
	}

	public Cursor select(String tid) {
		Cursor cursor = null;
		// Without a prior open() no query runs and null is returned; a returned cursor belongs to
		// the caller, who must close it.
		if (sqLiteDatabase != null) {
			cursor = sqLiteDatabase.rawQuery("select id,tid,name from "
					+ tableName + " where tid=?", new String[] { tid });
		}
		return cursor;
	}

	public Cursor selectById(String id) {
		Cursor cursor = null;
		if (sqLiteDatabase != null) {
			cursor = sqLiteDatabase.rawQuery("select id,tid,name from "
					+ tableName + " where id=?", new String[] { id });
		}
		return cursor;
	}

	public void close() {
		if (sqLiteDatabase != null) {
			sqLiteDatabase.close();
		}
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	/**
	 * 在读数据库的定时器线程上关闭：正在读的任务先读完，还没开始的不再运行，然后定时器结束
	 */
	public void closeAfter(final Timer timer) {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				close();
				timer.cancel();
			}
		}, 0);
	}

	public class CityDBHelper extends SQLiteOpenHelper {
		private Context context;
		private String dbName;
		private String tableName;
		private String dirpath;

		private String dbpath;
		private static final int DB_VERSION = 1;

		public CityDBHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, null, version);
			this.context = context;
			dbpath = name;
		}

		public CityDBHelper(Context context, String name, int version) {
			this(context, name, null, version);
		}

		public CityDBHelper(Context context, String name) {
			this(context, name, DB_VERSION);
		}

		public void setParameters(String dbname, String tablename, String dir) {
			this.dbName = dbname;
			this.tableName = tablename;
			this.dirpath = dir;
		}

		public void createDataBase() {
			// A file that opens read-only counts as present and is left alone; otherwise any
			// leftover file is deleted, an empty database is created at the path, and the asset
			// bytes are written over it.
			boolean dbExist = checkDataBase();
			if (!dbExist) {
				File dir = new File(dirpath);
				if (!dir.exists()) {
					dir.mkdir();
				}
				File file = new File(dbpath);
				if (file.exists()) {
					file.delete();
				}
				SQLiteDatabase.openOrCreateDatabase(dbpath, null).close();
				copyDataBase();
			}
		}

		private void copyDataBase() {
			try {
				InputStream is = wr.get().getResources().getAssets()
						.open(dbName);
				FileOutputStream os = new FileOutputStream(dbpath);
				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1024-byte chunks until read reports no more bytes.
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}
				os.flush();
				os.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtil.showToast("打开数据库失败!", wr.get());
			}
		}

		private boolean checkDataBase() {
			SQLiteDatabase db = null;
			try {
				db = SQLiteDatabase.openDatabase(dbpath, null,
						SQLiteDatabase.OPEN_READONLY);
			} catch (SQLiteException e) {
			}
			if (db != null) {
				db.close();
			}
			// True exactly when the read-only open succeeded.
			return db == null ? false : true;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}
}
