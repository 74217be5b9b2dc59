/*
 * Stores one chat message row for greenDAO and converts it to and from the Message2 interface.
 * toMessageObject wraps the entity in MessageObjectAdapter, which parses the stored strings (uuid,
 * stamp, uris, enum values, JSON detail) on each call. The Message2 constructor does the reverse
 * and flattens each value to a string. The sender is a lazily loaded to-one link: userUuid is the
 * key, userObj is the cached User, and resolvedUserUuid records the key that cache was loaded for,
 * so getUser needs daoSession to be set.
 */
package app.chat.model;

import android.content.Context;
import android.net.Uri;

import com.garlania.calrotia.android.R;
import com.garlania.calrotia.android.dao.MessageDao;
import com.garlania.calrotia.android.http.json.MessageDetailJson;

import app.ui.Describer;
import app.data.MediaType;
import app.data.MessageDetail;
import app.data.Message2;
import app.data.MessageType;
import app.download.RequestHelper;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;

import org.joda.time.DateTime;

import java.io.InvalidObjectException;
import java.util.Date;
import java.util.UUID;

public class Message {
    /**
     * Exposes the id column as the property to sort message queries by.
     */
    public static final Property SORT_PROPERTY = MessageDao.Properties.Id;
    public String audio;
    public Date date;
    public boolean dictated;
    public String detail;
    /**
     * Set when the entity is attached to a session. It is transient, so it is not serialized.
     * getUser throws while it is null and the user is not yet resolved.
     */
    public transient DaoSession daoSession;
    public String image;
    public long id;
    public String media;
    public String messageType;
    public String resolvedUserUuid;
    public String roomUuid;
    public String stamp;
    public String text;
    public User userObj;
    public String userUuid;
    public String uuid;

    /**
     * Read-only view over a Message. Each getter reads the entity's current fields, so later
     * changes to the entity show through the adapter.
     */
    public static final class MessageObjectAdapter implements Message2 {
        public final Message entity;

        public MessageObjectAdapter(Message message) {
            this.entity = message;
        }

        @Override
        public Uri getAudioUri() {
            String audio = Message.getAudio(this.entity);
            return audio != null ? Uri.parse(audio) : null;
        }

        @Override
        public DateTime getDateObject() {
            return new DateTime(this.entity.getDate());
        }

        @Override
        public String getDetailAsString() {
            return Message.getDetail(this.entity);
        }

        /**
         * Returns null both when no detail is stored and when Gson cannot parse it, so callers
         * cannot tell bad JSON from none. Otherwise it returns a MessageDetailJson read with the
         * shared Gson instance.
         */
        @Override
        public MessageDetail getDetailObject() {
            if (Message.getDetail(this.entity) == null) {
                return null;
            }
            try {
                return RequestHelper.INSTANCE.getGson().fromJson(Message.getDetail(this.entity), MessageDetailJson.class);
            } catch (Exception unused) {
                return null;
            }
        }

        @Override
        public Long getIdLong() {
            return this.entity.id;
        }

        @Override
        public Uri getImageUri() {
            String image = Message.getImage(this.entity);
            return image != null ? Uri.parse(image) : null;
        }

        @Override
        public MediaType getMediaObject() {
            return MediaType.Companion.getValue(Message.getMedia(this.entity));
        }

        @Override
        public MessageType getMessageTypeObject() {
            return MessageType.Companion.getValue(Message.getMessageType(this.entity));
        }

        /**
         * Only a null stamp maps to null; a malformed string makes UUID.fromString throw
         * IllegalArgumentException.
         */
        @Override
        public UUID getStampUuid() {
            if (this.entity.stamp != null) {
                return UUID.fromString(this.entity.stamp);
            }
            return null;
        }

        @Override
        public String getText() {
            return Message.getText(this.entity);
        }

        /**
         * Goes through getUser, so it may query the database and throws DaoException when the
         * entity is detached and the user is unresolved.
         */
        @Override
        public app.data.User getUserObject() {
            if (this.entity.getUser() != null) {
                return this.entity.getUser().toAdapter();
            }
            return null;
        }

        /**
         * Throws NullPointerException for a null uuid and IllegalArgumentException for a malformed
         * one.
         */
        @Override
        public UUID getUuidObject() {
            return UUID.fromString(this.entity.uuid);
        }

        @Override
        public boolean isDictated() {
            return Message.getDictated(this.entity);
        }

        @Override
        public String toString() {
            return this.entity.toString();
        }

        /**
         * Stamp media always yields the stamp word. Streaming media whose text is play or resume
         * yields the play word, and stop or pause yields the stop word. Any other text, streaming
         * or not, is returned as is, with null turned into "". For example, a streaming message
         * with text "seek" returns "seek".
         */
        @Override
        public String getTextHumanized(Context context) {
            if (MediaType.Companion.getValue(Message.getMedia(this.entity)).equals(MediaType.STAMP)) {
                return context.getResources().getString(R.string.word_stamp);
            }
            if (MediaType.Companion.getValue(Message.getMedia(this.entity)).equals(MediaType.STREAMING)) {
                if ("play".equals(getText()) || "resume".equals(getText())) {
                    return context.getResources().getString(R.string.word_streaming_play);
                }
                if ("stop".equals(getText()) || "pause".equals(getText())) {
                    return context.getResources().getString(R.string.word_streaming_stop);
                }
            }
            if (getText() == null) {
                return "";
            }
            return getText();
        }
    }

    @Override
    public String toString() {
        Describer describer = new Describer(getClass().getSimpleName()).put("id", Long.valueOf(this.id)).put("uuid", this.uuid).put("date", this.date).put("roomUuid", this.roomUuid).put("messageType", this.messageType).put("media", this.media).put("text", this.text).put("audio", this.audio).put("image", this.image).put("stamp", this.stamp);
        describer.map.put("dictated", this.dictated ? "true" : "false");
        return describer.put("detail", this.detail).put("user", this.userObj).toString();
    }

    public Message(String uuid, long id, Date date, String messageType, String media, String text, String audio, String image, String stamp, String detail, boolean dictated, String roomUuid, String userUuid) {
        this.uuid = uuid;
        this.id = id;
        this.date = date;
        this.messageType = messageType;
        this.media = media;
        this.text = text;
        this.audio = audio;
        this.image = image;
        this.stamp = stamp;
        this.detail = detail;
        this.dictated = dictated;
        this.roomUuid = roomUuid;
        this.userUuid = userUuid;
    }

    public Message() {
    }

    public Date getDate() {
        return this.date;
    }

    /**
     * Reloads whenever resolvedUserUuid is null or is not the same String object as userUuid. The
     * object and its key are then stored together under the entity lock. The load itself runs
     * outside the lock, so concurrent callers may each query, and the last one to enter the block
     * sets the cache.
     */
    public User getUser() {
        String key = this.userUuid;
        String resolvedKey = this.resolvedUserUuid;
        if (resolvedKey == null || resolvedKey != key) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            User user = (User) daoSession.userDao.load(key);
            synchronized (this) {
                this.userObj = user;
                this.resolvedUserUuid = key;
            }
        }
        return this.userObj;
    }

    /**
     * Rejects null to keep userUuid non-null. Pointing resolvedUserUuid at the same string object
     * as userUuid lets the next getUser return the cached user without a query.
     */
    public void setUser(User user) {
        if (user == null) {
            throw new DaoException("To-one property 'userUuid' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.userObj = user;
            this.userUuid = user.uuid;
            this.resolvedUserUuid = this.userUuid;
        }
    }

    public static String getMessageType(Message message) {
        return message.messageType;
    }

    public static String getMedia(Message message) {
        return message.media;
    }

    public static String getDetail(Message message) {
        return message.detail;
    }

    public static String getAudio(Message message) {
        return message.audio;
    }

    public static String getImage(Message message) {
        return message.image;
    }

    public static String getText(Message message) {
        return message.text;
    }

    public static boolean getDictated(Message message) {
        return message.dictated;
    }

    public Message2 toMessageObject() {
        return new MessageObjectAdapter(this);
    }

    /**
     * Copies a Message2 into a storable row for the given room. Each object value becomes its
     * string form, absent uris and stamp become null, and the sender is attached through setUser.
     * Any failure, including a null enum value or date, is rethrown unchanged through sneakyThrow
     * rather than wrapped.
     */
    public Message(UUID uuid, Message2 messageObject) {
        try {
            // getIdLong returns a Long, so a null id fails here while unboxing with
            // NullPointerException.
            this.id = messageObject.getIdLong();
            try {
                // A null or malformed uuid becomes an InvalidObjectException that names the source
                // object. It is a checked exception and reaches the caller through sneakyThrow.
                this.uuid = messageObject.getUuidObject().toString();
            } catch (Exception unused) {
                throw new InvalidObjectException(String.format("Invalid UUID %s", messageObject));
            }
            this.date = messageObject.getDateObject().toDate();
            this.roomUuid = uuid.toString();
            this.messageType = messageObject.getMessageTypeObject().getValue();
            this.media = messageObject.getMediaObject().getValue();
            this.text = messageObject.getText();
            this.audio = messageObject.getAudioUri() != null ? messageObject.getAudioUri().toString() : null;
            this.image = messageObject.getImageUri() != null ? messageObject.getImageUri().toString() : null;
            this.stamp = messageObject.getStampUuid() != null ? messageObject.getStampUuid().toString() : null;
            this.dictated = messageObject.isDictated();
            this.detail = messageObject.getDetailAsString();
            // Wraps the source's app.data.User in this package's User entity and links it, which
            // also sets userUuid.
            setUser(new User(messageObject.getUserObject()));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it on the constructor.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
