// Stands in for Android-Image-Cropper's CropImageActivity (not served here): crops the given image to the requested
// aspect ratio around its centre, scales it to the requested size and returns it as CropImage.ActivityResult.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int ax = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), ay = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
            if (ax > 0 && ay > 0) {
                if (w * ay > h * ax) w = h * ax / ay; else h = w * ay / ax;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
            int rw = intent.getIntExtra(CropImage.EXTRA_WIDTH, 0), rh = intent.getIntExtra(CropImage.EXTRA_HEIGHT, 0);
            if (rw > 0 && rh > 0) cropped = Bitmap.createScaledBitmap(cropped, rw, rh, true);
            File out = new File(getCacheDir(), "cropped.jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(out))));
        } catch (Exception e) {
            // Any failure gives RESULT_CANCELED with no data, while the library reports a failed
            // crop with its own error result code and the error in the result.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
