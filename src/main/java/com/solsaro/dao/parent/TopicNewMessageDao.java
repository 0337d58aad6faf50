/*
 * Maps TopicNewMessage entities to the TOPIC_NEW_MESSAGE SQLite table for greenDAO's AbstractDao,
 * keyed by the text column _ID. Column position is the contract every method shares: Properties
 * ordinal n, cursor column offset+n and statement binding n+1 all name the same column, in the
 * order createTable declares them. Writes go through bindValues and reads go through readKey and
 * the two readEntity methods. attachEntity passes the session into each entity so that its
 * relation and active-record methods work.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TOPIC_NEW_MESSAGE".
 */
public class TopicNewMessageDao extends AbstractDao<TopicNewMessage, String> {

    public static final String TABLENAME = "TOPIC_NEW_MESSAGE";

    /**
     * Properties of entity TopicNewMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only _id has the primary-key flag set; each ordinal must match the column's position in
         * createTable and in the cursor reads below.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Topic_id = new Property(1, String.class, "topic_id", false, "TOPIC_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Comment = new Property(3, String.class, "comment", false, "COMMENT");
        public final static Property CreatedAt = new Property(4, String.class, "createdAt", false, "CREATED_AT");
        public final static Property IsRead = new Property(5, Boolean.class, "isRead", false, "IS_READ");
        public final static Property User_id = new Property(6, String.class, "user_id", false, "USER_ID");
    };

    /**
     * Stays null with the single-argument constructor, and then every entity this DAO attaches
     * gets a null session.
     */
    private DaoSession daoSession;

    public TopicNewMessageDao(DaoConfig config) {
        super(config);
    }

    public TopicNewMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TOPIC_NEW_MESSAGE' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "'TOPIC_ID' TEXT ," + // 1: topic_id
                "'TITLE' TEXT ," + // 2: title
                "'COMMENT' TEXT ," + // 3: comment
                "'CREATED_AT' TEXT ," + // 4: createdAt
                "'IS_READ' INTEGER ," + // 5: isRead
                "'USER_ID' TEXT );"); // 6: user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TOPIC_NEW_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TopicNewMessage entity) {
        // Clears values left from the previous use of this reused statement, so each null field
        // skipped below is written as NULL rather than the last entity's value.
        stmt.clearBindings();
        // Binding indexes start at 1, one above the column ordinal. The key is bound with no null
        // check, so a null _id makes Android's bindString throw IllegalArgumentException.
        stmt.bindString(1, entity.get_id());

        String topic_id = entity.getTopic_id();
        if (topic_id != null) {
            stmt.bindString(2, topic_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(4, comment);
        }

        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(5, createdAt);
        }

        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // A null isRead leaves slot 6 unbound, which stores NULL.
            stmt.bindLong(6, isRead ? 1L: 0L);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(7, user_id);
        }
    }

    @Override
    protected void attachEntity(TopicNewMessage entity) {
        super.attachEntity(entity);
        // Without this the entity would have no session, and its getUser, delete, update and
        // refresh would throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is nonzero when this entity's columns follow other columns in the same cursor
        // row; the key is the first of them.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TopicNewMessage readEntity(Cursor cursor, int offset) {
        // isNull is checked before each nullable column so that a NULL cell becomes a Java null.
        // IS_READ is read as a short, so 1 becomes true and 0 becomes false.
        TopicNewMessage entity = new TopicNewMessage( //
            cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // topic_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // comment
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdAt
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isRead
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // user_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TopicNewMessage entity, int offset) {
        // Overwrites every field of an existing instance and resets a field to null where the row
        // holds NULL, so no stale value survives.
        entity.set_id(cursor.getString(offset + 0));
        entity.setTopic_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComment(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedAt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsRead(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setUser_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TopicNewMessage entity, long rowId) {
        // The key is the entity's own text _id rather than SQLite's rowid, so rowId is ignored.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TopicNewMessage entity) {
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
