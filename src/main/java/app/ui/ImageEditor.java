/*
 * Loads an image file into a bitmap with its Exif data. Callers then chain rotate, resize and
 * autoRotate, each of which replaces the bitmap field with a new bitmap. The output format is
 * chosen from the file extension.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.webkit.MimeTypeMap;

import java.io.IOException;

/** ファイル加工ツール */
public class ImageEditor {
	public static final String TAG = "j";
	public int quality = 100;
	public CompressFormat format = CompressFormat.PNG;
	public final Context context;
	public ExifInterface exif;
	public Bitmap bitmap;

	/** ファイルのExifを読み取って、アイテムを作成します。 */
	public ImageEditor(Context context, String pathname) {
		this.context = context;
		try {
			// Unreadable Exif leaves exif null, which makes autoRotate do nothing.
			exif = new ExifInterface(pathname);
		} catch (IOException e) {
			exif = null;
		}

		// ピクセル・フォーマットは「RGB_565」を使用する。
		// これにより、ビットマップの情報量が約半分になる。
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inDither = true;
		// decodeFile returns null when the file cannot be decoded; rotate and resize need a
		// decoded bitmap.
		bitmap = BitmapFactory.decodeFile(pathname, opt);

		// Only lowercase extensions match, so an unknown or uppercase one keeps PNG.
		format = MediaUtils.parseCompressFormat(MimeTypeMap.getFileExtensionFromUrl(pathname), format);
	}

	public ImageEditor setQuality(int quality) {
		this.quality = quality;
		return this;
	}

	public ImageEditor rotate(int degrees) {
		if (degrees == 0)
			return this;
		String.format("rotate %d", degrees);
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return this;
	}

	public ImageEditor resize(int toWidth, int toHeight) {
		float fromWidth = bitmap.getWidth();
		float fromHeight = bitmap.getHeight();
		// 画像の拡大はせず、縮小のみ行う
		float ratio = Math.min(1.0f, Math.min(toWidth / fromWidth, toHeight / fromHeight));
		int width = Math.min(toWidth, Math.round(fromWidth * ratio));
		int height = Math.min(toHeight, Math.round(fromHeight * ratio));
		String.format("resize %fx%f => %dx%d", fromWidth, fromHeight, width, height);
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		return this;
	}

	public ImageEditor autoRotate() {
		if (exif == null)
			return this;
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_NORMAL:
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate(90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate(180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				// ROTATE_270 means a 270-degree clockwise turn, which rotating by -90 gives.
				rotate(-90);
				break;
		}
		// Resetting the in-memory tag stops a second autoRotate from turning the bitmap again.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
		return this;
	}
}
