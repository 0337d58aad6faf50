/*
 * Stores upload records keyed by the file's MD5 through greenDAO, alongside the file path, a key
 * string and an integer status. The primary key is the second column, not the first, so the
 * key-reading code uses offset 1 while binding and reading otherwise follow the column order. The
 * DAO keeps no session and resolves no relations.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "UPLOAD_MEDIA".
*/
public class UploadMediaDao extends AbstractDao<UploadMedia, String> {

    public static final String TABLENAME = "UPLOAD_MEDIA";

    /**
     * Properties of entity UploadMedia.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property FilePath = new Property(0, String.class, "filePath", false, "FILE_PATH");
        /**
         * FileMd5 has ordinal 1 and the primary-key flag. readKey therefore reads the second
         * column.
         */
        public final static Property FileMd5 = new Property(1, String.class, "fileMd5", true, "FILE_MD5");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        /**
         * Status is a primitive int. It is bound with bindLong and read back with getInt.
         */
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
    };


    public UploadMediaDao(DaoConfig config) {
        super(config);
    }
    
    public UploadMediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table's column order matches the Properties ordinals, which the bind and read
        // methods rely on.
        db.execSQL("CREATE TABLE " + constraint + "'UPLOAD_MEDIA' (" + //
                "'FILE_PATH' TEXT NOT NULL ," + // 0: filePath
                "'FILE_MD5' TEXT PRIMARY KEY NOT NULL ," + // 1: fileMd5
                "'KEY' TEXT NOT NULL ," + // 2: key
                "'STATUS' INTEGER NOT NULL );"); // 3: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UPLOAD_MEDIA'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UploadMedia entity) {
        // Old bindings are cleared because the statement is reused between entities.
        stmt.clearBindings();
 
        // All three strings must be non-null, since bindString rejects null and the columns are
        // NOT NULL.
        stmt.bindString(1, entity.getFilePath());
        stmt.bindString(2, entity.getFileMd5());
        stmt.bindString(3, entity.getKey());
        stmt.bindLong(4, entity.getStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The MD5 key is at offset + 1 because FILE_PATH comes first in each row.
        return cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public UploadMedia readEntity(Cursor cursor, int offset) {
        UploadMedia entity = new UploadMedia( //
            cursor.getString(offset + 0), // filePath
            cursor.getString(offset + 1), // fileMd5
            cursor.getString(offset + 2), // key
            cursor.getInt(offset + 3) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadMedia entity, int offset) {
        entity.setFilePath(cursor.getString(offset + 0));
        entity.setFileMd5(cursor.getString(offset + 1));
        entity.setKey(cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UploadMedia entity, long rowId) {
        // The MD5 key is supplied by the application, so the SQLite rowId is ignored.
        return entity.getFileMd5();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UploadMedia entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getFileMd5();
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
