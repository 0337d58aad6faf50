/*
 * Lists every table in the schema and ties them to one SQLite database at SCHEMA_VERSION. The
 * constructor registers each DAO class so that its config goes into daoConfigMap, and each
 * newSession call builds a DaoSession from that map. OpenHelper creates all tables when Android
 * first creates the database file, and DevOpenHelper handles a version change by dropping and
 * recreating every table. createAllTables, dropAllTables and the constructor each name the same 31
 * DAOs, so a new table must be added in all three places.
 */
package com.solsaro.dao.parent;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1060): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to the base class. Raising it makes Android call
     * onUpgrade on databases created with a lower number.
     */
    public static final int SCHEMA_VERSION = 1060;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Tables are created one at a time with no transaction here. With ifNotExists false, a
        // table that already exists makes execSQL throw, and the tables created before it stay in
        // place.
        UserDao.createTable(db, ifNotExists);
        KidDao.createTable(db, ifNotExists);
        KidUserDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        GroupStaffDao.createTable(db, ifNotExists);
        GroupKidDao.createTable(db, ifNotExists);
        kindergardenDao.createTable(db, ifNotExists);
        KindergardenStaffDao.createTable(db, ifNotExists);
        UserGroupDao.createTable(db, ifNotExists);
        PublicGroupDao.createTable(db, ifNotExists);
        PublicGroupToUserDao.createTable(db, ifNotExists);
        FriendDao.createTable(db, ifNotExists);
        ChatDao.createTable(db, ifNotExists);
        InvitationDao.createTable(db, ifNotExists);
        CircleDao.createTable(db, ifNotExists);
        CirclePointDao.createTable(db, ifNotExists);
        CircleCommentDao.createTable(db, ifNotExists);
        CircleNewMessageDao.createTable(db, ifNotExists);
        TopicDao.createTable(db, ifNotExists);
        TopicNewMessageDao.createTable(db, ifNotExists);
        KlassCheckDao.createTable(db, ifNotExists);
        KidCheckDao.createTable(db, ifNotExists);
        GroupAlbumDao.createTable(db, ifNotExists);
        GroupAlbumPictureDao.createTable(db, ifNotExists);
        GroupAlbumPictureSendTaskDao.createTable(db, ifNotExists);
        SystemPushDao.createTable(db, ifNotExists);
        NoticeDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        RequestTTDao.createTable(db, ifNotExists);
        NoticeRecipientDao.createTable(db, ifNotExists);
        UploadMediaDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, tables that are already missing are skipped instead of causing a
        // failure.
        UserDao.dropTable(db, ifExists);
        KidDao.dropTable(db, ifExists);
        KidUserDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        GroupStaffDao.dropTable(db, ifExists);
        GroupKidDao.dropTable(db, ifExists);
        kindergardenDao.dropTable(db, ifExists);
        KindergardenStaffDao.dropTable(db, ifExists);
        UserGroupDao.dropTable(db, ifExists);
        PublicGroupDao.dropTable(db, ifExists);
        PublicGroupToUserDao.dropTable(db, ifExists);
        FriendDao.dropTable(db, ifExists);
        ChatDao.dropTable(db, ifExists);
        InvitationDao.dropTable(db, ifExists);
        CircleDao.dropTable(db, ifExists);
        CirclePointDao.dropTable(db, ifExists);
        CircleCommentDao.dropTable(db, ifExists);
        CircleNewMessageDao.dropTable(db, ifExists);
        TopicDao.dropTable(db, ifExists);
        TopicNewMessageDao.dropTable(db, ifExists);
        KlassCheckDao.dropTable(db, ifExists);
        KidCheckDao.dropTable(db, ifExists);
        GroupAlbumDao.dropTable(db, ifExists);
        GroupAlbumPictureDao.dropTable(db, ifExists);
        GroupAlbumPictureSendTaskDao.dropTable(db, ifExists);
        SystemPushDao.dropTable(db, ifExists);
        NoticeDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        RequestTTDao.dropTable(db, ifExists);
        NoticeRecipientDao.dropTable(db, ifExists);
        UploadMediaDao.dropTable(db, ifExists);
    }

    /**
     * Leaves onUpgrade unimplemented, so each concrete helper decides what happens when
     * SCHEMA_VERSION rises.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only when Android creates a new database file, so plain CREATE TABLE statements
            // are used with ifNotExists false.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds that DAO's config to daoConfigMap, which every newSession call
        // passes to the new DaoSession.
        registerDaoClass(UserDao.class);
        registerDaoClass(KidDao.class);
        registerDaoClass(KidUserDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(GroupStaffDao.class);
        registerDaoClass(GroupKidDao.class);
        registerDaoClass(kindergardenDao.class);
        registerDaoClass(KindergardenStaffDao.class);
        registerDaoClass(UserGroupDao.class);
        registerDaoClass(PublicGroupDao.class);
        registerDaoClass(PublicGroupToUserDao.class);
        registerDaoClass(FriendDao.class);
        registerDaoClass(ChatDao.class);
        registerDaoClass(InvitationDao.class);
        registerDaoClass(CircleDao.class);
        registerDaoClass(CirclePointDao.class);
        registerDaoClass(CircleCommentDao.class);
        registerDaoClass(CircleNewMessageDao.class);
        registerDaoClass(TopicDao.class);
        registerDaoClass(TopicNewMessageDao.class);
        registerDaoClass(KlassCheckDao.class);
        registerDaoClass(KidCheckDao.class);
        registerDaoClass(GroupAlbumDao.class);
        registerDaoClass(GroupAlbumPictureDao.class);
        registerDaoClass(GroupAlbumPictureSendTaskDao.class);
        registerDaoClass(SystemPushDao.class);
        registerDaoClass(NoticeDao.class);
        registerDaoClass(EventDao.class);
        registerDaoClass(RequestTTDao.class);
        registerDaoClass(NoticeRecipientDao.class);
        registerDaoClass(UploadMediaDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses IdentityScopeType.Session, so loading the same key twice within
        // one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets callers choose the scope, for example IdentityScopeType.None to get a fresh object
        // on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops all tables on upgrade and creates them again.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops and recreates everything on any upgrade, so all stored rows are discarded;
            // oldVersion and newVersion are not consulted.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
