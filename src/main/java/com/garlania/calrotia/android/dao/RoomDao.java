/*
 * Maps Room objects to the ROOM table with greenDAO, keyed by a uuid string, with an optional name
 * and background image and a required update time. bindValues and the two readEntity methods share
 * the column order defined in createTable and in Properties. attachEntity stores this DAO's
 * DaoSession on each room it loads or inserts.
 */
package com.garlania.calrotia.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.chat.model.DaoSession;
import app.chat.model.Room;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class RoomDao extends AbstractDao<Room, String> {

    public static final String TABLENAME = "ROOM";

    /**
     * Each Property's first argument is the cursor index that readEntity uses; only Uuid is marked
     * as the key.
     */
    public static class Properties {
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property UpdatedAt = new Property(2, Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property BackgroundImage = new Property(3, String.class, "backgroundImage", false, "BACKGROUND_IMAGE");
    }

    /**
     * Set in the constructor and copied onto entities in attachEntity.
     */
    public DaoSession daoSession;


    public RoomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the key, UPDATED_AT is the only NOT NULL column, so a room may have no name
        // or background image.
        db.execSQL("CREATE TABLE " + constraint + "'ROOM' (" +
                "'UUID' TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "'NAME' TEXT," + // 1: name
                "'UPDATED_AT' INTEGER NOT NULL ," + // 2: updatedAt
                "'BACKGROUND_IMAGE' TEXT);"); // 3: backgroundImage
    }

    /** Binds the entity's column values to the statement. */
    @Override
    public void bindValues(SQLiteStatement stmt, Room entity) {
        // The statement is reused, so clearing it keeps an unset name or background image from
        // inheriting the previous room's value; unbound parameters are stored as NULL.
        stmt.clearBindings();
 
        String uuid = entity.uuid;
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Written through getUpdatedAt(), while readEntity sets the updatedAt field directly; the
        // returned Date must be non-null, or getTime() throws.
        stmt.bindLong(3, entity.getUpdatedAt().getTime());
 
        String backgroundImage = entity.backgroundImage;
        if (backgroundImage != null) {
            stmt.bindString(4, backgroundImage);
        }
    }

    /** Reads the primary key column at the given offset. */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Room readEntity(Cursor cursor, int offset) {
        // NAME and BACKGROUND_IMAGE may be NULL and are mapped to null; UPDATED_AT is rebuilt from
        // milliseconds, so 1000 becomes new Date(1000).
        Room entity = new Room(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            new Date(cursor.getLong(offset + 2)), // updatedAt
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // backgroundImage
        );
        return entity;
    }

    /**
     * Overwrites all four fields of an existing room from the row, with the same mapping as the
     * constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, Room entity, int offset) {
        entity.uuid = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.updatedAt = new Date(cursor.getLong(offset + 2));
        entity.backgroundImage = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(Room entity, long rowId) {
        // The caller-assigned uuid is the key, and the SQLite rowId is ignored.
        return entity.uuid;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Room entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.uuid;
        } else {
            return null;
        }
    }
    
    /** Attaches the DAO session to the loaded entity. */
    @Override
    public void attachEntity(Room entity) {
        // Copies this DAO's session onto the room; with a null session, the room's field becomes
        // null.
        entity.daoSession = daoSession;
        if (daoSession != null) {
            RoomDao roomDao = daoSession.roomDao;
        }
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

}
