/*
 * Maps UserBind entities to the USER_BIND table, whose only column _id is an autoincrement integer
 * key. Static helpers create and drop the table, the bind methods put the optional id into insert
 * statements, and the read methods rebuild entities from a cursor at a column offset. After
 * insert, the generated row id is copied back onto the entity.
 */
package com.allanor.skuaidi.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allanor.skuaidi.greendao.bean.UserBind;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_BIND".
*/
public class UserBindDao extends AbstractDao<UserBind, Long> {

    public static final String TABLENAME = "USER_BIND";

    /**
     * Properties of entity UserBind.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 lines up with offset + 0 in the read methods and bind index 1 in the bind
         * methods; true marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public UserBindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BIND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BIND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBind entity) {
        // Clearing first keeps values from a reused statement out of this insert; leaving a null
        // id unbound lets SQLite generate the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBind entity) {
        // Same logic for the platform SQLiteStatement overload, so both paths bind identical
        // values.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Keeps a NULL key as null, where getLong would return 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserBind readEntity(Cursor cursor, int offset) {
        UserBind entity = new UserBind();
        // Shares the column-reading logic with the overload that refills an existing entity.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBind entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserBind entity, long rowId) {
        // Stores the generated key on the entity so later updates and deletes find its row; for
        // example, a rowId of 3 sets id to 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserBind entity) {
        // null when the entity is null or has not been given an id yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update entities and copy generated keys back after insert.
        return true;
    }

}
