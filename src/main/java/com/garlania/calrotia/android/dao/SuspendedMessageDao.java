/*
 * Maps Message3 objects to the SUSPENDED_MESSAGE table with greenDAO, keyed by a uuid string. Each
 * row has a required room uuid and media type, an optional text, stamp and creation time, and an
 * optional, indexed asset file uuid. The entity's mediaType, stampUuid and date fields are stored
 * in the MEDIA, STAMP and CREATED_AT columns. createTable, Properties, bindValues and both
 * readEntity methods must keep the same column order. attachEntity puts this DAO's session on each
 * loaded or inserted entity.
 */
package com.garlania.calrotia.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.chat.model.DaoSession;
import app.chat.model.Message3;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class SuspendedMessageDao extends AbstractDao<Message3, String> {

    public static final String TABLENAME = "SUSPENDED_MESSAGE";

    /**
     * Each Property's first argument is the cursor index that readEntity reads; Uuid alone is
     * marked as the key.
     */
    public static class Properties {
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property RoomUuid = new Property(1, String.class, "roomUuid", false, "ROOM_UUID");
        public final static Property Media = new Property(2, String.class, "media", false, "MEDIA");
        public final static Property Text = new Property(3, String.class, "text", false, "TEXT");
        public final static Property Stamp = new Property(4, String.class, "stamp", false, "STAMP");
        public final static Property CreatedAt = new Property(5, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property AssetFileUuid = new Property(6, String.class, "assetFileUuid", false, "ASSET_FILE_UUID");
    }

    /**
     * Set in the constructor and copied onto each entity in attachEntity.
     */
    public DaoSession daoSession;


    public SuspendedMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the prefix is applied to both the table and its index, so
        // repeated calls on an existing schema do nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the key, only ROOM_UUID and MEDIA are NOT NULL, so text, stamp, creation time
        // and asset file uuid may all be absent.
        db.execSQL("CREATE TABLE " + constraint + "'SUSPENDED_MESSAGE' (" +
                "'UUID' TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "'ROOM_UUID' TEXT NOT NULL ," + // 1: roomUuid
                "'MEDIA' TEXT NOT NULL ," + // 2: media
                "'TEXT' TEXT," + // 3: text
                "'STAMP' TEXT," + // 4: stamp
                "'CREATED_AT' INTEGER," + // 5: createdAt
                "'ASSET_FILE_UUID' TEXT);"); // 6: assetFileUuid
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_SUSPENDED_MESSAGE_ASSET_FILE_UUID" +
                " ON SUSPENDED_MESSAGE" +
                " (ASSET_FILE_UUID);");
    }

    /** Binds the entity's column values to the statement. */
    @Override
    public void bindValues(SQLiteStatement stmt, Message3 entity) {
        // The statement is reused, so clearing it keeps the optional fields skipped below from
        // carrying the previous row's values; unbound parameters are stored as NULL.
        stmt.clearBindings();
 
        // uuid must be set before insert, because the NOT NULL primary key rejects NULL.
        String uuid = entity.uuid;
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        // roomUuid and mediaType must be non-null, since bindString rejects null and both columns
        // are NOT NULL.
        stmt.bindString(2, entity.roomUuid);
        stmt.bindString(3, entity.mediaType);
 
        String text = entity.text;
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        // The stampUuid field is written to the STAMP column and read back into stampUuid.
        String stamp = entity.stampUuid;
        if (stamp != null) {
            stmt.bindString(5, stamp);
        }
 
        Date createdAt = entity.date;
        if (createdAt != null) {
            // Stored as epoch milliseconds; a null date leaves CREATED_AT as NULL, and readEntity
            // then returns null rather than new Date(0).
            stmt.bindLong(6, createdAt.getTime());
        }
 
        // Optional; when present, the value is covered by IDX_SUSPENDED_MESSAGE_ASSET_FILE_UUID,
        // which allows lookups by asset file.
        String assetFileUuid = entity.assetFileUuid;
        if (assetFileUuid != null) {
            stmt.bindString(7, assetFileUuid);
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
    public Message3 readEntity(Cursor cursor, int offset) {
        // The required room uuid and media are read directly; every other column is checked with
        // isNull so that a NULL becomes null.
        Message3 entity = new Message3(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.getString(offset + 1), // roomUuid
            cursor.getString(offset + 2), // media
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // text
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stamp
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // assetFileUuid
        );
        return entity;
    }

    /**
     * Overwrites all seven fields of an existing entity, using the same mapping as the constructor
     * call above.
     */
    @Override
    public void readEntity(Cursor cursor, Message3 entity, int offset) {
        entity.uuid = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.roomUuid = cursor.getString(offset + 1);
        entity.mediaType = cursor.getString(offset + 2);
        entity.text = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.stampUuid = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.date = cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5));
        entity.assetFileUuid = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
    }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(Message3 entity, long rowId) {
        // The caller assigns uuid, so the SQLite rowId is not used as the key.
        return entity.uuid;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Message3 entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.uuid;
        } else {
            return null;
        }
    }
    
    /** Attaches the DAO session to the loaded entity. */
    @Override
    public void attachEntity(Message3 entity) {
        // Copies this DAO's session onto the entity; if the session is null, the entity's field
        // becomes null.
        entity.session = daoSession;
        if (daoSession != null) {
            SuspendedMessageDao suspendedMessageDao = daoSession.suspendedMessageDao;
        }
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

}
