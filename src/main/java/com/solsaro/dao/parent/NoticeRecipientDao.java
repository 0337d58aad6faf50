/*
 * Maps NoticeRecipient objects to and from the NOTICE_RECIPIENT table through greenDAO's
 * AbstractDao, keyed by the string id. Properties fixes each field's column ordinal, and
 * bindValues (1-based statement slots) and both readEntity methods (0-based cursor offsets) must
 * follow that same order. Two lazily built, cached queries return the recipients whose NOTICE_ID
 * equals a given value, and each caller runs a thread-local copy with its own parameter. Entities
 * are never handed a session, so they cannot update or delete themselves.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "NOTICE_RECIPIENT".
 */
public class NoticeRecipientDao extends AbstractDao<NoticeRecipient, String> {

    public static final String TABLENAME = "NOTICE_RECIPIENT";

    /**
     * Properties of entity NoticeRecipient.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal must equal the column's position in createTable; true marks this column as
         * the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property AcceptedAt = new Property(4, String.class, "acceptedAt", false, "ACCEPTED_AT");
        public final static Property AcceptedParentId = new Property(5, String.class, "acceptedParentId", false, "ACCEPTED_PARENT_ID");
        public final static Property AcceptedParentRelations = new Property(6, String.class, "acceptedParentRelations", false, "ACCEPTED_PARENT_RELATIONS");
        public final static Property Notice_id = new Property(7, String.class, "notice_id", false, "NOTICE_ID");
    };

    /**
     * Built once on first use and then reused; creation is guarded by synchronized on the DAO so
     * two threads cannot both build it.
     */
    private Query<NoticeRecipient> notice_RecipientsQuery;
    private Query<NoticeRecipient> event_RecipientsQuery;

    public NoticeRecipientDao(DaoConfig config) {
        super(config);
    }

    public NoticeRecipientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NOTICE_RECIPIENT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT ," + // 1: name
                "'AVATAR' TEXT ," + // 2: avatar
                "'STATUS' TEXT ," + // 3: status
                "'ACCEPTED_AT' TEXT ," + // 4: acceptedAt
                "'ACCEPTED_PARENT_ID' TEXT ," + // 5: acceptedParentId
                "'ACCEPTED_PARENT_RELATIONS' TEXT ," + // 6: acceptedParentRelations
                "'NOTICE_ID' TEXT );"); // 7: notice_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTICE_RECIPIENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NoticeRecipient entity) {
        // The statement is reused across entities, so clearing first makes every slot skipped
        // below for a null field bind as SQL NULL rather than keep the previous entity's value.
        stmt.clearBindings();
        // The key is bound without a null check, and Android's bindString rejects null, so an
        // entity needs an id before insert or update.
        stmt.bindString(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }

        String acceptedAt = entity.getAcceptedAt();
        if (acceptedAt != null) {
            stmt.bindString(5, acceptedAt);
        }

        String acceptedParentId = entity.getAcceptedParentId();
        if (acceptedParentId != null) {
            stmt.bindString(6, acceptedParentId);
        }

        String acceptedParentRelations = entity.getAcceptedParentRelations();
        if (acceptedParentRelations != null) {
            stmt.bindString(7, acceptedParentRelations);
        }

        String notice_id = entity.getNotice_id();
        if (notice_id != null) {
            stmt.bindString(8, notice_id);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, which lets the same reader
        // work on joined results; the key is the first of them.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public NoticeRecipient readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first so a database NULL becomes a Java null
        // rather than being read as a value.
        NoticeRecipient entity = new NoticeRecipient( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // acceptedAt
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // acceptedParentId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // acceptedParentRelations
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // notice_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NoticeRecipient entity, int offset) {
        // Fills an existing instance in place, as a refresh needs, instead of allocating a new
        // object.
        entity.setId(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAcceptedAt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAcceptedParentId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAcceptedParentRelations(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNotice_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(NoticeRecipient entity, long rowId) {
        // The key is the entity's own string id, so the SQLite rowId passed in is not used.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(NoticeRecipient entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "recipients" to-many relationship of Notice. */
    public List<NoticeRecipient> _queryNotice_Recipients(String notice_id) {
        synchronized (this) {
            if (notice_RecipientsQuery == null) {
                QueryBuilder<NoticeRecipient> queryBuilder = queryBuilder();
                // eq(null) only creates a placeholder parameter; the real value is set per call,
                // so _queryNotice_Recipients("n1") runs with NOTICE_ID = 'n1'.
                queryBuilder.where(Properties.Notice_id.eq(null));
                notice_RecipientsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting parameter 0 here does not
        // disturb a caller on another thread.
        Query<NoticeRecipient> query = notice_RecipientsQuery.forCurrentThread();
        query.setParameter(0, notice_id);
        return query.list();
    }

    /** Internal query to resolve the "recipients" to-many relationship of Event. */
    public List<NoticeRecipient> _queryEvent_Recipients(String notice_id) {
        synchronized (this) {
            if (event_RecipientsQuery == null) {
                QueryBuilder<NoticeRecipient> queryBuilder = queryBuilder();
                // Filters on the same NOTICE_ID column as the notice relation, so for an equal
                // argument both methods return the same rows; only the cached query object
                // differs.
                queryBuilder.where(Properties.Notice_id.eq(null));
                event_RecipientsQuery = queryBuilder.build();
            }
        }
        Query<NoticeRecipient> query = event_RecipientsQuery.forCurrentThread();
        query.setParameter(0, notice_id);
        return query.list();
    }

}
