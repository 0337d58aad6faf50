/*
 * Converts GroupAlbumPictureSendTask objects to and from rows of GROUP_ALBUM_PICTURE_SEND_TASK
 * through greenDAO's AbstractDao, keyed by the text _id column. Strings map to TEXT columns, and
 * the two Boolean flags map to INTEGER columns holding 1, 0 or NULL. The Properties ordinals, the
 * createTable columns, the bind indexes and the cursor offsets all follow one order from _id at 0
 * to result at 10, so they must change together. attachEntity passes this DAO's session to each
 * attached entity, which is what lets that entity's own delete, update and refresh work.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GROUP_ALBUM_PICTURE_SEND_TASK".
 */
public class GroupAlbumPictureSendTaskDao extends AbstractDao<GroupAlbumPictureSendTask, String> {

    /**
     * Not used by createTable or dropTable, which write the table name literally, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "GROUP_ALBUM_PICTURE_SEND_TASK";

    /**
     * Properties of entity GroupAlbumPictureSendTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only _id is the primary key. Ordinal n is read at cursor offset + n and bound at index n
         * + 1.
         */
        public final static Property _id = new Property(0, String.class, "_id", true, "_ID");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property KlassId = new Property(2, String.class, "klassId", false, "KLASS_ID");
        public final static Property KlassEmName = new Property(3, String.class, "klassEmName", false, "KLASS_EM_NAME");
        public final static Property AlbumId = new Property(4, String.class, "albumId", false, "ALBUM_ID");
        public final static Property AlbumName = new Property(5, String.class, "albumName", false, "ALBUM_NAME");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Uri = new Property(7, String.class, "uri", false, "URI");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
        /**
         * Boolean on the Java side but INTEGER in the table: true as 1, false as 0, null as NULL.
         */
        public final static Property IsSend = new Property(9, Boolean.class, "isSend", false, "IS_SEND");
        public final static Property Result = new Property(10, Boolean.class, "result", false, "RESULT");
    };

    /**
     * Non-null only with the two-argument constructor. attachEntity passes it on either way, and a
     * null here leaves the entity detached.
     */
    private DaoSession daoSession;

    public GroupAlbumPictureSendTaskDao(DaoConfig config) {
        super(config);
    }

    public GroupAlbumPictureSendTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists adds IF NOT EXISTS so a repeated setup call does not fail.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_ALBUM_PICTURE_SEND_TASK' (" + //
                "'_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: _id
                "'TASK_ID' TEXT ," + // 1: taskId
                "'KLASS_ID' TEXT ," + // 2: klassId
                "'KLASS_EM_NAME' TEXT ," + // 3: klassEmName
                "'ALBUM_ID' TEXT ," + // 4: albumId
                "'ALBUM_NAME' TEXT ," + // 5: albumName
                "'CONTENT' TEXT ," + // 6: content
                "'URI' TEXT ," + // 7: uri
                "'URL' TEXT ," + // 8: url
                "'IS_SEND' INTEGER ," + // 9: isSend
                "'RESULT' INTEGER );"); // 10: result
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping an absent table does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_ALBUM_PICTURE_SEND_TASK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupAlbumPictureSendTask entity) {
        // Clearing resets all eleven parameters to NULL. Fields skipped below as null are then
        // stored as NULL rather than as the last entity's values.
        stmt.clearBindings();
        // The key is bound without a null check and must be set, since the column is NOT NULL and
        // bindString rejects null.
        stmt.bindString(1, entity.get_id());

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        String klassId = entity.getKlassId();
        if (klassId != null) {
            stmt.bindString(3, klassId);
        }

        String klassEmName = entity.getKlassEmName();
        if (klassEmName != null) {
            stmt.bindString(4, klassEmName);
        }

        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(5, albumId);
        }

        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(6, albumName);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(8, uri);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }

        Boolean isSend = entity.getIsSend();
        if (isSend != null) {
            // true becomes 1 and false becomes 0. A null flag is skipped and stays NULL from
            // clearBindings, so all three states survive a round trip.
            stmt.bindLong(10, isSend ? 1L: 0L);
        }

        Boolean result = entity.getResult();
        if (result != null) {
            // Encoded the same way as isSend, at the last index.
            stmt.bindLong(11, result ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(GroupAlbumPictureSendTask entity) {
        // The base class attaches the entity first. The following line then gives it the session
        // it needs for its own delete, update and refresh.
        super.attachEntity(entity);
        // With a null daoSession the entity's myDao becomes null, and its delete, update and
        // refresh throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns in the cursor, starting at offset.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public GroupAlbumPictureSendTask readEntity(Cursor cursor, int offset) {
        // Flags decode as nonzero means true. A stored 1 reads as true, 0 as false and any other
        // nonzero value such as 2 as true. NULL is checked first and becomes null instead of
        // false.
        GroupAlbumPictureSendTask entity = new GroupAlbumPictureSendTask( //
            cursor.getString(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // klassId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // klassEmName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // albumId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // albumName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uri
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // url
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isSend
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // result
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupAlbumPictureSendTask entity, int offset) {
        // Overwrites every field of the given object, nulling those whose column is NULL, with the
        // same Boolean decoding as above.
        entity.set_id(cursor.getString(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKlassId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKlassEmName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlbumName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUri(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsSend(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setResult(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(GroupAlbumPictureSendTask entity, long rowId) {
        // rowId is ignored because the key is the caller-set text _id, not the SQLite row id.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(GroupAlbumPictureSendTask entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true permits the in-place readEntity overload above to refill existing objects.
        return true;
    }

}
