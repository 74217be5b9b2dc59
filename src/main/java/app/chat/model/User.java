/*
 * Stores a chat user's uuid, nickname, icon URI, user type and address as strings. It offers them
 * as app.data.User through UserAdapter, which parses the uuid, icon and type on each call. upsert
 * writes interface data into the user DAO and chooses insert or update by whether the uuid is
 * already stored.
 */
package app.chat.model;

import android.net.Uri;

import com.garlania.calrotia.android.dao.UserDao;

import app.data.UserType;

import com.google.common.base.MoreObjects;

import java.util.UUID;

public class User {
    public String uuid;

    public String nickname;

    public String iconUri;

    public String userType;

    public String address;

    public String getAddress2() {return address;}

    public String getIconUri2() {return iconUri;}

    public String getNickname2() {return nickname;}

    public String getUserType() {return userType;}

    public static final class UserAdapter implements app.data.User {

        public final User user;

        public UserAdapter(final User user) {
            this.user = user;
        }

        @Override
        public UUID getUuidObject() {
            return UUID.fromString(user.uuid);
        }

        @Override
        public String getNickname() {
            return user.nickname;
        }

        @Override
        public Uri getIconUri() {
            // An empty string counts as no icon, the same as null.
            return (user.iconUri == null || user.iconUri.isEmpty()) ? null : Uri.parse(user.iconUri);
        }

        @Override
        public UserType getUserTypeEnum() {
            // userType holds the enum's toString() form, as written by upsert and the interface
            // constructor, and is mapped back here through UserTypeLookup.fromValue.
            return UserType.UserTypeLookup.fromValue(user.userType);
        }

        @Override
        public String getAddress() {
            return user.address;
        }

        @Override
        public String toString() {
            return this.user.toString();
        }
    }

    public User() {
    }

    public app.data.User toAdapter() {
        return new UserAdapter(this);
    }

    public synchronized void resetCache() {
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("uuid", this.uuid)
                .add("nickname", this.nickname)
                .add("icon", this.iconUri)
                .add("userType", this.userType)
                .add("address", this.address)
                .toString();
    }

    public User(String uuid, String userType, String address, String nickname,
            String iconUri) {
        this.uuid = uuid;
        this.userType = userType;
        this.address = address;
        this.nickname = nickname;
        this.iconUri = iconUri;
    }

    public void attachSession(final DaoSession session) {
        if (session != null) {
            UserDao userDao = session.userDao;
        }
    }

    /**
     * Returns true when the DAO had no row for the uuid. Every field of the loaded or new User is
     * overwritten from u, so a null nickname or address in u clears the stored one. For example, a
     * uuid the DAO cannot load gives a fresh User, an insert and true.
     */
    public static boolean upsert(final UserDao dao, final app.data.User u) {

        final String uuid = u.getUuidObject().toString();
        User user = (User) dao.load(uuid);
        final boolean created = user == null;
        if (user == null) user = new User();
        user.address = u.getAddress();
        user.uuid = u.getUuidObject().toString();
        user.iconUri = u.getIconUri() != null ? u.getIconUri().toString() : null;
        user.nickname = u.getNickname();
        user.userType = u.getUserTypeEnum().toString();

        // insert is used for a uuid that was not found, and update for one that was.
        if (created) {
            dao.insert(user);
        } else {
            dao.update(user);
        }
        return created;
    }

    /**
     * Copies the interface values without touching a DAO, using the same conversions as upsert, so
     * a null icon stays null.
     */
    public User(app.data.User info) {
        this.uuid = info.getUuidObject().toString();
        this.userType = info.getUserTypeEnum().toString();
        this.nickname = info.getNickname();
        this.iconUri = info.getIconUri() != null ? info.getIconUri().toString() : null;
        this.address = info.getAddress();
    }
}
