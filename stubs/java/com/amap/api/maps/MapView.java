// Stand-in for AMap's map view (com.amap.api.maps): the view shown by SupportMapFragment. It draws the
// map's overlays and markers on a plain background (no tiles), pans the camera when dragged and passes
// taps to the map.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends View {

	private final AMap mMap;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private float mLastY;
	private boolean mDragging;

	MapView(Context context, AMap map) {
		super(context);
		mMap = map;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setBackgroundColor(Color.rgb(0xf2, 0xef, 0xe9));
		map.attachView(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mMap.onViewSizeChanged(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Projection projection = mMap.getProjection();
		float metersPerPixel = projection.getScalePerPixel();
		for (Polygon polygon : mMap.mPolygons) {
			if (polygon.isVisible()) {
				Path path = toPath(projection, polygon.getPoints(), true);
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(polygon.getFillColor());
				canvas.drawPath(path, mPaint);
				stroke(canvas, path, polygon.getStrokeColor(), polygon.getStrokeWidth());
			}
		}
		for (Circle circle : mMap.mCircles) {
			if (circle.isVisible() && circle.getCenter() != null) {
				Point c = projection.toScreenLocation(circle.getCenter());
				float r = (float) (circle.getRadius() / metersPerPixel);
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(circle.getFillColor());
				canvas.drawCircle(c.x, c.y, r, mPaint);
				Path path = new Path();
				path.addCircle(c.x, c.y, r, Path.Direction.CW);
				stroke(canvas, path, circle.getStrokeColor(), circle.getStrokeWidth());
			}
		}
		for (Polyline polyline : mMap.mPolylines) {
			if (polyline.isVisible()) {
				stroke(canvas, toPath(projection, polyline.getPoints(), false), polyline.getColor(), polyline.getWidth());
			}
		}
		for (Marker marker : mMap.mMarkers) {
			if (marker.isVisible() && marker.getPosition() != null && !marker.getIcons().isEmpty()) {
				Bitmap icon = marker.getIcons().get(0).getBitmap();
				if (icon != null) {
					Point p = projection.toScreenLocation(marker.getPosition());
					float left = p.x - icon.getWidth() * marker.getAnchorU();
					float top = p.y - icon.getHeight() * marker.getAnchorV();
					canvas.drawBitmap(icon, null, new RectF(left, top, left + icon.getWidth(), top + icon.getHeight()), null);
				}
			}
		}
	}

	private Path toPath(Projection projection, List<LatLng> points, boolean close) {
		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			Point p = projection.toScreenLocation(points.get(i));
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		if (close) {
			path.close();
		}
		return path;
	}

	private void stroke(Canvas canvas, Path path, int color, float width) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(color);
		mPaint.setStrokeWidth(width);
		canvas.drawPath(path, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = mLastY = ev.getY();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				mMap.moveCamera(CameraUpdateFactory.scrollBy(mLastX - ev.getX(), mLastY - ev.getY()));
			}
			mLastX = ev.getX();
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				mMap.onTap((int) ev.getX(), (int) ev.getY());
			}
			return true;
		// Events of a second finger land here and are ignored, so this view has no pinch or
		// double-tap zoom, unlike AMap's map view.
		default:
			return true;
		}
	}
}
