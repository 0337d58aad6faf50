/*
 * Maps Topic entities to the TOPIC SQLite table through greenDAO's AbstractDao, keyed by the
 * String topic_id, and links attached entities back to their session. Property ordinals match the
 * column order in createTable, so ordinal n is bind index n+1 in bindValues and cursor column
 * offset+n in the readEntity methods. Dates are stored as INTEGER milliseconds and the Integer
 * counters as INTEGER, with NULL for unset values. attachEntity gives each attached Topic the
 * session, which lets it resolve its User and run delete, update and refresh.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TOPIC".
 */
public class TopicDao extends AbstractDao<Topic, String> {

    public static final String TABLENAME = "TOPIC";

    /**
     * Properties of entity Topic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Topic_id = new Property(0, String.class, "topic_id", true, "TOPIC_ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property CreatedAt = new Property(2, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(3, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property Flower = new Property(4, Integer.class, "flower", false, "FLOWER");
        public final static Property Comment = new Property(5, Integer.class, "comment", false, "COMMENT");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property TypeImage = new Property(7, String.class, "typeImage", false, "TYPE_IMAGE");
        /**
         * USER_ID is a plain TEXT column with no SQL foreign key; Topic.getUser uses its value to
         * load the User through UserDao.
         */
        public final static Property User_id = new Property(8, String.class, "user_id", false, "USER_ID");
        public final static Property OrderBy = new Property(9, java.util.Date.class, "orderBy", false, "ORDER_BY");
    };

    /**
     * Set only by the two-argument constructor; after the one-argument constructor it stays null,
     * attached Topics get a null session, and their delete, update and refresh throw DaoException,
     * as does getUser when it has to load.
     */
    private DaoSession daoSession;

    public TopicDao(DaoConfig config) {
        super(config);
    }

    public TopicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATED_AT, UPDATED_AT and ORDER_BY are INTEGER because the Dates are stored as
        // getTime() milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "'TOPIC' (" + //
                "'TOPIC_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: topic_id
                "'CONTENT' TEXT ," + // 1: content
                "'CREATED_AT' INTEGER ," + // 2: createdAt
                "'UPDATED_AT' INTEGER ," + // 3: updatedAt
                "'FLOWER' INTEGER ," + // 4: flower
                "'COMMENT' INTEGER ," + // 5: comment
                "'TYPE' TEXT ," + // 6: type
                "'TYPE_IMAGE' TEXT ," + // 7: typeImage
                "'USER_ID' TEXT ," + // 8: user_id
                "'ORDER_BY' INTEGER );"); // 9: orderBy
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TOPIC'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Topic entity) {
        // Cleared first so that fields skipped below for being null are SQL NULL and not values
        // left from an earlier bind of this statement.
        stmt.clearBindings();
        // topic_id is bound without a null check and must be set before insert; the column is NOT
        // NULL.
        stmt.bindString(1, entity.getTopic_id());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }

        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // For example, a createdAt with getTime() 1000 is stored as 1000 and rebuilt by
            // readEntity as new Date(1000).
            stmt.bindLong(3, createdAt.getTime());
        }

        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(4, updatedAt.getTime());
        }

        Integer flower = entity.getFlower();
        if (flower != null) {
            // The Integer is unboxed and widened to long; readEntity reads it back with getInt.
            stmt.bindLong(5, flower);
        }

        Integer comment = entity.getComment();
        if (comment != null) {
            stmt.bindLong(6, comment);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }

        String typeImage = entity.getTypeImage();
        if (typeImage != null) {
            stmt.bindString(8, typeImage);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(9, user_id);
        }

        java.util.Date orderBy = entity.getOrderBy();
        if (orderBy != null) {
            stmt.bindLong(10, orderBy.getTime());
        }
    }

    @Override
    protected void attachEntity(Topic entity) {
        // The base class attaches first, then the session is injected, so a Topic attached by this
        // DAO can resolve relations and use its active-entity methods when this DAO has a session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, so it is read at offset itself.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Topic readEntity(Cursor cursor, int offset) {
        // Without the isNull checks NULL columns would turn into values: getInt and getLong return
        // primitives, so flower or comment would become a number and each Date one built from that
        // number, rather than null.
        Topic entity = new Topic( //
            cursor.getString(offset + 0), // topic_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // createdAt
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updatedAt
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // flower
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // comment
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // typeImage
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // user_id
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // orderBy
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Topic entity, int offset) {
        // Overwrites an existing Topic field by field, including nulls; it leaves the cached user
        // alone, and getUser checks it against the newly set user_id on its next call.
        entity.setTopic_id(cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatedAt(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdatedAt(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setFlower(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setComment(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTypeImage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUser_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrderBy(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Topic entity, long rowId) {
        // The key is the String topic_id, so the insert's rowId is not used.
        return entity.getTopic_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Topic entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getTopic_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base class refresh entities in place with the three-argument readEntity.
        return true;
    }

}
