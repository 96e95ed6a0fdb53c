/*
 * Renders one info row of an InfoItemAdapter in a white style. getView inflates the configured
 * layout only when no recycled view is given, lets any registered ViewIniters adjust the new
 * holder, and then rebinds the row from the InfoItem on every call. Rows are recycled, so the
 * branches below set both states of each toggled property (line mode, arrow, click listener,
 * padding, background), and a row keeps nothing from the item it showed before.
 */
package com.garbenor.waiqing.ui.a.fieldsitem.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.DefaultInfoItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.WUtils;

public class WhiteStyleInfoItemViewProvider extends DefaultInfoItemViewProvider{

	int mLayoutId;
	
	public WhiteStyleInfoItemViewProvider(){
		this(R.layout.adapter_infoitem_2);
	}
	
	public WhiteStyleInfoItemViewProvider(int layoutId){
		mLayoutId = layoutId;
	}
	
	@Override
	public View getView(int position, InfoItemAdapter.InfoItem infoItem, View view,
			ViewGroup parent, InfoItemAdapter adapter) {
		ViewHolder holder = null;
		if(view == null){
			view = SystemUtils.inflate(parent.getContext(), mLayoutId);
			holder = new ViewHolder(view);
			SystemUtils.setTextColorResId(holder.mTextViewName, R.color.normal_black);
			if(mViewIniters != null){
				for(ViewIniter iniers : mViewIniters){
					iniers.onInitView(holder);
				}
			}
			// The row returned to the list is taken from the holder rather than from the inflated
			// view.
			view = holder.getConvertView();
			onViewHolderCreate(holder);
		}else{
			// A recycled row is expected to carry its ViewHolder as the view tag.
			holder = (ViewHolder) view.getTag();
		}
				
		// The item is stored on the check image so that the adapter, which becomes its click
		// listener, can tell which item was tapped.
		holder.mImageViewCheck.setTag(infoItem);
		holder.mTextViewName.setText(infoItem.mName);
		SystemUtils.setTextColorResId(holder.mTextViewName, infoItem.mNameColorResId);
		SystemUtils.setTextColorResId(holder.mTextViewInfo, infoItem.mInfoColorResId);
		if(infoItem.mMaxLines == 1){
			holder.mTextViewInfo.setSingleLine();
			holder.mTextViewInfo.setEllipsize(TextUtils.TruncateAt.END);
		}else{
			holder.mTextViewInfo.setSingleLine(false);
		}
		// With no custom arrow resource, the plain arrow view follows mShowArrow and the check
		// image is disabled. With a custom resource, the check image replaces the arrow and
		// becomes clickable only when mShowArrow is set.
		if(infoItem.mArrowResId == 0){
			holder.mViewArrow.setVisibility(infoItem.mShowArrow ? View.VISIBLE : View.GONE);
			holder.mImageViewCheck.setVisibility(View.GONE);
			holder.mImageViewCheck.setOnClickListener(null);
			holder.mImageViewCheck.setClickable(false);
		}else{
			holder.mViewArrow.setVisibility(View.GONE);
			if(infoItem.mShowArrow){
				holder.mImageViewCheck.setVisibility(View.VISIBLE);
				holder.mImageViewCheck.setImageResource(infoItem.mArrowResId);
				holder.mImageViewCheck.setOnClickListener(adapter);
			}else{
				holder.mImageViewCheck.setVisibility(View.GONE);
				holder.mImageViewCheck.setOnClickListener(null);
				holder.mImageViewCheck.setClickable(false);
			}
		}
		holder.mTextViewInfo.setVisibility(View.VISIBLE);
		holder.mEditTextInfo.setVisibility(View.GONE);
		holder.mTextViewInfo.setHint(null);
		// The refresh state hides both the arrow and the check image, whatever was chosen above,
		// and pads the info text by 20 dp on the right.
		if(infoItem.mIsRefresh){
			holder.mViewRefresh.setVisibility(View.VISIBLE);
			holder.mTextViewInfo.setText(infoItem.mRefreshInfo);
			
			WUtils.setPaddingRight(holder.mTextViewInfo, WUtils.dipToPixel(20));
			
			holder.mViewArrow.setVisibility(View.GONE);
			holder.mImageViewCheck.setVisibility(View.GONE);
		}else{
			holder.mViewRefresh.setVisibility(View.GONE);
			// Edit mode is used only when the arrow is also requested. Otherwise the adapter's
			// helper fills the info text.
			if(infoItem.mUseEdit && infoItem.mShowArrow){
				holder.mViewArrow.setVisibility(View.GONE);
				setUseEditUI(holder.mEditTextInfo, holder.mTextViewInfo, infoItem);
			}else{
				InfoItemAdapter.setInfoItemInfo(infoItem, holder.mTextViewInfo);
			}
			WUtils.setPaddingRight(holder.mTextViewInfo, 0);
		}
		// A disabled adapter removes the check-image click even when the arrow branch enabled it.
		if(!adapter.isEnable()){
			holder.mImageViewCheck.setOnClickListener(null);
			holder.mImageViewCheck.setClickable(false);
		}
		if(infoItem.mIsOnLongClick){
			holder.mTextViewInfo.setBackgroundResource(R.color.longclick_comment);
		}else{
			holder.mTextViewInfo.setBackgroundResource(0);
		}
		return view;
	}

}
