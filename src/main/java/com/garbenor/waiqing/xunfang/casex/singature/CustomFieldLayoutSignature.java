/*
 * Lays out a signature custom field: the row shows the chosen signatures as a right-aligned grid
 * of thumbnails, and in fill mode tapping it opens the signature list screen. Field data, either a
 * JSON array or a single JSON object of signatures, becomes a DataContext whose value is the id or
 * id array and whose object is the parsed signature or list. The view provider reads that object
 * back to get image URLs. Each grid list view keeps its adapters in its tag so they are built
 * once.
 */
package com.garbenor.waiqing.xunfang.casex.singature;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.core.XApplication;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldHelper;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.adapter.DefaultInfoItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.PhotoAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.view.WhiteStyleInfoItemViewProvider;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CustomFieldLayoutSignature extends InfoItemActivity.CustomFieldLayoutActivityPlugin{
	
	@SuppressWarnings("unchecked")
	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter infoItemAdapter,
			InfoItemAdapter.InfoItem infoItem, CustomField customField) {
		// A new info item is built and its launch target registered only on first layout; later
		// calls reuse the item and just refresh its values.
		if (infoItem == null){
			infoItem = CustomFieldHelper.buildInfoItem(customField)
						.showArrow(mActivity.isFill());
			infoItem.viewProvider(new SingatureViewProvider());
			if(mActivity instanceof FillActivity){
				FillActivity a = (FillActivity)mActivity;
				Bundle bundle = new Bundle();
				// The type sent to the list screen depends on the field id; see getHttpType.
				ActivityValueTransfer.addHttpMapValue(bundle, "type", getHttpType(customField));
				a.registerFillLaunchProvider(infoItem.getId(), 
						new FillActivity.LaunchActivityInfoItemLaunchProvider(SingatureListActivity.class)
						.setTitle(WUtils.getString(R.string.select)+customField.getAlias()).setBundle(bundle));
			}
		}
		infoItem.useEdit(false);
		CustomFieldHelper.setInfoItem(infoItem, customField);
		if(CustomFieldHelper.isDataNotEmpty(customField)){
			try {
				// Data is first read as an array; for two signatures with ids a and b, the value
				// becomes the JSON text ["a","b"] and the object a copy of the list.
				List<Singature> singatures = JsonParseUtils.parseArrays(customField.mPropertys.getJSONArray("data"), Singature.class);
				JSONArray jsonArray = new JSONArray();
				for (Singature singature:singatures) {
					jsonArray.put(singature.getId());
				}
				DataContext dataContext = new DataContext(jsonArray.toString());
				dataContext.object = new ArrayList<Singature>(singatures);
				mActivity.notifyInfoItemChanged(infoItem,dataContext);
			} catch (Exception e) {
				// Reached when data is not an array, for example a single object; that object's id
				// is the value and the signature itself the object. If both parses fail, no value
				// is pushed.
				try{
					Singature singature = JsonParseUtils.buildObject(Singature.class,customField.mPropertys.getJSONObject("data"));
					DataContext dataContext = new DataContext(singature.getId());
					dataContext.object = singature;
					mActivity.notifyInfoItemChanged(infoItem,dataContext);
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}
		}
		return infoItem;
	}
	
	public String getHttpType(CustomField customField){
		// Returns "2" only for the field whose id is exactly sign, and "1" for every other field.
		if("sign".equals(customField.getId())){
			return "2";
		}else{
			return "1";
		}
	}
	
	public static AdapterTag createAdapter(){
		AdapterTag adapterTag = new AdapterTag();
		PhotoAdapter photoAdapter = new CoustomPhotoAdapter();
		photoAdapter.setIsCameraAdd(false);
		// Four thumbnails per row, 7 dp apart horizontally and 6 dp vertically, with no side
		// padding and no camera add tile.
		GridAdapterWrapper gridAdapterWrapper = new AlignRightGridAdapterWrapper(photoAdapter, 4);
		gridAdapterWrapper.setHorizontalSpace(WUtils.dipToPixel(7));
		gridAdapterWrapper.setVerticalSpace(WUtils.dipToPixel(6));
		gridAdapterWrapper.setPadding(0);
		adapterTag.mPhotoAdapter = photoAdapter;
		adapterTag.mGridAdapterWrapper = gridAdapterWrapper;
		return adapterTag;
	}
	
	public static class AdapterTag{
		public PhotoAdapter mPhotoAdapter;
		public GridAdapterWrapper mGridAdapterWrapper;
	}
	
	private static class CoustomPhotoAdapter extends PhotoAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_photo);
			}
			ImageView ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
			// The slot just past the shown items takes the add-photo image; the others load
			// thumbnails from the item path.
			if(position == getSuperCount()){
				XApplication.setBitmap(ivPic, null, mAddPhotoResId);
			}else{
				WQApplication.setThumbBitmap(ivPic, getItem(position),
						R.drawable.default_add_photo);
			}
			return convertView;
		}
		
		public int getSuperCount(){
			// Counts items only while the adapter is shown, so the add slot moves to position 0
			// when hidden.
			return isShow()?mListObject.size():0;
		}
	}
	
	private static class SingatureViewProvider extends WhiteStyleInfoItemViewProvider{
		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, InfoItemAdapter.InfoItem infoItem,
				View convertView, ViewGroup parent,
				InfoItemAdapter infoItemAdapter) {
			DefaultInfoItemViewProvider.ViewHolder holder = null;
			if(convertView == null){
				holder = new DefaultInfoItemViewProvider.ViewHolder(SystemUtils.inflate(parent.getContext(),
						R.layout.case_layout_sigature));
				SystemUtils.setTextColorResId(holder.mTextViewName, R.color.normal_black);
				if(mViewIniters != null){
					for (DefaultInfoItemViewProvider.ViewIniter initer : mViewIniters) {
						initer.onInitView(holder);
					}
				}
				convertView = holder.getConvertView();
			}else{
				holder = (DefaultInfoItemViewProvider.ViewHolder) convertView.getTag();
			}
			LinearListView llvPhoto = (LinearListView) convertView.findViewById(R.id.llvPhoto);
			AdapterTag adapterTag = (AdapterTag) llvPhoto.getTag();
			if(adapterTag == null){
				adapterTag = createAdapter();
				llvPhoto.setAdapter(adapterTag.mGridAdapterWrapper);
				llvPhoto.setTag(adapterTag);
			}
			
			// The found result's object is either one signature or a list of them, as built in
			// onLayoutFieldLayout. Its URLs replace the grid content, and with no result the grid
			// is cleared.
			if(infoItem.mFindResult != null){
				List<String> picPaths = new ArrayList<String>();
				if(infoItem.mFindResult.object instanceof Singature){
					Singature s = (Singature) infoItem.mFindResult.object;
					if(s != null){
						picPaths.add(s.url);
					}
				}else if(infoItem.mFindResult.object instanceof List){
					List<Singature> list = (List<Singature>) infoItem.mFindResult.object;
					for (Singature singature:list) {
						picPaths.add(singature.url);
					}
				}
				adapterTag.mPhotoAdapter.replaceAll(picPaths);
			}else{
				adapterTag.mPhotoAdapter.clear();
			}
			return super.getView(position, infoItem, convertView, parent,
					infoItemAdapter);
		}
	}

}
