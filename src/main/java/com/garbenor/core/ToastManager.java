package com.garbenor.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short toasts from any thread. A new toast replaces the one still on screen.
 */
public class ToastManager {
	
	public static interface ToastCreator{
		public Toast createToast(Context context,CharSequence text,int duration);
	}
	
	private static ToastManager instance;
	
	private Context mContext;
	
	private Toast mToast;
	
	private ToastCreator mToastCreator;
	
	public static synchronized ToastManager getInstance(){
		if(instance == null){
			instance = new ToastManager(XApplication.getApplication());
		}
		return instance;
	}
	
	/**
	 * The context is not used; the single instance always works with the application.
	 */
	public static ToastManager getInstance(Context context){
		return getInstance();
	}
	
	private ToastManager(Context context){
		// Keeps the application context, so the long-lived instance holds no activity.
		mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}
	
	/**
	 * Null restores the plain toast.
	 */
	public void setToastCreator(ToastCreator creator){
		mToastCreator = creator;
	}
	
	public void show(int stringId){
		show(mContext.getString(stringId));
	}
	
	/**
	 * Empty text shows nothing.
	 */
	public void show(final CharSequence text){
		if(TextUtils.isEmpty(text)){
			return;
		}
		// mToast is only touched on the main thread, so it needs no lock. Other threads post the
		// work there.
		if(Looper.myLooper() == Looper.getMainLooper()){
			showToast(text);
		}else{
			XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
				@Override
				public void run() {
					showToast(text);
				}
			});
		}
	}
	
	private void showToast(CharSequence text){
		// Cancels the earlier toast so that toasts do not queue up one after another.
		if(mToast != null){
			mToast.cancel();
		}
		if(mToastCreator == null){
			mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		}else{
			// The creator must return a toast, since show() is called on it right away.
			mToast = mToastCreator.createToast(mContext, text, Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
}
