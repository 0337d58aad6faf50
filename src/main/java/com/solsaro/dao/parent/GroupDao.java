/*
 * Maps Group objects to rows of the table named GROUP through greenDAO's AbstractDao, keyed by the
 * text group_id column. All eight fields are Strings in TEXT columns, including the created and
 * updated times, which are stored as given. The Properties ordinals, the createTable columns, the
 * bind indexes and the cursor offsets run group_id, emname, school_id, school_name, name, desc,
 * createdTime, updatedTime, and must change together. attachEntity passes this DAO's session to
 * each attached Group.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GROUP".
 */
public class GroupDao extends AbstractDao<Group, String> {

    /**
     * GROUP is an SQL keyword, so createTable and dropTable write it quoted. This constant is not
     * read by them.
     */
    public static final String TABLENAME = "GROUP";

    /**
     * Properties of entity Group.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike the album tables, the key here is group_id, not _id. It is the only property
         * flagged as primary key.
         */
        public final static Property Group_id = new Property(0, String.class, "group_id", true, "GROUP_ID");
        public final static Property Emname = new Property(1, String.class, "emname", false, "EMNAME");
        public final static Property School_id = new Property(2, String.class, "school_id", false, "SCHOOL_ID");
        public final static Property School_name = new Property(3, String.class, "school_name", false, "SCHOOL_NAME");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        /**
         * These times are plain Strings in TEXT columns with no date conversion, unlike the
         * millisecond dates in GroupAlbum.
         */
        public final static Property CreatedTime = new Property(6, String.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(7, String.class, "updatedTime", false, "UPDATED_TIME");
    };

    /**
     * Stays null with the one-argument constructor, and attachEntity then hands that null to the
     * entity.
     */
    private DaoSession daoSession;

    public GroupDao(DaoConfig config) {
        super(config);
    }

    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The single quotes around GROUP and DESC let these SQL keywords serve as table and column
        // names. Unquoted, the statement would fail to parse.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP' (" + //
                "'GROUP_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: group_id
                "'EMNAME' TEXT ," + // 1: emname
                "'SCHOOL_ID' TEXT ," + // 2: school_id
                "'SCHOOL_NAME' TEXT ," + // 3: school_name
                "'NAME' TEXT ," + // 4: name
                "'DESC' TEXT ," + // 5: desc
                "'CREATED_TIME' TEXT ," + // 6: createdTime
                "'UPDATED_TIME' TEXT );"); // 7: updatedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Quoted for the same reason as in createTable. With ifExists false, dropping a missing
        // table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Group entity) {
        // Resetting all eight parameters to NULL means null fields skipped below are stored as
        // NULL, not left over from the previous Group.
        stmt.clearBindings();
        // group_id is bound unchecked and must be non-null, since the column is NOT NULL and
        // bindString rejects null.
        stmt.bindString(1, entity.getGroup_id());

        String emname = entity.getEmname();
        if (emname != null) {
            stmt.bindString(2, emname);
        }

        String school_id = entity.getSchool_id();
        if (school_id != null) {
            stmt.bindString(3, school_id);
        }

        String school_name = entity.getSchool_name();
        if (school_name != null) {
            stmt.bindString(4, school_name);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }

        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            // Time strings are bound verbatim, so whatever format the caller uses is what gets
            // stored and read back.
            stmt.bindString(7, createdTime);
        }

        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(8, updatedTime);
        }
    }

    @Override
    protected void attachEntity(Group entity) {
        super.attachEntity(entity);
        // Gives the attached Group this DAO's session after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is the first of this entity's columns, at offset.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Group readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so that SQL NULL becomes Java null rather
        // than whatever getString would return.
        Group entity = new Group( //
            cursor.getString(offset + 0), // group_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // emname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // school_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // school_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // desc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createdTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // updatedTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Group entity, int offset) {
        // Overwrites every field of the passed Group, setting those whose column is NULL to null.
        entity.setGroup_id(cursor.getString(offset + 0));
        entity.setEmname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSchool_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSchool_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdatedTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Group entity, long rowId) {
        // rowId is unused because the text group_id already on the entity is the key.
        return entity.getGroup_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Group entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getGroup_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true allows the in-place readEntity overload above to refill an existing Group.
        return true;
    }

}
