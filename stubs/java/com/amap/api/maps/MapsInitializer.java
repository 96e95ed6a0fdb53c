// Stand-in for AMap's MapsInitializer (com.amap.api.maps): process-wide map settings. The context given to
// initialize (done by SupportMapFragment when attached) is what the marker image factory reads from.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {

	/** Folder of offline map data. */
	public static String sdcardDir;

	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}
}
