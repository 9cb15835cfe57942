/*
 * Exercises two SQLite adapters under Robolectric. DBAdapter does row-id insert, select, update
 * and delete over a single text column. CityDBAdapter reads a region table from a database file
 * that is already on disk once its constructor returns.
 */
package pts.lianshangpintai.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void productTypeCacheInsertsSelectsUpdatesAndDeletesByRowId() {
        DBAdapter db = new DBAdapter(context).open();
        // insert returns the new row id, positive on success, which every later call takes as its
        // key.
        long id = db.insert("[{\"id\":\"1\",\"name\":\"衣服\"}]");
        assertTrue(id > 0);
        Cursor cursor = db.select(id);
        assertTrue(cursor.moveToFirst());
        assertEquals("[{\"id\":\"1\",\"name\":\"衣服\"}]", cursor.getString(0));
        cursor.close();

        assertTrue(db.update("[]", id));
        // update and delete report whether a row matched: a missing id gives false, and so does
        // deleting the same row twice.
        assertFalse(db.update("[]", id + 100));
        cursor = db.select(id);
        cursor.moveToFirst();
        assertEquals("[]", cursor.getString(0));
        cursor.close();

        assertTrue(db.delete(id));
        assertFalse(db.delete(id));
        cursor = db.select(id);
        assertEquals(0, cursor.getCount());
        cursor.close();
        db.close();
    }

    /**
     * Joins each row's three columns as id,parent,name and closes the cursor, so callers need not.
     */
    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + "," + cursor.getString(1) + "," + cursor.getString(2));
        }
        cursor.close();
        return rows;
    }

    @Test
    public void cityTableCopiedFromAssetsGivesRowsUnderAParent() {
        CityDBAdapter city = new CityDBAdapter(context, "pts_lscy.db", "pts_city");
        // The file exists right after the constructor, before open, yet select returns null until
        // open is called.
        assertTrue(context.getDatabasePath("pts_lscy.db").exists());
        assertNull(city.select("0")); // not opened yet
        city.open();
        assertEquals(Arrays.asList("1,0,北京市", "5,0,广东省", "12,0,浙江省"), rows(city.select("0")));
        assertEquals(Arrays.asList("6,5,广州市", "7,5,深圳市"), rows(city.select("5")));
        // An unknown parent gives an empty cursor, not null.
        assertEquals(0, rows(city.select("999")).size());
        city.close();
    }
}
