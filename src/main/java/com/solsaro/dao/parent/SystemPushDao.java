/*
 * Maps SystemPush beans to the SYSTEM_PUSH SQLite table through greenDAO's AbstractDao, keyed by
 * the String _id. Properties gives each field an ordinal that is also its column position in
 * createTable, its bind index minus one in bindValues and its offset in the readEntity methods.
 * The three Boolean flags live in INTEGER columns as 1 or 0, or NULL when unset, so bindValues and
 * the readEntity methods convert them in both directions. The base class drives insert, load and
 * refresh through these overrides.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SYSTEM_PUSH".
 */
public class SystemPushDao extends AbstractDao<SystemPush, String> {

    public static final String TABLENAME = "SYSTEM_PUSH";

    /**
     * Properties of entity SystemPush.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only _id passes true as the primary-key flag; its column is a TEXT key, separate from
         * SQLite's integer rowId.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        /**
         * Declared as Boolean while the column is INTEGER; the conversion happens in bindValues
         * and readEntity.
         */
        public final static Property IsNotify = new Property(4, Boolean.class, "isNotify", false, "IS_NOTIFY");
        public final static Property IsTabBarNotify = new Property(5, Boolean.class, "isTabBarNotify", false, "IS_TAB_BAR_NOTIFY");
        public final static Property IsRead = new Property(6, Boolean.class, "isRead", false, "IS_READ");
        public final static Property BodyId = new Property(7, String.class, "bodyId", false, "BODY_ID");
    };

    public SystemPushDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; SystemPush has no session field, so nothing is
     * injected into loaded entities.
     */
    public SystemPushDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets setup run on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SYSTEM_PUSH' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "'TYPE' TEXT ," + // 1: type
                "'TITLE' TEXT ," + // 2: title
                "'CONTENT' TEXT ," + // 3: content
                "'IS_NOTIFY' INTEGER ," + // 4: isNotify
                "'IS_TAB_BAR_NOTIFY' INTEGER ," + // 5: isTabBarNotify
                "'IS_READ' INTEGER ," + // 6: isRead
                "'BODY_ID' TEXT );"); // 7: bodyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SYSTEM_PUSH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SystemPush entity) {
        // Clearing first makes each null field skipped below SQL NULL, rather than a value left
        // from an earlier use of the statement.
        stmt.clearBindings();
        // _id is bound without a null check, so it must be set before insert.
        stmt.bindString(1, entity.get_id());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        Boolean isNotify = entity.getIsNotify();
        if (isNotify != null) {
            // true binds 1 and false binds 0, and a null flag is skipped and stays NULL;
            // readEntity treats any non-zero value as true, so a stored 2 would read as true.
            stmt.bindLong(5, isNotify ? 1L: 0L);
        }

        Boolean isTabBarNotify = entity.getIsTabBarNotify();
        if (isTabBarNotify != null) {
            stmt.bindLong(6, isTabBarNotify ? 1L: 0L);
        }

        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(7, isRead ? 1L: 0L);
        }

        String bodyId = entity.getBodyId();
        if (bodyId != null) {
            stmt.bindString(8, bodyId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, so it is read at offset itself.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SystemPush readEntity(Cursor cursor, int offset) {
        // The isNull checks matter most for the flags: getShort returns a primitive and cannot
        // report NULL, so without them an unset flag would read as false instead of null.
        SystemPush entity = new SystemPush( //
            cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isNotify
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isTabBarNotify
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isRead
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // bodyId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SystemPush entity, int offset) {
        // Same conversions as the constructor path, applied to an existing instance, so a refresh
        // overwrites every field and sets unset columns back to null.
        entity.set_id(cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsNotify(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsTabBarNotify(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsRead(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setBodyId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SystemPush entity, long rowId) {
        // rowId is ignored because the key is the caller's _id string.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(SystemPush entity) {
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
