/*
 * Refresh plugin for the offline-staff view that passes reload requests to an
 * OffLineRefreshListener. The listener is the hosting activity or, failing that, its parent
 * activity, found by setOffLineRefreshListener.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.app.Activity;

public class OffLineRefreshLookSubordinatePlugin extends RefreshLookSubordinatePlugin{

	private OffLineRefreshListener listener;
	
	public OffLineRefreshLookSubordinatePlugin() {
		super();
	}
	
	public interface OffLineRefreshListener{
		public void reload();
	}
	
	/**
	 * Checks the activity itself first, then its parent. If neither implements the listener, any
	 * earlier listener is kept, and reload does nothing while none is set.
	 */
	public OffLineRefreshLookSubordinatePlugin setOffLineRefreshListener(Activity act){
		if(act instanceof OffLineRefreshListener){
			listener = (OffLineRefreshListener) act;
		}else if(act.getParent() != null && act.getParent() instanceof OffLineRefreshListener){
			listener = (OffLineRefreshListener) act.getParent();
		}
		return this;
	}

	/**
	 * Reload goes only to the listener; exceptions it throws are printed and not passed on.
	 */
	@Override
	public void reload() {
		try{
			if(listener != null)
				listener.reload();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
}
