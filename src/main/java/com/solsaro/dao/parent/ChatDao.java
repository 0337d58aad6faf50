/*
 * Maps Chat entities to the CHAT table: it creates and drops the table, binds a Chat's fields to
 * statement parameters on writes, and rebuilds Chats from cursor rows on reads. Column positions
 * are shared by Properties, createTable, bindValues and both readEntity methods, so changing a
 * column means touching all of them. The deep queries join USER and PUBLIC_GROUP in one SELECT.
 * loadCurrentDeep then splits each joined row by column counts to fill a Chat together with its
 * User and PublicGroup.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "CHAT".
 */
public class ChatDao extends AbstractDao<Chat, String> {

    public static final String TABLENAME = "CHAT";

    /**
     * Properties of entity Chat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary-key property. Each ordinal equals the cursor offset
         * readEntity uses and is one less than the parameter index in bindValues.
         */
        public final static Property Chat_imid = new Property(0, String.class, "chat_imid", true, "CHAT_IMID");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property New_information = new Property(2, String.class, "new_information", false, "NEW_INFORMATION");
        public final static Property New_information_date = new Property(3, String.class, "new_information_date", false, "NEW_INFORMATION_DATE");
        public final static Property New_info_count = new Property(4, Integer.class, "new_info_count", false, "NEW_INFO_COUNT");
        public final static Property Is_top = new Property(5, Boolean.class, "is_top", false, "IS_TOP");
        public final static Property Is_quiet = new Property(6, Boolean.class, "is_quiet", false, "IS_QUIET");
        public final static Property User_imid = new Property(7, String.class, "user_imid", false, "USER_IMID");
        public final static Property Publicgroup_id = new Property(8, String.class, "publicgroup_id", false, "PUBLICGROUP_ID");
    }

    /**
     * Used to attach loaded Chats and to reach UserDao and PublicGroupDao in the deep queries. It
     * stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    public ChatDao(DaoConfig config) {
        super(config);
    }

    public ChatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, both statements do nothing on an existing table, so repeated
        // calls do not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CHAT' (" +
                "'CHAT_IMID' TEXT PRIMARY KEY NOT NULL ," + // 0: chat_imid
                "'TYPE' INTEGER," + // 1: type
                "'NEW_INFORMATION' TEXT," + // 2: new_information
                "'NEW_INFORMATION_DATE' TEXT," + // 3: new_information_date
                "'NEW_INFO_COUNT' INTEGER," + // 4: new_info_count
                "'IS_TOP' INTEGER," + // 5: is_top
                "'IS_QUIET' INTEGER," + // 6: is_quiet
                "'USER_IMID' TEXT," + // 7: user_imid
                "'PUBLICGROUP_ID' TEXT);"); // 8: publicgroup_id
        // The index name gets the same IF NOT EXISTS prefix as the table, so it can be created
        // again without failing.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHAT_CHAT_IMID ON CHAT"
                + " (CHAT_IMID);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Chat entity) {
        // The statement is reused across entities, so earlier bindings must be cleared first. A
        // null field is then simply skipped, and its column is written as NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
        // Bound without a null check, because chat_imid is the NOT NULL primary key and must be
        // set before saving; Android's bindString rejects null with IllegalArgumentException.
        stmt.bindString(1, entity.getChat_imid());

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }

        String new_information = entity.getNew_information();
        if (new_information != null) {
            stmt.bindString(3, new_information);
        }

        String new_information_date = entity.getNew_information_date();
        if (new_information_date != null) {
            stmt.bindString(4, new_information_date);
        }

        Integer new_info_count = entity.getNew_info_count();
        if (new_info_count != null) {
            stmt.bindLong(5, new_info_count);
        }

        Boolean is_top = entity.getIs_top();
        if (is_top != null) {
            // Booleans are stored as INTEGER 1 or 0, and readEntity turns any non-zero value back
            // into true.
            stmt.bindLong(6, is_top ? 1L : 0L);
        }

        Boolean is_quiet = entity.getIs_quiet();
        if (is_quiet != null) {
            stmt.bindLong(7, is_quiet ? 1L : 0L);
        }

        String user_imid = entity.getUser_imid();
        if (user_imid != null) {
            stmt.bindString(8, user_imid);
        }

        String publicgroup_id = entity.getPublicgroup_id();
        if (publicgroup_id != null) {
            stmt.bindString(9, publicgroup_id);
        }
    }

    @Override
    protected void attachEntity(Chat entity) {
        super.attachEntity(entity);
        // Hands the session to each Chat so its relation getters and its delete, update and
        // refresh work after loading.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this Chat's columns start in the cursor row: 0 for plain queries and for
        // the T columns of the deep select.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Chat readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields rather than 0 or false. The key at offset 0 is read
        // without a null check because the column is NOT NULL.
        Chat entity = new Chat(
                cursor.getString(offset + 0), // chat_imid
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // new_information
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // new_information_date
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // new_info_count
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // is_top
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // is_quiet
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // user_imid
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // publicgroup_id
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Chat entity, int offset) {
        // Overwrites every field of an existing Chat in place, including the key, so the object
        // matches the row exactly.
        entity.setChat_imid(cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setNew_information(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNew_information_date(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNew_info_count(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIs_top(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIs_quiet(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setUser_imid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPublicgroup_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(Chat entity, long rowId) {
        // The key is the chat_imid string, not SQLite's row id, so rowId is ignored and the
        // entity's own key is returned.
        return entity.getChat_imid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Chat entity) {
        if (entity != null) {
            return entity.getChat_imid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Built on the first deep query and then reused for the life of this DAO.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The aliases T, T0 and T1 and this column order fix where each entity's columns start
            // in the result row; loadCurrentDeep depends on that.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPublicGroupDao().getAllColumns());
            builder.append(" FROM CHAT T");
            // LEFT JOIN keeps Chats whose user or group key matches no row; the joined columns for
            // those Chats come back NULL.
            builder.append(" LEFT JOIN USER T0 ON T.'USER_IMID'=T0.'USER_ID'");
            builder.append(" LEFT JOIN PUBLIC_GROUP T1 ON T.'PUBLICGROUP_ID'=T1.'PUBLIC_GROUP_IMID'");
            // The trailing space lets callers append WHERE or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected Chat loadCurrentDeep(Cursor cursor, boolean lock) {
        Chat entity = loadCurrent(cursor, 0, lock);
        // For example, Chat has 9 columns, so User's columns start at offset 9. PublicGroup's
        // columns start at 9 plus the length of UserDao's column array.
        int offset = getAllColumns().length;

        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        // setUser also marks the relation resolved, so getUser does not query again for the same
        // key object.
        entity.setUser(user);
        offset += daoSession.getUserDao().getAllColumns().length;

        PublicGroup publicgroup = loadCurrentOther(daoSession.getPublicGroupDao(), cursor, offset);
        entity.setPublicgroup(publicgroup);

        return entity;
    }

    /**
     * The key is the Chat's String key, bound as the one argument.
     */
    public Chat loadDeep(String key) {
        // Fails unless the table has exactly one primary-key column, because only one argument is
        // bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The key becomes the single bound argument for the primary-key placeholder added above.
        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row returns null. A second row makes isLast false and raises
            // IllegalStateException with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the early null return and the exception.
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of entities.
     */
    public List<Chat> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front. An empty cursor returns an empty list
        // without touching the identity scope.
        int count = cursor.getCount();
        List<Chat> list = new ArrayList<Chat>(count);

        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks the identity scope once for the whole batch and reserves room for count
                // entries, which is why each row gets lock=false. The finally block always unlocks
                // it, even when reading a row throws.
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

    protected List<Chat> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<Chat> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the select, so it must begin with its own keyword, such
        // as WHERE T.'TYPE'=?, and use the T, T0 or T1 aliases. Only the selectionArg values are
        // bound; the clause text is not.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
