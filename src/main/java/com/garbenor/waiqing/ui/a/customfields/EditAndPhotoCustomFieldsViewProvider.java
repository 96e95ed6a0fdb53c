/*
 * Renders a custom-field row made of a label, an edit text capped at 1000 characters and a
 * four-column grid of photos. The view is inflated once with a chain of adapters: PhotoAdapter,
 * then an EditAdapterWrapper with delete icons in fill mode, then a GridAdapterWrapper, and the
 * chain is kept in an AdapterTag on the list view. Every call rebinds the photos, limits,
 * listeners and text from the item's UIParam and find result. In fill items the edit text is
 * managed by FillActivity helpers; otherwise it is disabled and hidden when the item has no info.
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.PhotoAdapter;
import com.garbenor.waiqing.adapter.wrapper.EditAdapterWrapper;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoViewProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;
import com.garbenor.waiqing.utils.WUtils;

public class EditAndPhotoCustomFieldsViewProvider extends PhotoViewProvider{
	
	public EditAndPhotoCustomFieldsViewProvider(
			PhotoViewProvider.PhotoAdapterCreator mPhotoAdapterCreator) {
		super(mPhotoAdapterCreator);
	}

	@Override
	public View getView(int position, InfoItemAdapter.InfoItem item, View convertView,
			ViewGroup parent, InfoItemAdapter infoItemAdapter) {
		View view = convertView;
		// Setup in this block runs only for a new view; the adapters and the tag it creates stay
		// with the view through recycling.
		if(view == null){
			view = SystemUtils.inflate(parent.getContext(), R.layout.fields_edit_and_photo);
			SystemUtils.setPaddingBottom(view, WUtils.dipToPixel(14));
			LinearListView listView = (LinearListView) view.findViewById(R.id.llv);
			PhotoAdapter photoAdapter;
			// A creator lets callers supply their own PhotoAdapter; without one a plain
			// PhotoAdapter is used.
			if(mPhotoAdapterCreator == null){
				photoAdapter = new PhotoAdapter();
			}else{
				photoAdapter = mPhotoAdapterCreator.onCreatePhotoAdapter();
			}
			AdapterTag tag = new AdapterTag();
			BaseAdapter adapter;
			
			if(infoItemAdapter.isFill()){
				final PhotoAdapter pa = photoAdapter;
				tag.mEditAdapterWrapper = new EditAdapterWrapper(photoAdapter)
				.setDelIcon(R.drawable.gen_pic_close)
				.setRightMargin(WUtils.dipToPixel(4))
				.setTopMargin(WUtils.dipToPixel(5))
				.setEditCallback(new EditAdapterWrapper.EditCallback() {
					@Override
					public boolean isShowDelBtn(int position) {
						// Cells at positions past the real photo count get no delete icon.
						return position < pa.getRealCount();
					}
				});
				adapter = tag.mEditAdapterWrapper;
			}else{
				adapter = photoAdapter;
			}
			// Four columns with 12 dp gaps horizontally and vertically.
			GridAdapterWrapper gaw = new GridAdapterWrapper(adapter, 4);
			gaw.setHorizontalSpace(SystemUtils.dipToPixel(XApplication.getApplication(), 12));
			gaw.setVerticalSpace(SystemUtils.dipToPixel(XApplication.getApplication(), 12));
			tag.mGridAdapterWrapper = gaw;
			tag.mPhotoAdapter = photoAdapter;
			
			listView.setAdapter(tag.mGridAdapterWrapper);
			listView.setTag(tag);
			EditText editText = (EditText) view.findViewById(R.id.et);
			SystemUtils.addEditTextLengthFilter(editText,1000);
			
			// Fill mode is decided from the item at inflation; a fill item in a FillActivity has
			// its edit text managed in the list and hides the keyboard when the user taps outside
			// it.
			if(item.isFillItem()){
				Context context = parent.getContext();
				if(context instanceof FillActivity){
					final FillActivity a = (FillActivity) context;
					a.getEditTextInListViewHelper().manageEditText(editText);
					a.registerEditTextForClickOutSideHideIMM(editText);
				}
			}else{
				// Read-only rows get the single-table background, a wrap-content edit text and no
				// editing.
				view.findViewById(R.id.viewContent).setBackgroundResource(R.drawable.gen_table_single);
				WUtils.setViewLayoutParamsHeight(editText, ViewGroup.LayoutParams.WRAP_CONTENT);
				editText.setEnabled(false);
			}
		}
		LinearListView listView = (LinearListView) view.findViewById(R.id.llv);
		AdapterTag tag = (AdapterTag) listView.getTag();
		PhotoAdapter photoAdapter = tag.mPhotoAdapter;
		// The max photo count and camera-add setting are set on every call, so a recycled view
		// takes them from its current item.
		UIParam param = (UIParam) item.mExtra;
		if(param != null){
			photoAdapter.setMaxCount(param.mMaxCount);
		}
		photoAdapter.setIsCameraAdd(item.isFillItem());
		// A null find result clears the grid so a recycled row does not keep the previous item's
		// photos.
		if(item.mFindResult == null){
			photoAdapter.clear();
		}else{
			photoAdapter.replaceAll(PhotoFieldsItem.getPhotos(item.mFindResult));
		}
		// Applies any pending change now, so the grid shows this item's photos within this call.
		if(listView.isChangeOnPost()){
			listView.changeNow();
		}
		
		// No top padding when the adapter already puts space above this position; otherwise 15 dp.
		if(infoItemAdapter.hasTopSpace(position)){
			WUtils.setPaddingTop(view, 0);
		}else{
			WUtils.setPaddingTop(view, WUtils.dipToPixel(15));
		}
		
		TextView tv = (TextView) view.findViewById(R.id.tv);
		EditText editText = (EditText) view.findViewById(R.id.et);
		if(param != null){
			if(tag.mEditAdapterWrapper != null){
				tag.mEditAdapterWrapper.setOnDelListener(param.mOnDelListener);
			}
			// Grid clicks are passed on only while the adapter is enabled; null turns them off.
			tag.mGridAdapterWrapper.setOnGridItemClickListener(
					infoItemAdapter.isEnable() ? param.mOnGridItemClickListener : null);
		}
		tv.setText(item.mName);
		SystemUtils.setTextColorResId(tv, item.isMustFit() ? R.color.must_fit_light : R.color.gray);
		// The last watcher is stored in the tag and removed before the text is set, so a recycled
		// view neither builds up listeners from earlier rows nor feeds them this new text.
		TextWatcher textWatcher = (TextWatcher) editText.getTag();
		if(textWatcher != null){
			editText.removeTextChangedListener(textWatcher);
		}
		editText.setText(item.mInfo);
		if(item.isFillItem()){
			if(param != null){
				if(param.mTextWatcher != null){
					editText.addTextChangedListener(param.mTextWatcher);
				}
				// The tag is set even when the watcher is null, so the next bind removes only what
				// this bind added.
				editText.setTag(param.mTextWatcher);
			}
		}else if(TextUtils.isEmpty(item.mInfo)){
			editText.setVisibility(View.GONE);
		}else{
			editText.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	
	@Override
	public boolean isBlank(InfoItemAdapter infoItemAdapter, InfoItemAdapter.InfoItem item,
			int position) {
		// Always true, so hasSpacing is also always true for these rows.
		return true;
	}
	
	@Override
	public boolean hasSpacing(InfoItemAdapter a, InfoItemAdapter.InfoItem info, int position) {
		return isBlank(a, info, position);
	}
	
	/**
	 * Holds the adapter chain built at inflation; mEditAdapterWrapper stays null in views built
	 * for non-fill adapters, which is why it is checked before use.
	 */
	private static class AdapterTag{
		EditAdapterWrapper mEditAdapterWrapper;
		GridAdapterWrapper mGridAdapterWrapper;
		PhotoAdapter mPhotoAdapter;
	}

}
