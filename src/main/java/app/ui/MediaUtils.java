/*
 * Static file and media helpers: recursive deletion, a media MIME type via MediaMetadataRetriever,
 * an image MIME type from its header, and mapping between CompressFormat and extensions.
 */
package app.ui;

import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

/**
 * Media-related utils
 */
public class MediaUtils {
	/** 指定されたディレクトリと再帰的にすべてのファイルを削除します。 */
	public static boolean deleteRecursively(File file) {
		if (file == null)
			return false;
		// Children go first because only an empty directory can be deleted; the first failure
		// returns false and leaves the rest.
		if (file.isDirectory())
			for (String child : file.list())
				if (!deleteRecursively(new File(file, child)))
					return false;
		return file.delete();
	}

	public static String readMetadataString(String path) throws IOException {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
		} catch (RuntimeException ex) {
			// The retriever is released on both paths; a path it cannot open yields null.
			retriever.release();
			return null;
		}
		String ret = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
		retriever.release();
		return ret;
	}

	public static String getImageMimeType(String filename) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// 画像の内容は読まずにファイル形式だけ取得する
		opt.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(filename, opt);
		} catch (OutOfMemoryError e) {
			return null;
		}
		// outMimeType stays null for an unrecognized image header.
		return opt.outMimeType;
	}

	/** A helper method to get the filename format per {@link CompressFormat}. */
	public static String getFileExtension(CompressFormat format) {
		switch (format) {
			case PNG:
				return ".png";
			case JPEG:
				return ".jpg";
			case WEBP:
				return ".webp";
			default:
				return ".png";
		}
	}

	/** Parse the string as {@link CompressFormat}. */
	public static CompressFormat parseCompressFormat(String value, CompressFormat defaultValue) {
		// One leading dot is stripped, so ".jpg", "jpg" and "jpeg" all give JPEG; value must not
		// be null.
		if (value.startsWith(".")) value = value.substring(1);
		switch (value) {
			case "png":
				return CompressFormat.PNG;
			case "jpg":
			case "jpeg":
				return CompressFormat.JPEG;
			case "webp":
				return CompressFormat.WEBP;
			default:
				return defaultValue;
		}
	}
}
