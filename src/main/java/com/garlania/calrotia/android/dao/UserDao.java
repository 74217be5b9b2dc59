/*
 * Maps User entities to and from the USER table for greenDAO. createTable defines five TEXT
 * columns keyed by UUID. bindValues writes an entity into an insert or update statement, and
 * readKey and both readEntity overloads read a cursor row back. Column order is shared by the
 * Properties ordinals, the 1-based statement indices and the 0-based cursor offsets, so all of
 * them must change together. The session passed to the constructor is kept and handed to each
 * entity in attachEntity.
 */
package com.garlania.calrotia.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.chat.model.DaoSession;
import app.chat.model.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "USER". */
public class UserDao extends AbstractDao<User, String> {

    /**
     * The same table name is written literally inside createTable's SQL, so the two must match.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make UUID the key column; each ordinal is the
         * column's position in the row and matches the cursor offsets used in readEntity.
         */
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property UserType = new Property(1, String.class, "userType", false, "USER_TYPE");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
    }

    /**
     * Kept so that attachEntity can give each loaded entity the session this DAO was built with.
     */
    public DaoSession daoSession;

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'USER', so
        // running it on an existing database does not fail; with false, an existing table makes
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" +
                "'UUID' TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "'USER_TYPE' TEXT NOT NULL ," + // 1: userType
                "'ADDRESS' TEXT NOT NULL ," + // 2: address
                "'NICKNAME' TEXT," + // 3: nickname
                "'ICON' TEXT);"); // 4: icon
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, User entity) {
        // Earlier values are cleared first because a null uuid, nickname or icon is skipped rather
        // than bound, and a reused statement would otherwise keep the previous entity's value in
        // that slot.
        stmt.clearBindings();
 
        String uuid = entity.uuid;
        if (uuid != null) {
            // Statement indices are 1-based, so column 0 (UUID) is bound at index 1.
            stmt.bindString(1, uuid);
        }
        // USER_TYPE and ADDRESS are bound without a null check, matching their NOT NULL columns;
        // Android's bindString rejects a null argument with an IllegalArgumentException.
        stmt.bindString(2, entity.getUserType());
        stmt.bindString(3, entity.getAddress2());
 
        String nickname = entity.getNickname2();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
 
        String icon = entity.getIconUri2();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the row, so with offset 5 the key
        // comes from column 5 and the icon from column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // userType and address are read without isNull checks because their columns are NOT NULL.
        User entity = new User(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.getString(offset + 1), // userType
            cursor.getString(offset + 2), // address
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // icon
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites the given entity's fields in place instead of creating a new User, reading
        // the same columns at the same offsets as the other overload.
        entity.uuid = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.userType = cursor.getString(offset + 1);
        entity.address = cursor.getString(offset + 2);
        entity.nickname = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.iconUri = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the text UUID that the entity already carries, so the SQLite rowId is
        // ignored.
        return entity.uuid;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(User entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.uuid;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public void attachEntity(User entity) {
        // Uses the session stored by the constructor, so the entity receives whatever session this
        // DAO was built with.
        entity.attachSession(daoSession);
    }

    @Override
    public boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates against this entity's table.
        return true;
    }

}
