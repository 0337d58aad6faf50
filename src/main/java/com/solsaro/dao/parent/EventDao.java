/*
 * Maps Event objects to rows of the EVENT table and back, as a greenDAO AbstractDao keyed by the
 * String event_id. Each column's position is used in three places that must agree: the Properties
 * ordinal, the CREATE TABLE column order, and the read offsets, while bind indexes sit one higher
 * because SQLite parameters start at 1. For example, TITLE has ordinal 9, is the tenth column, is
 * bound at index 10 and is read from offset + 9. When built with a DaoSession, the DAO hands that
 * session to each entity it attaches, so the entity can reach the session later.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EVENT".
 */
public class EventDao extends AbstractDao<Event, String> {

    /**
     * Table name repeated in literal form in createTable and dropTable; changing it means changing
     * those strings too.
     */
    public static final String TABLENAME = "EVENT";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name;
         * event_id is the only property flagged as the key, matching the PRIMARY KEY column.
         */
        public final static Property Event_id = new Property(0, String.class, "event_id", true, "EVENT_ID");
        public final static Property Initiator_id = new Property(1, String.class, "initiator_id", false, "INITIATOR_ID");
        public final static Property Emname = new Property(2, String.class, "emname", false, "EMNAME");
        public final static Property Emdesc = new Property(3, String.class, "emdesc", false, "EMDESC");
        public final static Property Emavatar = new Property(4, String.class, "emavatar", false, "EMAVATAR");
        public final static Property Initiator_name = new Property(5, String.class, "initiator_name", false, "INITIATOR_NAME");
        public final static Property Initiator_avatar = new Property(6, String.class, "initiator_avatar", false, "INITIATOR_AVATAR");
        public final static Property CreatedTime = new Property(7, String.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(8, String.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(11, String.class, "type", false, "TYPE");
        public final static Property Orgs = new Property(12, String.class, "orgs", false, "ORGS");
        public final static Property Accepted = new Property(13, String.class, "accepted", false, "ACCEPTED");
        public final static Property Status = new Property(14, String.class, "status", false, "STATUS");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;

    public EventDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own copy of the session so attachEntity can give it to entities.
     */
    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'EVENT' (...), so
        // a second call does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is TEXT, and only EVENT_ID is NOT NULL; the column order here must match
        // the Properties ordinals and the cursor offsets.
        db.execSQL("CREATE TABLE " + constraint + "'EVENT' (" + //
                "'EVENT_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: event_id
                "'INITIATOR_ID' TEXT ," + // 1: initiator_id
                "'EMNAME' TEXT ," + // 2: emname
                "'EMDESC' TEXT ," + // 3: emdesc
                "'EMAVATAR' TEXT ," + // 4: emavatar
                "'INITIATOR_NAME' TEXT ," + // 5: initiator_name
                "'INITIATOR_AVATAR' TEXT ," + // 6: initiator_avatar
                "'CREATED_TIME' TEXT ," + // 7: createdTime
                "'UPDATED_TIME' TEXT ," + // 8: updatedTime
                "'TITLE' TEXT ," + // 9: title
                "'CONTENT' TEXT ," + // 10: content
                "'TYPE' TEXT ," + // 11: type
                "'ORGS' TEXT ," + // 12: orgs
                "'ACCEPTED' TEXT ," + // 13: accepted
                "'STATUS' TEXT );"); // 14: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Event entity) {
        // The statement may be reused for many rows, and null fields are skipped below, so without
        // clearing them a skipped parameter would keep the previous row's value; after clearing,
        // an unbound parameter is written as NULL.
        stmt.clearBindings();
        // Bound without a null check because the column is NOT NULL; Android's bindString throws
        // IllegalArgumentException on a null value, so an Event needs its id set before it is
        // saved.
        stmt.bindString(1, entity.getEvent_id());

        String initiator_id = entity.getInitiator_id();
        // Null fields are left unbound, which stores NULL in the column.
        if (initiator_id != null) {
            stmt.bindString(2, initiator_id);
        }

        String emname = entity.getEmname();
        if (emname != null) {
            stmt.bindString(3, emname);
        }

        String emdesc = entity.getEmdesc();
        if (emdesc != null) {
            stmt.bindString(4, emdesc);
        }

        String emavatar = entity.getEmavatar();
        if (emavatar != null) {
            stmt.bindString(5, emavatar);
        }

        String initiator_name = entity.getInitiator_name();
        if (initiator_name != null) {
            stmt.bindString(6, initiator_name);
        }

        String initiator_avatar = entity.getInitiator_avatar();
        if (initiator_avatar != null) {
            stmt.bindString(7, initiator_avatar);
        }

        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(8, createdTime);
        }

        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(9, updatedTime);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(12, type);
        }

        String orgs = entity.getOrgs();
        if (orgs != null) {
            stmt.bindString(13, orgs);
        }

        String accepted = entity.getAccepted();
        if (accepted != null) {
            stmt.bindString(14, accepted);
        }

        String status = entity.getStatus();
        if (status != null) {
            // Index 15 is the last parameter and matches STATUS, ordinal 14.
            stmt.bindString(15, status);
        }
    }

    @Override
    protected void attachEntity(Event entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, so each loaded or inserted Event
        // receives this DAO's session (null if none was given).
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it sits at the offset itself; a
        // non-zero offset lets the entity's columns start later in a joined row.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // Builds a new Event from 15 consecutive columns starting at offset; event_id is read
        // without an isNull check because the column cannot hold NULL, while each other column
        // maps SQL NULL to a Java null.
        Event entity = new Event( //
            cursor.getString(offset + 0), // event_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // initiator_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // emname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // emdesc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // emavatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // initiator_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // initiator_avatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createdTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updatedTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // title
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // orgs
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // accepted
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // status
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        // Overwrites every field of an existing instance with the row's values, including fields
        // that become null, using the same offsets as the constructor-based readEntity.
        entity.setEvent_id(cursor.getString(offset + 0));
        entity.setInitiator_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmdesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmavatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInitiator_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInitiator_avatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdatedTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOrgs(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAccepted(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Event entity, long rowId) {
        // The rowId from the insert is ignored, because the key is the string supplied in the
        // entity, not a generated number.
        return entity.getEvent_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Event entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getEvent_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh existing Event objects in place.
        return true;
    }

}
