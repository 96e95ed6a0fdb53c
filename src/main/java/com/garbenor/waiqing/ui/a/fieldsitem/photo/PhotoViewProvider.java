package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.BlankChecker;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.HideChecker;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter.SpacingChecker;
import com.garbenor.waiqing.adapter.PhotoAdapter;
import com.garbenor.waiqing.adapter.wrapper.EditAdapterWrapper;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

/**
 * Photo row: title (with a "chosen/maximum" count when filling), photo cells in four columns that
 * can be deleted when filling, an add cell at the end. The parameters come from the UIParam in
 * InfoItem.mExtra, the photos from InfoItem.mFindResult. A read-only row without photos is hidden.
 */
public class PhotoViewProvider implements FillItemViewProvider,SpacingChecker,HideChecker,BlankChecker{
	
	public interface PhotoAdapterCreator{
		public PhotoAdapter onCreatePhotoAdapter();
	}
	
	/**
	 * The adapter chain of a photo row, built once and reused from the photo list's tag.
	 */
	public static class AdapterTag{
		public PhotoAdapter 		mPhotoAdapter;
		public EditAdapterWrapper 	mEditAdapterWrapper;
		public GridAdapterWrapper 	mGridAdapterWrapper;
	}
	
	protected PhotoAdapterCreator mPhotoAdapterCreator;
	
	public PhotoViewProvider(PhotoAdapterCreator creator){
		mPhotoAdapterCreator = creator;
	}
	
	/**
	 * Providers of one class with the same creator class share a view type.
	 */
	@Override
	public boolean equals(Object o) {
		if(WUtils.equalsCheckClass(this, o)){
			PhotoAdapterCreator other = ((PhotoViewProvider)o).mPhotoAdapterCreator;
			if(mPhotoAdapterCreator == null || other == null){
				return mPhotoAdapterCreator == other;
			}
			return mPhotoAdapterCreator.getClass().equals(other.getClass());
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return getClass().hashCode();
	}

	@Override
	public View getView(int position, InfoItem item, View convertView,
			ViewGroup parent, InfoItemAdapter adapter) {
		UIParam uiParam = item.mExtra instanceof UIParam ? (UIParam)item.mExtra : new UIParam();
		if(convertView == null){
			convertView = onCreateView(parent.getContext());
		}
		LinearListView llvPhoto = (LinearListView) convertView.findViewById(R.id.llvPhoto);
		AdapterTag tag = (AdapterTag) llvPhoto.getTag();
		if(tag == null || tag.mPhotoAdapter.getMaxCount() != uiParam.mMaxCount
				|| (tag.mEditAdapterWrapper != null) != item.isFillItem()){
			// Built per view, and rebuilt when a recycled view was built for other limits or mode.
			tag = createAdapter(uiParam, item.isFillItem());
			llvPhoto.setAdapter(tag.mGridAdapterWrapper);
			llvPhoto.setTag(tag);
		}
		updateAdapterTag(tag, uiParam, adapter, item);
		llvPhoto.changeNow();
		updateSeperator(position, convertView, adapter);
		
		PhotoAdapter photoAdapter = tag.mPhotoAdapter;
		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		if(uiParam.mAddPhotoText){
			tvName.setVisibility(View.VISIBLE);
			StringBuffer sb = item.mName == null ? new StringBuffer() : new StringBuffer(item.mName);
			if(item.isFillItem()){
				// e.g. "Photos (2/9)"
				sb.append(" (").append(photoAdapter.getRealCount()).append("/").append(photoAdapter.getMaxCount()).append(")");
			}
			tvName.setText(sb);
			SystemUtils.setTextColorResId(tvName, item.isMustFit() ? R.color.must_fit_light : R.color.gray);
			tvName.setPadding(uiParam.mPhotoTextPaddingLeft, uiParam.mPhotoTextPaddingTop, 
					uiParam.mPhotoTextPaddingRight, uiParam.mPhotoTextPaddingBottom);
		}else{
			tvName.setVisibility(View.GONE);
		}
		
		View tip = convertView.findViewById(R.id.tvTip);
		tip.setVisibility(item.isFillItem() && uiParam.mAddTip ? View.VISIBLE : View.GONE);
		SystemUtils.setPaddingBottom(convertView, uiParam.mPaddingBottom);
		
		if(!item.isFillItem()){
			if(photoAdapter.getRealCount() > 0){
				adapter.showItem(item);
			}else{
				adapter.hideItem(item);
			}
		}
		return convertView;
	}
	
	protected View onCreateView(Context context){
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(0xffffffff);
		
		View viewTopLine = new View(context);
		viewTopLine.setId(R.id.viewTopLine);
		viewTopLine.setBackgroundColor(WUtils.getColor(R.color.statistic_bg));
		ll.addView(viewTopLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		
		TextView tvName = new TextView(context);
		tvName.setId(R.id.tvName);
		tvName.setTextSize(15);
		ll.addView(tvName);
		
		LinearListView llvPhoto = new LinearListView(context);
		llvPhoto.setId(R.id.llvPhoto);
		llvPhoto.setOrientation(LinearListView.VERTICAL);
		llvPhoto.setPadding(WUtils.dipToPixel(12), WUtils.dipToPixel(10), WUtils.dipToPixel(12), 0);
		ll.addView(llvPhoto, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout llTip = new LinearLayout(context);
		llTip.setId(R.id.tvTip);
		llTip.addView(new PhotoTipTextAdapter().getView(0, null, llTip));
		ll.addView(llTip);
		
		View viewSeperator = new View(context);
		viewSeperator.setId(R.id.viewSeperator);
		viewSeperator.setBackgroundColor(WUtils.getColor(R.color.statistic_bg));
		ll.addView(viewSeperator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WUtils.dipToPixel(10)));
		return ll;
	}
	
	/**
	 * The top line shows when there is no gap before; the divider block below shows only when
	 * another row follows directly.
	 */
	protected void updateSeperator(int position, View view, InfoItemAdapter adapter){
		View viewTopLine = view.findViewById(R.id.viewTopLine);
		View viewSeperator = view.findViewById(R.id.viewSeperator);
		if(viewTopLine != null){
			viewTopLine.setVisibility(adapter.hasTopSpace(position) ? View.GONE : View.VISIBLE);
		}
		if(viewSeperator != null){
			viewSeperator.setVisibility(adapter.isNextBlank(position) || position >= adapter.getCount() - 1 
					? View.GONE : View.VISIBLE);
		}
	}
	
	public AdapterTag createAdapter(UIParam uiParam,boolean isFillItem){
		if(uiParam == null){
			uiParam = new UIParam();
		}
		AdapterTag tag = new AdapterTag();
		PhotoAdapter photoAdapter;
		if(mPhotoAdapterCreator != null){
			photoAdapter = mPhotoAdapterCreator.onCreatePhotoAdapter();
		}else if(uiParam.mPhotoAdapterCreator != null){
			photoAdapter = uiParam.mPhotoAdapterCreator.onCreatePhotoAdapter();
		}else{
			photoAdapter = new PhotoAdapter();
			photoAdapter.setAddPhotoResId(uiParam.mAddPhotoResId);
		}
		photoAdapter.setMaxCount(uiParam.mMaxCount);
		photoAdapter.setIsCameraAdd(isFillItem);
		tag.mPhotoAdapter = photoAdapter;
		
		if(isFillItem){
			tag.mEditAdapterWrapper = new EditAdapterWrapper(photoAdapter)
				.setDelIcon(R.drawable.gen_pic_close)
				.setRightMargin(WUtils.dipToPixel(4))
				.setTopMargin(WUtils.dipToPixel(5));
			tag.mGridAdapterWrapper = new GridAdapterWrapper(tag.mEditAdapterWrapper, 4);
		}else{
			tag.mGridAdapterWrapper = new GridAdapterWrapper(photoAdapter, 4);
		}
		tag.mGridAdapterWrapper.setHorizontalSpace(WUtils.dipToPixel(7));
		tag.mGridAdapterWrapper.setVerticalSpace(WUtils.dipToPixel(6));
		tag.mGridAdapterWrapper.setPadding(0);
		return tag;
	}
	
	/**
	 * Updated at every bind: the click and delete callbacks (no clicks while the list is disabled)
	 * and the photos.
	 */
	public void updateAdapterTag(AdapterTag tag,UIParam uiParam,InfoItemAdapter adapter,InfoItem infoItem){
		final PhotoAdapter photoAdapter = tag.mPhotoAdapter;
		if(uiParam != null){
			tag.mGridAdapterWrapper.setOnGridItemClickListener(adapter.isEnable() ? uiParam.mOnGridItemClickListener : null);
		}
		if(tag.mEditAdapterWrapper != null){
			if(infoItem.isFillItem()){
				tag.mEditAdapterWrapper.setEditCallback(new EditAdapterWrapper.EditCallback() {
					@Override
					public boolean isShowDelBtn(int position) {
						// Only real photos get a delete button, not the add cell.
						return position < photoAdapter.getRealCount();
					}
				});
			}else{
				tag.mEditAdapterWrapper.setEditCallback(new EditAdapterWrapper.SimpleEditCallback());
			}
			tag.mEditAdapterWrapper.setOnDelListener(uiParam == null ? null : uiParam.mOnDelListener);
		}
		List<String> photos = PhotoFieldsItem.getPhotos(infoItem.mFindResult);
		if(photos == null){
			photoAdapter.clear();
		}else{
			photoAdapter.replaceAll(photos);
		}
	}

	@Override
	public boolean isHide(InfoItemAdapter adapter, InfoItem item) {
		return !item.isFillItem() && PhotoFieldsItem.isEmpty(item.mFindResult);
	}

	@Override
	public boolean hasSpacing(InfoItemAdapter adapter, InfoItem item, int position) {
		return false;
	}

	@Override
	public boolean isBlank(InfoItemAdapter adapter, InfoItem item, int position) {
		return false;
	}
}
