/*
 * Maps RoomMember objects to the ROOM_MEMBER table with greenDAO. Each row links a room uuid and a
 * user uuid with a read id and a join time. Unlike the uuid-keyed tables, the key is an INTEGER
 * PRIMARY KEY _id: SQLite assigns it on insert when the entity has none, and updateKeyAfterInsert
 * copies it back into the entity. findByRoomUuid runs a lazily built shared query, and
 * attachEntity gives each loaded or inserted member the session and this DAO.
 */
package com.garlania.calrotia.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.chat.model.DaoSession;
import app.chat.model.RoomMember;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

public class RoomMemberDao extends AbstractDao<RoomMember, Long> {

    public static final String TABLENAME = "ROOM_MEMBER";

    public static class Properties {
        /**
         * Long rather than long, so a new member can have no id until it is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ReadId = new Property(1, long.class, "readId", false, "READ_ID");
        public final static Property JoinedAt = new Property(2, Date.class, "joinedAt", false, "JOINED_AT");
        public final static Property RoomUuid = new Property(3, String.class, "roomUuid", false, "ROOM_UUID");
        public final static Property UserUuid = new Property(4, String.class, "userUuid", false, "USER_UUID");
    }

    /**
     * Set in the constructor and handed to each member in attachEntity.
     */
    public DaoSession daoSession;


    public RoomMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id SQLite's rowid alias, so a NULL value on insert is
        // replaced by a newly assigned row id.
        db.execSQL("CREATE TABLE " + constraint + "'ROOM_MEMBER' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'READ_ID' INTEGER NOT NULL ," + // 1: readId
                "'JOINED_AT' INTEGER NOT NULL ," + // 2: joinedAt
                "'ROOM_UUID' TEXT NOT NULL ," + // 3: roomUuid
                "'USER_UUID' TEXT NOT NULL );"); // 4: userUuid
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ROOM_MEMBER_READ_ID" +
                " ON ROOM_MEMBER" +
                " (READ_ID);");
        // Indexes on READ_ID, ROOM_UUID and USER_UUID allow lookups by each of them;
        // findByRoomUuid filters on ROOM_UUID.
        db.execSQL("CREATE INDEX " + constraint + "IDX_ROOM_MEMBER_ROOM_UUID" +
                " ON ROOM_MEMBER" +
                " (ROOM_UUID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_ROOM_MEMBER_USER_UUID" +
                " ON ROOM_MEMBER" +
                " (USER_UUID);");
    }

    /** Binds the entity's column values to the statement. */
    @Override
    public void bindValues(SQLiteStatement stmt, RoomMember entity) {
        stmt.clearBindings();
 
        // A null id is left unbound, which lets SQLite choose the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // readId is a primitive and is always bound; joinedAt must be non-null for getTime(), and
        // roomUuid and userUuid must be non-null for bindString.
        stmt.bindLong(2, entity.getReadId());
        stmt.bindLong(3, entity.getJoinedAt().getTime());
        stmt.bindString(4, entity.roomUuid);
        stmt.bindString(5, entity.userUuid);
    }

    /** Reads the primary key column at the given offset. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads a Long key, which is null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public RoomMember readEntity(Cursor cursor, int offset) {
        // Only the id may be NULL; the other four columns are NOT NULL and are read directly, with
        // the join time rebuilt from milliseconds.
        RoomMember entity = new RoomMember(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // readId
            new Date(cursor.getLong(offset + 2)), // joinedAt
            cursor.getString(offset + 3), // roomUuid
            cursor.getString(offset + 4) // userUuid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RoomMember entity, int offset) {
        // Refreshes an existing member in place, using the same column order as the constructor
        // call above.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.readId = cursor.getLong(offset + 1);
        entity.joinedAt = new Date(cursor.getLong(offset + 2));
        entity.roomUuid = cursor.getString(offset + 3);
        entity.userUuid = cursor.getString(offset + 4);
    }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(RoomMember entity, long rowId) {
        // Example: inserting a member with a null id that receives row 42 sets entity.id to 42 and
        // returns 42, so later updates and deletes can find that row.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RoomMember entity) {
        // A null entity yields a null key, and a member that has not been inserted yet usually has
        // a null id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    /** Loads all room members with the given room UUID. */
    public List<RoomMember> findByRoomUuid(String roomUuid) {
        // The query is built at most once, under this DAO's lock, so two threads can never both
        // build it.
        synchronized (this) {
            if (roomUuidQuery == null) {
                QueryBuilder<RoomMember> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real room uuid is set on each call.
                queryBuilder.where(Properties.RoomUuid.eq(null));
                roomUuidQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting the
        // parameter here does not disturb another thread running the same query.
        Query<RoomMember> query = roomUuidQuery.forCurrentThread();
        query.setParameter(0, roomUuid);
        // Returns an empty list when no member has that room uuid.
        return query.list();
    }

    /**
     * Null until the first findByRoomUuid call, then shared by every later call and thread.
     */
    public Query<RoomMember> roomUuidQuery;

    /** Attaches the DAO session and member DAO to the loaded entity. */
    @Override
    public void attachEntity(RoomMember entity) {
        entity.session = daoSession;
        // Without a session, memberDao is null as well.
        entity.memberDao = daoSession != null ? daoSession.roomMemberDao : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

}
