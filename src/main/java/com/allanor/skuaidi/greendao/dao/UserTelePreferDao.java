/*
 * Maps UserTelePrefer objects to rows of a three-column SQLite table keyed by phone number, for
 * greenDAO's generic insert, query and update machinery. Four things describe the same layout: the
 * Properties ordinals, the column order in createTable, the 1-based statement bind indexes and the
 * 0-based cursor offsets. A column change must touch each of them. Writes go through one of the
 * two bindValues overloads, and reads come back through readKey and the two readEntity methods.
 */
package com.allanor.skuaidi.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allanor.skuaidi.greendao.bean.UserTelePrefer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_TELE_PREFER".
*/
public class UserTelePreferDao extends AbstractDao<UserTelePrefer, String> {

    public static final String TABLENAME = "USER_TELE_PREFER";

    /**
     * Properties of entity UserTelePrefer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key; each ordinal equals the cursor offset
         * used for that column in readEntity.
         */
        public final static Property PhoneNumber = new Property(0, String.class, "phoneNumber", true, "PHONE_NUMBER");
        public final static Property TeleType = new Property(1, String.class, "teleType", false, "TELE_TYPE");
        public final static Property ShowWarn = new Property(2, Boolean.class, "showWarn", false, "SHOW_WARN");
    }


    public UserTelePreferDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_TELE_PREFER\" (" + //
                "\"PHONE_NUMBER\" TEXT PRIMARY KEY NOT NULL," + // 0: phoneNumber
                "\"TELE_TYPE\" TEXT," + // 1: teleType
                "\"SHOW_WARN\" INTEGER);"); // 2: showWarn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_TELE_PREFER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserTelePrefer entity) {
        // A null teleType or showWarn is simply not bound, so clearing first is what makes it
        // NULL; without it a reused statement would keep the previous entity's value.
        stmt.clearBindings();
        stmt.bindString(1, entity.getPhoneNumber());
        String teleType = entity.getTeleType();
        if (teleType != null) {
            stmt.bindString(2, teleType);
        }
        Boolean showWarn = entity.getShowWarn();
        if (showWarn != null) {
            // The Boolean is stored as 1 or 0 in the INTEGER column.
            stmt.bindLong(3, showWarn ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserTelePrefer entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getPhoneNumber());
        String teleType = entity.getTeleType();
        if (teleType != null) {
            stmt.bindString(2, teleType);
        }
        Boolean showWarn = entity.getShowWarn();
        if (showWarn != null) {
            stmt.bindLong(3, showWarn ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    public UserTelePrefer readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, because the cursor getters do not return
        // null and an unset flag would come back as false. Any nonzero stored value reads back as
        // true: 1 gives true, 0 gives false.
        return new UserTelePrefer( //
            cursor.getString(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0
        );
    }

    @Override
    public void readEntity(Cursor cursor, UserTelePrefer entity, int offset) {
        entity.setPhoneNumber(cursor.getString(offset + 0));
        entity.setTeleType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShowWarn(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(UserTelePrefer entity, long rowId) {
        // The key is the text phone number, not the SQLite rowId, so the generated rowId is
        // ignored and the entity's own number is returned.
        return entity.getPhoneNumber();
    }

    @Override
    public String getKey(UserTelePrefer entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getPhoneNumber() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO refresh an existing entity in place through the three-argument
        // readEntity.
        return true;
    }

}
