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
 * 相机相关的小工具：方向取整、图片旋转与保存、存储空间估算、控件可用状态。
 */
public class CameraUtil {

	/** 无外部存储。 */
	public static final int NO_STORAGE_ERROR = -1;
	/** 按每张约 1.5MB 估算剩余张数。 */
	private static final long PICTURE_SIZE = 1500000L;

	/**
	 * 把任意角度取整到最近的 0/90/180/270。
	 */
	public static int roundOrientation(int orientation){
		return ((orientation + 45) / 90 * 90) % 360;
	}

	public static Bitmap rotate(Bitmap b, int degrees){
		if(degrees != 0 && b != null){
			Matrix m = new Matrix();
			m.setRotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
			Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
			if(b != b2){
				b.recycle();
				b = b2;
			}
		}
		return b;
	}

	/**
	 * 外部存储剩余可拍张数；没有挂载外部存储时返回 NO_STORAGE_ERROR。
	 */
	public static int calculatePicturesRemaining(){
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			return NO_STORAGE_ERROR;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		return (int) Math.min(Integer.MAX_VALUE, available / PICTURE_SIZE);
	}

	/**
	 * 确保 DCIM 下有 100ANDRO 目录，供按 DCF 规则读取相册的电脑识别。
	 */
	public static void ensureOSXCompatibleFolder(){
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "100ANDRO");
		if(!dir.exists()){
			dir.mkdirs();
		}
	}

	/**
	 * 把 JPEG 数据写入 path，并把其 EXIF 中的拍摄方向（度）放入 degree[0]。
	 */
	public static boolean addImage(byte[] jpegData, String path, int[] degree){
		File file = new File(path);
		File parent = file.getParentFile();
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
		if(degree != null && degree.length > 0){
			degree[0] = getExifOrientation(path);
		}
		return true;
	}

	/**
	 * JPEG 文件 EXIF 记录的方向（0/90/180/270），读不到时为 0。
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
	 * 按目标尺寸缩小解码后显示，解码失败（含内存不足）时不改动控件。
	 */
	public static void safeSetImageBitmap(ImageView view, String path, int width, int height){
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, op);
			int sample = 1;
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
			System.gc();
		}
	}

	/**
	 * 可用时不透明，禁用时半透明。
	 */
	public static void setViewEnable(View view, boolean enable){
		if(view != null){
			view.setEnabled(enable);
			view.setAlpha(enable ? 1f : 0.4f);
		}
	}
}
