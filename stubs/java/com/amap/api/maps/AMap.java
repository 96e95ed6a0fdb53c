// Stand-in for AMap's AMap (com.amap.api.maps): the map model behind SupportMapFragment. It keeps the
// markers and overlays added to it, the camera (target and zoom) and the listeners; camera updates are
// applied at once (animateCamera reports finish right away), projections follow the view's size, and
// taps and drags on the view reach the marker/map click listeners and move the camera. No tiles are drawn.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

	/** Where a new map looks: Beijing at zoom 10. */
	private static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);

	final List<Marker> mMarkers = new ArrayList<Marker>();
	final List<Circle> mCircles = new ArrayList<Circle>();
	final List<Polygon> mPolygons = new ArrayList<Polygon>();
	final List<Polyline> mPolylines = new ArrayList<Polyline>();
	final List<GroundOverlay> mGroundOverlays = new ArrayList<GroundOverlay>();
	private final UiSettings mUiSettings = new UiSettings();
	private CameraPosition mCamera = DEFAULT_CAMERA;
	private int mWidth;
	private int mHeight;
	private Point mPointToCenter;
	private boolean mLoaded;
	private OnCameraChangeListener mOnCameraChangeListener;
	private OnMapClickListener mOnMapClickListener;
	private OnMapLoadedListener mOnMapLoadedListener;
	private OnMarkerClickListener mOnMarkerClickListener;
	private MapView mView;

	void attachView(MapView view) {
		mView = view;
	}

	/** Called by the view when its size is known; the first time counts as the map being loaded. */
	void onViewSizeChanged(int width, int height) {
		mWidth = width;
		mHeight = height;
		if (!mLoaded) {
			mLoaded = true;
			if (mOnMapLoadedListener != null) {
				mOnMapLoadedListener.onMapLoaded();
			}
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, mMarkers);
		invalidate();
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options, mCircles);
		invalidate();
		return circle;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(options, mPolygons);
		invalidate();
		return polygon;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, mPolylines);
		invalidate();
		return polyline;
	}

	public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
		GroundOverlay overlay = new GroundOverlay(options, mGroundOverlays);
		invalidate();
		return overlay;
	}

	/** Removes every marker and overlay. */
	public void clear() {
		mMarkers.clear();
		mCircles.clear();
		mPolygons.clear();
		mPolylines.clear();
		mGroundOverlays.clear();
		invalidate();
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public CameraPosition getCameraPosition() {
		return mCamera;
	}

	public Projection getProjection() {
		int cx = mPointToCenter != null ? mPointToCenter.x : mWidth / 2;
		int cy = mPointToCenter != null ? mPointToCenter.y : mHeight / 2;
		return new Projection(mCamera, mWidth, mHeight, cx, cy);
	}

	/** Meters per screen pixel at the camera target. */
	public float getScalePerPixel() {
		return getProjection().getScalePerPixel();
	}

	public void moveCamera(CameraUpdate update) {
		mCamera = update.apply(mCamera, getProjection());
		invalidate();
		if (mOnCameraChangeListener != null) {
			mOnCameraChangeListener.onCameraChange(mCamera);
			mOnCameraChangeListener.onCameraChangeFinish(mCamera);
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	/** Makes the screen point (x, y) the one the camera target is drawn at. */
	public void setPointToCenter(int x, int y) {
		mPointToCenter = new Point(x, y);
		invalidate();
	}

	/**
	 * Does nothing in this stub, which draws no tiles; in AMap it turns the use of downloaded
	 * offline map data on or off.
	 */
	public void setLoadOfflineData(boolean enabled) {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		mOnCameraChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mOnMapClickListener = listener;
	}

	/** Called once, when the map view is first laid out. */
	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mOnMapLoadedListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mOnMarkerClickListener = listener;
	}

	/** A tap at a screen point: the topmost visible marker whose icon covers it, else the map. */
	void onTap(int x, int y) {
		Projection projection = getProjection();
		for (int i = mMarkers.size() - 1; i >= 0; i--) {
			Marker marker = mMarkers.get(i);
			if (!marker.isVisible() || marker.getPosition() == null || marker.getIcons().isEmpty()) {
				continue;
			}
			Point p = projection.toScreenLocation(marker.getPosition());
			int w = marker.getIcons().get(0).getWidth();
			int h = marker.getIcons().get(0).getHeight();
			int left = (int) (p.x - w * marker.getAnchorU());
			int top = (int) (p.y - h * marker.getAnchorV());
			if (x >= left && x < left + w && y >= top && y < top + h) {
				// A marker tap whose listener returns false, or has no listener, falls through to
				// the map click listener here; AMap instead runs its default marker behaviour and
				// reports no map click.
				if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) {
					return;
				}
				break;
			}
		}
		if (mOnMapClickListener != null) {
			mOnMapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
		}
	}

	private void invalidate() {
		if (mView != null) {
			mView.invalidate();
		}
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
