package com.onecity.onecity.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ONE_CITY".
 */
public class OneCityDao extends AbstractDao<OneCity, Long> {

    public static final String TABLENAME = "ONE_CITY";

    /**
     * Properties of entity OneCity, usable in queries.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac_address = new Property(1, String.class, "mac_address", false, "MAC_ADDRESS");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Level = new Property(3, Integer.class, "level", false, "LEVEL");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property State = new Property(5, Integer.class, "state", false, "STATE");
        public final static Property Fence = new Property(6, String.class, "fence", false, "FENCE");
    }

    public OneCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ONE_CITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"MAC_ADDRESS\" TEXT," +
                "\"NAME\" TEXT," +
                "\"LEVEL\" INTEGER," +
                "\"TYPE\" INTEGER," +
                "\"STATE\" INTEGER," +
                "\"FENCE\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ONE_CITY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OneCity entity) {
        stmt.clearBindings();
        bindLong(stmt, 1, entity.getId());
        bindString(stmt, 2, entity.getMac_address());
        bindString(stmt, 3, entity.getName());
        bindLong(stmt, 4, entity.getLevel());
        bindLong(stmt, 5, entity.getType());
        bindLong(stmt, 6, entity.getState());
        bindString(stmt, 7, entity.getFence());
    }

    private static void bindLong(SQLiteStatement stmt, int index, Number value) {
        if (value != null) {
            stmt.bindLong(index, value.longValue());
        }
    }

    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected OneCity readEntity(Cursor cursor, int offset) {
        OneCity entity = new OneCity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, OneCity entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setMac_address(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setState(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFence(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(OneCity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(OneCity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
