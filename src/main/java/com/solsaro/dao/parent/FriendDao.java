/*
 * Maps Friend objects to the FRIEND table, keyed by the String friend_id, with nullable USER_ID,
 * MEMO and MEMONAME text columns. Property ordinals, table column order and cursor offsets all use
 * positions 0 to 3, while bind indexes run 1 to 4. When a DaoSession is supplied, each attached
 * Friend receives it, which is what its delete, update, refresh and getUser calls need in order to
 * work.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FRIEND".
 */
public class FriendDao extends AbstractDao<Friend, String> {

    public static final String TABLENAME = "FRIEND";

    /**
     * Properties of entity Friend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag must stay in step with the first column in
         * createTable and with readKey.
         */
        public final static Property Friend_id = new Property(0, String.class, "friend_id", true, "FRIEND_ID");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Memo = new Property(2, String.class, "memo", false, "MEMO");
        public final static Property Memoname = new Property(3, String.class, "memoname", false, "MEMONAME");
    };

    /**
     * Null when the one-argument constructor is used; attached Friends then get a null session and
     * throw DaoException from their active methods.
     */
    private DaoSession daoSession;

    public FriendDao(DaoConfig config) {
        super(config);
    }

    public FriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FRIEND' (" + //
                "'FRIEND_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: friend_id
                "'USER_ID' TEXT ," + // 1: user_id
                "'MEMO' TEXT ," + // 2: memo
                "'MEMONAME' TEXT );"); // 3: memoname
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FRIEND'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Friend entity) {
        // Clears values left from an earlier row, because null fields below are skipped and would
        // otherwise keep stale bindings; friend_id is bound unchecked and must not be null, since
        // bindString rejects null.
        stmt.clearBindings();
        stmt.bindString(1, entity.getFriend_id());

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(3, memo);
        }

        String memoname = entity.getMemoname();
        if (memoname != null) {
            stmt.bindString(4, memoname);
        }
    }

    @Override
    protected void attachEntity(Friend entity) {
        super.attachEntity(entity);
        // Friend's __setDaoSession stores the session and looks up its own FriendDao, so without
        // this call delete, update, refresh and getUser throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Friend readEntity(Cursor cursor, int offset) {
        // Reads four columns starting at offset; for example, with offset 0 user_id comes from
        // column 1 and memoname from column 3, and SQL NULL becomes null.
        Friend entity = new Friend( //
            cursor.getString(offset + 0), // friend_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // memo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // memoname
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Friend entity, int offset) {
        entity.setFriend_id(cursor.getString(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMemoname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Friend entity, long rowId) {
        // The key is the caller-chosen friend_id, so the SQLite rowId is not used.
        return entity.getFriend_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Friend entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getFriend_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
