/*
 * Maps Paijia entities to the PAIJIA table, whose ten columns are all nullable TEXT with no key.
 * Properties gives each column its ordinal, and values and both readEntity methods must follow it:
 * values feeds the binder in QuoteDao, which binds index i to parameter i + 1, and the readers
 * take column offset + ordinal. createTable and dropTable are static and run against a Database
 * without needing a DAO instance.
 */
package com.zennoza.gold.quote.gen;

import android.database.Cursor;

import com.zennoza.gold.m225.data.Paijia;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAIJIA": bank quotes (cash and spot buy/sell) of a currency.
 */
public class PaijiaDao extends QuoteDao<Paijia> {

    public static final String TABLENAME = "PAIJIA";

    /**
     * Ordinals 0 to 9 are the positions used in the create statement, the values array and the
     * cursor reads, so adding or reordering a column means changing all four together.
     */
    public static class Properties {
        public final static Property Code = new Property(0, String.class, "Code", false, "CODE");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property TradeUnit = new Property(2, String.class, "TradeUnit", false, "TRADE_UNIT");
        public final static Property Last = new Property(3, String.class, "Last", false, "LAST");
        public final static Property QuoteTime = new Property(4, String.class, "QuoteTime", false, "QUOTE_TIME");
        public final static Property Country = new Property(5, String.class, "Country", false, "COUNTRY");
        public final static Property Cbuy = new Property(6, String.class, "Cbuy", false, "CBUY");
        public final static Property Csell = new Property(7, String.class, "Csell", false, "CSELL");
        public final static Property Hbuy = new Property(8, String.class, "Hbuy", false, "HBUY");
        public final static Property Hsell = new Property(9, String.class, "Hsell", false, "HSELL");
    }

    public PaijiaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Every column is TEXT with no constraint, so rows with the same code are stored as
        // separate rows and nothing in this table keeps codes unique.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"PAIJIA\" (\"CODE\" TEXT,\"NAME\" TEXT,"
                + "\"TRADE_UNIT\" TEXT,\"LAST\" TEXT,\"QUOTE_TIME\" TEXT,\"COUNTRY\" TEXT,"
                + "\"CBUY\" TEXT,\"CSELL\" TEXT,\"HBUY\" TEXT,\"HSELL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAIJIA\"");
    }

    @Override
    protected String[] values(Paijia e) {
        // A null getter leaves its parameter unbound, and after clearBindings that parameter is
        // written as SQL NULL.
        return new String[]{e.getCode(), e.getName(), e.getTradeUnit(), e.getLast(), e.getQuoteTime(), e.getCountry(),
                e.getCbuy(), e.getCsell(), e.getHbuy(), e.getHsell()};
    }

    @Override
    public Paijia readEntity(Cursor c, int offset) {
        // The constructor takes its arguments in column order; with offset 0 it reads columns 0 to
        // 9, and a NULL column yields a null field.
        return new Paijia(text(c, offset), text(c, offset + 1), text(c, offset + 2), text(c, offset + 3),
                text(c, offset + 4), text(c, offset + 5), text(c, offset + 6), text(c, offset + 7),
                text(c, offset + 8), text(c, offset + 9));
    }

    @Override
    public void readEntity(Cursor c, Paijia e, int offset) {
        e.setCode(text(c, offset));
        e.setName(text(c, offset + 1));
        e.setTradeUnit(text(c, offset + 2));
        e.setLast(text(c, offset + 3));
        e.setQuoteTime(text(c, offset + 4));
        e.setCountry(text(c, offset + 5));
        e.setCbuy(text(c, offset + 6));
        e.setCsell(text(c, offset + 7));
        e.setHbuy(text(c, offset + 8));
        e.setHsell(text(c, offset + 9));
    }
}
