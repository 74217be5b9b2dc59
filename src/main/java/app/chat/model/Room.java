/*
 * Represents a chat room entity whose member list is fetched lazily from the room-member DAO by
 * room uuid, and exposes it to the app through RoomAdapter, an app.data.Room view. The adapter
 * converts the stored strings and Date into Uri, UUID and DateTime on each call, but it builds its
 * user and member lists only once and keeps them. A daoSession must be attached before the first
 * getMembers call. resetMembers clears only the entity's list, not the lists an adapter already
 * holds.
 */
package app.chat.model;

import android.net.Uri;

import com.garlania.calrotia.android.dao.RoomMemberDao;

import com.google.common.base.MoreObjects;

import org.joda.time.DateTime;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Room {

    public String uuid;

    public String name;

    public Date updatedAt;

    public String backgroundImage;

    public List<RoomMember> members;

    public static String getBackgroundImage(Room room) {return room.backgroundImage;}

    public Date getUpdatedAt(){return updatedAt;}

    public transient DaoSession daoSession;

    public Room() {
    }

    public static final class RoomAdapter implements app.data.Room {
        public final Room room;

        public RoomAdapter(final Room room) {
            this.room = room;
        }

        @Override
        public Uri getBackgroundImageUri() {
            // Null and empty strings both mean no background, so neither is handed to Uri.parse.
            return room.backgroundImage == null || room.backgroundImage.isEmpty() ? null : Uri.parse(room.backgroundImage);
        }

        @Override
        public String getName() {
            return room.name;
        }

        public List<app.data.User> users;

        @Override
        public List<app.data.User> getRoomMemberUsersList() {
            // On the first call the list is built from room.getMembers(), which may query the DAO,
            // and later calls return it as is. Members whose user lookup returns null are left
            // out, so this list can be shorter than getRoomMembersList.
            if (users != null) return users;
            users = new ArrayList<>();
            for (RoomMember member : room.getMembers()) {
                if(member.getUser() == null) continue;
                users.add(member.getUser().toAdapter());
            }
            return users;
        }

        public List<app.data.RoomMember> members;

        @Override
        public List<app.data.RoomMember> getRoomMembersList() {
            if (members != null) return members;
            members = new ArrayList<>();
            for (RoomMember member : room.getMembers()) members.add(member.toAdapter());
            return members;
        }

        @Override
        public DateTime getUpdatedAtDateTime() {
            return new DateTime(room.updatedAt);
        }

        @Override
        public UUID getUuidObject() {
            return UUID.fromString(this.room.uuid);
        }

        @Override
        public String toString() {
            String background = getBackgroundImage(room);
            return MoreObjects.toStringHelper(this)
                    .add("uuid", UUID.fromString(this.room.uuid))
                    .add("name", this.room.name)
                    .add("backgroundImage", background == null || background.isEmpty() ? null : Uri.parse(getBackgroundImage(room)))
                    .add("updatedAt", new DateTime(this.room.getUpdatedAt()))
                    .toString();
        }
    }

    public List<RoomMember> getMembers(){
        // The query runs outside the lock. The second null check inside keeps whichever list was
        // stored first when two threads race, and every caller then returns that stored list.
        if (members == null) {
            final DaoSession _daoSession = this.daoSession;
            if (_daoSession == null) throw new DaoException("Entity is detached from DAO context");

            final RoomMemberDao memberDao = _daoSession.roomMemberDao;
            final List<RoomMember> queried = memberDao.findByRoomUuid(this.uuid);
            synchronized (this) {
                if (this.members == null) this.members = queried;
            }
        }
        return this.members;
    }

    /**
     * Copies a room from its interface form, turning the UUID, DateTime and Uri back into strings
     * and a Date. Members and daoSession are left unset, so getMembers on the copy throws until a
     * session is attached.
     */
    public Room(app.data.Room room) {
        this.uuid = room.getUuidObject().toString();
        this.updatedAt = room.getUpdatedAtDateTime().toDate();
        this.name = room.getName();
        this.backgroundImage = room.getBackgroundImageUri() != null ? room.getBackgroundImageUri().toString() : null;
    }

    public Room(String uuid, String name, Date updatedAt, String backgroundImage) {
        this.uuid = uuid;
        this.name = name;
        this.updatedAt = updatedAt;
        this.backgroundImage = backgroundImage;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMembers() {
        members = null;
    }

}
