/*
 * Links a user to a room as an entity holding the read id, join time and user uuid. The User is
 * loaded lazily through the session's user DAO and cached against the uuid it was loaded for. The
 * private RoomMemberAdapter, created by toAdapter, presents the member as app.data.RoomMember and
 * reads the entity on every call. A member built from interface data gets its User through
 * setUser, so it can answer getUser without a session.
 */
package app.chat.model;

import com.garlania.calrotia.android.dao.RoomMemberDao;
import com.garlania.calrotia.android.dao.UserDao;

import com.google.common.base.MoreObjects;

import org.joda.time.DateTime;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.UUID;

public class RoomMember {

    public Long id;

    public long readId;

    public String roomUuid;

    public String userUuid;

    public Date joinedAt;

    public User user;

    private static final class RoomMemberAdapter implements app.data.RoomMember {
        public final RoomMember roomMember;

        public RoomMemberAdapter(final RoomMember roomMember) {
            this.roomMember = roomMember;
        }

        @Override
        public DateTime getJoinedAtDateTime() {
            return new DateTime(roomMember.joinedAt);
        }

        @Override
        public long getReadIdLong() {
            return roomMember.readId;
        }

        @Override
        public app.data.User getUserObject() {
            // This goes through getUser, so a detached member with no user set throws DaoException
            // here.
            return roomMember.getUser().toAdapter();
        }

        @Override
        public UUID getUserUuidObject() {
            return UUID.fromString(roomMember.userUuid);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("readId", Long.valueOf(this.roomMember.getReadId()))
                    .add("joinedAt", new DateTime(this.roomMember.getJoinedAt()))
                    .add("roomUuid", UUID.fromString(this.roomMember.roomUuid))
                    .add("userId", UUID.fromString(this.roomMember.userUuid))
                    .toString();
        }
    }

    public transient DaoSession session;

    public transient RoomMemberDao memberDao;

    public String userUuidCache;

    public Long getId() {return id;}

    public Date getJoinedAt() {return joinedAt;}

    public long getReadId() {return readId;}

    public User getUser() {
        final String __key = this.userUuid;
        // Reloads when nothing is cached or when userUuid no longer equals the cached uuid. For
        // example, after userUuid is reassigned to another value, the next call loads that user.
        if (this.userUuidCache == null || !this.userUuidCache.equals(__key)) {
            final DaoSession _daoSession = this.session;
            if (_daoSession == null) throw new DaoException("Entity is detached from DAO context");

            final UserDao targetDao = _daoSession.userDao;
            final User userNew = (User) targetDao.load(__key);
            synchronized (this) {
                this.user = userNew;
                this.userUuidCache = __key;
            }
        }
        return this.user;
    }

    public RoomMember() {
    }

    public app.data.RoomMember toAdapter() {
        return new RoomMemberAdapter(this);
    }


    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("readId", Long.valueOf(this.readId))
                .add("joinedAt", this.joinedAt)
                .add("roomUuid", this.roomUuid)
                .add("user", this.user)
                .toString();
    }

    public RoomMember(Long id, long readId, Date joinedAt, String roomUuid, String userUuid) {
        this.id = id;
        this.readId = readId;
        this.joinedAt = joinedAt;
        this.roomUuid = roomUuid;
        this.userUuid = userUuid;
    }

    public void setUser(User user) {
        if (user == null) {
            // userUuid is taken from the user, so a null user would leave the member without its
            // required key.
            throw new DaoException("To-one property 'userUuid' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.user = user;
            // Setting userUuidCache to the new uuid marks the link as loaded, so getUser returns
            // this object without needing a session.
            userUuid = user.uuid;
            userUuidCache = userUuid;
        }
    }

    /**
     * The id stays null and no session is attached. The user is a new User copied from the
     * member's user object, not one read from the DAO.
     */
    public RoomMember(final UUID roomId, final app.data.RoomMember member) {
        this.readId = member.getReadIdLong();
        this.joinedAt = member.getJoinedAtDateTime().toDate();
        this.roomUuid = roomId.toString();
        setUser(new User(member.getUserObject()));
    }

}
