/*
 * Maps RequestTT objects to rows of the REQUEST_TT SQLite table through greenDAO's AbstractDao,
 * keyed by the String request_id. Properties fixes each field's ordinal and column name, and
 * createTable lays out the columns in that same order. So ordinal n is SQL bind index n+1 in
 * bindValues and cursor column offset+n in readKey and both readEntity methods. The base class
 * calls bindValues when writing and the readEntity methods when loading or refreshing, and a round
 * trip only returns the same values while these places keep one column order. Every column is TEXT
 * except ORDER_BY, which holds orderBy as epoch milliseconds.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REQUEST_TT".
 */
public class RequestTTDao extends AbstractDao<RequestTT, String> {

    /**
     * createTable and dropTable write this same name literally into their SQL, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "REQUEST_TT";

    /**
     * Properties of entity RequestTT.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property passes true as the fourth argument, marking REQUEST_ID as the primary
         * key; the first argument is the ordinal, which must equal the column's position in
         * createTable and in the cursor reads.
         */
        public final static Property Request_id = new Property(0, String.class, "request_id", true, "REQUEST_ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property From_ = new Property(2, String.class, "from_", false, "FROM_");
        public final static Property To_ = new Property(3, String.class, "to_", false, "TO_");
        public final static Property Accepted = new Property(4, String.class, "accepted", false, "ACCEPTED");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property Initiator_id = new Property(6, String.class, "initiator_id", false, "INITIATOR_ID");
        public final static Property Initiator_name = new Property(7, String.class, "initiator_name", false, "INITIATOR_NAME");
        public final static Property Klasse_id = new Property(8, String.class, "klasse_id", false, "KLASSE_ID");
        public final static Property Klasse_name = new Property(9, String.class, "klasse_name", false, "KLASSE_NAME");
        public final static Property Child_id = new Property(10, String.class, "child_id", false, "CHILD_ID");
        public final static Property Child_name = new Property(11, String.class, "child_name", false, "CHILD_NAME");
        public final static Property Child_avatar = new Property(12, String.class, "child_avatar", false, "CHILD_AVATAR");
        public final static Property Body = new Property(13, String.class, "body", false, "BODY");
        public final static Property CancelledBy = new Property(14, String.class, "cancelledBy", false, "CANCELLED_BY");
        /**
         * Unlike orderBy, these three timestamps are String properties, stored as the text given,
         * so a query comparing them compares text, not time.
         */
        public final static Property CancelledAt = new Property(15, String.class, "cancelledAt", false, "CANCELLED_AT");
        public final static Property CreatedAt = new Property(16, String.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(17, String.class, "updatedAt", false, "UPDATED_AT");
        /**
         * OrderBy is the only Date property; its column is INTEGER holding Date.getTime(), so
         * sorting on ORDER_BY orders rows numerically by time.
         */
        public final static Property OrderBy = new Property(18, java.util.Date.class, "orderBy", false, "ORDER_BY");
    };

    public RequestTTDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; unlike TopicDao this DAO keeps no session field and
     * injects nothing into loaded entities.
     */
    public RequestTTDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets setup run against a database that already has the table without
        // execSQL failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals, because bindValues and readEntity
        // address columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "'REQUEST_TT' (" + //
                "'REQUEST_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: request_id
                "'TYPE' TEXT ," + // 1: type
                "'FROM_' TEXT ," + // 2: from_
                "'TO_' TEXT ," + // 3: to_
                "'ACCEPTED' TEXT ," + // 4: accepted
                "'STATUS' TEXT ," + // 5: status
                "'INITIATOR_ID' TEXT ," + // 6: initiator_id
                "'INITIATOR_NAME' TEXT ," + // 7: initiator_name
                "'KLASSE_ID' TEXT ," + // 8: klasse_id
                "'KLASSE_NAME' TEXT ," + // 9: klasse_name
                "'CHILD_ID' TEXT ," + // 10: child_id
                "'CHILD_NAME' TEXT ," + // 11: child_name
                "'CHILD_AVATAR' TEXT ," + // 12: child_avatar
                "'BODY' TEXT ," + // 13: body
                "'CANCELLED_BY' TEXT ," + // 14: cancelledBy
                "'CANCELLED_AT' TEXT ," + // 15: cancelledAt
                "'CREATED_AT' TEXT ," + // 16: createdAt
                "'UPDATED_AT' TEXT ," + // 17: updatedAt
                "'ORDER_BY' INTEGER );"); // 18: orderBy
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw, so code
        // that may run before creation should pass true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REQUEST_TT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RequestTT entity) {
        // Clearing first means every field skipped below for being null ends up as SQL NULL,
        // instead of keeping a value from an earlier bind of the same statement.
        stmt.clearBindings();
        // The key is bound without a null check: request_id must be set before insert, since
        // Android's bindString rejects null and the column is NOT NULL.
        stmt.bindString(1, entity.getRequest_id());

        // Each optional field is bound only when non-null, at its ordinal plus one; for example
        // type has ordinal 1 and binds at index 2.
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String from_ = entity.getFrom_();
        if (from_ != null) {
            stmt.bindString(3, from_);
        }

        String to_ = entity.getTo_();
        if (to_ != null) {
            stmt.bindString(4, to_);
        }

        String accepted = entity.getAccepted();
        if (accepted != null) {
            stmt.bindString(5, accepted);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }

        String initiator_id = entity.getInitiator_id();
        if (initiator_id != null) {
            stmt.bindString(7, initiator_id);
        }

        String initiator_name = entity.getInitiator_name();
        if (initiator_name != null) {
            stmt.bindString(8, initiator_name);
        }

        String klasse_id = entity.getKlasse_id();
        if (klasse_id != null) {
            stmt.bindString(9, klasse_id);
        }

        String klasse_name = entity.getKlasse_name();
        if (klasse_name != null) {
            stmt.bindString(10, klasse_name);
        }

        String child_id = entity.getChild_id();
        if (child_id != null) {
            stmt.bindString(11, child_id);
        }

        String child_name = entity.getChild_name();
        if (child_name != null) {
            stmt.bindString(12, child_name);
        }

        String child_avatar = entity.getChild_avatar();
        if (child_avatar != null) {
            stmt.bindString(13, child_avatar);
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(14, body);
        }

        String cancelledBy = entity.getCancelledBy();
        if (cancelledBy != null) {
            stmt.bindString(15, cancelledBy);
        }

        String cancelledAt = entity.getCancelledAt();
        if (cancelledAt != null) {
            stmt.bindString(16, cancelledAt);
        }

        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(17, createdAt);
        }

        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(18, updatedAt);
        }

        java.util.Date orderBy = entity.getOrderBy();
        if (orderBy != null) {
            // Dates go in as milliseconds: a Date whose getTime() is 1000 is stored as 1000 and
            // rebuilt by readEntity as new Date(1000).
            stmt.bindLong(19, orderBy.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, so it is read at offset itself; offset shifts every read
        // when this entity's columns do not start the row.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public RequestTT readEntity(Cursor cursor, int offset) {
        // The isNull checks turn SQL NULL back into Java null; for ORDER_BY this is required
        // because getLong returns a primitive, so without the check a NULL column would become a
        // Date instead of null.
        RequestTT entity = new RequestTT( //
            cursor.getString(offset + 0), // request_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // from_
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // to_
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // accepted
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // initiator_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // initiator_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // klasse_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // klasse_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // child_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // child_name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // child_avatar
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // body
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cancelledBy
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cancelledAt
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createdAt
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // updatedAt
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)) // orderBy
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RequestTT entity, int offset) {
        // Fills an existing object with the same column mapping as the constructor path,
        // overwriting every field including nulls; the base class may use this because
        // isEntityUpdateable returns true.
        entity.setRequest_id(cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFrom_(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTo_(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccepted(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInitiator_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInitiator_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setKlasse_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setKlasse_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChild_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setChild_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChild_avatar(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBody(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCancelledBy(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCancelledAt(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreatedAt(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUpdatedAt(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOrderBy(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(RequestTT entity, long rowId) {
        // The key is the caller-supplied request_id, not SQLite's rowId, so rowId is ignored and
        // the entity's own key is handed back to the base class.
        return entity.getRequest_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(RequestTT entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRequest_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True tells the base class that entities may be overwritten in place through the
        // three-argument readEntity.
        return true;
    }

}
