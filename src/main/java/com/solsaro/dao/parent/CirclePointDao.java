/*
 * Maps CirclePoint objects to rows of the SQLite table CIRCLE_POINT through greenDAO's
 * AbstractDao, keyed by the String point_id. It creates and drops the table, binds an entity's
 * five fields into statements and reads them back from cursors, using one column order across the
 * Properties ordinals, the CREATE TABLE text, the bind indexes (ordinal + 1) and the cursor
 * offsets. _queryCircle_CirclePointList lists the points of one circle in CREATED_AT order. It
 * builds its query once, caches it under the DAO's lock, then runs a per-thread copy with the
 * circle id bound.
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
 * DAO for table "CIRCLE_POINT".
 */
public class CirclePointDao extends AbstractDao<CirclePoint, String> {

    public static final String TABLENAME = "CIRCLE_POINT";

    /**
     * Properties of entity CirclePoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column position. Number at ordinal 1 is an Integer on an INTEGER
         * column, bound at index 2 and read at offset + 1.
         */
        public final static Property Point_id = new Property(0, String.class, "point_id", true, "POINT_ID");
        public final static Property Number = new Property(1, Integer.class, "number", false, "NUMBER");
        public final static Property User_id = new Property(2, String.class, "user_id", false, "USER_ID");
        public final static Property Circle_id = new Property(3, String.class, "circle_id", false, "CIRCLE_ID");
        public final static Property CreatedAt = new Property(4, String.class, "createdAt", false, "CREATED_AT");
    };

    private DaoSession daoSession;

    /**
     * Built on the first call to _queryCircle_CirclePointList and reused by every later call.
     */
    private Query<CirclePoint> circle_CirclePointListQuery;

    public CirclePointDao(DaoConfig config) {
        super(config);
    }

    public CirclePointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creating a table that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CIRCLE_POINT' (" + //
                "'POINT_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: point_id
                "'NUMBER' INTEGER ," + // 1: number
                "'USER_ID' TEXT ," + // 2: user_id
                "'CIRCLE_ID' TEXT ," + // 3: circle_id
                "'CREATED_AT' TEXT );"); // 4: createdAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CIRCLE_POINT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CirclePoint entity) {
        // The statement is reused, so stale bindings are cleared. Fields skipped as null are then
        // written as SQL NULL.
        stmt.clearBindings();
        // Bound without a null check for the NOT NULL key column, and bindString rejects null, so
        // a point needs its id before storing.
        stmt.bindString(1, entity.getPoint_id());

        Integer number = entity.getNumber();
        if (number != null) {
            // The Integer is widened to a long for binding, and readEntity reads it back with
            // getInt.
            stmt.bindLong(2, number);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }

        String circle_id = entity.getCircle_id();
        if (circle_id != null) {
            stmt.bindString(4, circle_id);
        }

        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(5, createdAt);
        }
    }

    /**
     * Gives each entity the base class attaches this DAO's session, or null if the one-argument
     * constructor was used.
     */
    @Override
    protected void attachEntity(CirclePoint entity) {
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
    public CirclePoint readEntity(Cursor cursor, int offset) {
        // Builds a CirclePoint from five columns starting at offset, turning each SQL NULL into a
        // Java null.
        CirclePoint entity = new CirclePoint( //
            cursor.getString(offset + 0), // point_id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // number
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // circle_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // createdAt
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CirclePoint entity, int offset) {
        // Overwrites all five fields in place, so NULL columns clear old values.
        entity.setPoint_id(cursor.getString(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCircle_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedAt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CirclePoint entity, long rowId) {
        // The SQLite rowId is ignored, because the key is the caller-supplied point_id.
        return entity.getPoint_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(CirclePoint entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getPoint_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "circlePointList" to-many relationship of Circle. */
    public List<CirclePoint> _queryCircle_CirclePointList(String circle_id) {
        // Locking on the DAO makes threads racing on the first call build the cached query only
        // once.
        synchronized (this) {
            if (circle_CirclePointListQuery == null) {
                QueryBuilder<CirclePoint> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Circle_id.eq(null));
                // CREATED_AT is a TEXT column, so rows sort by string comparison. For example,
                // '10' sorts before '9'.
                queryBuilder.orderRaw("CREATED_AT ASC");
                circle_CirclePointListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance of the cached query, so binding
        // circle_id to parameter 0 (the Circle_id condition) does not disturb other threads.
        Query<CirclePoint> query = circle_CirclePointListQuery.forCurrentThread();
        query.setParameter(0, circle_id);
        // A circle with no matching points yields an empty list.
        return query.list();
    }

}
