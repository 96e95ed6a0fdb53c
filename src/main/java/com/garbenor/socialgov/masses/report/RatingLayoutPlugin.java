/*
 * Lays out an editable star-rating field in an info-item form. On layout, the field's data is
 * pushed into the item as a DataContext whose id holds the score and whose showString holds its
 * star text. When the field has no data, the score 3 is used instead. One inner provider both
 * renders the rating bar from that DataContext and feeds each rating change back through the
 * activity.
 */
package com.garbenor.socialgov.masses.report;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldHelper;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;

public class RatingLayoutPlugin extends InfoItemActivity.CustomFieldLayoutActivityPlugin {

	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter infoAdapter, InfoItemAdapter.InfoItem infoItem, CustomField field) {
		// The provider is created only on the first layout; later layouts reuse the item and
		// refresh its fill state, field values and score.
		if ( infoItem == null ){
			infoItem = CustomFieldHelper.buildInfoItem(field);
			RatingViewProvider provider = new RatingViewProvider(field.canEdit());
			infoItem.infoItemUpdater(provider);
			infoItem.viewProvider(provider);
		}
		infoItem.setCanFill(field.canEdit());
		CustomFieldHelper.setInfoItem(infoItem, field);
		if ( CustomFieldHelper.isDataNotEmpty(field) ){
			String score = field.mPropertys.getStringValue("data");
			// The data must parse as a float; for example "4.5" gives id "4.5" with
			// CaseUtils.formatStar(4.5f) as its text.
			DataContext dataContext = new DataContext(score,CaseUtils.formatStar(Float.valueOf(score)));
			mActivity.notifyInfoItemChanged(infoItem, dataContext);
		}else{
			// An empty field shows 3 stars rather than zero.
			DataContext dataContext = new DataContext("3",CaseUtils.formatStar(Float.valueOf(3)));
			mActivity.notifyInfoItemChanged(infoItem, dataContext);
		}
		return infoItem;
	}
	
	private class RatingViewProvider implements InfoItemAdapter.FillItemViewProvider,RatingBar.OnRatingBarChangeListener,InfoItemAdapter.InfoItemUpdater{
		
		boolean mCanEdit = true;
		
		public RatingViewProvider(boolean canEdit) {
			mCanEdit = canEdit;
		}
		@Override
		public View getView(int position, InfoItemAdapter.InfoItem infoItem, View convertView, ViewGroup parent, InfoItemAdapter infoAdapter) {
			if ( convertView == null ){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.case_layout_rating_view);
			}
			SimpleViewHolder viewHolder = SimpleViewHolder.get(convertView);
			RatingBar ratingBar = viewHolder.findView(R.id.ratingBar);
			// Editability follows the item's fill flag, which onLayoutFieldLayout sets from
			// field.canEdit().
			ratingBar.setEnabled(infoItem.isFillItem());
			ratingBar.setOnRatingBarChangeListener(this);
			// The tag links each bar back to its item, because this one listener serves every bar
			// the provider renders.
			ratingBar.setTag(infoItem);
			
			TextView tvRatingStr = viewHolder.findView(R.id.tvRatingStr);
			DataContext dataContext = infoItem.mFindResult;
			if ( dataContext != null ){
				ratingBar.setRating(Float.valueOf(dataContext.id));
				if (infoItem.mDisplayer != null) {
					infoItem.mDisplayer.displayInfo(tvRatingStr, dataContext.showString);
				}else {
					tvRatingStr.setText(String.valueOf(dataContext.showString));
				}
			}else{
				// Without a stored result, the label mirrors the bar's current rating.
				tvRatingStr.setText(CaseUtils.formatStar(ratingBar.getRating()));
			}
			return convertView;
		}

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			InfoItemAdapter.InfoItem infoItem = (InfoItemAdapter.InfoItem) ratingBar.getTag();
			// The new score goes back as text, so a rating of 4.0f becomes id "4.0".
			DataContext dataContext = new DataContext(String.valueOf(rating), CaseUtils.formatStar(rating));
			mActivity.notifyInfoItemChanged(infoItem, dataContext, true);
		}

		@Override
		public boolean onUpdateInfoItem(InfoItemAdapter.InfoItem item, DataContext dataContext) {
			return false;
		}
	}
}
