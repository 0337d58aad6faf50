/*
 * Maps kindergarden entities to the KINDERGARDEN table for greenDAO, with five text columns: the
 * id as primary key, then name, emname and the created and updated times. The static createTable
 * and dropTable calls manage the schema, bindValues writes an entity into an insert or update
 * statement, and the readEntity pair builds or refills an entity from a cursor row. Every loaded
 * entity is attached to the DAO session, which its getKindergardenStaffs and its delete, update
 * and refresh calls need. The ordinals in Properties, the bind positions and the cursor offsets
 * follow one column order and must change together.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "KINDERGARDEN".
 */
public class kindergardenDao extends AbstractDao<kindergarden, String> {

    public static final String TABLENAME = "KINDERGARDEN";

    /**
     * Properties of entity kindergarden.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes KINDERGARDEN_ID the key column; the ordinals 0 to 4
         * are also the offsets added when reading a row.
         */
        public final static Property Kindergarden_id = new Property(0, String.class, "kindergarden_id", true, "KINDERGARDEN_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Emname = new Property(2, String.class, "emname", false, "EMNAME");
        public final static Property CreatedTime = new Property(3, String.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(4, String.class, "updatedTime", false, "UPDATED_TIME");
    };

    /**
     * Only handed on to entities in attachEntity; with the one-argument constructor it stays null,
     * and entities then throw DaoException from their relation and active-entity calls.
     */
    private DaoSession daoSession;

    public kindergardenDao(DaoConfig config) {
        super(config);
    }

    public kindergardenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All times are stored as TEXT, as the entity holds them as strings; nothing in this table
        // checks their format.
        db.execSQL("CREATE TABLE " + constraint + "'KINDERGARDEN' (" + //
                "'KINDERGARDEN_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: kindergarden_id
                "'NAME' TEXT ," + // 1: name
                "'EMNAME' TEXT ," + // 2: emname
                "'CREATED_TIME' TEXT ," + // 3: createdTime
                "'UPDATED_TIME' TEXT );"); // 4: updatedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'KINDERGARDEN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, kindergarden entity) {
        // Parameters are 1-based, so ordinal n binds at n + 1. Clearing first matters because null
        // fields are skipped: for an entity with name null and emname "x", parameter 2 stays
        // unbound and is written as SQL NULL, while 3 gets "x".
        stmt.clearBindings();
        stmt.bindString(1, entity.getKindergarden_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String emname = entity.getEmname();
        if (emname != null) {
            stmt.bindString(3, emname);
        }

        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(4, createdTime);
        }

        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(5, updatedTime);
        }
    }

    @Override
    protected void attachEntity(kindergarden entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The id is the first column of this entity's block; offset lets the block start after
        // other columns in the same row.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public kindergarden readEntity(Cursor cursor, int offset) {
        // For a row whose block starts at offset 3, the id is read from column 3 and updatedTime
        // from column 7. The id has no null check because the column is NOT NULL.
        kindergarden entity = new kindergarden( //
            cursor.getString(offset + 0), // kindergarden_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // emname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createdTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // updatedTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, kindergarden entity, int offset) {
        // Refills every field, including those that become null, so nothing from the object's
        // earlier state survives.
        entity.setKindergarden_id(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdatedTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(kindergarden entity, long rowId) {
        // The key is the caller's text id, so the SQLite rowId is ignored.
        return entity.getKindergarden_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(kindergarden entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getKindergarden_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Allows the three-argument readEntity to refill existing objects in place.
        return true;
    }

}
