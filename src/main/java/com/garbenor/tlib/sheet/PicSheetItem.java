/*
 * Lets a sheet row hold one picture from the camera or the album and uploads it on submit. init
 * registers activity plugins that set square 200 by 200 crop extras and receive the cropped file.
 * Clicking an editable row opens an action sheet that launches the camera or the picker, the view
 * shows a photo button or the stored picture, and buildHttpParams uploads the file and submits the
 * returned value.
 */
package com.garbenor.tlib.sheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.ToastManager;
import com.garbenor.tlib.R;
import com.garbenor.tlib.view.ActionSheet;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.utils.WUtils;

import java.io.File;
import java.util.HashMap;

public class PicSheetItem extends BaseSheetItem{

	private String mPicSavePath;
	
	@Override
	public BaseSheetItem init(BaseSheetActivity act, SheetItemModel model) {
		super.init(act, model);
		// The file name uses the time in milliseconds at init, so later picks for this row reuse
		// the same path.
		mPicSavePath = SystemUtils.getExternalCachePath(act) + File.separator + System.currentTimeMillis() + 
				".jpg";
		act.registerPlugin(new BaseActivity.SetCropExtraPlugin() {
			
			@Override
			public void onSetCropExtra(Intent it) {
				it.putExtra("aspectX", 1);
				it.putExtra("aspectY", 1);
				it.putExtra("outputX", 200);
				it.putExtra("outputY", 200);
			}
		});
		act.registerPlugin(new BaseActivity.ChoosePictureEndPlugin() {
			
			@Override
			public void onPictureChoosed(String croppicFile, String cacheFile) {
				// Each item registers its own plugin on the shared activity, so only the item
				// whose model name matches the recorded starting item handles the picture; the
				// save path then becomes the row value.
				if(TextUtils.equals(getActivity().getStartActivityItemName(), getModelName())){
					FileHelper.copyFile(mPicSavePath, croppicFile);
					setValue(mPicSavePath);
					notifyDataSetChanged();
				}
			}
		});
		return this;
	}
	
	@SuppressLint("RtlHardcoded")
	@Override
	protected View createRightView(Context context) {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		
		ImageView iv = new ImageView(context);
		iv.setId(R.id.iv);
		iv.setScaleType(ImageView.ScaleType.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WUtils.dipToPixel(44), WUtils.dipToPixel(44));
		lp.rightMargin = WUtils.dipToPixel(3);
		ll.addView(iv,lp);
		
		return ll;
	}
	
	@Override
	public void updateView(final View view,SheetViewAdapter adapter) {
		super.updateView(view, adapter);
		ImageView iv = (ImageView)view.findViewById(R.id.iv);
		String pic = getShowValue();
		// Editable rows without a picture show the photo button; otherwise the stored path is
		// loaded with the default avatar drawable as fallback.
		if(canEdit() && TextUtils.isEmpty(pic)){
			iv.setImageResource(R.drawable.nav2_btn_photo);
		}else{
			WQApplication.setBitmap(iv, pic, R.drawable.default2_avatar_user_80);
		}
	}
	
	@Override
	public void onItemClicked(View view,int pos) {
		super.onItemClicked(view, pos);
		if(canEdit()){
			new ActionSheet(view.getContext()).addAction(R.string.photograph)
				.addAction(R.string.choose_from_albums).setActionOnClickListener(new ActionSheet.OnActionClickListener() {
					
					@Override
					public void onActionClicked(ActionSheet sheet, int which) {
						// which follows the order the actions were added: 0 is photograph, 1 is
						// choose from albums.
						if(which == 0){
							getActivity().launchCameraPhoto(false);
							setAsStartActivityItem();
						}else if(which == 1){
							getActivity().launchPictureChoose(false);
							setAsStartActivityItem();
						}
					}
				}).show();
		}
	}

	@Override
	public boolean buildHttpParams(HashMap<String, String> params) {
		String pic = getValue();
		// runEvent returns the finished upload event; on success its first return parameter, not
		// the local path, is submitted under the model name, and on failure a toast is shown and
		// false is returned.
		Event event = AndroidEventManager.getInstance().runEvent(EventCode.HTTP_PostFile, "pic",pic);
		if(event.isSuccess()){
			pic = (String)event.getReturnParamAtIndex(0);
			params.put(getModelName(), pic);
			return true;
		}else{
			ToastManager.getInstance().show(R.string.tlib_pic_upload_fail);
			return false;
		}
	}
}
