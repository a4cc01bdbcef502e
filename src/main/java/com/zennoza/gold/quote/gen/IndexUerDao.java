/*
 * Maps IndexUer entities to the eight TEXT columns of INDEX_UER. It creates and drops the table,
 * writes an entity as a string array and reads one back from a cursor. The column order is fixed
 * by the CREATE TABLE statement and repeated in Properties, in values and in both readEntity
 * methods, so a new column must take the same index in all of them.
 */
package com.zennoza.gold.quote.gen;

import android.database.Cursor;

import com.zennoza.gold.m225.data.IndexUer;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INDEX_UER": all exchange-rate products with their search keywords.
 */
public class IndexUerDao extends QuoteDao<IndexUer> {

    public static final String TABLENAME = "INDEX_UER";

    /**
     * Each ordinal equals the column's index in the table and in the values array.
     */
    public static class Properties {
        public final static Property Name = new Property(0, String.class, "Name", false, "NAME");
        public final static Property Code = new Property(1, String.class, "Code", false, "CODE");
        public final static Property TradeUnit = new Property(2, String.class, "TradeUnit", false, "TRADE_UNIT");
        public final static Property Last = new Property(3, String.class, "Last", false, "LAST");
        public final static Property Scaler = new Property(4, String.class, "scaler", false, "SCALER");
        public final static Property QuoteTime = new Property(5, String.class, "QuoteTime", false, "QUOTE_TIME");
        public final static Property Country = new Property(6, String.class, "Country", false, "COUNTRY");
        public final static Property Keywords = new Property(7, String.class, "Keywords", false, "KEYWORDS");
    }

    public IndexUerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The table declares no primary key column.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"INDEX_UER\" (\"NAME\" TEXT,\"CODE\" TEXT,"
                + "\"TRADE_UNIT\" TEXT,\"LAST\" TEXT,\"SCALER\" TEXT,\"QUOTE_TIME\" TEXT,\"COUNTRY\" TEXT,\"KEYWORDS\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INDEX_UER\"");
    }

    @Override
    protected String[] values(IndexUer e) {
        // Array order is column order, from index 0 NAME to index 7 KEYWORDS.
        return new String[]{e.getName(), e.getCode(), e.getTradeUnit(), e.getLast(), e.getScaler(), e.getQuoteTime(),
                e.getCountry(), e.getKeywords()};
    }

    @Override
    public IndexUer readEntity(Cursor c, int offset) {
        // offset is where this entity's first column sits in the cursor row, so column k is read
        // at offset + k; with offset 0, KEYWORDS is column 7.
        return new IndexUer(text(c, offset), text(c, offset + 1), text(c, offset + 2), text(c, offset + 3),
                text(c, offset + 4), text(c, offset + 5), text(c, offset + 6), text(c, offset + 7));
    }

    @Override
    public void readEntity(Cursor c, IndexUer e, int offset) {
        // Fills an existing entity in place from the same column positions instead of creating a
        // new one.
        e.setName(text(c, offset));
        e.setCode(text(c, offset + 1));
        e.setTradeUnit(text(c, offset + 2));
        e.setLast(text(c, offset + 3));
        e.setScaler(text(c, offset + 4));
        e.setQuoteTime(text(c, offset + 5));
        e.setCountry(text(c, offset + 6));
        e.setKeywords(text(c, offset + 7));
    }
}
