/*
 * Maps Pairing objects to the PAIRING table with greenDAO: a uuid primary key, an address and a
 * creation time, all declared NOT NULL. createTable defines the columns, and bindValues writes
 * them into a reused statement. The two readEntity methods either build a new entity or refresh an
 * existing one from a cursor at a given column offset.
 */
package com.garlania.calrotia.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.chat.model.DaoSession;
import app.chat.model.Pairing;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class PairingDao extends AbstractDao<Pairing, String> {

    public static final String TABLENAME = "PAIRING";

    /**
     * Each Property's first argument is the cursor index that readEntity reads; Uuid is the only
     * key property.
     */
    public static class Properties {
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property CreatedAt = new Property(2, Date.class, "createdAt", false, "CREATED_AT");
    }

    public PairingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // When ifNotExists is false, creating over an existing table fails.
        db.execSQL("CREATE TABLE " + constraint + "'PAIRING' (" +
                "'UUID' TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "'ADDRESS' TEXT NOT NULL ," + // 1: address
                "'CREATED_AT' INTEGER NOT NULL );"); // 2: createdAt
    }

    /** Binds the entity's column values to the statement. */
    @Override
    public void bindValues(SQLiteStatement stmt, Pairing entity) {
        // Clearing the reused statement makes an unset uuid NULL instead of the previous pairing's
        // uuid, and the NOT NULL key then rejects the insert.
        stmt.clearBindings();
 
        String uuid = entity.uuid;
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        // The value returned by getAddress() must be non-null, because bindString rejects null and
        // ADDRESS is NOT NULL.
        stmt.bindString(2, entity.getAddress());
        // createdAt must be set, or getTime() throws NullPointerException; it is stored as epoch
        // milliseconds, for example 1000 for a Date of 1000 ms.
        stmt.bindLong(3, entity.createdAt.getTime());
    }

    /** Reads the primary key column at the given offset. */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Pairing readEntity(Cursor cursor, int offset) {
        // Only uuid is checked for NULL; address and the creation time are NOT NULL and are read
        // directly, with the milliseconds turned back into a Date.
        Pairing entity = new Pairing(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.getString(offset + 1), // address
            new Date(cursor.getLong(offset + 2)) // createdAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Pairing entity, int offset) {
        // Refreshes an existing instance in place, using the same column order as the constructor
        // path above.
        entity.uuid = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.address = cursor.getString(offset + 1);
        entity.createdAt = new Date(cursor.getLong(offset + 2));
    }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(Pairing entity, long rowId) {
        // The key is the uuid the caller supplied, so the rowId is ignored.
        return entity.uuid;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Pairing entity) {
        if(entity != null) {
            return entity.uuid;
        } else {
            return null;
        }
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

}
