/*
 * Maps CircleComment to the CIRCLE_COMMENT table for greenDAO. It creates and drops the table,
 * writes an entity's fields into a statement, rebuilds entities from cursor rows, and hands each
 * entity the DaoSession so its User relations work. It also serves Circle's comment list through a
 * query that is built once and reused per thread. Property n sits at statement index n+1 and at
 * cursor column offset+n, and every method below keeps that mapping.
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
 * DAO for table "CIRCLE_COMMENT".
 */
public class CircleCommentDao extends AbstractDao<CircleComment, String> {

    public static final String TABLENAME = "CIRCLE_COMMENT";

    /**
     * Properties of entity CircleComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, marked true, is the primary key. Each ordinal is also the column's place in
         * the table and the cursor; for example, Content is 1, is bound at index 2 and is read at
         * offset+1.
         */
        public final static Property Comment_id = new Property(0, String.class, "comment_id", true, "COMMENT_ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property User_id = new Property(2, String.class, "user_id", false, "USER_ID");
        public final static Property Circle_id = new Property(3, String.class, "circle_id", false, "CIRCLE_ID");
        public final static Property CreatedAt = new Property(4, String.class, "createdAt", false, "CREATED_AT");
        /**
         * Column TO shares its name with an SQL keyword. The single quotes around names in
         * createTable keep it from being read as one.
         */
        public final static Property To = new Property(5, String.class, "to", false, "TO");
    };

    private DaoSession daoSession;

    private Query<CircleComment> circle_CircleCommentListQuery;

    /**
     * With this constructor daoSession stays null. attachEntity then gives entities a null
     * session, and their relation getters throw.
     */
    public CircleCommentDao(DaoConfig config) {
        super(config);
    }

    public CircleCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only COMMENT_ID is NOT NULL. The other columns accept NULL, which bindValues writes by
        // leaving those slots unbound.
        db.execSQL("CREATE TABLE " + constraint + "'CIRCLE_COMMENT' (" + //
                "'COMMENT_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: comment_id
                "'CONTENT' TEXT ," + // 1: content
                "'USER_ID' TEXT ," + // 2: user_id
                "'CIRCLE_ID' TEXT ," + // 3: circle_id
                "'CREATED_AT' TEXT ," + // 4: createdAt
                "'TO' TEXT );"); // 5: to
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CIRCLE_COMMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CircleComment entity) {
        // The statement is reused, so its bindings are cleared first. Without this, a null field
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        // This value is bound without a null check, so comment_id must be set; Android's
        // bindString rejects null.
        stmt.bindString(1, entity.getComment_id());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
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

        String to = entity.getTo();
        if (to != null) {
            stmt.bindString(6, to);
        }
    }

    @Override
    protected void attachEntity(CircleComment entity) {
        // After the base attach, giving the entity the session is what makes getUser, getToUser,
        // delete, update and refresh usable.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column. The offset lets the entity be read from a cursor where its
        // columns start later, as in a join.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CircleComment readEntity(Cursor cursor, int offset) {
        // Column 0 is read without an isNull check because the primary key is NOT NULL. Every
        // other column maps SQL NULL to null.
        CircleComment entity = new CircleComment( //
            cursor.getString(offset + 0), // comment_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // circle_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdAt
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // to
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CircleComment entity, int offset) {
        entity.setComment_id(cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCircle_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedAt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CircleComment entity, long rowId) {
        // The key is the text comment_id, so the SQLite rowId goes unused.
        return entity.getComment_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(CircleComment entity) {
        if(entity != null) {
            return entity.getComment_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "circleCommentList" to-many relationship of Circle. */
    public List<CircleComment> _queryCircle_CircleCommentList(String circle_id) {
        synchronized (this) {
            // The query is built once per DAO, with a placeholder value for circle_id, and then
            // cached. The lock keeps two threads from building it at the same time.
            if (circle_CircleCommentListQuery == null) {
                QueryBuilder<CircleComment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Circle_id.eq(null));
                // Rows are ordered by the text in CREATED_AT, so this matches time order only when
                // all the stamps share one sortable format.
                queryBuilder.orderRaw("CREATED_AT ASC");
                circle_CircleCommentListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting parameter 0
        // here does not disturb a run on another thread. For example, circle_id c1 returns c1's
        // comments, lowest CREATED_AT first.
        Query<CircleComment> query = circle_CircleCommentListQuery.forCurrentThread();
        query.setParameter(0, circle_id);
        return query.list();
    }

}
