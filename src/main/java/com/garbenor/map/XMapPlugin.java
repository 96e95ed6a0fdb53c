/*
 * Manager hook that XMap calls when its map loads inside a BaseActivity.
 */
package com.garbenor.map;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.module.AppBaseListener;

public interface XMapPlugin extends AppBaseListener{

	void onXMapLoaded(XMap map,BaseActivity activity);
}
