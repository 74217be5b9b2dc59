/*
 * Holds one stored media asset: its uuid, remote url, local file path, numeric state, MIME type
 * and date. The uri-and-file constructor builds a new record with a random uuid and the current
 * time. getFile turns the stored path back into a File.
 */
package app.chat.model;

import android.net.Uri;

import app.ui.Describer;

import org.joda.time.DateTime;

import java.io.File;
import java.util.Date;
import java.util.UUID;

public class AssetFile {
    public Date date;
    public String localPath;
    public String mimeType;
    public int state;
    public String url;
    public String uuid;

    public AssetFile() {
    }

    /**
     * Returns null for a null or empty path instead of a File, so callers must check before using
     * it; a path like /data/a.jpg becomes new File("/data/a.jpg").
     */
    public File getFile() {
        if (this.localPath == null || this.localPath.isEmpty()) {
            return null;
        }
        return new File(this.localPath);
    }

    @Override
    public String toString() {
        return new Describer(getClass().getSimpleName()).put("uuid", this.uuid).put("url", this.url).put("localPath", this.localPath).toString();
    }

    public AssetFile(String uuid, String url, String localPath, int state, String mimeType, Date date) {
        this.uuid = uuid;
        this.url = url;
        this.localPath = localPath;
        this.state = state;
        this.mimeType = mimeType;
        this.date = date;
    }

    public AssetFile(Uri uri, File file) {
        this.uuid = UUID.randomUUID().toString();
        if (uri != null) {
            this.url = uri.toString();
        }
        if (file != null) {
            this.localPath = file.getAbsolutePath();
        }
        this.state = 1;
        this.mimeType = "";
        this.date = new DateTime().toDate();
    }
}
