package com.zennoza.gold.quote.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Common part of the quote DAOs: their entities have text columns only and no primary key, so
 * rows are found through the query builder (e.g. Properties.Code.eq(code)), not by key.
 */
abstract class QuoteDao<T> extends AbstractDao<T, Void> {

    QuoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** The column values of the entity, in the order of its Properties. */
    protected abstract String[] values(T entity);

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        stmt.clearBindings();
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    protected static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    protected final Void updateKeyAfterInsert(T entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(T entity) {
        return null;
    }

    @Override
    public boolean hasKey(T entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
