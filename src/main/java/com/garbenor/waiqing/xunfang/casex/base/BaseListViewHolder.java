/*
 * Row holder base; subclasses keep the View constructor and override update.
 */
package com.garbenor.waiqing.xunfang.casex.base;

import android.view.View;

public class BaseListViewHolder {

	public BaseListViewHolder(View view) {
		
	}
	
	public void update(Object data){
		
	}
}
