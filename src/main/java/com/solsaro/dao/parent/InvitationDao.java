/*
 * Converts Invitation objects to and from rows of the INVITATION table, which has a text primary
 * key and six nullable text columns. createTable and dropTable manage the schema, and bindValues
 * writes fields in column order for inserts and updates. Both readEntity forms rebuild fields from
 * a cursor row starting at a given offset. attachEntity passes the session to each entity so its
 * user relations and its delete, update and refresh work; this DAO defines no cached queries.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "INVITATION".
 */
public class InvitationDao extends AbstractDao<Invitation, String> {

    public static final String TABLENAME = "INVITATION";

    /**
     * Properties of entity Invitation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 give the column order shared by createTable, bindValues (index ordinal +
         * 1) and the cursor reads (offset + ordinal).
         */
        public final static Property Invitation_id = new Property(0, String.class, "invitation_id", true, "INVITATION_ID");
        public final static Property CreatedAt = new Property(1, String.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(2, String.class, "updatedAt", false, "UPDATED_AT");
        public final static Property Initiator_userid = new Property(3, String.class, "initiator_userid", false, "INITIATOR_USERID");
        public final static Property Recipient_userid = new Property(4, String.class, "recipient_userid", false, "RECIPIENT_USERID");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property Body = new Property(6, String.class, "body", false, "BODY");
    };

    /**
     * Null when the DAO is built with the one-argument constructor; attachEntity then passes null,
     * leaving entities detached.
     */
    private DaoSession daoSession;

    public InvitationDao(DaoConfig config) {
        super(config);
    }

    public InvitationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating a table that already exists then fails in
        // execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INVITATION' (" + //
                "'INVITATION_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: invitation_id
                "'CREATED_AT' TEXT ," + // 1: createdAt
                "'UPDATED_AT' TEXT ," + // 2: updatedAt
                "'INITIATOR_USERID' TEXT ," + // 3: initiator_userid
                "'RECIPIENT_USERID' TEXT ," + // 4: recipient_userid
                "'STATUS' TEXT ," + // 5: status
                "'BODY' TEXT );"); // 6: body
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INVITATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Invitation entity) {
        stmt.clearBindings();
        // Bind indices are one-based, so column ordinal n goes to index n + 1; the key at index 1
        // must be non-null.
        stmt.bindString(1, entity.getInvitation_id());

        String createdAt = entity.getCreatedAt();
        // Each nullable field is bound only when present; after clearBindings a skipped index
        // stays NULL, so a null body, for example, is written as NULL.
        if (createdAt != null) {
            stmt.bindString(2, createdAt);
        }

        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(3, updatedAt);
        }

        String initiator_userid = entity.getInitiator_userid();
        if (initiator_userid != null) {
            stmt.bindString(4, initiator_userid);
        }

        String recipient_userid = entity.getRecipient_userid();
        if (recipient_userid != null) {
            stmt.bindString(5, recipient_userid);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(7, body);
        }
    }

    @Override
    protected void attachEntity(Invitation entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, read at the offset where its columns
        // start in a possibly wider cursor.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Invitation readEntity(Cursor cursor, int offset) {
        Invitation entity = new Invitation( //
            cursor.getString(offset + 0), // invitation_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // createdAt
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // updatedAt
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // initiator_userid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // recipient_userid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // body
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Invitation entity, int offset) {
        // This in-place form overwrites every persisted field of the given object. It leaves
        // initiatorUserBean, recipientUserBean and the cached related users untouched.
        entity.setInvitation_id(cursor.getString(offset + 0));
        entity.setCreatedAt(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdatedAt(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInitiator_userid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRecipient_userid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBody(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Invitation entity, long rowId) {
        // The text id is already on the entity, so the SQLite rowid passed in is not used as the
        // key.
        return entity.getInvitation_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Invitation entity) {
        if(entity != null) {
            return entity.getInvitation_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Reports that loaded Invitation objects may be modified and written back.
        return true;
    }

}
