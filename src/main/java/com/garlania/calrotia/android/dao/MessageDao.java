/*
 * Maps Message objects to the MESSAGE table under greenDAO, with the uuid string as primary key
 * and indexed room and user uuids on each row. createTable lays out thirteen columns in the order
 * of the Properties indexes. bindValues writes an entity into a reused statement at 1-based
 * positions, and the two readEntity methods read it back from a 0-based cursor offset.
 * attachEntity gives each loaded or inserted entity this DAO's DaoSession. The date is stored as
 * epoch milliseconds, and dictated is stored as 1 or 0.
 */
package com.garlania.calrotia.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.chat.model.DaoSession;
import app.chat.model.Message;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * Maps Message entities to the MESSAGE table, keyed by uuid. ID is a separate number that must be
 * unique.
 */
public class MessageDao extends AbstractDao<Message, String> {

    /**
     * Matches the table name written literally in createTable and in both index statements.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Each Property's first argument is the cursor index that readEntity uses; only Uuid is marked
     * as the key, while Id is an ordinary column.
     */
    public static class Properties {
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        public final static Property Date = new Property(2, Date.class, "date", false, "DATE");
        public final static Property MessageType = new Property(3, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property Media = new Property(4, String.class, "media", false, "MEDIA");
        public final static Property Text = new Property(5, String.class, "text", false, "TEXT");
        public final static Property Audio = new Property(6, String.class, "audio", false, "AUDIO");
        public final static Property Image = new Property(7, String.class, "image", false, "IMAGE");
        public final static Property Stamp = new Property(8, String.class, "stamp", false, "STAMP");
        public final static Property Detail = new Property(9, String.class, "detail", false, "DETAIL");
        public final static Property Dictated = new Property(10, boolean.class, "dictated", false, "DICTATED");
        public final static Property RoomUuid = new Property(11, String.class, "roomUuid", false, "ROOM_UUID");
        public final static Property UserUuid = new Property(12, String.class, "userUuid", false, "USER_UUID");
    }

    /**
     * Set once in the constructor and copied onto each entity in attachEntity.
     */
    public DaoSession daoSession;


    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix applies to the table and to both indexes, so calling with true on an
        // existing schema changes nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is UNIQUE as well as NOT NULL, so inserting two messages with the same id fails even
        // when their uuids differ.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE' (" +
                "'UUID' TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "'ID' INTEGER NOT NULL UNIQUE ," + // 1: id
                "'DATE' INTEGER NOT NULL ," + // 2: date
                "'MESSAGE_TYPE' TEXT NOT NULL ," + // 3: messageType
                "'MEDIA' TEXT NOT NULL ," + // 4: media
                "'TEXT' TEXT," + // 5: text
                "'AUDIO' TEXT," + // 6: audio
                "'IMAGE' TEXT," + // 7: image
                "'STAMP' TEXT," + // 8: stamp
                "'DETAIL' TEXT," + // 9: detail
                "'DICTATED' INTEGER NOT NULL ," + // 10: dictated
                "'ROOM_UUID' TEXT NOT NULL ," + // 11: roomUuid
                "'USER_UUID' TEXT NOT NULL );"); // 12: userUuid
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MESSAGE_ROOM_UUID" +
                " ON MESSAGE" +
                " (ROOM_UUID);");
        // ROOM_UUID and USER_UUID are indexed, so lookups by room or by user need not scan the
        // whole table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MESSAGE_USER_UUID" +
                " ON MESSAGE" +
                " (USER_UUID);");
    }

    /** Binds the entity's column values to the statement. */
    @Override
    public void bindValues(SQLiteStatement stmt, Message entity) {
        // The statement is reused, so without clearing, the optional fields skipped below would
        // keep the previous message's values instead of becoming NULL.
        stmt.clearBindings();
 
        String uuid = entity.uuid;
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        // id is a primitive and is always bound; messageType, media, roomUuid and userUuid fill
        // NOT NULL columns and must be non-null, since bindString rejects null.
        stmt.bindLong(2, entity.id);
        // Written through getDate() as epoch milliseconds, while readEntity sets the date field
        // directly from the stored milliseconds.
        stmt.bindLong(3, entity.getDate().getTime());
        stmt.bindString(4, entity.messageType);
        stmt.bindString(5, entity.media);
 
        // text, audio, image, stamp and detail are optional; when one is null, its parameter stays
        // unbound after clearBindings and is stored as NULL.
        String text = entity.text;
        if (text != null) {
            stmt.bindString(6, text);
        }
 
        String audio = entity.audio;
        if (audio != null) {
            stmt.bindString(7, audio);
        }
 
        String image = entity.image;
        if (image != null) {
            stmt.bindString(8, image);
        }
 
        String stamp = entity.stamp;
        if (stamp != null) {
            stmt.bindString(9, stamp);
        }
 
        String detail = entity.detail;
        if (detail != null) {
            stmt.bindString(10, detail);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity treats any
        // non-zero value as true.
        stmt.bindLong(11, entity.dictated ? 1L: 0L);
        stmt.bindString(12, entity.roomUuid);
        stmt.bindString(13, entity.userUuid);
    }

    /** Reads the primary key column at the given offset. */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads from offset + 0 because the uuid column comes first in this entity's block of
        // cursor columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Columns that allow NULL are mapped to null through isNull; NOT NULL columns are read
        // directly, and DATE is rebuilt from milliseconds, so 1000 becomes new Date(1000).
        Message entity = new Message(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.getLong(offset + 1), // id
            new Date(cursor.getLong(offset + 2)), // date
            cursor.getString(offset + 3), // messageType
            cursor.getString(offset + 4), // media
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // text
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // audio
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // image
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // stamp
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // detail
            cursor.getShort(offset + 10) != 0, // dictated
            cursor.getString(offset + 11), // roomUuid
            cursor.getString(offset + 12) // userUuid
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance from the row, and must stay in step with the
     * constructor mapping above.
     */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        entity.uuid = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.id = cursor.getLong(offset + 1);
        entity.date = new Date(cursor.getLong(offset + 2));
        entity.messageType = cursor.getString(offset + 3);
        entity.media = cursor.getString(offset + 4);
        entity.text = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.audio = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.image = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.stamp = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.detail = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.dictated = cursor.getShort(offset + 10) != 0;
        entity.roomUuid = cursor.getString(offset + 11);
        entity.userUuid = cursor.getString(offset + 12);
    }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(Message entity, long rowId) {
        // The caller assigns uuid, so the SQLite rowId is not used as the key.
        return entity.uuid;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Message entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.uuid;
        } else {
            return null;
        }
    }
    
    /** Attaches the DAO session to the loaded entity. */
    @Override
    public void attachEntity(Message entity) {
        // The entity gets this DAO's session; if that session is null, the entity's field becomes
        // null as well.
        entity.daoSession = daoSession;
        if (daoSession != null) {
            MessageDao messageDao = daoSession.messageDao;
        }
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

}
