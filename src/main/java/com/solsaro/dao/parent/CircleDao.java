/*
 * Maps Circle objects to rows of the SQLite table CIRCLE through greenDAO's AbstractDao, keyed by
 * the String circle id. createTable and dropTable manage the schema. bindValues writes an entity's
 * eight fields into an insert or update statement, and readKey and the two readEntity overloads
 * read them back from a cursor. One column order is shared by four things: the Properties
 * ordinals, the CREATE TABLE statement, the bind indexes (ordinal + 1) and the cursor offsets
 * (offset + ordinal). All four must change together. attachEntity hands this DAO's session to each
 * entity the base class attaches.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CIRCLE".
 */
public class CircleDao extends AbstractDao<Circle, String> {

    /**
     * The SQL strings below spell the table name out again rather than using this constant, so a
     * rename must touch createTable and dropTable as well.
     */
    public static final String TABLENAME = "CIRCLE";

    /**
     * Properties of entity Circle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary-key property. Each ordinal is the column position, so
         * CanBlock at ordinal 3 is bound at SQL index 4 and read at cursor offset + 3.
         */
        public final static Property Circle_id = new Property(0, String.class, "circle_id", true, "CIRCLE_ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property CreatedAt = new Property(2, String.class, "createdAt", false, "CREATED_AT");
        public final static Property CanBlock = new Property(3, String.class, "canBlock", false, "CAN_BLOCK");
        public final static Property Blocked = new Property(4, String.class, "blocked", false, "BLOCKED");
        public final static Property BlockedBy = new Property(5, String.class, "blockedBy", false, "BLOCKED_BY");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property User_id = new Property(7, String.class, "user_id", false, "USER_ID");
    };

    /**
     * Given to every attached entity. It stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    public CircleDao(DaoConfig config) {
        super(config);
    }

    public CircleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only on request, so with false a second call fails because SQLite
        // finds the table already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CIRCLE' (" + //
                "'CIRCLE_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: circle_id
                "'CONTENT' TEXT ," + // 1: content
                "'CREATED_AT' TEXT ," + // 2: createdAt
                "'CAN_BLOCK' TEXT ," + // 3: canBlock
                "'BLOCKED' TEXT ," + // 4: blocked
                "'BLOCKED_BY' TEXT ," + // 5: blockedBy
                "'TYPE' TEXT ," + // 6: type
                "'USER_ID' TEXT );"); // 7: user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CIRCLE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Circle entity) {
        // The statement is reused from row to row, so old bindings are cleared first. Each null
        // field below is then left unbound and is written as SQL NULL.
        stmt.clearBindings();
        // The key is bound with no null check to match the PRIMARY KEY NOT NULL column, and
        // Android's bindString rejects null, so a Circle without an id cannot be stored.
        stmt.bindString(1, entity.getCircle_id());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }

        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(3, createdAt);
        }

        String canBlock = entity.getCanBlock();
        if (canBlock != null) {
            stmt.bindString(4, canBlock);
        }

        String blocked = entity.getBlocked();
        if (blocked != null) {
            stmt.bindString(5, blocked);
        }

        String blockedBy = entity.getBlockedBy();
        if (blockedBy != null) {
            stmt.bindString(6, blockedBy);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(8, user_id);
        }
    }

    /**
     * Called by the base class when it attaches an entity. After the default attach, the entity
     * receives this DAO's session, which is null if the one-argument constructor was used.
     */
    @Override
    protected void attachEntity(Circle entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, shifted by offset when the row sits inside a
        // wider joined result.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Circle readEntity(Cursor cursor, int offset) {
        // Builds a Circle from eight consecutive columns starting at offset. Each nullable column
        // is checked with isNull first, so SQL NULL becomes a Java null field.
        Circle entity = new Circle( //
            cursor.getString(offset + 0), // circle_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createdAt
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // canBlock
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // blocked
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // blockedBy
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // user_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Circle entity, int offset) {
        // Overwrites every field of an existing instance, so a NULL column clears the matching
        // field instead of leaving its old value.
        entity.setCircle_id(cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatedAt(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCanBlock(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBlocked(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBlockedBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUser_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Circle entity, long rowId) {
        // The rowId SQLite assigns is not used, because the key is the caller-set circle id and is
        // returned unchanged.
        return entity.getCircle_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Circle entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getCircle_id();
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
