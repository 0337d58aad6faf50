/*
 * Maps the GROUP_KID join table between SQLite rows and GroupKid objects. Each row pairs one group
 * id with one kid id under its own text key. AbstractDao drives the work: bindValues fills insert
 * and update statements in column order, readEntity turns cursor rows back into objects, and
 * attachEntity hands the session to each entity it manages. Two cached queries list the rows for
 * one group or for one kid, and Kid.getGroups reaches the kid side through _queryKid_Groups.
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
 * DAO for table "GROUP_KID".
 */
public class GroupKidDao extends AbstractDao<GroupKid, String> {

    public static final String TABLENAME = "GROUP_KID";

    /**
     * Properties of entity GroupKid.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 match the column order in createTable and the bind and cursor
         * positions used below; only GK_ID is marked as the primary key.
         */
        public final static Property Gk_id = new Property(0, String.class, "gk_id", true, "GK_ID");
        public final static Property Group_id = new Property(1, String.class, "group_id", false, "GROUP_ID");
        public final static Property Kid_id = new Property(2, String.class, "kid_id", false, "KID_ID");
    };

    /**
     * Held so attachEntity can give it to each entity; it stays null when the one-argument
     * constructor is used, which leaves attached entities without a session.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use and then reused for every later call; creation is guarded by
     * synchronized(this).
     */
    private Query<GroupKid> group_GroupKidsQuery;
    private Query<GroupKid> kid_GroupsQuery;

    public GroupKidDao(DaoConfig config) {
        super(config);
    }

    public GroupKidDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_KID' (" + //
                "'GK_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: gk_id
                "'GROUP_ID' TEXT NOT NULL ," + // 1: group_id
                "'KID_ID' TEXT NOT NULL );"); // 2: kid_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_KID'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupKid entity) {
        // Clearing first keeps values bound for a previous entity on a reused statement out of
        // this row.
        stmt.clearBindings();
        // All three columns are NOT NULL and are bound without null checks, so every field must be
        // set before insert or update; SQLiteStatement.bindString rejects a null value.
        stmt.bindString(1, entity.getGk_id());
        stmt.bindString(2, entity.getGroup_id());
        stmt.bindString(3, entity.getKid_id());
    }

    @Override
    protected void attachEntity(GroupKid entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public GroupKid readEntity(Cursor cursor, int offset) {
        GroupKid entity = new GroupKid( //
            cursor.getString(offset + 0), // gk_id
            cursor.getString(offset + 1), // group_id
            cursor.getString(offset + 2) // kid_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupKid entity, int offset) {
        entity.setGk_id(cursor.getString(offset + 0));
        entity.setGroup_id(cursor.getString(offset + 1));
        entity.setKid_id(cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(GroupKid entity, long rowId) {
        // The key is the caller-supplied text id, so the SQLite rowid is ignored and the id
        // already on the entity is returned.
        return entity.getGk_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(GroupKid entity) {
        if(entity != null) {
            return entity.getGk_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "groupKids" to-many relationship of Group. */
    public List<GroupKid> _queryGroup_GroupKids(String group_id) {
        synchronized (this) {
            if (group_GroupKidsQuery == null) {
                QueryBuilder<GroupKid> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real group id is set on each call
                // below.
                queryBuilder.where(Properties.Group_id.eq(null));
                group_GroupKidsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance for the calling thread, so setting its parameter
        // does not disturb other threads using the same cached query.
        Query<GroupKid> query = group_GroupKidsQuery.forCurrentThread();
        query.setParameter(0, group_id);
        return query.list();
    }

    /** Internal query to resolve the "groups" to-many relationship of Kid. */
    public List<GroupKid> _queryKid_Groups(String kid_id) {
        synchronized (this) {
            if (kid_GroupsQuery == null) {
                QueryBuilder<GroupKid> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Kid_id.eq(null));
                kid_GroupsQuery = queryBuilder.build();
            }
        }
        Query<GroupKid> query = kid_GroupsQuery.forCurrentThread();
        query.setParameter(0, kid_id);
        return query.list();
    }

}
