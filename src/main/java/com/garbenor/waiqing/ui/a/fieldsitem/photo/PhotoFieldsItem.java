/*
 * Defines a form field that holds a list of photo URLs. Chained setters store its settings, and
 * onBuildFillItem reads them when building the editable item. There it wires a
 * PhotoFillItemHandler, or the code-photo variant, as grid click listener, delete listener and id
 * plugin. onBuildInfoItem sets up the read-only detail view. Static helpers store and read the URL
 * list kept in DataContext.object.
 */
package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PhotoFieldsItem extends FieldsItem{
	
	private UIParam mParam;
	private PhotoFillItemHandler.ChoosePictureProvider mChoosePictureProvider;
	private PhotoFillItemHandler mPhotoFillItemHandler;
	/**
	 * Defaults to true and is passed to the handler in onBuildFillItem.
	 */
	private boolean mOnlyCamera = true;
	/**
	 * When empty, the field id is used as the HTTP name instead.
	 */
	private String mHttpKey;
	/**
	 * When true, onBuildFillItem ignores mPhotoFillItemHandler and uses
	 * CodePhotoFillActivityPlugin with a CodePhotoAdapterCreator.
	 */
	private boolean mCodePhoto;
	
	public PhotoFieldsItem(String id) {
		super(id);
		// Photo fields may be left empty unless a caller changes this.
		setCanEmpty(true);
	}

	public PhotoFieldsItem setUIParam(UIParam param){
		mParam = param;
		return this;
	}
	
	public PhotoFieldsItem setUIParam(boolean addTip){
		return this.setUIParam(new UIParam().setAddTip(addTip));
	}
	
	public PhotoFieldsItem setChoosePictureProvider(PhotoFillItemHandler.ChoosePictureProvider choosePictureProvider){
		mChoosePictureProvider = choosePictureProvider;
		return this;
	}
	
	/**
	 * Creates a UIParam on demand, so this works before setUIParam. A later setUIParam call
	 * replaces that object and drops the count.
	 */
	public PhotoFieldsItem setMaxCount(int max){
		if(mParam == null){
			mParam = new UIParam();
		}
		mParam.mMaxCount = max;
		return this;
	}
	
	public PhotoFieldsItem setPhotoFillItemHandler(PhotoFillItemHandler handler){
		mPhotoFillItemHandler = handler;
		return this;
	}
	
	public PhotoFieldsItem setOnlyCamera(boolean onlyCamera){
		mOnlyCamera = onlyCamera;
		return this;
	}
	
	public PhotoFieldsItem setHttpKey(String httpKey){
		mHttpKey = httpKey;
		return this;
	}
	
	public PhotoFieldsItem setCodePhoto(boolean codePhoto){
		mCodePhoto = codePhoto;
		return this;
	}
	
	public PhotoFieldsItem setSimplePhotoValuesDataContextCreator(){
		setValuesDataContextCreator(new PhotoValuesDataContextCreator(getId()));
		return this;
	}
	
	public static DataContext buildFindResult(Collection<String> collection){
		return buildFindResult(new DataContext(""), collection);
	}
	
    /**
     * Always stores a new ArrayList. A null collection gives an empty list, which isEmpty then
     * reports as empty.
     */
    public static DataContext buildFindResult(DataContext dc, Collection<String> collection){
		if(collection == null){
			dc.object = new ArrayList<String>();
		}else{
			dc.object = new ArrayList<String>(collection);
		}
		return dc;
	}
	
	public static boolean isEmpty(DataContext dc){
		if(dc == null){
			return true;
		}
		if(dc.object == null){
			return true;
		}
		// An object that is not a List fails the cast and is treated as empty.
		try{
			return ((List<String>)dc.object).size() <= 0;
		}catch(Exception e){
			return true;
		}
	}
	
	/**
	 * Returns the stored list itself, so changes to it alter the DataContext. Returns null when
	 * nothing is stored or the object is not a List.
	 */
	public static List<String> getPhotos(DataContext dc){
		if(dc != null && dc.object != null && dc.object instanceof List){
			return (List<String>)dc.object;
		}
		return null;
	}
	
	@Override
	public void onBuildFillItem(FillActivity activity, InfoItemAdapter adapter) {
		PhotoFillItemHandler plugin;
		// A configured UIParam is reused and modified on each build. Without one, a fresh default
		// is made.
		UIParam param = mParam == null?new UIParam():mParam;
		if(mCodePhoto){
			param.setPhotoAdapterCreator(new CodePhotoAdapterCreator());
			plugin = new CodePhotoFillActivityPlugin();
		}else{
			plugin = mPhotoFillItemHandler != null?mPhotoFillItemHandler:new PhotoFillItemHandler();
		}
		// The handler is configured before the param is given to it.
		plugin.setOnlyCamera(mOnlyCamera)
			.setHttpName(TextUtils.isEmpty(mHttpKey)?getId():mHttpKey)
			.setChoosePictureProvider(mChoosePictureProvider)
			.setUIParam(param);
		// The same plugin handles both grid clicks and photo deletions.
		param.setOnGridItemClickListener(plugin)
			.setOnDelListener(plugin);
		InfoItemAdapter.InfoItem item = buildFillInfoItem(activity.getItemUIType());
		// A view provider already set on the item is kept. Otherwise FillVersion2 gets the version
		// 2 provider and other types get the original one.
		if(item.mViewProvider == null){
			if(activity.getItemUIType() == ItemUIType.FillVersion2){
				item.viewProvider(new PhotoViewProviderVersion2(param.mPhotoAdapterCreator));
			}else{
				item.viewProvider(new PhotoViewProvider(param.mPhotoAdapterCreator));
			}
		}
		new FillActivity.FillItemBuilder(item.extra(param),
				getFillInfoBuilder())
			.idPlugin(plugin)
			.build(adapter, activity);
		
	}
	
	@Override
	protected InfoItemAdapter.InfoItem onBuildInfoItem(ItemUIType itemUIType) {
		InfoItemAdapter.InfoItem item = super.onBuildInfoItem(itemUIType);
		// Only the two detail types get the click listener and photo view provider. Other types
		// return the parent's item unchanged.
		if(itemUIType == ItemUIType.Detail || itemUIType == ItemUIType.DetailVersion2){
			UIParam param = new UIParam().setOnGridItemClickListener(new DetailPhotoClickListener());
			// An unnamed field is labelled with the photo string resource.
			if(TextUtils.isEmpty(getName())){
				setName(R.string.photo);
			}
			item.extra(param);
			if(item.mViewProvider == null){
				if(itemUIType == ItemUIType.DetailVersion2){
					item.viewProvider(new PhotoViewProviderVersion2(null));
				}else{
					item.viewProvider(new PhotoViewProvider(null));
				}
			}
		}
		return item;
	}

	/**
	 * Handler used when mCodePhoto is set. Clicking past the existing photos opens
	 * FillCodeActivity, whose result supplies the picture path and a code. The code is then drawn
	 * once onto the watermark.
	 */
	private class CodePhotoFillActivityPlugin extends PhotoFillItemHandler{

		/**
		 * Lets this class pick out its own result. Any other request code goes to the parent
		 * handler.
		 */
		private final int RequestCode_FillCode = 2000;
		private String mCurrentCode;
		
		@Override
		protected void onAttachActivity(FillActivity activity) {
			super.onAttachActivity(activity);
			setWaterBmpProvider(new CodeWaterBmpProvider(activity));
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			if(requestCode == RequestCode_FillCode){
				if(resultCode == Activity.RESULT_OK){
					// mCurrentCode is assigned inside the argument list, so it is already set when
					// onPictureChoosed is entered.
					onPictureChoosed(data.getStringExtra("pic"), 
							mCurrentCode = data.getStringExtra("code"));
				}else{
					// A cancelled or failed code screen clears the handled flag and adds no
					// picture.
					setHandleResult(false);
				}
			}else{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
		
		@Override
		public void onGridItemClicked(GridAdapterWrapper gawa, View v, int pos) {
			// Only positions greater than getPhotoCount() start the code step. Others use the
			// normal click handling.
			if(pos > getPhotoCount()){
				setHandleResult(true);
				SystemUtils.launchActivityForResult(mActivity, FillCodeActivity.class, RequestCode_FillCode);
			}else{
				super.handleGridItemClicked(v, pos);
			}
		}
		
		private class CodeWaterBmpProvider extends PhotoFillItemHandler.FillWaterBmpProvider{

			public CodeWaterBmpProvider(FillActivity activity) {
				super(activity);
			}
			
			@Override
			public void onDrawWaterBmp(View view, Bitmap bmp, WaterSettings settings) {
				super.onDrawWaterBmp(view, bmp, settings);
				// The code is cleared after drawing, so a later picture without a new code gets no
				// code label.
				if(!TextUtils.isEmpty(mCurrentCode)){
					// The watermark view must contain a TextView with id tvCode.
					TextView tvCode = (TextView) view.findViewById(R.id.tvCode);
					tvCode.setVisibility(View.VISIBLE);
					tvCode.setText(mActivity.getString(R.string.encode) + ":" + mCurrentCode);
					mCurrentCode = null;
				}
			}
		}
	}
	
}
