// Stand-in for AMap's BitmapDescriptorFactory (com.amap.api.maps.model): makes marker images from
// resources, assets, files, bitmaps or views. Resources, assets and app files are read through the
// context given to MapsInitializer.initialize (done when a map fragment is attached); an image that
// cannot be read gives a descriptor of size 0. The default marker is a drawn pin.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.amap.api.maps.MapsInitializer;

import java.io.File;
import java.io.InputStream;

public final class BitmapDescriptorFactory {

	public static final float HUE_RED = 0f;

	public static BitmapDescriptor fromResource(int resourceId) {
		Context context = MapsInitializer.getContext();
		return new BitmapDescriptor(context == null ? null : BitmapFactory.decodeResource(context.getResources(), resourceId));
	}

	public static BitmapDescriptor fromAsset(String assetName) {
		Context context = MapsInitializer.getContext();
		Bitmap bitmap = null;
		if (context != null) {
			try {
				InputStream in = context.getAssets().open(assetName);
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				bitmap = null;
			}
		}
		return new BitmapDescriptor(bitmap);
	}

	public static BitmapDescriptor fromBitmap(Bitmap image) {
		return new BitmapDescriptor(image);
	}

	/** A file in the app's private files directory. */
	public static BitmapDescriptor fromFile(String fileName) {
		Context context = MapsInitializer.getContext();
		return new BitmapDescriptor(context == null ? null
				: BitmapFactory.decodeFile(new File(context.getFilesDir(), fileName).getAbsolutePath()));
	}

	public static BitmapDescriptor fromPath(String absolutePath) {
		return new BitmapDescriptor(BitmapFactory.decodeFile(absolutePath));
	}

	/** Draws the view at its measured (wrap content) size. */
	public static BitmapDescriptor fromView(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int w = Math.max(1, view.getMeasuredWidth());
		int h = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return new BitmapDescriptor(bitmap);
	}

	public static BitmapDescriptor defaultMarker() {
		return defaultMarker(HUE_RED);
	}

	/** A 40x60 pin in the given hue (0-360). */
	public static BitmapDescriptor defaultMarker(float hue) {
		Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.HSVToColor(new float[] { hue, 0.9f, 0.9f }));
		canvas.drawCircle(20, 20, 18, paint);
		canvas.drawRect(18, 20, 22, 60, paint);
		return new BitmapDescriptor(bitmap);
	}
}
