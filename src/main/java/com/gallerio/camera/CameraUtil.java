package com.gallerio.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small camera helpers: rounding the orientation, rotating and saving pictures, estimating storage,
 * enabled state of views.
 */
public class CameraUtil {

	/** No external storage. */
	public static final int NO_STORAGE_ERROR = -1;
	/** Remaining pictures are estimated at about 1.5 MB each. */
	private static final long PICTURE_SIZE = 1500000L;

	/**
	 * Rounds any angle to the nearest of 0/90/180/270.
	 */
	public static int roundOrientation(int orientation){
		// For 0 to 359: 44 gives 0, 46 gives 90, and 350 gives 395 / 90 * 90 = 360, which % 360
		// turns into 0.
		return ((orientation + 45) / 90 * 90) % 360;
	}

	public static Bitmap rotate(Bitmap b, int degrees){
		if(degrees != 0 && b != null){
			Matrix m = new Matrix();
			m.setRotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
			Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
			// createBitmap may return the source itself, so the source is recycled only when a new
			// bitmap was made; callers must not use b afterwards.
			if(b != b2){
				b.recycle();
				b = b2;
			}
		}
		return b;
	}

	/**
	 * How many pictures still fit on external storage; NO_STORAGE_ERROR when none is mounted.
	 */
	public static int calculatePicturesRemaining(){
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			return NO_STORAGE_ERROR;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Long products avoid overflow on large storage; e.g. 3,000,000,000 free bytes / 1,500,000
		// = 2000 pictures.
		long available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		// Capped so the cast to int cannot wrap to a negative count.
		return (int) Math.min(Integer.MAX_VALUE, available / PICTURE_SIZE);
	}

	/**
	 * Makes sure DCIM holds a 100ANDRO folder, so that computers reading the album by the DCF rules
	 * see it.
	 */
	public static void ensureOSXCompatibleFolder(){
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "100ANDRO");
		if(!dir.exists()){
			dir.mkdirs();
		}
	}

	/**
	 * Writes the JPEG data to path and puts the orientation (degrees) of its EXIF into degree[0].
	 */
	public static boolean addImage(byte[] jpegData, String path, int[] degree){
		File file = new File(path);
		File parent = file.getParentFile();
		// If the folders cannot be made, opening the stream below fails and false is returned.
		if(parent != null && !parent.exists()){
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(jpegData);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		// Read back from the written file, so the angle is what the JPEG's EXIF records.
		if(degree != null && degree.length > 0){
			degree[0] = getExifOrientation(path);
		}
		return true;
	}

	/**
	 * The orientation (0/90/180/270) that the JPEG file's EXIF records, 0 when it cannot be read.
	 */
	public static int getExifOrientation(String path){
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * Decodes scaled down to the target size and shows it; when decoding fails (out of memory
	 * included) the view is left as it is.
	 */
	public static void safeSetImageBitmap(ImageView view, String path, int width, int height){
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, op);
			int sample = 1;
			// Doubles the sample while the result stays at least the target size; e.g. 4000x3000
			// into 500x500 gives sample 4, decoding to 1000x750.
			while(op.outWidth / (sample * 2) >= width && op.outHeight / (sample * 2) >= height){
				sample *= 2;
			}
			op.inJustDecodeBounds = false;
			op.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, op);
			if(bitmap != null){
				view.setImageBitmap(bitmap);
			}
		} catch (OutOfMemoryError e) {
			// Only a hint to free memory after the failed decode; the error goes no further.
			System.gc();
		}
	}

	/**
	 * Opaque when enabled, half transparent when disabled.
	 */
	public static void setViewEnable(View view, boolean enable){
		if(view != null){
			view.setEnabled(enable);
			// Disabled views are dimmed to 40 % opacity.
			view.setAlpha(enable ? 1f : 0.4f);
		}
	}
}
