/*
 * Holds a form field's pictures as strings (local file paths, plain URLs or JSON entries) in
 * mPics, shows them as a four-column grid and uploads the local ones when the form is submitted.
 * onValueChanged fills mPics from the field's JSON array value, and PicsAdapter turns mPics into
 * grid cells, adding a take-picture cell or a show-more cell. Tapping a cell opens a camera/album
 * choice or the photo viewer. Camera results arrive through the ChoosePictureEndPlugin and album
 * results through setActivityResult, and both are watermarked into the external cache before being
 * appended. mSelectedPics remembers the last album choice so that the next choice replaces it.
 */
package com.garbenor.tlib.sheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.tlib.R;
import com.garbenor.tlib.base.PhotoLookLaunchUtils;
import com.garbenor.tlib.base.SelectPicturesActivity;
import com.garbenor.tlib.base.Settings;
import com.garbenor.tlib.base.SettingsPlugin;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.view.ActionSheet;
import com.garbenor.utils.SystemUtils;
import com.garbenor.view.RoundAngleSquareImageView;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.ui.WrapItemClickGridItemClickListener;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.SimpleWaterBmpProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterMarkHandler;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterMarkLocationProvider;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.AdjustHeightListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicsSheetItem extends BaseSheetItem implements AdapterView.OnItemClickListener{
	
	/**
	 * Grid adapter over picture strings; replaceAll filters the entries and appends at most one
	 * synthetic cell, and getView draws each cell as an image with an optional delete badge.
	 */
	public static class PicsAdapter extends SetBaseAdapter<String>{
		
		int mMaxSize = 30;
		private int mMaxShowSize = 10;
		boolean mCanEdit;
		private View.OnClickListener mDeleteOnClickListener;
		
		public PicsAdapter(boolean canEdit,View.OnClickListener deleteOnClickListener){
			mCanEdit = canEdit;
			mDeleteOnClickListener = deleteOnClickListener;
		}
		
		public void setMaxSize(int maxSize) {
			mMaxSize = maxSize;
		}
		
		public void setMaxShowSize(int mMaxShowSize) {
			this.mMaxShowSize = mMaxShowSize;
		}
		
		/**
		 * Builds the cell list from the caller's pictures; the caller's collection is copied, so
		 * mPics itself never holds the synthetic keys.
		 */
		@Override
		public <T extends String> void replaceAll(Collection<T> colletion) {
			final List<String> list = new ArrayList<String>();
			if(colletion != null){
				for(T t : colletion){
					if(TextUtils.equals(t, KEY_TAKE_PIC) == false
							&& TextUtils.equals(t, KEY_SHOW_MORE) == false){
						// JSON entries are kept only if they name an image file; plain paths are always kept
						try {
							JSONObject json = new JSONObject(t);
							if(Utils.isImageFile(json.optString("filename"))){
								list.add(t);
							}
						}catch(JSONException e){
							list.add(t);
						}
					}
				}
			}
			// The take-picture cell is shown only while editing and below the limit, so a full
			// list of 30 gets no add cell.
			if(mCanEdit && list.size() < mMaxSize){
				list.add(KEY_TAKE_PIC);
			}
			// in read-only mode the last visible cell becomes a "show more" entry
			if(mCanEdit == false && list.size() > mMaxShowSize){
				// Example: with mMaxShowSize 10 and 15 pictures, the first 9 are kept and the
				// show-more cell makes the tenth cell.
				int size_ = mMaxShowSize -1;
				List<String> newList = list.subList(0, size_);
				newList.add(KEY_SHOW_MORE);
				super.replaceAll(newList);
				return;
			}
			super.replaceAll(list);
		}

		@SuppressLint("RtlHardcoded") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv;
			ImageView iv_del;
			// A new cell is a FrameLayout holding a rounded square image and a top-right delete
			// icon; a recycled cell is reused by finding both views by id.
			if(convertView == null){
				FrameLayout fl = new FrameLayout(parent.getContext());
				convertView = fl;
				int dip = WUtils.dipToPixel(6);
				fl.setPadding(0, 0, 0, dip);
				RoundAngleSquareImageView imageView = new RoundAngleSquareImageView(parent.getContext());
				imageView.setRoundAngle(WUtils.dipToPixel(2));
				imageView.setBackgroundColor(0xffebebeb);
				imageView.setId(R.id.iv);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT	, FrameLayout.LayoutParams.MATCH_PARENT);
				lp.rightMargin = 2 * dip;
				lp.topMargin = dip;
				fl.addView(imageView,lp);
				iv = imageView;
				ImageView deleteView = new ImageView(parent.getContext());
				int dpix5 = WUtils.dipToPixel(5);
				deleteView.setPadding(0, 0, dpix5, dpix5);
				deleteView.setId(R.id.tlib_iv_delete);
				deleteView.setImageResource(R.drawable.tlib_del_pic);
				fl.addView(deleteView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.RIGHT|Gravity.TOP ));
				iv_del = deleteView;
			}else{
				iv = (ImageView) convertView.findViewById(R.id.iv);
				iv_del = (ImageView) convertView.findViewById(R.id.tlib_iv_delete);
			}
			String url = (String) getItem(position);
			// The delete icon carries the entry's string as its tag, and the item's onClick
			// removes the entry by that tag.
			iv_del.setTag(url);
			iv_del.setOnClickListener(mDeleteOnClickListener);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if(KEY_TAKE_PIC.equals(url)){
				iv_del.setVisibility(View.GONE);
				XApplication.setBitmap(iv, null, R.drawable.default2_btn_pic_130);
			}else if(KEY_SHOW_MORE.equals(url)){
				iv_del.setVisibility(View.GONE);
				XApplication.setBitmap(iv, null, R.drawable.bt_viewmore_n);
			}else{
				iv_del.setVisibility(mCanEdit?View.VISIBLE:View.GONE);
				// JSON entries are drawn from their "url" field; any other string is passed to
				// setBitmap as the image address itself.
				try{
					JSONObject object = new JSONObject(url);
					url = object.optString("url");
					XApplication.setBitmap(iv, url,0);
				}catch(JSONException e){
					XApplication.setBitmap(iv, url,0);
				}
				
			}
			return convertView;
		}
		
	}
	
	/**
	 * Synthetic entries that mark the add cell and the show-more cell; they are told apart from
	 * real pictures by exact string match.
	 */
	public static final String KEY_TAKE_PIC = "local_key_take_pic";
	public static final String KEY_SHOW_MORE = "local_key_show_more";
	/**
	 * Request code for the album picker; setActivityResult reacts only to this code.
	 */
	public static final int CHOOSE_REQUEST_CODE = 5555; 
	/**
	 * Number of grid columns passed to GridAdapterWrapper.
	 */
	public static final int COLUMN_SISE = 4;
	private PicsAdapter mPicsAdapter;
	/**
	 * Current pictures in display order; this list is what gets uploaded and what isEmpty checks.
	 */
	List<String> mPics = new ArrayList<String>();
	/**
	 * Entries that came from the last album choice, passed back to the picker as its preselection
	 * and removed from mPics when a new choice arrives.
	 */
	List<String> mSelectedPics = new ArrayList<String>();
	WaterMarkHandler mWaterMarkHandler;
	int mMaxSize = 30;
	private int mMaxShowSize = 10;
	// The video item sets its own: the take action, the upload type and the message of a failed
	// upload.
	int mTakeActionId = R.string.photograph;
	String mUploadType = "pic";
	int mUploadFailId = R.string.tlib_pic_upload_fail;
	
	/**
	 * Installs a default WaterMarkHandler; addWaterMark also creates one lazily if none is set.
	 */
	public PicsSheetItem setWaterMarkHandler(){
		return setWaterMarkHandler(new WaterMarkHandler());
	}
	
	public PicsSheetItem setWaterMarkHandler(WaterMarkHandler waterMarkHandler){
		mWaterMarkHandler = waterMarkHandler;
		return this;
	}
	
	@Override
    public BaseSheetItem init(BaseSheetActivity sheetActivity,SheetItemModel modelItem) {
        super.init(sheetActivity,modelItem);
        initPhotos(sheetActivity);
        return this;
    }

	/** Locating, the watermark settings and the camera's photos, which the video item does without. */
	void initPhotos(BaseSheetActivity sheetActivity){
        // Registers the plugins that keep mSettings current and receive camera pictures; init
        // calls this after super.init.
        sheetActivity.requestLocate();
        mSettings = SettingsPlugin.registerPlugin(sheetActivity);
        
        sheetActivity.registerPlugin(new BaseActivity.OnActivityEventEndPlugin() {
			
			@Override
			public void onActivityEventEnd(Event event) {
				// Refreshes the watermark settings whenever the settings-options event ends, so
				// later pictures use the new settings.
				if(event.isEventCode("/basic/setting/options")){
					mSettings = SettingsPlugin.updateSettings(getActivity(), event);
				}
			}
		});
        final BaseSheetActivity activity = sheetActivity;
        sheetActivity.registerPlugin(new BaseActivity.ChoosePictureEndPlugin() {
			
			@Override
			public void onPictureChoosed(String path, String newPath) {
				// The activity is shared by every item, so only the item that launched the camera
				// takes the picture.
				if(TextUtils.equals(getActivity().getStartActivityItemName(), getModelName())){
					// Each picture gets a new cache file named by the current time in
					// milliseconds.
					String savePath = SystemUtils.getExternalCachePath(activity)+File.separator + System.currentTimeMillis()+".jpg";
					if(PicsSheetItem.this.addWaterMark(path, savePath)==false){
					    com.garbenor.utils.FileHelper.copyFile(savePath,path);
					}
					mPics.add(savePath);
					getPicsAdapter().replaceAll(mPics);
					notifyDataSetChanged();
				}
			}
		});
    }
	
	/**
	 * Watermarks path into dest and returns the handler's result. When no bitmap provider is set,
	 * a SimpleWaterBmpProvider is created that asks the activity for a location only if the
	 * activity implements WaterMarkLocationProvider and otherwise gets null. Settings are applied
	 * only if they have been loaded.
	 */
	public boolean addWaterMark(String path,String dest){
		if(mWaterMarkHandler==null){
			mWaterMarkHandler = new WaterMarkHandler();
		}
		if(mWaterMarkHandler.getWaterBmpProvider()==null){
			mWaterMarkHandler.setWaterBmpProvider(new SimpleWaterBmpProvider()
				.setWaterMarkLocationProvider(new WaterMarkLocationProvider() {
				
				@Override
				public String getLocation() {
					BaseSheetActivity p = getActivity();
					if(p instanceof WaterMarkLocationProvider){
						return ((WaterMarkLocationProvider) p).getLocation();
					}
					return null;
				}
			}));
		}
		if(mSettings!=null){
			mWaterMarkHandler.setWaterSettings(mSettings.water);
		}
		return mWaterMarkHandler.addWaterMark(path, dest);
	}
	
	public PicsSheetItem setMaxSize(int maxSize) {
		mMaxSize = maxSize;
		return this;
	}
	
	public PicsSheetItem setMaxShowSize(int mMaxShowSize) {
		this.mMaxShowSize = mMaxShowSize;
		return this;
	}
	
	/**
	 * The adapter is created on first use and filled from mPics, so the limits set before that
	 * first call are the ones it keeps.
	 */
	PicsAdapter getPicsAdapter(){
		if(mPicsAdapter == null){
			mPicsAdapter = createPicsAdapter();
			mPicsAdapter.replaceAll(mPics);
		}
		return mPicsAdapter;
	}

	PicsAdapter createPicsAdapter(){
		PicsAdapter adapter = new PicsAdapter(canEdit(),this);
		adapter.setMaxSize(mMaxSize);
		adapter.setMaxShowSize(mMaxShowSize);
		return adapter;
	}

	@Override
	protected View createBottomView(Context context) {
		// The grid is a ListView of rows from GridAdapterWrapper; AdjustHeightListView is used so
		// the list can sit inside the sheet.
		ListView v = new AdjustHeightListView(context);
		v.setPadding(WUtils.dipToPixel(15), 0, WUtils.dipToPixel(3), WUtils.dipToPixel(8));
		v.setId(R.id.tlib_listview);
		v.setDivider(null);
		return v;
	}
	
	@Override
	protected View createRightView(Context context) {
	    return createRightInfoTextView(context, false);
	}
	
	@Override
	public void onValueChanged() {
		super.onValueChanged();
		// mPics is rebuilt from scratch: an empty value or an unparsable array leaves it empty,
		// and each array element is stored as its string form.
		mPics.clear();
		String value = getValue();
		if(TextUtils.isEmpty(value) == false){
			JSONArray array = Utils.jsonStrToJsonAry(value);
			if(array != null && array.length() >0){
				for(int i = 0 ;i < array.length();++i){
					mPics.add(array.optString(i));
				}				
			}
		}
		getPicsAdapter().replaceAll(mPics);
	}
	
	@Override
	public void updateView(View v, SheetViewAdapter adapter) {
		super.updateView(v, adapter);
		ListView lv = (ListView) v.findViewById(R.id.tlib_listview);
		// A new wrapper is set on each update; grid clicks come back to onItemClick through
		// WrapItemClickGridItemClickListener.
		lv.setAdapter(new GridAdapterWrapper(getPicsAdapter(), COLUMN_SISE).setOnGridItemClickListener(new WrapItemClickGridItemClickListener(this)));
		if(canEdit()){
			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			// While editing, the title shows the count against the limit, for example
			// "Photos(3/30)".
			tv_title.setText(tv_title.getText()+"("+mPics.size()+"/"+mMaxSize+")");
		}
		View tv_info = v.findViewById(R.id.tlib_tv_info);
		// A read-only field with no pictures hides the grid and shows the default detail text
		// instead.
		if(canEdit() == false && mPics.size() == 0){
			tv_info.setVisibility(View.VISIBLE);
			updateRightInfoTextView(v, DEFAULT_DETAIL_VALUE, canEdit());
			lv.setVisibility(View.GONE);
		}else{
			tv_info.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}
		// The base view is hidden when the model has no alias.
		if(TextUtils.isEmpty(getModelAlias())){
			v.findViewById(R.id.tlib_base_view).setVisibility(View.GONE);
		}else{
			v.findViewById(R.id.tlib_base_view).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean isEmpty() {
		return mPics.size() == 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
		String url = (String) getPicsAdapter().getItem(position);
		// The cell's string is put on the view before the plugins run, so a plugin can read it
		// from the tag.
		v.setTag(url);
		// The first plugin that returns true consumes the click and stops the default handling.
		for(OnItemClickedPlugin p:getPlugin(OnItemClickedPlugin.class)){
			if(p.onItemClick(this, v)){
				return;
			}
		}
		if(KEY_TAKE_PIC.equals(url)){
			ActionSheet sheet = new ActionSheet(v.getContext());
			sheet.addAction(mTakeActionId).addAction(R.string.choose_from_albums)
				.setActionOnClickListener(new ActionSheet.OnActionClickListener() {
					@Override
					public void onActionClicked(ActionSheet actionSheet, int which) {
						// Action 0 is the take action (photograph, or the video item's own
						// action), action 1 the album.
						if(which == 0){
							launchTakePhotoActivity();
						}else if(which == 1){
							launchChoosePhotoActivity();
						}
					}
				}).show();
		}else{
		    // The adapter drops non-image JSON entries, so a picture is looked up in mPics by its
		    // string; the show-more cell keeps its position, which maps to a real picture.
		    int index = mPics.indexOf(url);
		    launchLookActivity(index >= 0 ? index : position);
		}
	}

	/** Shows the pictures from the one at the position; the video item plays its video. */
	void launchLookActivity(int position){
		PhotoLookLaunchUtils.launchDetailLookPhotosActivity(getActivity(), mPics.get(position), mPics);
	}
	
	@Override
	public void setActivityResult(int requestCode, int resultCode, Intent data) {
		super.setActivityResult(requestCode, resultCode, data);
		if(requestCode == CHOOSE_REQUEST_CODE && data != null){
			// The picker returns its whole selection, including the earlier preselection, under
			// "extra_pics".
			Object object = data.getSerializableExtra("extra_pics");
			if(object instanceof List<?>){
				// drop the previous album selection; the new one replaces it
				Iterator<String> its = mPics.iterator();
	            while(its.hasNext()){
	                String s = its.next();
	                if(mSelectedPics.contains(s)){
	                    its.remove();
	                }
	            }
				final List<String> pics = (List<String>) object;
				if(pics != null && pics.size() > 0){
				    // A progress dialog covers the watermarking, which runs on a background
				    // thread, one file per picture.
				    getActivity().setIsXProgressFocusable(true);
			        getActivity().showXProgressDialog(WUtils.getString(R.string.camera_photo_saving));
			        
			        XApplication.runOnBackground(new Runnable() {
			            
			            @Override
			            public void run() {
			                // A picture that fails to watermark is kept at its original path
			                // rather than dropped.
			                final List<String> all=new ArrayList<String>();
			                for(String p:pics){
			                    String savePath = SystemUtils.getExternalCachePath(getActivity())+File.separator + System.currentTimeMillis()+".jpg";
                                if(PicsSheetItem.this.addWaterMark(p, savePath)){
                                    all.add(savePath);
                                }else{
                                    all.add(p);
                                }
			                }
			                // The dialog and the lists are touched only on the UI thread, after
			                // every picture is done.
			                WQApplication.runOnUIThread(new Runnable() {
                                
                                @Override
                                public void run() {
                                    getActivity().dismissXProgressDialog();
                                    replaceAllPhotos(all);
                                }
                            });
			            }
			        });
				}
			}
		}
	}
	
	/**
	 * Records the new album choice and appends it to mPics, then refreshes the grid and the sheet.
	 */
	protected void replaceAllPhotos(List<String> all){
	    mSelectedPics.clear();
        mSelectedPics.addAll(all);
        mPics.addAll(all);
        getPicsAdapter().replaceAll(mPics);
        notifyDataSetChanged();
	}

	@Override
	public boolean buildHttpParams(HashMap<String, String> params) {
		// No pictures sends an empty string for the key, and building still succeeds.
		if(mPics.size() == 0){
			params.put(getHttpKey(), "");
			return true;
		}
		JSONArray array = new JSONArray();
		for(String pic:mPics){
			// A string containing "http" counts as already uploaded and is sent as a JSON object
			// when it parses, or as a plain string otherwise.
			if(pic.contains("http")){
				try{
					array.put(new JSONObject(pic));
				}catch(JSONException e){
					array.put(pic);
				}
			}else{
				// Local files are uploaded one at a time through the event manager with
				// mUploadType ("pic" here), and the call blocks until each upload returns.
				Event event = AndroidEventManager.getInstance().runEvent(EventCode.HTTP_PostFile,mUploadType,pic);
				if(event.isSuccess()){
					String url = (String) event.getReturnParamAtIndex(0);
					// For the "files" model type each upload is sent as an object with url,
					// filename and size in bytes, for example {"url":…, "filename":"a.jpg",
					// "filesize":20480}; other types send the bare URL.
					if(TextUtils.equals("files", getModelType())){
						JSONObject json = new JSONObject();
						try {
							File f = new File(pic);
							json.put("url", url);
							json.put("filename", f.getName());
							json.put("filesize", f.length());
							array.put(json);
						} catch (Exception e) {
							e.printStackTrace();
							// A picture whose JSON cannot be built is skipped, and the rest are
							// still sent.
							continue;
						}
					}else{
						array.put(url);
					}
				}else{
					// The first failed upload stops the build, shows the item's failure message
					// and returns false, so params gets no value for this key.
					ToastManager.getInstance().show(mUploadFailId);
					return false;
				}
			}
		}
		params.put(getHttpKey(), array.toString());
		return true;
	}
	
	@Override
	public void onClick(View v) {
		// Deletion removes the tagged string from both lists, so a deleted album picture is also
		// dropped from the picker's preselection.
		if(v.getId() == R.id.tlib_iv_delete){
			Object tag = v.getTag();
			if(tag instanceof String){
				mSelectedPics.remove(tag);
				mPics.remove(tag);
				getPicsAdapter().replaceAll(mPics);
				BaseSheetActivity activity = getActivity();
				if(activity != null){
					activity.getSheetAdapter().notifyDataSetChanged();
					activity.updateSubmitButton();
				}
			}
		}
	}
	
	public int getCurrentMaxSelectSize(){
	    // The album may fill the limit minus the pictures that did not come from it: with a limit
	    // of 30, 12 pictures and 5 of them from the album, 30 - (12 - 5) = 23.
	    return mMaxSize-(mPics.size()-mSelectedPics.size());
	}
	
	public ArrayList<String> getSelectItems(){
	    return new ArrayList<String>(mSelectedPics);
	}
	
	public void launchTakePhotoActivity(){
        getActivity().launchCameraPhoto(false);
        // Marks this item as the launcher, which the camera plugin checks before it accepts a
        // result.
        setAsStartActivityItem();
    }
    
    public void launchChoosePhotoActivity(){
        Intent it = new Intent(getActivity(), SelectPicturesActivity.class);
        it.putExtra("extra_max_size", getCurrentMaxSelectSize());
        it.putExtra("extra_pics", getSelectItems());
        getActivity().startActivityForResult(it, CHOOSE_REQUEST_CODE);
        setAsStartActivityItem();
    }
    
    /**
     * Watermark settings loaded through SettingsPlugin and replaced when the settings event ends;
     * may be null until loaded.
     */
    Settings mSettings;
}
