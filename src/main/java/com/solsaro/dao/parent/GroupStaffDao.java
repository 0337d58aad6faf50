/*
 * Converts GroupStaff objects to and from rows of the GROUP_STAFF table, in which the group id and
 * staff id columns may be empty. It creates and drops the table, binds entity fields into
 * statements in column order and rebuilds entities from cursors. It also attaches the session so
 * each GroupStaff can resolve its relations. One cached query lists the rows that belong to a
 * single group id.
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
 * DAO for table "GROUP_STAFF".
 */
public class GroupStaffDao extends AbstractDao<GroupStaff, String> {

    public static final String TABLENAME = "GROUP_STAFF";

    /**
     * Properties of entity GroupStaff.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key; ordinals 1 and 2 line up with bind indices 2 and 3 and with cursor
         * offsets +1 and +2.
         */
        public final static Property Gs_id = new Property(0, String.class, "gs_id", true, "GS_ID");
        public final static Property Group_id = new Property(1, String.class, "group_id", false, "GROUP_ID");
        public final static Property Staff_id = new Property(2, String.class, "staff_id", false, "STAFF_ID");
    };

    private DaoSession daoSession;

    /**
     * Created once on the first call to _queryGroup_GroupStaffs and reused afterwards.
     */
    private Query<GroupStaff> group_GroupStaffsQuery;

    public GroupStaffDao(DaoConfig config) {
        super(config);
    }

    public GroupStaffDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike GROUP_KID, only the key is NOT NULL here; GROUP_ID and STAFF_ID accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_STAFF' (" + //
                "'GS_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: gs_id
                "'GROUP_ID' TEXT ," + // 1: group_id
                "'STAFF_ID' TEXT );"); // 2: staff_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_STAFF'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupStaff entity) {
        stmt.clearBindings();
        // The key must be non-null, since it is bound without a check into a NOT NULL primary key.
        stmt.bindString(1, entity.getGs_id());

        String group_id = entity.getGroup_id();
        // A null id is left unbound; after clearBindings an unbound parameter is NULL in SQLite,
        // so the column stores NULL.
        if (group_id != null) {
            stmt.bindString(2, group_id);
        }

        String staff_id = entity.getStaff_id();
        if (staff_id != null) {
            stmt.bindString(3, staff_id);
        }
    }

    @Override
    protected void attachEntity(GroupStaff entity) {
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
    public GroupStaff readEntity(Cursor cursor, int offset) {
        GroupStaff entity = new GroupStaff( //
            cursor.getString(offset + 0), // gs_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // group_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // staff_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupStaff entity, int offset) {
        // Overwrites every persisted field of an existing object from the cursor instead of
        // building a new one.
        entity.setGs_id(cursor.getString(offset + 0));
        entity.setGroup_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStaff_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(GroupStaff entity, long rowId) {
        // Text keys come from the entity itself, so the rowid from the insert is not used.
        return entity.getGs_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(GroupStaff entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getGs_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "groupStaffs" to-many relationship of Group. */
    public List<GroupStaff> _queryGroup_GroupStaffs(String group_id) {
        synchronized (this) {
            if (group_GroupStaffsQuery == null) {
                QueryBuilder<GroupStaff> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Group_id.eq(null));
                group_GroupStaffsQuery = queryBuilder.build();
            }
        }
        // The per-thread copy lets the parameter be set without racing other callers; for example,
        // _queryGroup_GroupStaffs("g1") lists the rows whose GROUP_ID is g1.
        Query<GroupStaff> query = group_GroupStaffsQuery.forCurrentThread();
        query.setParameter(0, group_id);
        return query.list();
    }

}
