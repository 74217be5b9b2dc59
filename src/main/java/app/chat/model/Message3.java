/*
 * Holds one chat message as a mutable entity and exposes it to the app through MessageAdapter, a
 * Message2 view created by toAdapter. The adapter reads the entity's fields on every call rather
 * than copying them, so later changes to the fields show through. The asset file is a lazily
 * loaded to-one link: getAssetFile needs session to be set before it can load, and setAssetFile
 * keeps the link, its uuid and the cache key in step.
 */
package app.chat.model;

import android.content.Context;
import android.net.Uri;

import com.garlania.calrotia.android.R;

import app.data.MediaType;
import app.data.Message2;
import app.data.MessageDetail;
import app.data.MessageType;
import app.data.User;

import com.google.common.base.MoreObjects;

import org.joda.time.DateTime;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.UUID;

public class Message3 {

    public String uuid;

    public String roomUuid;

    public String mediaType;

    public String text;

    public String stampUuid;

    public Date date;

    public String assetFileUuid;

    public AssetFile assetFile;

    /**
     * Reads the wrapped message live. Values the entity does not carry, such as id, audio and
     * image URIs, user and detail, come back as null or as fixed defaults, and the message type is
     * always NORMAL.
     */
    public static final class MessageAdapter implements Message2 {

        public final Message3 message;

        public MessageAdapter(final Message3 message) {
            this.message = message;
        }

        @Override
        public UUID getUuidObject() {
            return UUID.fromString(message.uuid);
        }

        @Override
        public String getText() {
            return message.text;
        }

        @Override
        public String getTextHumanized(final Context context) {
            if (MediaType.Companion.getValue(message.mediaType).equals(MediaType.STAMP)) {
                return context.getResources().getString(R.string.word_stamp);
            }
            if (MediaType.Companion.getValue(message.mediaType).equals(MediaType.STREAMING)) {
                if ("play".equals(message.text) || "resume".equals(message.text)) {
                    return context.getResources().getString(R.string.word_streaming_play);
                }
                if ("stop".equals(message.text) || "pause".equals(message.text)) {
                    return context.getResources().getString(R.string.word_streaming_stop);
                }
            }

            return message.text == null ? "" : message.text;
        }

        @Override
        public MediaType getMediaObject() {
            return MediaType.Companion.getValue(message.mediaType);
        }

        @Override
        public DateTime getDateObject() {
            // Joda treats a null instant as the current time, so a message with no date reports
            // now.
            return new DateTime(message.date);
        }

        @Override
        public Long getIdLong() {
            return null;
        }

        @Override
        public Uri getAudioUri() {
            return null;
        }

        @Override
        public Uri getImageUri() {
            return null;
        }

        @Override
        public User getUserObject() {
            return null;
        }

        @Override
        public boolean isDictated() {
            return false;
        }

        @Override
        public MessageDetail getDetailObject() {
            return null;
        }

        @Override
        public String getDetailAsString() {
            return null;
        }

        @Override
        public MessageType getMessageTypeObject() {
            return MessageType.NORMAL;
        }

        @Override
        public UUID getStampUuid() {
            // A null stampUuid gives null, and a stampUuid that is not a valid UUID string makes
            // fromString throw.
            return (message.stampUuid != null)? UUID.fromString(message.stampUuid) : null;
        }

        @Override
        public String toString() {
            return this.message.toString();
        }
    }

    public Message3() {
    }

    public Message2 toAdapter() {
        return new MessageAdapter(this);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("roomUuid", this.roomUuid)
                .add("media", this.mediaType)
                .add("text", this.text)
                .add("assetFile", this.assetFile)
                .toString();
    }

    public Message3(final String id) {
        this.uuid = id;
    }

    public Message3(String uuid, String roomUuid, String mediaType, String text, String stampUuid, Date date, String assetFileUuid) {
        this.uuid = uuid;
        this.roomUuid = roomUuid;
        this.mediaType = mediaType;
        this.text = text;
        this.stampUuid = stampUuid;
        this.date = date;
        this.assetFileUuid = assetFileUuid;
    }

    public String assetFileKey;

    public transient DaoSession session;

    public AssetFile getAssetFile() {
        // Loads through the session's asset-file DAO when no key is cached or when the cached key
        // is not the same String object as assetFileUuid. Otherwise it returns the cached
        // assetFile without touching the DAO.
        final String __key = this.assetFileUuid;
        if (assetFileKey == null || assetFileKey != __key) {
            final DaoSession _daoSession = this.session;
            // Without a session the needed load cannot run, so the call fails instead of returning
            // the old link.
            if (_daoSession == null) throw new DaoException("Entity is detached from DAO context");

            final AssetFile assetFileNew = (AssetFile) _daoSession.assetFileDao.load(__key);
            synchronized (this) {
                this.assetFile = assetFileNew;
                assetFileKey = __key;
            }
        }
        return assetFile;
    }

    public void setAssetFile(AssetFile assetFile) {
        // Assigning the same String to assetFileUuid and assetFileKey lets the next getAssetFile
        // return this object without a DAO load. Passing null clears both, so the next get needs a
        // session again.
        synchronized (this) {
            this.assetFile = assetFile;
            assetFileUuid = assetFile == null ? null : assetFile.uuid;
            assetFileKey = assetFileUuid;
        }
    }

}
