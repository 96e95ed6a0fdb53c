/*
 * Holds the picture, code, content and time views of one result row.
 */
package com.garbenor.socialgov.casex.im;

import android.widget.ImageView;
import android.widget.TextView;

public class ResultMessageViewHolder {
	
	public ImageView ivPic;
	public TextView tvCode;
	public TextView tvContent;
	public TextView tvTime;

}
