/*
 * Opens the named database at schema version 1 and creates the pool table when the file is new.
 */
package cn.net.dratelix.pdu.dp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // false means no IF NOT EXISTS, which is enough because onCreate runs only for a new
        // database.
        SKBEntityDao.createTable(db, false);
    }

    /**
     * Raising VERSION calls this, and it leaves the schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
