package com.garlania.calrotia.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.chat.model.DaoSession;
import app.chat.model.Message3;

import f.a.a.a_2;
import f.a.a.f_2;

import java.util.Date;

/**
 * Maps Message3 entities to the SUSPENDED_MESSAGE table, keyed by uuid. ASSET_FILE_UUID may be
 * NULL and is indexed.
 */
public class SuspendedMessageDao extends a_2<Message3, String> {

    public static final String TABLENAME = "SUSPENDED_MESSAGE";

    public static class Properties {
        /**
         * Ordinals must match the createTable column order, the bind positions (ordinal plus one)
         * and the cursor offsets.
         */
        public final static f_2 Uuid = new f_2(0, String.class, "uuid", true, "UUID");
        public final static f_2 RoomUuid = new f_2(1, String.class, "roomUuid", false, "ROOM_UUID");
        public final static f_2 Media = new f_2(2, String.class, "media", false, "MEDIA");
        public final static f_2 Text = new f_2(3, String.class, "text", false, "TEXT");
        public final static f_2 Stamp = new f_2(4, String.class, "stamp", false, "STAMP");
        public final static f_2 CreatedAt = new f_2(5, Date.class, "createdAt", false, "CREATED_AT");
        public final static f_2 AssetFileUuid = new f_2(6, String.class, "assetFileUuid", false, "ASSET_FILE_UUID");
    }

    /**
     * Kept so that loaded entities can be attached to this session.
     */
    public DaoSession daoSession;


    public SuspendedMessageDao(f.a.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When requested, IF NOT EXISTS is applied to both the table and its index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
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
    public void a(SQLiteStatement stmt, Message3 entity) {
        // The statement is reused, so old values are cleared. Null optional fields stay unbound
        // and are stored as NULL.
        stmt.clearBindings();
 
        String uuid = entity.uuid;
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        // roomUuid and media must be non-null: bindString rejects null, and their columns are NOT
        // NULL.
        stmt.bindString(2, entity.roomUuid);
        stmt.bindString(3, entity.media);
 
        String text = entity.text;
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        String stamp = entity.stamp;
        if (stamp != null) {
            stmt.bindString(5, stamp);
        }
 
        // createdAt is optional. When set, it is stored as epoch milliseconds; when null, it reads
        // back as null.
        Date createdAt = entity.createdAt;
        if (createdAt != null) {
            stmt.bindLong(6, createdAt.getTime());
        }
 
        String assetFileUuid = entity.assetFileUuid;
        if (assetFileUuid != null) {
            stmt.bindString(7, assetFileUuid);
        }
    }

    /** Reads the primary key column at the given offset. */
    @Override
    public String b(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Message3 a(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first. roomUuid and media are read directly
        // because they are NOT NULL.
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
    
    /** @inheritdoc */
    @Override
    public String a(Message3 entity, long rowId) {
        // The key is uuid, so the row id is ignored.
        return entity.uuid;
    }
    
    /** @inheritdoc */
    @Override
    public String d(Message3 entity) {
        if(entity != null) {
            return entity.uuid;
        } else {
            return null;
        }
    }
    
    /** Attaches the DAO session to the loaded entity. */
    @Override
    public void a(Message3 entity) {
        // The session is assigned even when it is null.
        entity.session = daoSession;
        if (daoSession != null) {
            SuspendedMessageDao suspendedMessageDao = daoSession.suspendedMessageDao;
        }
    }

}
