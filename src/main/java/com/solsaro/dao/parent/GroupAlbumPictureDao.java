/*
 * Converts GroupAlbumPicture objects to and from rows of GROUP_ALBUM_PICTURE through greenDAO's
 * AbstractDao, keyed by the text _id column. The Properties ordinals, the createTable column
 * order, the bind indexes (ordinal plus one) and the cursor offsets all run _id, album_id, url,
 * user_id, orderAt, so a column change must touch each of them. This DAO stores no session and
 * does not override attachEntity, matching an entity that holds no session.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GROUP_ALBUM_PICTURE".
 */
public class GroupAlbumPictureDao extends AbstractDao<GroupAlbumPicture, String> {

    /**
     * Not read by createTable or dropTable, which spell the name out in their SQL, so both must
     * stay in step.
     */
    public static final String TABLENAME = "GROUP_ALBUM_PICTURE";

    /**
     * Properties of entity GroupAlbumPicture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only _id carries the primary-key flag. Ordinal n maps to cursor offset + n and bind
         * index n + 1.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Album_id = new Property(1, String.class, "album_id", false, "ALBUM_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property User_id = new Property(3, String.class, "user_id", false, "USER_ID");
        public final static Property OrderAt = new Property(4, java.util.Date.class, "orderAt", false, "ORDER_AT");
    };

    public GroupAlbumPictureDao(DaoConfig config) {
        super(config);
    }

    public GroupAlbumPictureDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class. Nothing is kept here because no entity of this
        // type is given one.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds IF NOT EXISTS when requested, so a repeated call does not fail on an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_ALBUM_PICTURE' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "'ALBUM_ID' TEXT ," + // 1: album_id
                "'URL' TEXT ," + // 2: url
                "'USER_ID' TEXT ," + // 3: user_id
                "'ORDER_AT' INTEGER );"); // 4: orderAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_ALBUM_PICTURE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupAlbumPicture entity) {
        // Resets all five parameters to NULL. A null field skipped below then stays NULL instead
        // of inheriting the previous row's value.
        stmt.clearBindings();
        // _id is bound unchecked. It must be non-null, since the column is NOT NULL and bindString
        // rejects null.
        stmt.bindString(1, entity.get_id());

        String album_id = entity.getAlbum_id();
        if (album_id != null) {
            stmt.bindString(2, album_id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(4, user_id);
        }

        java.util.Date orderAt = entity.getOrderAt();
        if (orderAt != null) {
            // Stored as milliseconds: a Date of 86400000 ms is written as 86400000 and read back
            // as new Date(86400000).
            stmt.bindLong(5, orderAt.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public GroupAlbumPicture readEntity(Cursor cursor, int offset) {
        // isNull guards keep NULL columns as Java null. Without them, getLong would give a number
        // and orderAt would become a real date.
        GroupAlbumPicture entity = new GroupAlbumPicture( //
            cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // album_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_id
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // orderAt
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupAlbumPicture entity, int offset) {
        // Replaces all five fields of the passed object, nulling those whose column is NULL.
        entity.set_id(cursor.getString(offset + 0));
        entity.setAlbum_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderAt(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(GroupAlbumPicture entity, long rowId) {
        // rowId is unused because the key is the text _id already on the entity.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(GroupAlbumPicture entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true allows the in-place readEntity overload above to refill existing objects.
        return true;
    }

}
