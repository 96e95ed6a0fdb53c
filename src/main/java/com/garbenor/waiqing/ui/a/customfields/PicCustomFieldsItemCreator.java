package com.garbenor.waiqing.ui.a.customfields;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.DetailPhotoClickListener;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoViewProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoViewProviderVersion2;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;
import com.garbenor.waiqing.utils.WUtils;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class PicCustomFieldsItemCreator implements CustomFieldsManager.CustomFieldsItemCreator{

	@Override
	public FieldsItem onCreateCustomFieldsItem(CustomFields cf,
			String dynamicDefine) {
		// Each call returns a new item that keeps only dynamicDefine; the CustomFields argument is
		// not used here.
		return new PicCustomFieldsItem(dynamicDefine);
	}
	
	/**
	 * A photo-only custom field that is read from a JSON array of URLs and can be shown in fill,
	 * detail, version-2 or Detail_list1 layouts.
	 */
	private static class PicCustomFieldsItem extends PhotoFieldsItem{

		public PicCustomFieldsItem(String dynamicDefine) {
			super(dynamicDefine);
		}

		@Override
		public void onBuildFillItem(FillActivity act, InfoItemAdapter infoItemAdapter) {
			// The HTTP key and UI parameters have to be set before the superclass builds the fill
			// row, which reads them.
			setHttpKey(getCustomFields().name)
				.setUIParam(buildUIParam());
			super.onBuildFillItem(act, infoItemAdapter);
		}
		
		@Override
		protected DataContext onCreateCustomFieldsDataContext(CustomFields cf,String dynamicDefine,ItemUIType itemUIType){
			// dynamicDefine is expected to be a JSON array of URL strings; an empty string yields
			// no data context.
			if(!TextUtils.isEmpty(dynamicDefine)){
				List<String> urls = JsonParseUtils.parseArrays(WUtils.safeToJsonArray(dynamicDefine), String.class);
				return buildFindResult(urls);
			}
			return null;
		}

		@Override
		protected void onBuildDetailItems(DetailActivity act,
				List<InfoItemAdapter.InfoItem> listInfoItem) {
			onBuildInfoItem(act, act.getItemUIType(), listInfoItem);
		}

		@Override
		protected void onBuildInfoItem(BaseActivity activity,ItemUIType itemUIType,
				List<InfoItemAdapter.InfoItem> listInfoItem) {
			UIParam uiParam = buildUIParam();
			DataContext dataContext = null;
			InfoItemAdapter.FillItemViewProvider provider;
			// Detail_list1 builds its data up front and drops the row entirely when it has no
			// photos; other types pass a null data context to the provider.
			if(itemUIType == ItemUIType.Detail_list1){
				dataContext = createCustomFieldsDataContext(getCustomFields(), itemUIType);
				if(isEmpty(dataContext)){
					return;
				}else{
					provider = new UITypeDetail1ViewProvider();
				}
			}else{
				// Version-2 fill and detail screens get the version-2 photo provider; every other
				// non-list type uses the original provider.
				if(itemUIType == ItemUIType.FillVersion2 || itemUIType == ItemUIType.DetailVersion2){
	                provider = new PhotoViewProviderVersion2(null);
				}else{
	                provider = new PhotoViewProvider(null);
				}

			}
            // Tapping a photo opens it only on detail screens; fill screens and Detail_list1 get
            // no grid click listener here.
            if(itemUIType == ItemUIType.Detail || itemUIType == ItemUIType.DetailVersion2){
            	uiParam.setOnGridItemClickListener(new DetailPhotoClickListener());
            }
            // One InfoItem is added per field, carrying the UIParam as its extra so the view
            // provider can read it when binding.
            listInfoItem.add(InfoItemAdapter.InfoItem.build(getId(), getName())
					.extra(uiParam)
					.viewProvider(provider)
					.update(dataContext));
		}
		
		/**
		 * The UIParam is built fresh on each call, showing the add-photo text with a 12dp top
		 * padding and no tip.
		 */
		public UIParam buildUIParam(){
			return new UIParam()
						.setAddPhotoText(true)
						.setAddTip(false)
						.setPhotoTextPaddingTop(WUtils.dipToPixel(12));
		}
	}
	
	/**
	 * Base for read-only rows that show a name plus a horizontal list of photo URLs; subclasses
	 * supply the layout and fill in the name and info text.
	 */
	static abstract class BaseUITypeDetailListViewProvider implements InfoItemAdapter.FillItemViewProvider{

		public int mLayoutId;
		
		public BaseUITypeDetailListViewProvider(int layoutId){
			mLayoutId = layoutId;
		}
		
		@Override
		public boolean equals(Object o) {
			// Providers count as equal when they are the same class, which lets the adapter treat
			// all instances of one subclass as one view type.
			return WUtils.equalsCheckClass(this, o);
		}
		
		protected abstract void updateNameInfo(InfoItemAdapter.InfoItem item,View nameView);

		@Override
		public View getView(int position, InfoItemAdapter.InfoItem infoItem, View convertView,
				ViewGroup parent, InfoItemAdapter infoItemAdapter) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), mLayoutId);
			}
			DataContext context = infoItem.mFindResult;
			// A missing data context hides the row instead of removing it, so a recycled view must
			// be made visible again below.
			if(context == null){
				convertView.setVisibility(View.GONE);
			}else{
				List<String> urls = (List<String>) context.object;
				// The row hides only when the context has an empty id and no URLs; for example, an
				// id "x" with no URLs still shows the row.
				if(TextUtils.isEmpty(context.getId()) && WUtils.isCollectionEmpty(urls)){
					convertView.setVisibility(View.GONE);
				}else{
					convertView.setVisibility(View.VISIBLE);
					
					HListView lvPic = (HListView) convertView.findViewById(R.id.lvPic);
					updateNameInfo(infoItem, convertView);
					WUtils.updatePhotosHListView(lvPic, urls);
				}
			}
			return convertView;
		}
	}
	
	/**
	 * Detail_list1 provider, shared by the photo and the photo-with-text fields, that shows
	 * "name:" next to the info text above the photos.
	 */
	static class UITypeDetail1ViewProvider extends BaseUITypeDetailListViewProvider{
		
		public UITypeDetail1ViewProvider() {
			super(R.layout.custom_fields_pic_text_uitype_detaillist1);
		}

		@Override
		protected void updateNameInfo(InfoItemAdapter.InfoItem item, View nameView) {
			TextView tvName = (TextView) nameView.findViewById(R.id.tvName);
			TextView tvInfo = (TextView) nameView.findViewById(R.id.tvInfo);
			// Appends a colon to the name, so "Photos" displays as "Photos:".
			tvName.setText(item.mName + ":");
			tvInfo.setText(item.mInfo);
		}
	}
}
