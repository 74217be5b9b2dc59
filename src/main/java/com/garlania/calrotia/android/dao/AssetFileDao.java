/*
 * Maps AssetFile objects to rows of the ASSET_FILE table for greenDAO, keyed by the uuid string.
 * createTable defines six columns in the same order as the Properties indexes. bindValues writes
 * an entity into a reused statement at 1-based positions, and the two readEntity methods read a
 * row back from a cursor starting at a 0-based column offset. The entity's state, mimeType and
 * date fields are stored in the STATUS, DATA and CREATED_AT columns, so these methods must change
 * together.
 */
package com.garlania.calrotia.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.chat.model.AssetFile;
import app.chat.model.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class AssetFileDao extends AbstractDao<AssetFile, String> {

    /**
     * Matches the table name written out literally in createTable, so a rename has to change both
     * places.
     */
    public static final String TABLENAME = "ASSET_FILE";

    /**
     * Each Property pairs a field name with its column; the first argument is the cursor index
     * that readEntity uses, and only Uuid is marked as the key.
     */
    public static class Properties {
        public final static Property Uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property LocalPath = new Property(2, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Data = new Property(4, String.class, "data", false, "DATA");
        public final static Property CreatedAt = new Property(5, Date.class, "createdAt", false, "CREATED_AT");
    }

    public AssetFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, creating an existing table does nothing; when it is false, a
        // second call fails because the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ASSET_FILE' (" +
                "'UUID' TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "'URL' TEXT," + // 1: url
                "'LOCAL_PATH' TEXT," + // 2: localPath
                "'STATUS' INTEGER NOT NULL ," + // 3: status
                "'DATA' TEXT NOT NULL ," + // 4: data
                "'CREATED_AT' INTEGER);"); // 5: createdAt
    }

    /** Binds the entity's column values to the statement. */
    @Override
    public void bindValues(SQLiteStatement stmt, AssetFile entity) {
        // The statement is reused across entities, so clearing it first stops a skipped null field
        // from keeping the previous entity's value; a parameter left unbound is stored as NULL.
        stmt.clearBindings();
 
        // uuid must be set before insert, because a NULL value is rejected by the NOT NULL primary
        // key.
        String uuid = entity.uuid;
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
 
        String url = entity.url;
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String localPath = entity.localPath;
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
        // state is an int and is always bound; it goes to bind position 4 but is read back from
        // cursor index 3.
        stmt.bindLong(4, entity.state);
        // mimeType must be non-null, since DATA is NOT NULL and bindString rejects a null value
        // with IllegalArgumentException.
        stmt.bindString(5, entity.mimeType);
 
        Date createdAt = entity.date;
        if (createdAt != null) {
            // Stored as epoch milliseconds: a Date of 1000 ms is written as 1000 and readEntity
            // turns it back into new Date(1000).
            stmt.bindLong(6, createdAt.getTime());
        }
    }

    /** Reads the primary key column at the given offset. */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so with offset 3 the key is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public AssetFile readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that a NULL becomes null, not a default
        // value; STATUS and DATA are read directly because the table declares them NOT NULL.
        AssetFile entity = new AssetFile(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localPath
            cursor.getInt(offset + 3), // status
            cursor.getString(offset + 4), // data
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)) // createdAt
        );
        return entity;
    }

    /**
     * Fills an existing instance in place instead of creating a new one, with the same
     * column-to-field mapping as the constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, AssetFile entity, int offset) {
        entity.uuid = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.url = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.localPath = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.state = cursor.getInt(offset + 3);
        entity.mimeType = cursor.getString(offset + 4);
        entity.date = cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5));
    }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(AssetFile entity, long rowId) {
        // The key is the uuid that the caller assigns, so the SQLite rowId is ignored.
        return entity.uuid;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AssetFile entity) {
        // A null entity gives a null key instead of throwing.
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
