/*
 * Maps NumberCache entities to the NUMBER_CACHE table, keyed by a non-null text column holding the
 * number itself. Static helpers create and drop the table, the bind methods write the number, and
 * the read methods build or refill an entity from a cursor at a column offset. The key is the
 * number itself, so SQLite's row id is never stored.
 */
package com.allanor.skuaidi.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import gen.greendao.bean.NumberCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NUMBER_CACHE".
*/
public class NumberCacheDao extends AbstractDao<NumberCache, String> {

    public static final String TABLENAME = "NUMBER_CACHE";

    /**
     * Properties of entity NumberCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The number itself is the primary key, so storing an existing number again collides with
         * that row instead of adding a second one.
         */
        public final static Property Number = new Property(0, String.class, "number", true, "NUMBER");
    }


    public NumberCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NUMBER_CACHE\" (" + //
                "\"NUMBER\" TEXT PRIMARY KEY NOT NULL);"); // 0: number
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NUMBER_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NumberCache entity) {
        stmt.clearBindings();
        // bindString rejects null, so an entity's number must be set before it is inserted.
        stmt.bindString(1, entity.getNumber());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NumberCache entity) {
        stmt.clearBindings();
        // Same single binding as the DatabaseStatement overload, for the platform SQLiteStatement
        // type.
        stmt.bindString(1, entity.getNumber());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // No null check is needed here, since the column is declared NOT NULL.
        return cursor.getString(offset + 0);
    }

    @Override
    public NumberCache readEntity(Cursor cursor, int offset) {
        // Builds the entity directly from column 0 through the constructor, rather than filling an
        // empty instance.
        return new NumberCache( //
            cursor.getString(offset + 0)
        );
    }

    @Override
    public void readEntity(Cursor cursor, NumberCache entity, int offset) {
        // Overwrites the number of an existing entity from column 0 at the given offset.
        entity.setNumber(cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(NumberCache entity, long rowId) {
        // The row id is ignored because the key is the number text; the entity's own number is
        // returned as its key.
        return entity.getNumber();
    }

    @Override
    public String getKey(NumberCache entity) {
        // Returns null when the entity is null, and otherwise its number as the key.
        return entity != null ? entity.getNumber() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update these entities and attach them after insert.
        return true;
    }

}
