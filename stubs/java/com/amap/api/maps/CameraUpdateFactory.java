// Stand-in for AMap's CameraUpdateFactory (com.amap.api.maps): makes camera updates that move, zoom or
// fit the camera (zoom kept within 3-20).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 20f;

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	public static CameraUpdate changeLatLng(final LatLng latLng) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, Projection projection) {
				return new CameraPosition(latLng, current.zoom);
			}
		};
	}

	public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, Projection projection) {
				return new CameraPosition(latLng, clampZoom(zoom));
			}
		};
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, Projection projection) {
				return new CameraPosition(current.target, clampZoom(zoom));
			}
		};
	}

	public static CameraUpdate zoomIn() {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, Projection projection) {
				return new CameraPosition(current.target, clampZoom(current.zoom + 1));
			}
		};
	}

	public static CameraUpdate zoomOut() {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, Projection projection) {
				return new CameraPosition(current.target, clampZoom(current.zoom - 1));
			}
		};
	}

	/** Moves the camera by screen pixels (positive x to the right, positive y down). */
	public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, Projection projection) {
				double[] c = projection.toWorld(current.target);
				return new CameraPosition(projection.fromWorld(c[0] + xPixel, c[1] + yPixel), current.zoom);
			}
		};
	}

	/** Centers the bounds and picks the largest zoom at which they fit inside the view less the padding. */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, Projection projection) {
				double[] sw = Projection.toUnit(bounds.southwest);
				double[] ne = Projection.toUnit(bounds.northeast);
				LatLng center = Projection.fromUnit((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2);
				int w = projection.getViewWidth() - 2 * padding;
				int h = projection.getViewHeight() - 2 * padding;
				if (w <= 0 || h <= 0) {
					return new CameraPosition(center, current.zoom);
				}
				double spanX = Math.max(ne[0] - sw[0], 1e-12);
				double spanY = Math.max(sw[1] - ne[1], 1e-12);
				double scale = Math.min(w / spanX, h / spanY);
				float zoom = (float) (Math.log(scale / Projection.TILE_SIZE) / Math.log(2));
				return new CameraPosition(center, clampZoom(zoom));
			}
		};
	}
}
