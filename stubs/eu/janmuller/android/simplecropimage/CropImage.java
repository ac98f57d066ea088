/*
 * Stand-in for eu.janmuller.android.simplecropimage.CropImage, the crop screen of the
 * simple-crop-image library, which no package registry serves. Written from its one caller
 * (MyListFragment.runCropImage and onActivityResult), it crops at once, with no interactive frame:
 * the image at extra "image-path" is read (at most 1024 px a side), cut to the centre region of
 * aspect "aspectX":"aspectY", written as a JPEG to an app-private file (the user's own picture is
 * left alone) and returned with RESULT_OK under "image-path". An unreadable image gives
 * RESULT_CANCELED.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

	private static final String TAG = "CropImage";
	private static final int MAX_SIDE = 1024;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String path = intent.getStringExtra("image-path");
		int aspectX = intent.getIntExtra("aspectX", 0);
		int aspectY = intent.getIntExtra("aspectY", 0);

		String out = path == null ? null : crop(path, aspectX, aspectY);
		if (out == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("image-path", out));
		}
		finish();
	}

	/** The path of the cropped JPEG, or null when the image can't be read or written. */
	private String crop(String path, int aspectX, int aspectY) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		Bitmap source = BitmapFactory.decodeFile(path, options);
		if (source == null) {
			Log.w(TAG, "cannot read " + path);
			return null;
		}

		// Largest centred region of the requested aspect; no aspect given keeps the whole image.
		int width = source.getWidth();
		int height = source.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			if ((long) width * aspectY > (long) height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
				(source.getHeight() - height) / 2, width, height);

		File file = new File(getFilesDir(), "cropped_image.jpg");
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		} catch (IOException e) {
			Log.w(TAG, "cannot write " + file, e);
			return null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ignore) {
				}
			}
		}
		return file.getAbsolutePath();
	}
}
