// Stand-in for AMap search's PoiItem (com.amap.api.services.core): a point of interest with its title and
// address text (snippet); the city and district names are empty unless a search filled them.
package com.amap.api.services.core;

public class PoiItem {

	private final LatLonPoint mPoint;
	private final String mTitle;
	private final String mSnippet;
	private String mCityName = "";
	private String mAdName = "";

	/**
	 * poiId is dropped here; AMap keeps it for getPoiId.
	 */
	public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public String getCityName() {
		return mCityName;
	}

	/** The district (administrative area) name. */
	public String getAdName() {
		return mAdName;
	}
}
