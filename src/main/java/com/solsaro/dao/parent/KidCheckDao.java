/*
 * Maps KidCheck entities to and from the KID_CHECK SQLite table for the greenDAO base class.
 * Properties gives each column an ordinal, createTable lays the columns out in that order,
 * bindValues writes fields to statement slots at ordinal plus one, and readKey and the readEntity
 * methods read cursor columns at offset plus ordinal. These orderings must stay identical for a
 * row to round-trip; moving a column in only one place shifts every later value into the wrong
 * field. Entities this DAO attaches receive its session, so they can resolve their Kid relation
 * and call delete, update or refresh on themselves.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "KID_CHECK".
 */
public class KidCheckDao extends AbstractDao<KidCheck, String> {

    public static final String TABLENAME = "KID_CHECK";

    /**
     * Properties of entity KidCheck.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. Only _id
         * is the key, and ordinals 0 to 3 must match the column order in createTable and the
         * indexes used when binding and reading.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property Klass_check_id = new Property(1, String.class, "klass_check_id", false, "KLASS_CHECK_ID");
        public final static Property Kid_id = new Property(2, String.class, "kid_id", false, "KID_ID");
        public final static Property Check_in_status = new Property(3, String.class, "check_in_status", false, "CHECK_IN_STATUS");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity then hands null to each
     * KidCheck, which clears its myDao and leaves it detached.
     */
    private DaoSession daoSession;

    public KidCheckDao(DaoConfig config) {
        super(config);
    }

    public KidCheckDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS 'KID_CHECK'", so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'KID_CHECK' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "'KLASS_CHECK_ID' TEXT ," + // 1: klass_check_id
                "'KID_ID' TEXT ," + // 2: kid_id
                "'CHECK_IN_STATUS' TEXT );"); // 3: check_in_status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'KID_CHECK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, KidCheck entity) {
        // The statement is reused across entities, so values from the previous one are cleared
        // first. A null field below is simply not bound, and SQLite stores an unbound parameter as
        // NULL.
        stmt.clearBindings();
        // The key is bound unconditionally at index 1, so _id must be set before the entity is
        // inserted or updated.
        stmt.bindString(1, entity.get_id());

        String klass_check_id = entity.getKlass_check_id();
        if (klass_check_id != null) {
            stmt.bindString(2, klass_check_id);
        }

        String kid_id = entity.getKid_id();
        if (kid_id != null) {
            stmt.bindString(3, kid_id);
        }

        String check_in_status = entity.getCheck_in_status();
        if (check_in_status != null) {
            stmt.bindString(4, check_in_status);
        }
    }

    @Override
    protected void attachEntity(KidCheck entity) {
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
    public KidCheck readEntity(Cursor cursor, int offset) {
        KidCheck entity = new KidCheck( //
            cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // klass_check_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // kid_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // check_in_status
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KidCheck entity, int offset) {
        entity.set_id(cursor.getString(offset + 0));
        entity.setKlass_check_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKid_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCheck_in_status(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(KidCheck entity, long rowId) {
        // The SQLite rowId is ignored because the key is the caller-supplied text _id, so an
        // insert leaves the entity's key unchanged.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(KidCheck entity) {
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
