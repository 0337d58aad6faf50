/*
 * Maps PublicGroupToUser link rows to and from PUBLIC_GROUP_TO_USER through greenDAO's
 * AbstractDao, keyed by touser_id with group_id and user_id as text. It keeps its DaoSession and
 * passes it to each attached entity, which needs it for its own delete, update and refresh and to
 * load its User by user_id. Column order must stay the same across Properties, createTable,
 * bindValues and both readEntity methods.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PUBLIC_GROUP_TO_USER".
 */
public class PublicGroupToUserDao extends AbstractDao<PublicGroupToUser, String> {

    public static final String TABLENAME = "PUBLIC_GROUP_TO_USER";

    /**
     * Properties of entity PublicGroupToUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Touser_id = new Property(0, String.class, "touser_id", true, "TOUSER_ID");
        public final static Property Group_id = new Property(1, String.class, "group_id", false, "GROUP_ID");
        public final static Property User_id = new Property(2, String.class, "user_id", false, "USER_ID");
    };

    /**
     * Null with the one-argument constructor; attached entities then stay detached, and their User
     * lookup throws DaoException.
     */
    private DaoSession daoSession;

    public PublicGroupToUserDao(DaoConfig config) {
        super(config);
    }

    public PublicGroupToUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither GROUP_ID nor USER_ID is declared as a foreign key, so the database accepts
        // values with no matching row.
        db.execSQL("CREATE TABLE " + constraint + "'PUBLIC_GROUP_TO_USER' (" + //
                "'TOUSER_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: touser_id
                "'GROUP_ID' TEXT ," + // 1: group_id
                "'USER_ID' TEXT );"); // 2: user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUBLIC_GROUP_TO_USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PublicGroupToUser entity) {
        stmt.clearBindings();
        // Bound without a null check, and Android's bindString rejects null, so touser_id must be
        // set before insert or update.
        stmt.bindString(1, entity.getTouser_id());

        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(2, group_id);
        }

        // A null user_id leaves the slot as SQL NULL thanks to the clearBindings call above.
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }
    }

    @Override
    protected void attachEntity(PublicGroupToUser entity) {
        super.attachEntity(entity);
        // Without this step the entity's User lookup and its own delete, update and refresh would
        // fail as detached.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PublicGroupToUser readEntity(Cursor cursor, int offset) {
        PublicGroupToUser entity = new PublicGroupToUser( //
            cursor.getString(offset + 0), // touser_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // group_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // user_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PublicGroupToUser entity, int offset) {
        // Refills an existing instance in place, as a refresh needs, using the same column offsets
        // as the constructing readEntity.
        entity.setTouser_id(cursor.getString(offset + 0));
        entity.setGroup_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PublicGroupToUser entity, long rowId) {
        // The key is the entity's own string, so the SQLite rowId is ignored.
        return entity.getTouser_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(PublicGroupToUser entity) {
        if(entity != null) {
            return entity.getTouser_id();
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
