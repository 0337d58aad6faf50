/*
 * Maps UserGroup entities to the USER_GROUP table for greenDAO. The static createTable and
 * dropTable calls manage the schema, bindValues writes an entity's fields into an insert or update
 * statement, and the two readEntity methods build or refill an entity from a cursor row. The
 * column order UG_ID, USER_ID, GROUP_ID is fixed, so the Properties ordinals, the bind positions
 * and the cursor offsets must change together. Each loaded entity is attached to the DAO session
 * so its own relation and delete, update and refresh calls can work.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_GROUP".
 */
public class UserGroupDao extends AbstractDao<UserGroup, String> {

    public static final String TABLENAME = "USER_GROUP";

    /**
     * Properties of entity UserGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks UG_ID as the primary key; each ordinal equals the cursor offset used
         * for that column when reading.
         */
        public final static Property Ug_id = new Property(0, String.class, "ug_id", true, "UG_ID");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Group_id = new Property(2, String.class, "group_id", false, "GROUP_ID");
    };

    /**
     * Kept only to hand on to entities in attachEntity; the one-argument constructor leaves it
     * null, and entities attached then stay detached, so their getGroup, delete, update and
     * refresh throw DaoException.
     */
    private DaoSession daoSession;

    public UserGroupDao(DaoConfig config) {
        super(config);
    }

    public UserGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_GROUP' (" + //
                "'UG_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: ug_id
                "'USER_ID' TEXT ," + // 1: user_id
                "'GROUP_ID' TEXT );"); // 2: group_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_GROUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserGroup entity) {
        // Statement parameters are 1-based, so ordinal n binds at n + 1. Clearing first keeps a
        // value bound for a previous entity from filling this entity's null field, and a parameter
        // left unbound is written as SQL NULL.
        stmt.clearBindings();
        stmt.bindString(1, entity.getUg_id());

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }

        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(3, group_id);
        }
    }

    @Override
    protected void attachEntity(UserGroup entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row; offset allows other
        // columns to come before it.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserGroup readEntity(Cursor cursor, int offset) {
        // UG_ID is read without a null check because the table declares it NOT NULL, while the
        // other two columns become null when empty.
        UserGroup entity = new UserGroup( //
            cursor.getString(offset + 0), // ug_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // group_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserGroup entity, int offset) {
        entity.setUg_id(cursor.getString(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroup_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserGroup entity, long rowId) {
        // The key is a text value the caller supplies, so the SQLite rowId is ignored and the
        // entity's own id is kept.
        return entity.getUg_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(UserGroup entity) {
        if(entity != null) {
            return entity.getUg_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Allows existing entity objects to be refilled in place by the three-argument readEntity.
        return true;
    }

}
