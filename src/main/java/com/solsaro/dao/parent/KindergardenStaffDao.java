/*
 * Maps KindergardenStaff entities to a three-column table through greenDAO: a text primary key
 * plus a kindergarden id and a user id, with a unique index on that pair. bindValues and
 * readEntity use the same column order as the Properties ordinals. Two cached, parameterized
 * queries resolve the to-many lists from the kindergarden side and the user side. The deep-load
 * methods build one LEFT JOIN select that returns this row's columns, then the kindergarden's,
 * then the user's. loadCurrentDeep walks the cursor in that same order. The deep methods and
 * attachEntity use the DaoSession, which only the two-argument constructor stores.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "KINDERGARDEN_STAFF".
*/
public class KindergardenStaffDao extends AbstractDao<KindergardenStaff, String> {

    public static final String TABLENAME = "KINDERGARDEN_STAFF";

    /**
     * Properties of entity KindergardenStaff.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order in createTable. They also match the cursor
         * offsets in readEntity and, plus one, the bind positions in bindValues. The true flag
         * makes ks_id the primary key.
         */
        public final static Property Ks_id = new Property(0, String.class, "ks_id", true, "KS_ID");
        public final static Property Kindergarden_id = new Property(1, String.class, "Kindergarden_id", false, "KINDERGARDEN_ID");
        public final static Property User_id = new Property(2, String.class, "user_id", false, "USER_ID");
    };

    /**
     * getSelectDeep and loadCurrentDeep dereference this session, so the deep methods need the
     * two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * These are built lazily once under synchronized(this) and then reused. Each call gets a
     * thread-local copy with its own parameter.
     */
    private Query<KindergardenStaff> kindergarden_KindergardenStaffsQuery;
    private Query<KindergardenStaff> user_KindergardensQuery;

    public KindergardenStaffDao(DaoConfig config) {
        super(config);
    }
    
    public KindergardenStaffDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix also goes into both index statements, so calling this
        // again with true does not fail on the existing indexes.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'KINDERGARDEN_STAFF' (" + //
                "'KS_ID' TEXT PRIMARY KEY ASC NOT NULL ," + // 0: ks_id
                "'KINDERGARDEN_ID' TEXT NOT NULL ," + // 1: Kindergarden_id
                "'USER_ID' TEXT NOT NULL );"); // 2: user_id
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_KINDERGARDEN_STAFF_KS_ID ON KINDERGARDEN_STAFF" +
                " (KS_ID);");
        // A given user can appear at most once per kindergarden. Inserting a second row with the
        // same pair fails with a constraint error, even when ks_id differs.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_KINDERGARDEN_STAFF_KINDERGARDEN_ID_USER_ID ON KINDERGARDEN_STAFF" +
                " (KINDERGARDEN_ID,USER_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'KINDERGARDEN_STAFF'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, KindergardenStaff entity) {
        // The compiled statement is reused across entities, so old bindings are cleared before the
        // new values are bound.
        stmt.clearBindings();
 
        // Positions 1 to 3 are SQLite's 1-based parameters in column order. bindString rejects
        // null, which matches the NOT NULL columns, so all three getters must return non-null
        // values.
        stmt.bindString(1, entity.getKs_id());
        stmt.bindString(2, entity.getKindergarden_id());
        stmt.bindString(3, entity.getUser_id());
    }

    @Override
    protected void attachEntity(KindergardenStaff entity) {
        super.attachEntity(entity);
        // The entity needs its session so that its relation getters can load the related
        // kindergarden and user.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets this read a key out of a longer joined row. The primary key is the first
        // column of this entity's block.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KindergardenStaff readEntity(Cursor cursor, int offset) {
        KindergardenStaff entity = new KindergardenStaff( //
            cursor.getString(offset + 0), // ks_id
            cursor.getString(offset + 1), // Kindergarden_id
            cursor.getString(offset + 2) // user_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KindergardenStaff entity, int offset) {
        entity.setKs_id(cursor.getString(offset + 0));
        entity.setKindergarden_id(cursor.getString(offset + 1));
        entity.setUser_id(cursor.getString(offset + 2));
    }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(KindergardenStaff entity, long rowId) {
        // The key is text the application assigns, so the SQLite rowId is ignored and the existing
        // key is kept.
        return entity.getKs_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(KindergardenStaff entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getKs_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "kindergardenStaffs" to-many relationship of kindergarden. */
    public List<KindergardenStaff> _queryKindergarden_KindergardenStaffs(String Kindergarden_id) {
        synchronized (this) {
            if (kindergarden_KindergardenStaffsQuery == null) {
                QueryBuilder<KindergardenStaff> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0. Each call fills in the real
                // kindergarden id through setParameter.
                queryBuilder.where(Properties.Kindergarden_id.eq(null));
                queryBuilder.orderRaw("USER_ID ASC");
                kindergarden_KindergardenStaffsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance bound to the calling thread, so concurrent callers
        // do not overwrite each other's parameter.
        Query<KindergardenStaff> query = kindergarden_KindergardenStaffsQuery.forCurrentThread();
        query.setParameter(0, Kindergarden_id);
        return query.list();
    }

    /** Internal query to resolve the "kindergardens" to-many relationship of User. */
    public List<KindergardenStaff> _queryUser_Kindergardens(String user_id) {
        synchronized (this) {
            if (user_KindergardensQuery == null) {
                QueryBuilder<KindergardenStaff> queryBuilder = queryBuilder();
                // This mirrors the kindergarden query, but filters by user and orders results by
                // kindergarden id.
                queryBuilder.where(Properties.User_id.eq(null));
                queryBuilder.orderRaw("KINDERGARDEN_ID ASC");
                user_KindergardensQuery = queryBuilder.build();
            }
        }
        Query<KindergardenStaff> query = user_KindergardensQuery.forCurrentThread();
        query.setParameter(0, user_id);
        return query.list();
    }

    /**
     * The join select text is built on first use and then reused for every deep query.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The column blocks must stay in the order T, T0, T1, because loadCurrentDeep reads
            // them back at offsets in that same order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getKindergardenDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM KINDERGARDEN_STAFF T");
            // A LEFT JOIN keeps staff rows that have no matching kindergarden or user. Those
            // joined columns then come back as null.
            builder.append(" LEFT JOIN KINDERGARDEN T0 ON T.'KINDERGARDEN_ID'=T0.'KINDERGARDEN_ID'");
            builder.append(" LEFT JOIN USER T1 ON T.'USER_ID'=T1.'USER_ID'");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected KindergardenStaff loadCurrentDeep(Cursor cursor, boolean lock) {
        KindergardenStaff entity = loadCurrent(cursor, 0, lock);
        // This row's block has three columns, so the kindergarden columns start at offset 3. The
        // user columns start at 3 plus the kindergarden DAO's column count.
        int offset = getAllColumns().length;

        kindergarden kindergarden = loadCurrentOther(daoSession.getKindergardenDao(), cursor, offset);
        // The loader returns null when the LEFT JOIN found no kindergarden. In that case the
        // relation is left untouched instead of being set to null.
        if (kindergarden != null) {
            entity.setKindergarden(kindergarden);
        }
        offset += daoSession.getKindergardenDao().getAllColumns().length;

        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        if (user != null) {
            entity.setUser(user);
        }

        return entity;    
    }

    public KindergardenStaff loadDeep(String key) {
        // assertSinglePk throws unless the entity has exactly one primary key column. The WHERE
        // clause below binds a single key value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // The result looks like "SELECT ... FROM ... LEFT JOIN ... WHERE T.'KS_ID'=?", with the
        // key supplied as the only bind argument.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No rows returns null. More than one row throws with the count. Exactly one row is
            // loaded.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because this single-row path does not hold the identity scope lock
            // itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new KindergardenStaff objects. */
    public List<KindergardenStaff> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<KindergardenStaff> list = new ArrayList<KindergardenStaff>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop and sized for count rows. That is why
            // each row is loaded with lock false. The finally block releases the lock even if a
            // row fails.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * The cursor is closed even when loading throws.
     */
    protected List<KindergardenStaff> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<KindergardenStaff> queryDeep(String where, String... selectionArg) {
        // getSelectDeep ends in a space, so where must be a full clause such as "WHERE
        // T.'USER_ID'=?". It may use the aliases T, T0 and T1. selectionArg fills its placeholders
        // in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
