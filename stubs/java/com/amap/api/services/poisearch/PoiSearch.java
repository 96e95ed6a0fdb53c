// Stand-in for AMap search's PoiSearch (com.amap.api.services.poisearch). There is no POI service: every
// search reports a result for the query with no items and code 1000 (success, nothing found) on the
// main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

	private final Query mQuery;
	private OnPoiSearchListener mListener;

	public PoiSearch(Context context, Query query) {
		mQuery = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		mListener = listener;
	}

	public void searchPOIAsyn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onPoiSearched(new PoiResult(mQuery, new ArrayList<PoiItem>()), 1000);
				}
			}
		});
	}

	public static class Query {

		/**
		 * Ignored here, unlike AMap, which searches with the text, category and city.
		 */
		public Query(String query, String category, String city) {
		}

		public void setPageSize(int size) {
		}

		public void setPageNum(int pageNum) {
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}
}
