/*
 * Shows a two-button dialog from any code, including code without an activity, by starting an
 * activity that has no title or content view and only displays the dialog. show posts launch onto
 * the main-thread handler. launch packs the title, content and button texts into extras, and
 * onCreate reads them back under the same keys. Dismissing the dialog finishes the activity, and a
 * button click is first offered to registered DialogButtonClickPlugin instances.
 */
package com.garbenor.waiqing.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;

public class DialogActivity extends BaseActivity implements DialogInterface.OnDismissListener,DialogInterface.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		Dialog dialog = showYesNoDialog(getIntent().getStringExtra("yes"),
				getIntent().getStringExtra("no"), content, 
				0,title,this);
		// Neither the back key nor an outside touch closes the dialog, so only a button or code
		// can end it, and the dismissal then finishes the activity through onDismiss.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(this);
	}
	
	@Override
	protected void onInitAttribute(com.garbenor.core.BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mHasTitle = false;
		baseAttribute.mSetContentView = false;
	}
	
	public static void show(final String title,final String content,final String yes,final String no){
		XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
			@Override
			public void run() {
				launch(XApplication.getApplication(), title, content, yes, no);
			}
		});
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}
	
	public static void launch(Context context,String title,String content,String yes,String no){
		Intent intent = buildLaunchIntent(context, DialogActivity.class);
		intent.putExtras(buildLaunchBundle(title, content, yes, no));
		context.startActivity(intent);
		
	}
	
	public static Intent buildLaunchIntent(Context context,Class<?> clazz){
		Intent intent = new Intent(context, clazz);
		// NEW_TASK is needed because launch may receive the application context, and Android
		// requires this flag to start an activity from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	public static Bundle buildLaunchBundle(String title,String content,String yes,String no){
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("content", content);
		bundle.putString("yes", yes);
		bundle.putString("no", no);
		return bundle;
	}

	public interface DialogButtonClickPlugin extends ActivityBasePlugin{
		public boolean onDialogButtonClick(DialogInterface dialog, int which);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Plugins are asked in the order getPlugins returns them. The first that returns true
		// consumes the click and the activity stays open; if none does, the activity finishes.
		for (DialogButtonClickPlugin plugin : this.<DialogButtonClickPlugin>getPlugins(DialogButtonClickPlugin.class)) {
			if (plugin.onDialogButtonClick(dialog, which)) {
				return;
			}
		}
		finish();
	}

}
