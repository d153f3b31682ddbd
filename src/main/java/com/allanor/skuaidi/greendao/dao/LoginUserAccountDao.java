/*
 * Maps LoginUserAccount entities to the LOGIN_USER_ACCOUNT table, which has one autoincrement
 * integer column _id. Static helpers create and drop the table, the bind methods write the
 * optional id into insert statements, and the read methods rebuild entities from a cursor starting
 * at a column offset. A successful insert writes SQLite's row id back into the entity through
 * updateKeyAfterInsert.
 */
package com.allanor.skuaidi.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allanor.skuaidi.greendao.bean.LoginUserAccount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOGIN_USER_ACCOUNT".
*/
public class LoginUserAccountDao extends AbstractDao<LoginUserAccount, Long> {

    public static final String TABLENAME = "LOGIN_USER_ACCOUNT";

    /**
     * Properties of entity LoginUserAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinal 0 is the column read at offset + 0 and bound at index 1; the true flag
         * makes it the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public LoginUserAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_USER_ACCOUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_USER_ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginUserAccount entity) {
        // Clearing bindings first matters because statements are reused; when id is null the slot
        // stays unbound, so SQLite picks the next autoincrement value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginUserAccount entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement type, binding
        // the same single value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL column yields null instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LoginUserAccount readEntity(Cursor cursor, int offset) {
        LoginUserAccount entity = new LoginUserAccount();
        // Delegates to the three-argument overload so that new and reused entities are filled in
        // the same way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LoginUserAccount entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(LoginUserAccount entity, long rowId) {
        // The new row id becomes the entity's key, so later updates and deletes target that row;
        // for example, a rowId of 5 sets id to 5 and returns 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LoginUserAccount entity) {
        // null for a null entity or for one whose id has not been assigned yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to update these entities and attach keys after insert.
        return true;
    }

}
