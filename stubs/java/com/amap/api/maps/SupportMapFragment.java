// Stand-in for AMap's SupportMapFragment (com.amap.api.maps): a support-library fragment showing a map
// view for its AMap. The AMap exists from construction, so getMap() works before the view is created.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final AMap mMap = new AMap();

	public AMap getMap() {
		return mMap;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		MapsInitializer.initialize(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new MapView(inflater.getContext(), mMap);
	}
}
