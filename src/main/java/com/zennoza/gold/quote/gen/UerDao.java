/*
 * Maps Uer entities to the seven-column UER table, all nullable TEXT with no key, using the
 * binding and null-aware reading shared in QuoteDao. The column order differs from PAIJIA: NAME
 * comes before CODE and SCALER sits at index 4, so values, readEntity and createTable must all
 * keep this order.
 */
package com.zennoza.gold.quote.gen;

import android.database.Cursor;

import com.zennoza.gold.m225.data.Uer;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UER": the exchange-rate products the user keeps.
 */
public class UerDao extends QuoteDao<Uer> {

    public static final String TABLENAME = "UER";

    public static class Properties {
        public final static Property Name = new Property(0, String.class, "Name", false, "NAME");
        public final static Property Code = new Property(1, String.class, "Code", false, "CODE");
        public final static Property TradeUnit = new Property(2, String.class, "TradeUnit", false, "TRADE_UNIT");
        public final static Property Last = new Property(3, String.class, "Last", false, "LAST");
        /**
         * The Java property name is lower-case "scaler" while the column is SCALER; SQL built from
         * this Property uses the column name.
         */
        public final static Property Scaler = new Property(4, String.class, "scaler", false, "SCALER");
        public final static Property QuoteTime = new Property(5, String.class, "QuoteTime", false, "QUOTE_TIME");
        public final static Property Country = new Property(6, String.class, "Country", false, "COUNTRY");
    }

    public UerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"UER\" (\"NAME\" TEXT,\"CODE\" TEXT,"
                + "\"TRADE_UNIT\" TEXT,\"LAST\" TEXT,\"SCALER\" TEXT,\"QUOTE_TIME\" TEXT,\"COUNTRY\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UER\"");
    }

    @Override
    protected String[] values(Uer e) {
        // Index i of this array is bound to SQL parameter i + 1, so its order must match
        // Properties, from Name at 0 to Country at 6.
        return new String[]{e.getName(), e.getCode(), e.getTradeUnit(), e.getLast(), e.getScaler(), e.getQuoteTime(), e.getCountry()};
    }

    @Override
    public Uer readEntity(Cursor c, int offset) {
        // Reads columns offset to offset + 6; a NULL column yields a null field rather than an
        // empty string.
        return new Uer(text(c, offset), text(c, offset + 1), text(c, offset + 2), text(c, offset + 3),
                text(c, offset + 4), text(c, offset + 5), text(c, offset + 6));
    }

    @Override
    public void readEntity(Cursor c, Uer e, int offset) {
        e.setName(text(c, offset));
        e.setCode(text(c, offset + 1));
        e.setTradeUnit(text(c, offset + 2));
        e.setLast(text(c, offset + 3));
        e.setScaler(text(c, offset + 4));
        e.setQuoteTime(text(c, offset + 5));
        e.setCountry(text(c, offset + 6));
    }
}
