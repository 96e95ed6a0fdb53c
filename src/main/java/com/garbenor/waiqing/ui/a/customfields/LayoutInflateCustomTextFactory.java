/*
 * A LayoutInflater factory that intercepts plain TextView tags, builds them with the
 * "android.widget." prefix, and runs any non-empty XML text through
 * CustomTextManager.formatCustomText. Returning null for other tags, or when creation throws,
 * leaves the inflater to create the view in its usual way.
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class LayoutInflateCustomTextFactory implements LayoutInflater.Factory{

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Matches only the exact tag "TextView", so fully qualified names and TextView subclasses
        // are inflated normally without formatting.
        if(name.equals("TextView")){
            try{
                LayoutInflater inflater = LayoutInflater.from(context);
                TextView tv = (TextView) inflater.createView(name, "android.widget.", attrs);
                CharSequence text = tv.getText();
                if(!TextUtils.isEmpty(text)){
                    tv.setText(CustomTextManager.getInstance().formatCustomText(text.toString()));
                }
                return tv;
            }catch(Exception e){
                e.printStackTrace();
                return null;
            }
        }
		return null;
	}

}
