/*
 * Maps KidUser entities to the KID_USER table and also answers two reverse lookups: all rows with
 * a given USER_ID, and all rows with a given KID_ID. The column ordinals 0 to 4 in Properties,
 * createTable, bindValues (ordinal plus one) and the readEntity methods (offset plus ordinal) must
 * stay aligned. Each lookup query is built once, on first use and under the DAO's lock. After that
 * it is reused through a per-thread copy whose single parameter is set to the requested id.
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
 * DAO for table "KID_USER".
 */
public class KidUserDao extends AbstractDao<KidUser, String> {

    public static final String TABLENAME = "KID_USER";

    /**
     * Properties of entity KidUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Ku_id = new Property(0, String.class, "ku_id", true, "KU_ID");
        public final static Property Relation = new Property(1, String.class, "relation", false, "RELATION");
        public final static Property Describe = new Property(2, String.class, "describe", false, "DESCRIBE");
        public final static Property User_id = new Property(3, String.class, "user_id", false, "USER_ID");
        public final static Property Kid_id = new Property(4, String.class, "kid_id", false, "KID_ID");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity then passes null to
     * KidUser.__setDaoSession, leaving the entity detached.
     */
    private DaoSession daoSession;

    /**
     * Both queries start null and are filled lazily by the two query methods below. They are
     * shared by all threads, which is why they are built inside synchronized blocks.
     */
    private Query<KidUser> user_KidsQuery;
    private Query<KidUser> kid_ParentsQuery;

    public KidUserDao(DaoConfig config) {
        super(config);
    }

    public KidUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order: KU_ID, RELATION, DESCRIBE, USER_ID, KID_ID. USER_ID and
        // KID_ID are plain TEXT with no foreign-key constraint.
        db.execSQL("CREATE TABLE " + constraint + "'KID_USER' (" + //
                "'KU_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: ku_id
                "'RELATION' TEXT ," + // 1: relation
                "'DESCRIBE' TEXT ," + // 2: describe
                "'USER_ID' TEXT ," + // 3: user_id
                "'KID_ID' TEXT );"); // 4: kid_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'KID_USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, KidUser entity) {
        // The statement is reused, so clearing first keeps the previous entity's values out of
        // columns whose field is now null. Such fields are skipped and stay NULL.
        stmt.clearBindings();
        stmt.bindString(1, entity.getKu_id());

        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(2, relation);
        }

        String describe = entity.getDescribe();
        if (describe != null) {
            stmt.bindString(3, describe);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(4, user_id);
        }

        String kid_id = entity.getKid_id();
        if (kid_id != null) {
            stmt.bindString(5, kid_id);
        }
    }

    @Override
    protected void attachEntity(KidUser entity) {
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
    public KidUser readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; for a cursor block starting at offset 2,
        // user_id comes from column 5 and kid_id from column 6.
        KidUser entity = new KidUser( //
            cursor.getString(offset + 0), // ku_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // relation
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // describe
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // kid_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KidUser entity, int offset) {
        entity.setKu_id(cursor.getString(offset + 0));
        entity.setRelation(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescribe(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKid_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(KidUser entity, long rowId) {
        return entity.getKu_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(KidUser entity) {
        if(entity != null) {
            return entity.getKu_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "kids" to-many relationship of User. */
    public List<KidUser> _queryUser_Kids(String user_id) {
        synchronized (this) {
            if (user_KidsQuery == null) {
                QueryBuilder<KidUser> queryBuilder = queryBuilder();
                // eq(null) only reserves a parameter slot; the real id is supplied at index 0 on
                // each call through setParameter.
                queryBuilder.where(Properties.User_id.eq(null));
                user_KidsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not disturb a call running on another thread.
        Query<KidUser> query = user_KidsQuery.forCurrentThread();
        query.setParameter(0, user_id);
        // For example, _queryUser_Kids("u1") returns every KidUser row whose USER_ID column equals
        // "u1".
        return query.list();
    }

    /** Internal query to resolve the "parents" to-many relationship of Kid. */
    public List<KidUser> _queryKid_Parents(String kid_id) {
        synchronized (this) {
            if (kid_ParentsQuery == null) {
                QueryBuilder<KidUser> queryBuilder = queryBuilder();
                // Same lazy build as above, but filtering on KID_ID, so _queryKid_Parents returns
                // the KidUser rows whose KID_ID equals the given id.
                queryBuilder.where(Properties.Kid_id.eq(null));
                kid_ParentsQuery = queryBuilder.build();
            }
        }
        Query<KidUser> query = kid_ParentsQuery.forCurrentThread();
        query.setParameter(0, kid_id);
        return query.list();
    }

}
