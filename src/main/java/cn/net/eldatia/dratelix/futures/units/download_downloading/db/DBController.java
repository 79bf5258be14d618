/*
 * SQLite table of download task records: id, name, icon and url. getInstance creates the only
 * DBController on its first call, opening a writable database and creating the table when the file
 * is new. Later calls return that same object and ignore their context. Records are upserted and
 * deleted by id.
 */
package cn.net.eldatia.dratelix.futures.units.download_downloading.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.net.eldatia.dratelix.futures.units.download_downloading.domain.MyBusinessInfLocal;

import java.sql.SQLException;

/**
 * 下载任务信息表（SQLite）。
 */
public class DBController {
    private static final String TABLE = "my_download_info";
    private static DBController instance;
    private final SQLiteDatabase db;

    private DBController(Context context) {
        // The database opens in the constructor on the calling thread, so the first getInstance
        // call does the disk work. The schema version is 1.
        db = new SQLiteOpenHelper(context, "download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, name TEXT, icon TEXT, url TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized DBController getInstance(Context context) throws SQLException {
        if (instance == null) {
            instance = new DBController(context);
        }
        return instance;
    }

    public void createOrUpdateMyDownloadInfo(MyBusinessInfLocal info) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("id", info.id);
        values.put("name", info.name);
        values.put("icon", info.icon);
        values.put("url", info.url);
        // CONFLICT_REPLACE drops any row with the same id and inserts these values. Saving a task
        // twice leaves one row holding the latest fields.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteMyDownloadInfo(int id) throws SQLException {
        // An id with no row deletes nothing and does not throw.
        db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }
}
