/*
 * Maps Notice objects to the NOTICE table for greenDAO's AbstractDao, keyed by the text NOTICE_ID
 * column. Eighteen columns share one order, 0 to 17, across Properties, createTable, bindValues,
 * both readEntity methods and the long Notice constructor: statement indexes are position plus one
 * and cursor reads are offset plus position. Null fields are never bound and read back as null,
 * booleans and dates are stored as INTEGER, and attachEntity passes the DaoSession to each entity
 * so getRecipients and the active-entity methods can reach the database. A new column has to be
 * added in all of these places in the same position.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NOTICE".
 */
public class NoticeDao extends AbstractDao<Notice, String> {

    public static final String TABLENAME = "NOTICE";

    /**
     * Properties of entity Notice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 and primary key; its ordinal gives bind index 1 and cursor offset + 0.
         */
        public final static Property Notice_id = new Property(0, String.class, "notice_id", true, "NOTICE_ID");
        public final static Property Initiator_id = new Property(1, String.class, "initiator_id", false, "INITIATOR_ID");
        public final static Property Initiator_name = new Property(2, String.class, "initiator_name", false, "INITIATOR_NAME");
        public final static Property Initiator_avatar = new Property(3, String.class, "initiator_avatar", false, "INITIATOR_AVATAR");
        /**
         * Boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property Confirm = new Property(4, Boolean.class, "confirm", false, "CONFIRM");
        public final static Property CreatedTime = new Property(5, String.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(6, String.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property Date_from = new Property(10, String.class, "date_from", false, "DATE_FROM");
        public final static Property Date_to = new Property(11, String.class, "date_to", false, "DATE_TO");
        public final static Property Orgs = new Property(12, String.class, "orgs", false, "ORGS");
        public final static Property Read = new Property(13, Integer.class, "read", false, "READ");
        public final static Property Unread = new Property(14, Integer.class, "unread", false, "UNREAD");
        public final static Property Accepted = new Property(15, String.class, "accepted", false, "ACCEPTED");
        public final static Property Status = new Property(16, String.class, "status", false, "STATUS");
        /**
         * Last position, 17: bound at index 18 and read at offset + 17 as epoch milliseconds.
         */
        public final static Property OrderBy = new Property(17, java.util.Date.class, "orderBy", false, "ORDER_BY");
    };

    /**
     * Passed to each attached Notice; stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    public NoticeDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form lets attached notices load recipients; with the plain form their relation
     * and active-entity calls throw DaoException once they reach the DAO.
     */
    public NoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types here must match how bindValues binds and readEntity reads: TEXT for
        // strings, INTEGER for confirm, read, unread and orderBy.
        db.execSQL("CREATE TABLE " + constraint + "'NOTICE' (" + //
                "'NOTICE_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: notice_id
                "'INITIATOR_ID' TEXT ," + // 1: initiator_id
                "'INITIATOR_NAME' TEXT ," + // 2: initiator_name
                "'INITIATOR_AVATAR' TEXT ," + // 3: initiator_avatar
                "'CONFIRM' INTEGER ," + // 4: confirm
                "'CREATED_TIME' TEXT ," + // 5: createdTime
                "'UPDATED_TIME' TEXT ," + // 6: updatedTime
                "'TITLE' TEXT ," + // 7: title
                "'CONTENT' TEXT ," + // 8: content
                "'TYPE' TEXT ," + // 9: type
                "'DATE_FROM' TEXT ," + // 10: date_from
                "'DATE_TO' TEXT ," + // 11: date_to
                "'ORGS' TEXT ," + // 12: orgs
                "'READ' INTEGER ," + // 13: read
                "'UNREAD' INTEGER ," + // 14: unread
                "'ACCEPTED' TEXT ," + // 15: accepted
                "'STATUS' TEXT ," + // 16: status
                "'ORDER_BY' INTEGER );"); // 17: orderBy
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTICE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Notice entity) {
        // The statement is reused for many rows; clearing leaves each skipped null field as NULL
        // rather than a value from the previous row.
        stmt.clearBindings();
        // The key is bound without a null check; Android's bindString rejects null, so notice_id
        // must be set before insert or update.
        stmt.bindString(1, entity.getNotice_id());

        String initiator_id = entity.getInitiator_id();
        if (initiator_id != null) {
            stmt.bindString(2, initiator_id);
        }

        String initiator_name = entity.getInitiator_name();
        if (initiator_name != null) {
            stmt.bindString(3, initiator_name);
        }

        String initiator_avatar = entity.getInitiator_avatar();
        if (initiator_avatar != null) {
            stmt.bindString(4, initiator_avatar);
        }

        Boolean confirm = entity.getConfirm();
        if (confirm != null) {
            // true becomes 1 and false 0; readEntity maps any non-zero value back to true.
            stmt.bindLong(5, confirm ? 1L: 0L);
        }

        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(6, createdTime);
        }

        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(7, updatedTime);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }

        String date_from = entity.getDate_from();
        if (date_from != null) {
            stmt.bindString(11, date_from);
        }

        String date_to = entity.getDate_to();
        if (date_to != null) {
            stmt.bindString(12, date_to);
        }

        String orgs = entity.getOrgs();
        if (orgs != null) {
            stmt.bindString(13, orgs);
        }

        Integer read = entity.getRead();
        if (read != null) {
            // The Integer is unboxed and widened to long; readEntity narrows it back with getInt.
            stmt.bindLong(14, read);
        }

        Integer unread = entity.getUnread();
        if (unread != null) {
            stmt.bindLong(15, unread);
        }

        String accepted = entity.getAccepted();
        if (accepted != null) {
            stmt.bindString(16, accepted);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(17, status);
        }

        java.util.Date orderBy = entity.getOrderBy();
        if (orderBy != null) {
            // Example: a Date of 1000 ms after the epoch is stored as 1000 and read back as new
            // Date(1000).
            stmt.bindLong(18, orderBy.getTime());
        }
    }

    @Override
    protected void attachEntity(Notice entity) {
        super.attachEntity(entity);
        // Runs after the base attach so entities handed out here get the session for
        // getRecipients, delete, update and refresh.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the start of this entity's columns in the cursor.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Notice readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same reader works when
        // NOTICE columns follow another table's in a joined row; each nullable column is checked
        // with isNull first so numeric columns map to null instead of 0.
        Notice entity = new Notice( //
            cursor.getString(offset + 0), // notice_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // initiator_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // initiator_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // initiator_avatar
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // confirm
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updatedTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // date_from
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // date_to
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // orgs
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // read
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // unread
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // accepted
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // status
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)) // orderBy
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Notice entity, int offset) {
        // Overwrites every column field of an existing instance in the same order as the
        // constructor call above; the recipients cache is left as it was.
        entity.setNotice_id(cursor.getString(offset + 0));
        entity.setInitiator_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInitiator_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInitiator_avatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setConfirm(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setCreatedTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdatedTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDate_from(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDate_to(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOrgs(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRead(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setUnread(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setAccepted(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStatus(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOrderBy(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Notice entity, long rowId) {
        // NOTICE_ID is text, not the SQLite rowId, so the insert's row id is ignored and the
        // entity keeps its own id.
        return entity.getNotice_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Notice entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getNotice_id();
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
