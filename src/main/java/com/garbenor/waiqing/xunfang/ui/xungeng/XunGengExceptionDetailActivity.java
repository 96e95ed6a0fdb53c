/*
 * Shows a read-only detail page for one exception record passed in the launching intent under
 * "data". onAddFieldsItem builds two sections of info rows separated by a blank gap: a photo row
 * plus location, time and description, then status and reason. The photo row is added empty and
 * filled afterwards by updating the "pics" item with the record's picture list.
 * PicsFillItemViewProvider renders that row as a five-column photo grid whose click listener comes
 * from the item's UIParam extra.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.core.BaseActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.PhotoAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.XFPhotoClickListener;
import com.garbenor.waiqing_xunfang.R;

public class XunGengExceptionDetailActivity extends DetailActivity{
	
	/**
	 * The label resource ids are assigned here, before onAddFieldsItem reads them to build the
	 * rows.
	 */
	public XunGengExceptionDetailActivity(){
		mInfoItemLocation = R.string.xunfang_xungen_locationname;
		mInfoItemTime = R.string.xunfang_xungen_uptime;
		mInfoItemDiscribe = R.string.xunfang_xungen_exception_discribe;
		mInfoItemStatus = R.string.status;
		mInfoItemReason = R.string.xunfang_xungen_askleavereason;
	}
	
	int mInfoItemLocation;
	int mInfoItemTime;
	int mInfoItemDiscribe;
	int mInfoItemStatus;
	int mInfoItemReason;
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.detail_info;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called ahead of super.onCreate, so the setting is in place before the base creation
		// logic runs.
		disableRefresh();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onAddFieldsItem() {
		super.onAddFieldsItem();
		// The record is the Serializable extra the list screen puts under "data"; without that
		// extra xe is null and the first row below throws.
		XunGengException xe = (XunGengException) getIntent().getSerializableExtra("data");
		
		InfoItemAdapter infoAdapter = new InfoItemAdapter();
		// Registered first with no value; its UIParam extra carries the grid click listener that
		// the view provider attaches.
		infoAdapter.addItem(InfoItemAdapter.InfoItem.build("pics")
										.extra(new UIParam().setOnGridItemClickListener(new XFPhotoClickListener()))
										.viewProvider(new PicsFillItemViewProvider()));
		infoAdapter.addItem(mInfoItemLocation, xe.name, false);
		infoAdapter.addItem(mInfoItemTime, xe.time(), false);
		infoAdapter.addItem(mInfoItemDiscribe, xe.content, false);
		mSectionAdapter.addSection(infoAdapter);
		
		// A 14 dp spacer between the two sections.
		mSectionAdapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
		
		infoAdapter = new InfoItemAdapter();
		infoAdapter.addItem(mInfoItemStatus, xe.status(), false);
		infoAdapter.addItem(mInfoItemReason, xe.reason, false);
		mSectionAdapter.addSection(infoAdapter);
		
		// The picture list is wrapped in a DataContext and pushed into the "pics" item by key once
		// both sections exist in mSectionAdapter.
		DataContext dc = new DataContext("");
		dc.object = xe.pics;
		InfoItemAdapter.updateInfoItem(mSectionAdapter, "pics", dc);
	}
	
	@Override
	public void onGridItemClicked(GridAdapterWrapper gridAdapter,
			View childView, int position) {
		super.onGridItemClicked(gridAdapter, childView, position);
	}
	
	/**
	 * Renders the photo row; isBlank returns false for every position, so this row is never
	 * reported as blank even with no pictures.
	 */
	private static class PicsFillItemViewProvider implements InfoItemAdapter.FillItemViewProvider,InfoItemAdapter.BlankChecker{

		@Override
		public View getView(int position, InfoItemAdapter.InfoItem item, View convertView,
				ViewGroup root, InfoItemAdapter infoItemAdapter) {
			// The view tree is built only for a new view; the GridAdapterWrapper is stored as its
			// tag so later binds refill it without rebuilding.
			if(convertView == null){
				FrameLayout fl = new FrameLayout(root.getContext());
				convertView = fl;
				fl.setMinimumHeight(WUtils.dipToPixel(90));
				fl.setPadding(WUtils.dipToPixel(12), WUtils.dipToPixel(14), WUtils.dipToPixel(12), 0);
				
				LinearListView llv = new LinearListView(root.getContext());
				llv.setOrientation(LinearListView.VERTICAL);
				llv.setPadding(0, 0, 0, WUtils.dipToPixel(14));
				PhotoAdapter pa = new PhotoAdapter();
				pa.setAddPhotoResId(R.drawable.gen_btn_add_photo);
				pa.setIsCameraAdd(item.isFillItem());
				UIParam uiParam = getUIParam(item);
				if(uiParam != null){
					pa.setMaxCount(uiParam.mMaxCount);
				}

				// Five columns, with 15 dp between rows and 11 dp between columns.
				GridAdapterWrapper gridAdapter = new GridAdapterWrapper(pa, 5);
				gridAdapter.setVerticalSpace(WUtils.dipToPixel(15));
				gridAdapter.setHorizontalSpace(WUtils.dipToPixel(11));
				llv.setAdapter(gridAdapter);
				llv.setId(R.id.llv);
				
				fl.addView(llv, new FrameLayout.LayoutParams(-1, -1));
				
				fl.setTag(gridAdapter);
			}
			GridAdapterWrapper gridAdapter = (GridAdapterWrapper) convertView.getTag();
			PhotoAdapter pa = (PhotoAdapter) gridAdapter.getWrappedAdapter();
			// Photos are replaced on every bind, so a reused view shows this item's mFindResult
			// rather than the previous one's.
			pa.replaceAll(PhotoFieldsItem.getPhotos(item.mFindResult));
			
			UIParam uiParam = getUIParam(item);
			if(uiParam != null){
				// The listener is attached only while the adapter is enabled; otherwise it is set
				// to null.
				gridAdapter.setOnGridItemClickListener(infoItemAdapter.isEnable()?uiParam.mOnGridItemClickListener:null);
			}
			
			LinearListView llv = (LinearListView) convertView.findViewById(R.id.llv);
			llv.changeNow();
			infoItemAdapter.setBackground(llv, position, false);
			
			return convertView;
 		}
		
		/**
		 * Returns the extra as a UIParam, or null when it is missing or of another type.
		 */
		protected UIParam getUIParam(InfoItemAdapter.InfoItem item){
			return item.mExtra == null ? null : 
				item.mExtra instanceof UIParam ? (UIParam)item.mExtra : null;
		}

		@Override
		public boolean equals(Object o) {
			return WUtils.equalsCheckClass(this, o);
		}

		@Override
		public boolean isBlank(InfoItemAdapter shiftInfoAdapter,
				InfoItemAdapter.InfoItem infoItem, int position) {
			return false;
		}
	}
}
