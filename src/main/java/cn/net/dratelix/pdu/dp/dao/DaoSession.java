/*
 * Session over one SQLite database with a single DAO for the pool table. The DAO is registered for
 * PoolRecord, so generic session calls on that entity go to SKBEntityDao.
 */
package cn.net.dratelix.pdu.dp.dao;

import android.database.sqlite.SQLiteDatabase;

import cn.net.dratelix.pdu.PoolRecord;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final SKBEntityDao sKBEntityDao;

    public DaoSession(SQLiteDatabase db) {
        super(db);
        sKBEntityDao = new SKBEntityDao(new DaoConfig(db, SKBEntityDao.class), this);
        registerDao(PoolRecord.class, sKBEntityDao);
    }

    /**
     * Makes a separate session and DAO on the same open database.
     */
    public DaoSession newSession() {
        return new DaoSession(getDatabase());
    }

    public SKBEntityDao getSKBEntityDao() {
        return sKBEntityDao;
    }
}
