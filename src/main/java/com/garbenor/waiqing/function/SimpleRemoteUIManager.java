/*
 * Contributes one remote UI builder for a single function id to a caller-supplied list, with a
 * title and an icon taken from that id.
 */
package com.garbenor.waiqing.function;

import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.locate.RemoteUIBuilder;
import com.garbenor.waiqing.locate.RemoteUIPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class SimpleRemoteUIManager implements RemoteUIPlugin{
	
	private String mFunId;
	private int mNameId;
	
	public SimpleRemoteUIManager(String functionId,int nameResId){
		mFunId = functionId;
		mNameId = nameResId;
	}

	@Override
	public void onAddRemoteUIBuilder(List<RemoteUIBuilder> list) {
		String title;
		// A name resource id of 0 means none was given, so the title falls back to the function's
		// own name.
		if(mNameId == 0){
			title = FunUtils.getFunName(mFunId);
		}else{
			title = WUtils.getString(mNameId);
		}
		// The icon is looked up by name: function id "12" gives drawable "notify_solid_12".
		// Android's getIdentifier yields 0 when no such drawable exists.
		RemoteUIBuilder builder = new RemoteUIBuilder(mFunId, title)
				.setIcon(XApplication.getApplication().getResources().getIdentifier("notify_solid_"+SystemUtils.safeParseInt(mFunId), 
						"drawable", XApplication.getApplication().getPackageName()))
				.setSimpleIntent();
		list.add(builder);
	}
	
}
