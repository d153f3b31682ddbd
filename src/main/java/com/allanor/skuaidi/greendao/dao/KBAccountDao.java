/*
 * Maps `KBAccount` objects to rows of the `KBACCOUNT` table, using the phone number string as the
 * primary key. `createTable` and `dropTable` manage the schema. `bindValues` writes an entity into
 * statement slots 1 to 7, and the `readEntity` methods read it back from cursor columns offset+0
 * to offset+6. The `Properties` ordinals, the `CREATE TABLE` column order, the bind indexes and
 * the cursor offsets must all stay aligned. Dates are stored as epoch milliseconds, booleans as 0
 * or 1, and a null nullable field becomes SQL NULL.
 */
package com.allanor.skuaidi.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allanor.skuaidi.greendao.bean.KBAccount;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "KBACCOUNT".
*/
public class KBAccountDao extends AbstractDao<KBAccount, String> {

    public static final String TABLENAME = "KBACCOUNT";

    /**
     * Properties of entity KBAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each property's ordinal is its cursor offset and equals its bind index minus one; for
         * example `UserId` is ordinal 2, bound at index 3 and read at offset+2. The `true` flag
         * marks `PhoneNumber` as the primary key.
         */
        public final static Property PhoneNumber = new Property(0, String.class, "phoneNumber", true, "PHONE_NUMBER");
        public final static Property Password = new Property(1, String.class, "password", false, "PASSWORD");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property LastUpdateTime = new Property(3, java.util.Date.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property HeadImgUrl = new Property(5, String.class, "headImgUrl", false, "HEAD_IMG_URL");
        public final static Property CurrentUser = new Property(6, Boolean.class, "currentUser", false, "CURRENT_USER");
    }


    public KBAccountDao(DaoConfig config) {
        super(config);
    }
    
    public KBAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With `ifNotExists` the same prefix is added to both the table and the index statements,
        // so repeated creation does not fail on either one.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // `PHONE_NUMBER` is the primary key and `USER_ID` is `NOT NULL UNIQUE`, so inserting a
        // second account with a different phone number but the same user id violates a constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"KBACCOUNT\" (" + //
                "\"PHONE_NUMBER\" TEXT PRIMARY KEY NOT NULL ," + // 0: phoneNumber
                "\"PASSWORD\" TEXT," + // 1: password
                "\"USER_ID\" TEXT NOT NULL UNIQUE ," + // 2: userId
                "\"LAST_UPDATE_TIME\" INTEGER," + // 3: lastUpdateTime
                "\"NICK_NAME\" TEXT," + // 4: nickName
                "\"HEAD_IMG_URL\" TEXT," + // 5: headImgUrl
                "\"CURRENT_USER\" INTEGER);"); // 6: currentUser
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_KBACCOUNT_PHONE_NUMBER ON KBACCOUNT" +
                " (\"PHONE_NUMBER\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without `ifExists`, dropping a table that is absent makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KBACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KBAccount entity) {
        // Bindings are cleared first so that a nullable field skipped below binds as NULL, rather
        // than keeping the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        // Phone number and user id are bound without a null check, so an entity must carry
        // non-null values for both, matching their `NOT NULL` columns.
        stmt.bindString(1, entity.getPhoneNumber());
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
        stmt.bindString(3, entity.getUserId());
 
        java.util.Date lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            // `getTime` stores the date as epoch milliseconds; for example, `new Date(1500)` is
            // written as 1500 and read back by `readEntity` as the same instant.
            stmt.bindLong(4, lastUpdateTime.getTime());
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String headImgUrl = entity.getHeadImgUrl();
        if (headImgUrl != null) {
            stmt.bindString(6, headImgUrl);
        }
 
        Boolean currentUser = entity.getCurrentUser();
        if (currentUser != null) {
            // true is stored as 1 and false as 0, while null skips the bind and leaves the column
            // NULL.
            stmt.bindLong(7, currentUser ? 1L: 0L);
        }
    }

    /**
     * Same mapping as the `DatabaseStatement` overload above, for a raw `SQLiteStatement`; any
     * column change must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KBAccount entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getPhoneNumber());
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
        stmt.bindString(3, entity.getUserId());
 
        java.util.Date lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(4, lastUpdateTime.getTime());
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String headImgUrl = entity.getHeadImgUrl();
        if (headImgUrl != null) {
            stmt.bindString(6, headImgUrl);
        }
 
        Boolean currentUser = entity.getCurrentUser();
        if (currentUser != null) {
            stmt.bindLong(7, currentUser ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; `offset` lets the same code read from a
        // cursor where these columns start after other columns.
        return cursor.getString(offset + 0);
    }    

    @Override
    public KBAccount readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with `isNull` so that NULL comes back as null, not as 0 or
        // an empty value. `CURRENT_USER` reads any non-zero value as true, so a stored 2 also
        // becomes true. Phone number and user id are read unchecked because their columns are `NOT
        // NULL`.
        KBAccount entity = new KBAccount( //
            cursor.getString(offset + 0), // phoneNumber
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // password
            cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // lastUpdateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // headImgUrl
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // currentUser
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, KBAccount entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor form
        // above, for example when reloading a cached instance.
        entity.setPhoneNumber(cursor.getString(offset + 0));
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.getString(offset + 2));
        entity.setLastUpdateTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadImgUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrentUser(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    /**
     * The key is the phone number the entity already holds, so the SQLite `rowId` returned by the
     * insert is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(KBAccount entity, long rowId) {
        return entity.getPhoneNumber();
    }
    
    @Override
    public String getKey(KBAccount entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getPhoneNumber();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
