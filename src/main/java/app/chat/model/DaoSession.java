package app.chat.model;

import android.database.sqlite.SQLiteDatabase;

import com.garlania.calrotia.android.dao.AssetFileDao;
import com.garlania.calrotia.android.dao.MessageDao;
import com.garlania.calrotia.android.dao.PairingDao;
import com.garlania.calrotia.android.dao.RoomDao;
import com.garlania.calrotia.android.dao.RoomMemberDao;
import com.garlania.calrotia.android.dao.SuspendedMessageDao;
import com.garlania.calrotia.android.dao.UserDao;

import java.util.Map;

public class DaoSession extends f.a.a.c_2 {
    public final AssetFileDao assetFileDao;
    public final f.a.a.b.a_2 assetFileDaoConfig;
    public final MessageDao messageDao;
    public final f.a.a.b.a_2 messageDaoConfig;
    public final PairingDao pairingDao;
    public final f.a.a.b.a_2 pairingDaoConfig;
    public final RoomDao roomDao;
    public final f.a.a.b.a_2 roomDaoConfig;
    public final RoomMemberDao roomMemberDao;
    public final f.a.a.b.a_2 roomMemberDaoConfig;
    public final SuspendedMessageDao suspendedMessageDao;
    public final f.a.a.b.a_2 suspendedMessageDaoConfig;
    public final UserDao userDao;
    public final f.a.a.b.a_2 userDaoConfig;

    public DaoSession(SQLiteDatabase sQLiteDatabase, f.a.a.a.d_2 scopeType, Map<Class<? extends f.a.a.a_2<?, ?>>, f.a.a.b.a_2> map) {
        super(sQLiteDatabase);
        // Each DAO gets a clone of the map's config, and scopeType is applied to the clone, not
        // the map entry. A DAO class missing from the map makes get return null, and clone then
        // throws NullPointerException.
        this.pairingDaoConfig = map.get(PairingDao.class).clone();
        this.pairingDaoConfig.a(scopeType);
        this.assetFileDaoConfig = map.get(AssetFileDao.class).clone();
        this.assetFileDaoConfig.a(scopeType);
        this.suspendedMessageDaoConfig = map.get(SuspendedMessageDao.class).clone();
        this.suspendedMessageDaoConfig.a(scopeType);
        this.roomDaoConfig = map.get(RoomDao.class).clone();
        this.roomDaoConfig.a(scopeType);
        this.userDaoConfig = map.get(UserDao.class).clone();
        this.userDaoConfig.a(scopeType);
        this.roomMemberDaoConfig = map.get(RoomMemberDao.class).clone();
        this.roomMemberDaoConfig.a(scopeType);
        this.messageDaoConfig = map.get(MessageDao.class).clone();
        this.messageDaoConfig.a(scopeType);
        // DAOs are built only after every config is ready, and each one receives this session.
        this.pairingDao = new PairingDao(this.pairingDaoConfig, this);
        this.assetFileDao = new AssetFileDao(this.assetFileDaoConfig, this);
        this.suspendedMessageDao = new SuspendedMessageDao(this.suspendedMessageDaoConfig, this);
        this.roomDao = new RoomDao(this.roomDaoConfig, this);
        this.userDao = new UserDao(this.userDaoConfig, this);
        this.roomMemberDao = new RoomMemberDao(this.roomMemberDaoConfig, this);
        this.messageDao = new MessageDao(this.messageDaoConfig, this);
        // Each entity class is paired with its DAO. An entity added to the schema but left out
        // here gets no entry.
        a.put(Pairing.class, this.pairingDao);
        a.put(AssetFile.class, this.assetFileDao);
        a.put(SuspendedMessage.class, this.suspendedMessageDao);
        a.put(Room.class, this.roomDao);
        a.put(User.class, this.userDao);
        a.put(RoomMember.class, this.roomMemberDao);
        a.put(Message.class, this.messageDao);
    }
}
