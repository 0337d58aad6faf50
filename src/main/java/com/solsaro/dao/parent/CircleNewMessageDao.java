/*
 * Maps CircleNewMessage objects to rows of the SQLite table CIRCLE_NEW_MESSAGE through greenDAO's
 * AbstractDao, keyed by the String _id. createTable and dropTable manage the schema. bindValues
 * writes an entity into a statement, and readKey and the readEntity overloads read it back from a
 * cursor. The column order is shared by the Properties ordinals, the CREATE TABLE text, the bind
 * indexes (ordinal + 1) and the cursor offsets (offset + ordinal). isRead is the one non-text
 * field, kept as an INTEGER holding 1 or 0. attachEntity hands the DAO's session to each attached
 * entity, and that session is what the entity's active methods depend on.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CIRCLE_NEW_MESSAGE".
 */
public class CircleNewMessageDao extends AbstractDao<CircleNewMessage, String> {

    public static final String TABLENAME = "CIRCLE_NEW_MESSAGE";

    /**
     * Properties of entity CircleNewMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. IsRead at ordinal 6 is a Boolean property backed by an
         * INTEGER column, and the other properties are Strings.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Circle_id = new Property(1, String.class, "circle_id", false, "CIRCLE_ID");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Comment = new Property(3, String.class, "comment", false, "COMMENT");
        public final static Property CreatedAt = new Property(4, String.class, "createdAt", false, "CREATED_AT");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property IsRead = new Property(6, Boolean.class, "isRead", false, "IS_READ");
        public final static Property User_id = new Property(7, String.class, "user_id", false, "USER_ID");
    };

    /**
     * Stays null with the one-argument constructor and is then passed as null to every attached
     * entity.
     */
    private DaoSession daoSession;

    public CircleNewMessageDao(DaoConfig config) {
        super(config);
    }

    public CircleNewMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without IF NOT EXISTS, a second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CIRCLE_NEW_MESSAGE' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "'CIRCLE_ID' TEXT ," + // 1: circle_id
                "'IMAGE_URL' TEXT ," + // 2: imageUrl
                "'COMMENT' TEXT ," + // 3: comment
                "'CREATED_AT' TEXT ," + // 4: createdAt
                "'TYPE' TEXT ," + // 5: type
                "'IS_READ' INTEGER ," + // 6: isRead
                "'USER_ID' TEXT );"); // 7: user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CIRCLE_NEW_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CircleNewMessage entity) {
        // Clears the reused statement's previous bindings so that a skipped null field becomes SQL
        // NULL rather than keeping an earlier row's value.
        stmt.clearBindings();
        // The key is bound unchecked for the NOT NULL primary key, and bindString rejects null, so
        // a message needs an _id before it can be stored.
        stmt.bindString(1, entity.get_id());

        String circle_id = entity.getCircle_id();
        if (circle_id != null) {
            stmt.bindString(2, circle_id);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(4, comment);
        }

        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(5, createdAt);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // Booleans are stored as 1 or 0. A null isRead leaves index 7 unbound, so IS_READ is
            // written as NULL.
            stmt.bindLong(7, isRead ? 1L: 0L);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(8, user_id);
        }
    }

    /**
     * The entity's __setDaoSession also sets its myDao. A DAO built with the one-argument
     * constructor therefore leaves attached messages unable to delete, update or refresh
     * themselves.
     */
    @Override
    protected void attachEntity(CircleNewMessage entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, shifted by offset when the row is part of a joined result.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CircleNewMessage readEntity(Cursor cursor, int offset) {
        // IS_READ is read with getShort and compared with 0, so any non-zero value is true. For
        // example, 1 gives true, 0 gives false and NULL gives null.
        CircleNewMessage entity = new CircleNewMessage( //
            cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // circle_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // comment
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdAt
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isRead
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // user_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CircleNewMessage entity, int offset) {
        // Overwrites every field in place, so NULL columns clear the matching fields instead of
        // keeping their old values.
        entity.set_id(cursor.getString(offset + 0));
        entity.setCircle_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComment(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedAt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsRead(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setUser_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CircleNewMessage entity, long rowId) {
        // The SQLite rowId is not used. The caller-set _id is the key and comes back unchanged.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(CircleNewMessage entity) {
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
        return true;
    }

}
