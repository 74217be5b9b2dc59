/*
 * Sets up the greenDAO schema at version 8. The helper creates all seven entity tables when
 * Android first creates the database, and the master registers the same seven DAO classes so their
 * configs land in the shared config map. Sessions are then built from that map, either with a
 * session-wide identity scope or with a scope the caller picks.
 */
package app.chat.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garlania.calrotia.android.dao.AssetFileDao;
import com.garlania.calrotia.android.dao.MessageDao;
import com.garlania.calrotia.android.dao.PairingDao;
import com.garlania.calrotia.android.dao.RoomDao;
import com.garlania.calrotia.android.dao.RoomMemberDao;
import com.garlania.calrotia.android.dao.SuspendedMessageDao;
import com.garlania.calrotia.android.dao.UserDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Abstract because SQLiteOpenHelper's onUpgrade is left for a subclass to supply; the version
     * passed up is 8, the same number the master constructor gives its base class.
     */
    public static abstract class DevOpenHelper extends SQLiteOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory, 8);
        }

        @Override
        public void onCreate(SQLiteDatabase sQLiteDatabase) {
            Log.i("greenDAO", "Creating tables for schema version 8");
            // Passing false creates each table without an IF NOT EXISTS guard, which holds because
            // onCreate runs only for a freshly created database.
            PairingDao.createTable(sQLiteDatabase, false);
            AssetFileDao.createTable(sQLiteDatabase, false);
            SuspendedMessageDao.createTable(sQLiteDatabase, false);
            RoomDao.createTable(sQLiteDatabase, false);
            UserDao.createTable(sQLiteDatabase, false);
            RoomMemberDao.createTable(sQLiteDatabase, false);
            MessageDao.createTable(sQLiteDatabase, false);
        }
    }

    public DaoMaster(SQLiteDatabase sQLiteDatabase) {
        super(sQLiteDatabase, 8);
        registerDaoClass(PairingDao.class);
        registerDaoClass(AssetFileDao.class);
        registerDaoClass(SuspendedMessageDao.class);
        registerDaoClass(RoomDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(RoomMemberDao.class);
        registerDaoClass(MessageDao.class);
    }

    /**
     * The default Session scope makes greenDAO hand back the same entity object when the same key
     * is loaded twice within one session.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
