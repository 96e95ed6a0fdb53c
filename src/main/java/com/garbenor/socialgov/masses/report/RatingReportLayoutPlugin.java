/*
 * Lays out a case's star rating on the detail screen and lets the user submit it. Layout seeds the
 * item with the field's score, or 3 when the field is empty. The inner provider draws the bar,
 * keeps the views of the row it rendered last, and tracks the chosen rating. Tapping the right
 * title link reveals the bar and a submit label, and tapping that label sends the case id and
 * rating as a /task/operation/star event. A successful result locks the bar and hides the label.
 */
package com.garbenor.socialgov.masses.report;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldHelper;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;

import java.util.HashMap;

public class RatingReportLayoutPlugin extends InfoItemActivity.CustomFieldLayoutActivityPlugin {

	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter infoAdapter, InfoItemAdapter.InfoItem infoItem, CustomField field) {
		if ( infoItem == null ){
			infoItem = CustomFieldHelper.buildInfoItem(field);
			// can_star and case_id come from the field's properties and are read once, when the
			// item is first built.
			RatingViewProvider provider = new RatingViewProvider(field.mPropertys.getBooleanValue("can_star"),field.mPropertys.getStringValue("case_id"));
			infoItem.infoItemUpdater(provider);
			infoItem.viewProvider(provider);
		}
		infoItem.setCanFill(field.canEdit());
		CustomFieldHelper.setInfoItem(infoItem, field);
		if ( CustomFieldHelper.isDataNotEmpty(field) ){
			String score = field.mPropertys.getStringValue("data");
			// The data must parse as a float, as the rating bar reads it back through
			// Float.valueOf.
			DataContext dataContext = new DataContext(score,CaseUtils.formatStar(Float.valueOf(score)));
			mActivity.notifyInfoItemChanged(infoItem, dataContext);
		}else{
			DataContext dataContext = new DataContext("3",CaseUtils.formatStar(Float.valueOf(3)));
			mActivity.notifyInfoItemChanged(infoItem, dataContext);
		}
		return infoItem;
	}
	
	private class RatingViewProvider implements InfoItemAdapter.FillItemViewProvider,RatingBar.OnRatingBarChangeListener,InfoItemAdapter.InfoItemUpdater,View.OnClickListener,EventManager.OnEventListener{
		
		private String mCaseId;
		private RatingBar ratingBar;
		private boolean mCanEdit;
		private View mRatingView;
		private TextView tvBottom;
		private TextView tvTitleRight;
		/**
		 * Last rating reported by the bar; it starts at 0 and is the value onClick submits.
		 */
		private float mRating;
		/**
		 * Guards the one-time visibility setup in getView, so later redraws keep whatever clicks
		 * have changed.
		 */
		boolean isFirst;
		
		public RatingViewProvider(boolean canEdit,String caseId) {
			mCanEdit = canEdit;
			mCaseId = caseId;
			// Every new provider registers the star runner; it listens only while a submission is pending.
			AndroidEventManager.getInstance().registerEventRunner("/task/operation/star", new SimpleRunner("/task/operation/star"));
			isFirst = true;
		}
		@Override
		public View getView(int position, InfoItemAdapter.InfoItem infoItem, View convertView, ViewGroup parent, InfoItemAdapter infoAdapter) {
			if ( convertView == null ){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.case_rating_report_view);
			}
			SimpleViewHolder viewHolder = SimpleViewHolder.get(convertView);
			ratingBar = viewHolder.findView(R.id.ratingBar);
			// This enabled state is provisional and is replaced by mCanEdit once the rating has
			// been applied.
			ratingBar.setEnabled(true);
			ratingBar.setOnRatingBarChangeListener(this);
			ratingBar.setTag(infoItem);
			
			tvTitleRight = viewHolder.findView(R.id.tvRight);
			tvTitleRight.setOnClickListener(this);
			
			mRatingView = viewHolder.findView(R.id.ratingView);
			tvBottom = viewHolder.findView(R.id.tvBottom);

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
				tvRatingStr.setText(CaseUtils.formatStar(ratingBar.getRating()));
			}
			
			ratingBar.setEnabled(mCanEdit);
			if(isFirst){
				// The link that reveals the submit step is shown only when starring is allowed.
				tvTitleRight.setVisibility(mCanEdit?View.VISIBLE:View.GONE);
				// A score of zero or less, such as id "0", hides the rating view and shows a
				// fixed, non-clickable bottom text; the default 3 from layout takes the other
				// branch and shows the rating view.
				if(dataContext != null&& 0 >= Float.valueOf(dataContext.id)){
					ratingBar.setEnabled(true);
					mRatingView.setVisibility(View.GONE);
					tvBottom.setText("暂无");
					tvBottom.setClickable(false);
					tvBottom.setVisibility(View.VISIBLE);
				}else{
					mRatingView.setVisibility(View.VISIBLE);
					tvBottom.setVisibility(View.GONE);
				}
				isFirst = false;
			}
			
			return convertView;
		}

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			mRating = rating;
			// Once the user moves the stars, the reveal link is hidden.
			tvTitleRight.setVisibility(View.GONE);
			InfoItemAdapter.InfoItem infoItem = (InfoItemAdapter.InfoItem) ratingBar.getTag();
			DataContext dataContext = new DataContext(String.valueOf(rating), CaseUtils.formatStar(rating));
			mActivity.notifyInfoItemChanged(infoItem, dataContext, true);
		}

		@Override
		public boolean onUpdateInfoItem(InfoItemAdapter.InfoItem item, DataContext dataContext) {
			return false;
		}
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if( id == R.id.tvRight ){
				tvTitleRight.setVisibility(View.GONE);
				// Reveals the rating view and turns the bottom label into the submit control, with
				// this provider as its click listener.
				mRatingView.setVisibility(View.VISIBLE);
				tvBottom.setVisibility(View.VISIBLE);
				tvBottom.setText("提交评论");
				tvBottom.setOnClickListener(this);
				
			}else if( id == R.id.tvBottom){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", mCaseId);
				map.put("score",String.valueOf(mRating));
				// The listener is added just before the push so onEventRunEnd sees this
				// submission's result; the score is sent as text such as "4.0", or "0.0" if no
				// rating change has been seen.
				AndroidEventManager.getInstance().addEventListener("/task/operation/star", this);
				mActivity.pushEvent("/task/operation/star", map);
				ToastManager.getInstance().show("评级为："+mRating);
			}
		}
		
		
		
		@Override
		public void onEventRunEnd(Event event) {
			if(event.isEventCode("/task/operation/star")){
				// The listener is removed after any result for this code, success or not, so after
				// a failed submit it is only added again by the next tap on the submit label.
				AndroidEventManager.getInstance().removeEventListener("/task/operation/star", this);
			}
			if(event.isEventCode("/task/operation/star") && event.isSuccess()){
				// Only a success locks the bar and hides the submit label; after a failure both
				// stay as they were.
				ratingBar.setEnabled(false);
				tvBottom.setVisibility(View.GONE);
			}
		}
	}
}
