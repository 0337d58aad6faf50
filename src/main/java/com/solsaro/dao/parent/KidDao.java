/*
 * Maps Kid entities to the KID table's nineteen text columns for the greenDAO base class. The
 * Properties ordinals 0 to 18, the column order in createTable, the bind indexes in bindValues
 * (ordinal plus one) and the cursor positions in both readEntity methods (offset plus ordinal)
 * must all agree, so adding or moving a field means changing every one of them together. Only
 * KID_ID is required; every other field may be null, is written as SQL NULL and reads back as
 * null. Entities this DAO attaches receive its session.
 */
package com.solsaro.dao.parent;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "KID".
 */
public class KidDao extends AbstractDao<Kid, String> {

    public static final String TABLENAME = "KID";

    /**
     * Properties of entity Kid.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Kid_id is the only property flagged as primary key; the others pass false. The last
         * argument is the column name used in SQL and queries, such as NICK_NAME for nickName.
         */
        public final static Property Kid_id = new Property(0, String.class, "kid_id", true, "KID_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Gender = new Property(4, String.class, "gender", false, "GENDER");
        public final static Property Dob = new Property(5, String.class, "dob", false, "DOB");
        public final static Property Mobile = new Property(6, String.class, "mobile", false, "MOBILE");
        public final static Property Desc = new Property(7, String.class, "desc", false, "DESC");
        public final static Property Allergy = new Property(8, String.class, "allergy", false, "ALLERGY");
        public final static Property Address = new Property(9, String.class, "address", false, "ADDRESS");
        public final static Property Emergency = new Property(10, String.class, "emergency", false, "EMERGENCY");
        public final static Property IdCard = new Property(11, String.class, "idCard", false, "ID_CARD");
        public final static Property Nation = new Property(12, String.class, "nation", false, "NATION");
        public final static Property Country = new Property(13, String.class, "country", false, "COUNTRY");
        public final static Property BldType = new Property(14, String.class, "bldType", false, "BLD_TYPE");
        public final static Property Contact = new Property(15, String.class, "contact", false, "CONTACT");
        public final static Property Hobby = new Property(16, String.class, "hobby", false, "HOBBY");
        /**
         * CreatedTime and UpdatedTime, like Dob, are plain String properties, so no conversion
         * happens here and whatever text the caller stores is what comes back.
         */
        public final static Property CreatedTime = new Property(17, String.class, "createdTime", false, "CREATED_TIME");
        public final static Property UpdatedTime = new Property(18, String.class, "updatedTime", false, "UPDATED_TIME");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity passes it on to each Kid
     * unchanged.
     */
    private DaoSession daoSession;

    public KidDao(DaoConfig config) {
        super(config);
    }

    public KidDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true yields "CREATE TABLE IF NOT EXISTS 'KID'", so a repeated call is harmless
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is TEXT and only KID_ID is NOT NULL. The trailing comments give each
        // property's ordinal, which must match the Properties class above.
        db.execSQL("CREATE TABLE " + constraint + "'KID' (" + //
                "'KID_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: kid_id
                "'NAME' TEXT ," + // 1: name
                "'NICK_NAME' TEXT ," + // 2: nickName
                "'AVATAR' TEXT ," + // 3: avatar
                "'GENDER' TEXT ," + // 4: gender
                "'DOB' TEXT ," + // 5: dob
                "'MOBILE' TEXT ," + // 6: mobile
                "'DESC' TEXT ," + // 7: desc
                "'ALLERGY' TEXT ," + // 8: allergy
                "'ADDRESS' TEXT ," + // 9: address
                "'EMERGENCY' TEXT ," + // 10: emergency
                "'ID_CARD' TEXT ," + // 11: idCard
                "'NATION' TEXT ," + // 12: nation
                "'COUNTRY' TEXT ," + // 13: country
                "'BLD_TYPE' TEXT ," + // 14: bldType
                "'CONTACT' TEXT ," + // 15: contact
                "'HOBBY' TEXT ," + // 16: hobby
                "'CREATED_TIME' TEXT ," + // 17: createdTime
                "'UPDATED_TIME' TEXT );"); // 18: updatedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the statement is "DROP TABLE 'KID'", which SQLite rejects if the
        // table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'KID'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Kid entity) {
        // The statement is reused across entities, so old bindings are cleared first. A field
        // skipped below because it is null then stays unbound, which SQLite treats as NULL.
        stmt.clearBindings();
        // Bound without a null check, so kid_id must already be set when the entity is inserted or
        // updated.
        stmt.bindString(1, entity.getKid_id());

        // Each optional field follows the same pattern: call the getter once, then bind at its
        // ordinal plus one only when the value is non-null. Name has ordinal 1, so it goes to
        // index 2.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(5, gender);
        }

        String dob = entity.getDob();
        if (dob != null) {
            stmt.bindString(6, dob);
        }

        // Mobile has ordinal 6 and therefore bind index 7; the same arithmetic continues down to
        // updatedTime at 19.
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(7, mobile);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(8, desc);
        }

        String allergy = entity.getAllergy();
        if (allergy != null) {
            stmt.bindString(9, allergy);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }

        String emergency = entity.getEmergency();
        if (emergency != null) {
            stmt.bindString(11, emergency);
        }

        String idCard = entity.getIdCard();
        if (idCard != null) {
            stmt.bindString(12, idCard);
        }

        String nation = entity.getNation();
        if (nation != null) {
            stmt.bindString(13, nation);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(14, country);
        }

        String bldType = entity.getBldType();
        if (bldType != null) {
            stmt.bindString(15, bldType);
        }

        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(16, contact);
        }

        String hobby = entity.getHobby();
        if (hobby != null) {
            stmt.bindString(17, hobby);
        }

        String createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindString(18, createdTime);
        }

        // Index 19 is the highest slot, matching ordinal 18 and the nineteenth column,
        // UPDATED_TIME.
        String updatedTime = entity.getUpdatedTime();
        if (updatedTime != null) {
            stmt.bindString(19, updatedTime);
        }
    }

    @Override
    protected void attachEntity(Kid entity) {
        // The base implementation runs first, then this DAO's session, which may be null, is
        // handed to the Kid through __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the cursor. It is read without a
        // null check because KID_ID is declared NOT NULL.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Kid readEntity(Cursor cursor, int offset) {
        // Builds a new Kid from the cursor columns starting at offset; with offset 3, for example,
        // the key is read from column 3 and name from column 4. Each nullable column is checked
        // with isNull first, so a NULL column always yields a null field.
        Kid entity = new Kid( //
            cursor.getString(offset + 0), // kid_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gender
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dob
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobile
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // desc
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // allergy
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // address
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // emergency
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // idCard
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // nation
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // country
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // bldType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // contact
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // hobby
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createdTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // updatedTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Kid entity, int offset) {
        // Overwrites every field of an existing Kid in place, key included. A NULL column sets its
        // field to null rather than keeping the old value, so the object ends up matching the row
        // exactly.
        entity.setKid_id(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDob(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAllergy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEmergency(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIdCard(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNation(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCountry(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBldType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setContact(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHobby(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreatedTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Ordinal 18 at offset plus 18 is the last column read, mirroring the last column in
        // createTable.
        entity.setUpdatedTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Kid entity, long rowId) {
        // The key is the caller-assigned text kid_id, so the numeric rowId from the insert is
        // ignored and the entity's key stays as it was.
        return entity.getKid_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Kid entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getKid_id();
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
