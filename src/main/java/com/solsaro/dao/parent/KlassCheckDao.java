/*
 * Maps KlassCheck objects to the KLASS_CHECK table for greenDAO's AbstractDao, keyed by the text
 * _ID column. Properties, createTable, bindValues and both readEntity methods share one column
 * order, 0 to 4: statement bind indexes are that position plus one, and cursor reads are offset
 * plus that position. When the base class hands out an entity, attachEntity gives it the
 * DaoSession so its relation getters and active-entity methods can reach the database.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "KLASS_CHECK".
 */
public class KlassCheckDao extends AbstractDao<KlassCheck, String> {

    public static final String TABLENAME = "KLASS_CHECK";

    /**
     * Properties of entity KlassCheck.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: _id is 0, so it is bound at index 1 and read at
         * offset + 0; Updated_user_id is 4, bound at 5 and read at offset + 4.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Klass_id = new Property(1, String.class, "klass_id", false, "KLASS_ID");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
        public final static Property UpdatedAt = new Property(3, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property Updated_user_id = new Property(4, String.class, "updated_user_id", false, "UPDATED_USER_ID");
    };

    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so attached entities receive a null session and their getUser,
     * getKlass, delete, update and refresh throw DaoException once they need the DAO.
     */
    public KlassCheckDao(DaoConfig config) {
        super(config);
    }

    public KlassCheckDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true this can run on a database that already has the table without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'KLASS_CHECK' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "'KLASS_ID' TEXT ," + // 1: klass_id
                "'DATE' TEXT ," + // 2: date
                "'UPDATED_AT' INTEGER ," + // 3: updatedAt
                "'UPDATED_USER_ID' TEXT );"); // 4: updated_user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'KLASS_CHECK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, KlassCheck entity) {
        // The statement is reused across rows; clearing first makes every null field below stay
        // NULL instead of keeping the previous row's value.
        stmt.clearBindings();
        // Bound without a null check, so _id must be set; Android's bindString rejects a null
        // value.
        stmt.bindString(1, entity.get_id());

        String klass_id = entity.getKlass_id();
        if (klass_id != null) {
            stmt.bindString(2, klass_id);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }

        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // Dates are stored as epoch milliseconds in the INTEGER column; readEntity turns them
            // back with new Date(long).
            stmt.bindLong(4, updatedAt.getTime());
        }

        String updated_user_id = entity.getUpdated_user_id();
        if (updated_user_id != null) {
            stmt.bindString(5, updated_user_id);
        }
    }

    @Override
    protected void attachEntity(KlassCheck entity) {
        super.attachEntity(entity);
        // Runs after the base attach so entities passing through here get this session for their
        // lazy relations and myDao.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public KlassCheck readEntity(Cursor cursor, int offset) {
        KlassCheck entity = new KlassCheck( //
            cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // klass_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // date
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updatedAt
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // updated_user_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KlassCheck entity, int offset) {
        entity.set_id(cursor.getString(offset + 0));
        entity.setKlass_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdatedAt(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setUpdated_user_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(KlassCheck entity, long rowId) {
        // The key is the text _id, not the SQLite rowId, so the row id from the insert is ignored
        // and the entity's own id is kept.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(KlassCheck entity) {
        if(entity != null) {
            return entity.get_id();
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
