/*
 * Builds one greenDAO session with a DAO for each of seven entity types, all sharing one
 * SQLiteDatabase. The constructor clones each registered config from the master's map, gives the
 * clone this session's identity scope, builds the DAO on that clone, and finally registers each
 * DAO under its entity class. Entities attached to this session, such as Message, reach other DAOs
 * through its public fields.
 */
package app.chat.model;

import android.database.sqlite.SQLiteDatabase;

import com.garlania.calrotia.android.dao.AssetFileDao;
import com.garlania.calrotia.android.dao.MessageDao;
import com.garlania.calrotia.android.dao.PairingDao;
import com.garlania.calrotia.android.dao.RoomDao;
import com.garlania.calrotia.android.dao.RoomMemberDao;
import com.garlania.calrotia.android.dao.SuspendedMessageDao;
import com.garlania.calrotia.android.dao.UserDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    public final AssetFileDao assetFileDao;
    public final DaoConfig assetFileDaoConfig;
    public final MessageDao messageDao;
    public final DaoConfig messageDaoConfig;
    public final PairingDao pairingDao;
    public final DaoConfig pairingDaoConfig;
    public final RoomDao roomDao;
    public final DaoConfig roomDaoConfig;
    public final RoomMemberDao roomMemberDao;
    public final DaoConfig roomMemberDaoConfig;
    public final SuspendedMessageDao suspendedMessageDao;
    public final DaoConfig suspendedMessageDaoConfig;
    public final UserDao userDao;
    public final DaoConfig userDaoConfig;

    public DaoSession(SQLiteDatabase sQLiteDatabase, IdentityScopeType scopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(sQLiteDatabase);
        // Cloning gives this session its own identity cache; scoping the shared map entry itself
        // would let sessions share one cache. A DAO class missing from the map makes get return
        // null and this line throw NullPointerException.
        this.pairingDaoConfig = map.get(PairingDao.class).clone();
        this.pairingDaoConfig.initIdentityScope(scopeType);
        this.assetFileDaoConfig = map.get(AssetFileDao.class).clone();
        this.assetFileDaoConfig.initIdentityScope(scopeType);
        this.suspendedMessageDaoConfig = map.get(SuspendedMessageDao.class).clone();
        this.suspendedMessageDaoConfig.initIdentityScope(scopeType);
        this.roomDaoConfig = map.get(RoomDao.class).clone();
        this.roomDaoConfig.initIdentityScope(scopeType);
        this.userDaoConfig = map.get(UserDao.class).clone();
        this.userDaoConfig.initIdentityScope(scopeType);
        this.roomMemberDaoConfig = map.get(RoomMemberDao.class).clone();
        this.roomMemberDaoConfig.initIdentityScope(scopeType);
        this.messageDaoConfig = map.get(MessageDao.class).clone();
        this.messageDaoConfig.initIdentityScope(scopeType);
        // The DAOs are built only after every config has been scoped, because each DAO takes its
        // config when it is constructed.
        this.pairingDao = new PairingDao(this.pairingDaoConfig, this);
        this.assetFileDao = new AssetFileDao(this.assetFileDaoConfig, this);
        this.suspendedMessageDao = new SuspendedMessageDao(this.suspendedMessageDaoConfig, this);
        this.roomDao = new RoomDao(this.roomDaoConfig, this);
        this.userDao = new UserDao(this.userDaoConfig, this);
        this.roomMemberDao = new RoomMemberDao(this.roomMemberDaoConfig, this);
        this.messageDao = new MessageDao(this.messageDaoConfig, this);
        // Registration lets the base session's generic load and insert calls find the DAO for an
        // entity class. Message3 is handled by suspendedMessageDao, not by a DAO with a matching
        // name.
        registerDao(Pairing.class, this.pairingDao);
        registerDao(AssetFile.class, this.assetFileDao);
        registerDao(Message3.class, this.suspendedMessageDao);
        registerDao(Room.class, this.roomDao);
        registerDao(User.class, this.userDao);
        registerDao(RoomMember.class, this.roomMemberDao);
        registerDao(Message.class, this.messageDao);
    }
}
