/*
 * Maps User entities to the USER SQLite table for greenDAO's AbstractDao, with the text column
 * USER_ID as primary key and 22 nullable columns after it. Column order is the contract every
 * method relies on: Properties ordinal n, the n-th column in createTable, cursor column offset+n
 * and statement binding index n+1 all name the same field. Writes go through bindValues and reads
 * go through readKey and the two readEntity methods. attachEntity gives each entity the session
 * that getKids, delete, update and refresh need.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, String> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property has the primary-key flag set. Adding a column means appending a
         * property with the next ordinal, then extending createTable, bindValues and both
         * readEntity methods in the same order.
         */
        public final static Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");
        public final static Property Emname = new Property(1, String.class, "emname", false, "EMNAME");
        public final static Property Empwd = new Property(2, String.class, "empwd", false, "EMPWD");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public final static Property Gender = new Property(7, String.class, "gender", false, "GENDER");
        public final static Property Dob = new Property(8, String.class, "dob", false, "DOB");
        public final static Property Signature = new Property(9, String.class, "signature", false, "SIGNATURE");
        public final static Property CircleCover = new Property(10, String.class, "circleCover", false, "CIRCLE_COVER");
        public final static Property Role = new Property(11, String.class, "role", false, "ROLE");
        public final static Property Desc = new Property(12, String.class, "desc", false, "DESC");
        /**
         * This is the only property that is not a String; Integer.class matches the INTEGER column
         * and the bindLong and getInt calls used for it.
         */
        public final static Property Point = new Property(13, Integer.class, "point", false, "POINT");
        public final static Property Address = new Property(14, String.class, "address", false, "ADDRESS");
        public final static Property Educate = new Property(15, String.class, "educate", false, "EDUCATE");
        public final static Property Graduate = new Property(16, String.class, "graduate", false, "GRADUATE");
        public final static Property Country = new Property(17, String.class, "country", false, "COUNTRY");
        public final static Property Nation = new Property(18, String.class, "nation", false, "NATION");
        public final static Property Work = new Property(19, String.class, "work", false, "WORK");
        public final static Property Title = new Property(20, String.class, "title", false, "TITLE");
        public final static Property CreatedTime = new Property(21, String.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(22, String.class, "updatedTime", false, "UPDATED_TIME");
    };

    /**
     * Passed to every entity this DAO attaches. It stays null with the single-argument
     * constructor, and then attached users cannot call getKids, delete, update or refresh.
     */
    private DaoSession daoSession;

    public UserDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is kept here as well as in the base class because attachEntity hands it to each
     * User.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When true, CREATE TABLE skips an existing table instead of failing; the ifExists flag in
        // dropTable does the same for DROP.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Identifiers are wrapped in single quotes, which lets a name such as DESC, an SQL
        // keyword, serve as a column name; USER_ID is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'USER_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: user_id
                "'EMNAME' TEXT ," + // 1: emname
                "'EMPWD' TEXT ," + // 2: empwd
                "'NAME' TEXT ," + // 3: name
                "'NICK_NAME' TEXT ," + // 4: nickName
                "'MOBILE' TEXT ," + // 5: mobile
                "'AVATAR' TEXT ," + // 6: avatar
                "'GENDER' TEXT ," + // 7: gender
                "'DOB' TEXT ," + // 8: dob
                "'SIGNATURE' TEXT ," + // 9: signature
                "'CIRCLE_COVER' TEXT ," + // 10: circleCover
                "'ROLE' TEXT ," + // 11: role
                "'DESC' TEXT ," + // 12: desc
                "'POINT' INTEGER ," + // 13: point
                "'ADDRESS' TEXT ," + // 14: address
                "'EDUCATE' TEXT ," + // 15: educate
                "'GRADUATE' TEXT ," + // 16: graduate
                "'COUNTRY' TEXT ," + // 17: country
                "'NATION' TEXT ," + // 18: nation
                "'WORK' TEXT ," + // 19: work
                "'TITLE' TEXT ," + // 20: title
                "'CREATED_TIME' TEXT ," + // 21: createdTime
                "'UPDATED_TIME' TEXT );"); // 22: updatedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clears all 23 slots first, so any field skipped below for being null is bound as NULL
        // rather than a value left on this reused statement by the previous entity.
        stmt.clearBindings();
        // Index 1 holds column 0, and every later field is bound at its ordinal plus one; for
        // example, updatedTime has ordinal 22 and goes to index 23. The key has no null check, so
        // a user without a user_id makes bindString throw IllegalArgumentException.
        stmt.bindString(1, entity.getUser_id());

        // Each nullable field is read from the entity once and bound only when non-null; the same
        // pattern repeats through index 23.
        String emname = entity.getEmname();
        if (emname != null) {
            stmt.bindString(2, emname);
        }

        String empwd = entity.getEmpwd();
        if (empwd != null) {
            stmt.bindString(3, empwd);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(8, gender);
        }

        String dob = entity.getDob();
        if (dob != null) {
            stmt.bindString(9, dob);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(10, signature);
        }

        String circleCover = entity.getCircleCover();
        if (circleCover != null) {
            stmt.bindString(11, circleCover);
        }

        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(12, role);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(13, desc);
        }

        Integer point = entity.getPoint();
        if (point != null) {
            // The Integer is unboxed and widened to long for the INTEGER column, so 150 is bound
            // as 150L.
            stmt.bindLong(14, point);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(15, address);
        }

        String educate = entity.getEducate();
        if (educate != null) {
            stmt.bindString(16, educate);
        }

        String graduate = entity.getGraduate();
        if (graduate != null) {
            stmt.bindString(17, graduate);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(18, country);
        }

        String nation = entity.getNation();
        if (nation != null) {
            stmt.bindString(19, nation);
        }

        String work = entity.getWork();
        if (work != null) {
            stmt.bindString(20, work);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(21, title);
        }

        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(22, createdTime);
        }

        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            // This is the last slot; a column added after updatedTime must be bound at index 24.
            stmt.bindString(23, updatedTime);
        }
    }

    @Override
    protected void attachEntity(User entity) {
        super.attachEntity(entity);
        // Runs after the base attach, so every user this DAO attaches carries the session that
        // getKids and the active-record methods need.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset plus 0; offset is nonzero when the user's columns
        // follow other columns in the same row.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // USER_ID is read without an isNull check because the table declares it NOT NULL. Every
        // other column is checked first so that a NULL cell becomes a Java null, and POINT is read
        // with getInt, so a stored 150 becomes the Integer 150.
        User entity = new User( //
            cursor.getString(offset + 0), // user_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // emname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // empwd
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gender
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dob
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // signature
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // circleCover
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // role
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // desc
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // point
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // address
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // educate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // graduate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // country
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // nation
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // work
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // title
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // createdTime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // updatedTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites all 23 fields of an existing instance and sets a field to null where the row
        // holds NULL; the kids cache and the session are left as they are.
        entity.setUser_id(cursor.getString(offset + 0));
        entity.setEmname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmpwd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDob(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSignature(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCircleCover(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRole(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDesc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPoint(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setAddress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEducate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGraduate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCountry(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNation(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setWork(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTitle(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCreatedTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUpdatedTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(User entity, long rowId) {
        // USER_ID is a text key the caller supplies rather than the SQLite rowid, so rowId is
        // ignored and the key already on the entity is returned.
        return entity.getUser_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(User entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getUser_id();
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
