/*
 * Photo viewer whose right title button deletes the photo currently shown. A confirmed delete
 * removes it from the pager list, records its path and reloads. On finish, the deleted paths are
 * returned only if there are any.
 */
package com.garbenor.waiqing.activity.fun;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbenor.common.LookPhotosActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.WQScreen;

import java.util.ArrayList;

public class FillPhotoLookActivity extends LookPhotosActivity implements WQScreen.OfflineKeepTitle{

	protected ArrayList<String> mDeletePhotos = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = (TextView) mViewTitleRight;
		tv.setText(R.string.delete);
	}

    /**
     * Sends the starting photo as "pic" and the full list as "pics"; removed paths come back in
     * the result under "delete".
     */
    public static void launchForResult(Activity activity, String currentPhoto, ArrayList<String> photos,int requestCode){
        Intent intent = new Intent(activity, FillPhotoLookActivity.class);
        intent.putExtra("pic", currentPhoto);
        intent.putExtra("pics", photos);
        activity.startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected void onTitleRightButtonClicked(View v) {
    	showYesNoDialog(R.string.dialog_delete_photo_msg, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button deletes the photo at the pager's current position.
				if(which == DialogInterface.BUTTON_POSITIVE){
					int position = mViewPager.getCurrentItem();
					String file = mPics.remove(position);
					mDeletePhotos.add(file);
					reload();
				}
			}
		});
    }
    
    @Override
    public void finish() {
    	// With nothing deleted no result is set, so the caller receives the default canceled
    	// result.
    	if(mDeletePhotos.size()>0){
    		Intent intent = new Intent();
    		intent.putStringArrayListExtra("delete", mDeletePhotos);
    		setResult(Activity.RESULT_OK, intent);
    	}
    	super.finish();
    }
}
