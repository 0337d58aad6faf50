/*
 * Maps PublicGroup objects to and from the PUBLIC_GROUP table through greenDAO's AbstractDao,
 * keyed by the string public_group_imid. It keeps the DaoSession it was built with and hands it to
 * every entity it attaches, which enables each entity's own delete, update and refresh. The two
 * Boolean fields are stored as INTEGER 1 or 0 and decoded back, with NULL kept as null; all other
 * fields are text.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PUBLIC_GROUP".
 */
public class PublicGroupDao extends AbstractDao<PublicGroup, String> {

    public static final String TABLENAME = "PUBLIC_GROUP";

    /**
     * Properties of entity PublicGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here must match the column order in createTable, bindValues and readEntity.
         */
        public final static Property Public_group_imid = new Property(0, String.class, "public_group_imid", true, "PUBLIC_GROUP_IMID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Is_collection = new Property(4, Boolean.class, "is_collection", false, "IS_COLLECTION");
        public final static Property Is_delete = new Property(5, Boolean.class, "is_delete", false, "IS_DELETE");
        public final static Property Admin_user_id = new Property(6, String.class, "admin_user_id", false, "ADMIN_USER_ID");
        public final static Property Member_user = new Property(7, String.class, "member_user", false, "MEMBER_USER");
    };

    /**
     * Null when built with the one-argument constructor; attached entities then receive a null
     * session and stay unable to delete, update or refresh themselves.
     */
    private DaoSession daoSession;

    public PublicGroupDao(DaoConfig config) {
        super(config);
    }

    public PublicGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PUBLIC_GROUP' (" + //
                "'PUBLIC_GROUP_IMID' TEXT PRIMARY KEY NOT NULL ," + // 0: public_group_imid
                "'NAME' TEXT ," + // 1: name
                "'DESC' TEXT ," + // 2: desc
                "'AVATAR' TEXT ," + // 3: avatar
                "'IS_COLLECTION' INTEGER ," + // 4: is_collection
                "'IS_DELETE' INTEGER ," + // 5: is_delete
                "'ADMIN_USER_ID' TEXT ," + // 6: admin_user_id
                "'MEMBER_USER' TEXT );"); // 7: member_user
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUBLIC_GROUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PublicGroup entity) {
        // Clearing first makes each null field below bind as SQL NULL rather than a value left
        // over from the previously bound entity.
        stmt.clearBindings();
        // Bound without a null check, and Android's bindString rejects null, so the key must be
        // set before insert or update.
        stmt.bindString(1, entity.getPublic_group_imid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        Boolean is_collection = entity.getIs_collection();
        if (is_collection != null) {
            // true becomes 1 and false becomes 0; a null flag skips binding and leaves NULL.
            stmt.bindLong(5, is_collection ? 1L: 0L);
        }

        Boolean is_delete = entity.getIs_delete();
        if (is_delete != null) {
            stmt.bindLong(6, is_delete ? 1L: 0L);
        }

        String admin_user_id = entity.getAdmin_user_id();
        if (admin_user_id != null) {
            stmt.bindString(7, admin_user_id);
        }

        String member_user = entity.getMember_user();
        if (member_user != null) {
            stmt.bindString(8, member_user);
        }
    }

    @Override
    protected void attachEntity(PublicGroup entity) {
        // Base attachment runs first, then the session is injected so the entity can reach this
        // DAO for its own operations.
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
    public PublicGroup readEntity(Cursor cursor, int offset) {
        PublicGroup entity = new PublicGroup( //
            cursor.getString(offset + 0), // public_group_imid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // is_collection
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // is_delete
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // admin_user_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // member_user
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PublicGroup entity, int offset) {
        // Refills an existing instance in place, using the same decoding as the constructing
        // readEntity.
        entity.setPublic_group_imid(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIs_collection(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIs_delete(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setAdmin_user_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMember_user(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PublicGroup entity, long rowId) {
        // The key is the entity's own string, so the SQLite rowId is ignored.
        return entity.getPublic_group_imid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(PublicGroup entity) {
        if(entity != null) {
            return entity.getPublic_group_imid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the library update and refresh existing entities of this type.
        return true;
    }

}
