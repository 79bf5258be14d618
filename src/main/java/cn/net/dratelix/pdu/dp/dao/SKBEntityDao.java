/*
 * Maps PoolRecord to the SKB_ENTITY table, with a text primary key NAME and a nullable DATA
 * column. Writes bind both columns by position. Reads build a new record from the cursor at a
 * given column offset. The key is the name itself, so inserts and lookups go by pool name, not by
 * row id.
 */
package cn.net.dratelix.pdu.dp.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.net.dratelix.pdu.PoolRecord;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 数据池记录表 SKB_ENTITY 的DAO。
 */
public class SKBEntityDao extends AbstractDao<PoolRecord, String> {
    public static final String TABLENAME = "SKB_ENTITY";

    public static class Properties {
        /**
         * Ordinals 0 and 1 must match the column order in createTable and the offsets used in the
         * read methods.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
    }

    public SKBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME
                + "\" (\"NAME\" TEXT PRIMARY KEY NOT NULL, \"DATA\" TEXT);");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PoolRecord entity) {
        // Statements are reused, so bindings are cleared first: with null data, column 2 stays
        // unbound and SQLite stores NULL instead of the previous record's value.
        stmt.clearBindings();
        stmt.bindString(1, entity.getName());
        if (entity.getData() != null) {
            stmt.bindString(2, entity.getData());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    public PoolRecord readEntity(Cursor cursor, int offset) {
        // offset holds NAME and offset + 1 holds DATA; a SQL NULL comes back as a null data field.
        return new PoolRecord(cursor.getString(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, PoolRecord entity, int offset) {
        // PoolRecord has no setters, so filling an existing object is not supported and every call
        // throws.
        throw new UnsupportedOperationException("PoolRecord is read whole");
    }

    @Override
    protected String updateKeyAfterInsert(PoolRecord entity, long rowId) {
        // The key is the name already set, so the SQLite row id is ignored.
        return entity.getName();
    }

    @Override
    public String getKey(PoolRecord entity) {
        // A null entity gives a null key instead of throwing.
        return entity == null ? null : entity.getName();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
