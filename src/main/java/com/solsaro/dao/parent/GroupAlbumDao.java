/*
 * Maps GroupAlbum objects to rows of the GROUP_ALBUM SQLite table and back, on top of greenDAO's
 * AbstractDao with a String key. The Properties ordinals, the column order in createTable, the
 * 1-based bind indexes in bindValues and the cursor offsets in both readEntity methods follow one
 * sequence, from _id at 0 to orderAt at 9. Adding or moving a column therefore means changing all
 * four together. Nullable fields are written as SQL NULL and read back as Java null, and dates
 * travel as epoch milliseconds. attachEntity hands the DAO's DaoSession to each entity it
 * attaches.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GROUP_ALBUM".
 */
public class GroupAlbumDao extends AbstractDao<GroupAlbum, String> {

    /**
     * Must match the literal table name written into the SQL of createTable and dropTable, which
     * do not read this constant.
     */
    public static final String TABLENAME = "GROUP_ALBUM";

    /**
     * Properties of entity GroupAlbum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name,
         * and only _id is flagged as the key. Ordinal n is read from cursor column offset + n and
         * bound at statement index n + 1.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Count = new Property(2, Integer.class, "count", false, "COUNT");
        public final static Property User_id = new Property(3, String.class, "user_id", false, "USER_ID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Emname = new Property(5, String.class, "emname", false, "EMNAME");
        public final static Property CoverUrl = new Property(6, String.class, "coverUrl", false, "COVER_URL");
        /**
         * These three are Date-typed on the Java side but stored in INTEGER columns as
         * milliseconds.
         */
        public final static Property UpdatedAt = new Property(7, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property CreatedAt = new Property(8, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property OrderAt = new Property(9, java.util.Date.class, "orderAt", false, "ORDER_AT");
    };

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    public GroupAlbumDao(DaoConfig config) {
        super(config);
    }

    public GroupAlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'GROUP_ALBUM'
        // (...), which does nothing when the table already exists. With false it fails on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_ALBUM' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "'NAME' TEXT ," + // 1: name
                "'COUNT' INTEGER ," + // 2: count
                "'USER_ID' TEXT ," + // 3: user_id
                "'TYPE' TEXT ," + // 4: type
                "'EMNAME' TEXT ," + // 5: emname
                "'COVER_URL' TEXT ," + // 6: coverUrl
                "'UPDATED_AT' INTEGER ," + // 7: updatedAt
                "'CREATED_AT' INTEGER ," + // 8: createdAt
                "'ORDER_AT' INTEGER );"); // 9: orderAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_ALBUM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupAlbum entity) {
        // The statement is reused across entities. Clearing first resets every parameter to NULL,
        // so a null field skipped below is stored as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        // The key is bound without a check. It must be set before insert or update, because the
        // column is NOT NULL and Android's bindString rejects null.
        stmt.bindString(1, entity.get_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Integer count = entity.getCount();
        if (count != null) {
            // The Integer unboxes and widens to long for binding, and readEntity reads it back
            // with getInt.
            stmt.bindLong(3, count);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(4, user_id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String emname = entity.getEmname();
        if (emname != null) {
            stmt.bindString(6, emname);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(7, coverUrl);
        }

        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // Dates are stored as getTime() milliseconds. For example, a Date of 1500 ms is stored
            // as 1500, and readEntity rebuilds it as new Date(1500).
            stmt.bindLong(8, updatedAt.getTime());
        }

        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(9, createdAt.getTime());
        }

        java.util.Date orderAt = entity.getOrderAt();
        if (orderAt != null) {
            stmt.bindLong(10, orderAt.getTime());
        }
    }

    @Override
    protected void attachEntity(GroupAlbum entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity and gives it this DAO's session, which
        // is null when the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. offset is the cursor index where those
        // columns start.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public GroupAlbum readEntity(Cursor cursor, int offset) {
        // Every nullable column is checked with isNull before reading, because getInt and getLong
        // on a NULL column do not return null. Without the check, a missing count or date would
        // turn into a number or the epoch.
        GroupAlbum entity = new GroupAlbum( //
            cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // count
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // emname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // coverUrl
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // updatedAt
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // createdAt
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // orderAt
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupAlbum entity, int offset) {
        // Overwrites every field of the existing object, setting it to null where the column is
        // NULL, so nothing from its previous state survives.
        entity.set_id(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUser_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCoverUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setCreatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setOrderAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(GroupAlbum entity, long rowId) {
        // The SQLite row id is ignored. The key is the caller-set text _id, which the insert does
        // not change.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(GroupAlbum entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // The three-argument readEntity above refills an existing object in place, which this true
        // result allows.
        return true;
    }

}
