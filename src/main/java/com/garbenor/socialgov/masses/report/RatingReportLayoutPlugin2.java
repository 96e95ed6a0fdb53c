/*
 * Builds and drives a satisfaction-rating field inside an info-item form. onLayoutFieldLayout
 * creates the item and its RatingViewProvider only once, then pushes a DataContext holding the raw
 * score and its label. When the field has no data, that score is 0. The provider draws the row and
 * lets an editable user open three choices, mapped to the score strings "1", "0.5" and "-0.5". On
 * submit it sends the case id and score as a "/task/operation/star" event, and it listens for that
 * event only while the request is pending. formatRating and checkScoreRational accept the same
 * three score strings.
 */
package com.garbenor.socialgov.masses.report;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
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
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.Map;

public class RatingReportLayoutPlugin2 extends InfoItemActivity.CustomFieldLayoutActivityPlugin {
	
	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter adapter, InfoItemAdapter.InfoItem infoItem, CustomField field) {
		// provider is created only for a new item; a reused infoItem keeps the provider it was
		// given before.
		RatingViewProvider provider = null;
		if (infoItem == null) {
			infoItem = CustomFieldHelper.buildInfoItem(field);

			// can_star decides whether the row offers editing or shows a fixed result, and case_id
			// is later sent as "id" when a score is submitted.
			provider = new RatingViewProvider(field.mPropertys.getBooleanValue("can_star"),field.mPropertys.getStringValue("case_id"));
			// One instance serves as both updater and view provider, so its fields hold the state
			// of this row.
			infoItem.infoItemUpdater(provider);
			infoItem.viewProvider(provider);
		}
		// canFill follows field.canEdit(), which is separate from the can_star flag the provider
		// uses.
		infoItem.setCanFill(field.canEdit());
		CustomFieldHelper.setInfoItem(infoItem, field);
		
		if(CustomFieldHelper.isDataNotEmpty(field)){
			String data = field.mPropertys.getStringValue("data");
			// The DataContext id holds the raw score and showString holds its label. For example,
			// data "0.5" gives id "0.5" with the basically-satisfied string; an unknown value gets
			// the no_result_prefix string.
			DataContext dataContext = new DataContext(data, formatRating(data));
			mActivity.notifyInfoItemChanged(infoItem,dataContext);
		}else{
			// With no data the score is "0" with a label from CaseUtils.formatStar(0). "0" fails
			// checkScoreRational, so setTvRatingResult later leaves the result text untouched.
			DataContext dataContext = new DataContext(String.valueOf(0), CaseUtils.formatStar(0));
			mActivity.notifyInfoItemChanged(infoItem,dataContext);
		}
		
		return infoItem;
	}
	
	/**
	 * The view fields are reassigned on each getView, so clicks and the submit result act on the
	 * views bound last.
	 */
	private class RatingViewProvider implements InfoItemAdapter.FillItemViewProvider,InfoItemAdapter.InfoItemUpdater,View.OnClickListener,EventManager.OnEventListener,RadioGroup.OnCheckedChangeListener{
		
		private boolean mCanEdit;
		/**
		 * mRating is set only by onCheckedChanged; before any choice is checked it holds no score.
		 */
		private String mCaseId,mRating;
		private View mRatingLL;
		private TextView tvRatingResult,tvTitleRight,tvBottom;
		private RadioGroup mRadioGroup;
		private boolean isFirst;
		
		public RatingViewProvider(boolean canEdit,String caseId){
			mCanEdit = canEdit;
			mCaseId = caseId;
			// The runner is registered here; the listener is added only while a submit is pending.
			AndroidEventManager.getInstance().registerEventRunner("/task/operation/star", new SimpleRunner("/task/operation/star"));
			isFirst = true;
		}
		
		@Override
		public View getView(int position, InfoItemAdapter.InfoItem infoItem, View convertView,ViewGroup parent, InfoItemAdapter adapter) {
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.case_rating_report_view2);
			}
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			tvRatingResult = holder.findView(R.id.tvRatingResult);
			tvTitleRight = holder.findView(R.id.tvRight);
			tvTitleRight.setOnClickListener(this);
			mRatingLL = holder.findView(R.id.ll_rating);
			mRadioGroup = holder.findView(R.id.radioGroup);
			mRadioGroup.setOnCheckedChangeListener(this);
			// Tags the radio group with its item, so the item can be read back from the group
			// view.
			mRadioGroup.setTag(infoItem);
			tvBottom = holder.findView(R.id.tvBottom);
			tvBottom.setOnClickListener(this);
			// mFindResult is the DataContext passed to notifyInfoItemChanged; when it is null the
			// visibilities stay as inflated.
			DataContext dataContext = infoItem.mFindResult;
			if(dataContext != null){
				String data = dataContext.id;
				// In edit mode the result text is hidden behind the edit trigger until a submit
				// succeeds.
				if(mCanEdit){
					tvTitleRight.setVisibility(View.VISIBLE);
					tvRatingResult.setVisibility(View.GONE);
				}else{
					tvTitleRight.setVisibility(View.GONE);
					tvRatingResult.setVisibility(View.VISIBLE);
					// A custom displayer takes precedence and receives the formatted label;
					// otherwise the raw score is formatted locally.
					if(infoItem.mDisplayer != null){
						infoItem.mDisplayer.displayInfo(tvRatingResult, dataContext.showString);
					}else{
						setTvRatingResult(data);
					}
				}
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tvRight) {//edit
				tvTitleRight.setVisibility(View.GONE);
				// Swaps the edit trigger for the choice panel; the trigger is not shown again by
				// this class.
				mRatingLL.setVisibility(View.VISIBLE);
			} else if (id == R.id.tvBottom) {//submit
				Map<String, String> pairs = new HashMap<String, String>();
				pairs.put("id", mCaseId);
				pairs.put("score", mRating);
				// The listener is added just before the push so that onEventRunEnd sees the
				// completion, and onEventRunEnd removes it again.
				AndroidEventManager.getInstance().addEventListener("/task/operation/star", this);
				mActivity.pushEvent("/task/operation/star", pairs);
			}
		}

		@Override
		public boolean onUpdateInfoItem(InfoItemAdapter.InfoItem infoItem,DataContext dataContext) {
			// Always returns false and changes nothing; the row's content comes from mFindResult
			// in getView instead.
			return false;
		}

		@Override
		public void onEventRunEnd(Event event) {
			if (event.isEventCode("/task/operation/star")) {
				// The listener is removed whether or not the request succeeded. After a failure
				// the choice panel stays open, so the user can submit again.
				AndroidEventManager.getInstance().removeEventListener("/task/operation/star", this);
				if (event.isSuccess()) {
					// The result text already holds the last checked choice, from
					// onCheckedChanged. On success only the visibilities change.
					tvRatingResult.setVisibility(View.VISIBLE);
					mRatingLL.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each option records the score and updates the result preview at once; any other
			// checked id leaves mRating as it was.
			if (checkedId == R.id.rb1) {
				mRating = "1";
				setTvRatingResult(mRating);
			} else if (checkedId == R.id.rb2) {
				mRating = "0.5";
				setTvRatingResult(mRating);
			} else if (checkedId == R.id.rb3) {
				mRating = "-0.5";
				setTvRatingResult(mRating);
			}
		
		}

		public void setTvRatingResult(String rating){
			// Does nothing when the views are not bound yet or the score is not one of the three.
			// That guard also keeps getLeftDrawable from returning 0.
			if(tvRatingResult != null && checkScoreRational(rating)){
				tvRatingResult.setText(formatRating(rating));
				
				Drawable left = getActivity().getResources().getDrawable(getLeftDrawable(rating));
				tvRatingResult.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
			}
		}



		/**
		 * Returns 0 for any string outside the three scores; setTvRatingResult only calls it after
		 * checkScoreRational passes.
		 */
		public int getLeftDrawable(String rating) {
			switch (rating) {
			case "1"://满意
				return R.drawable.ic_manyi;
			case "0.5"://基本满意
				return R.drawable.ic_jibenmanyi;
			case "-0.5"://不满意
				return R.drawable.ic_bumanyi;
			default:
				break;
			}
			return 0;
		}
	}
	
	/**
	 * Maps a score string to its label: "-0.5" gives the dissatisfaction string, and any other
	 * string, such as "0", gives no_result_prefix.
	 */
	public static String formatRating(String rating){
		switch (rating) {
		case "1"://满意
			return WUtils.getString(R.string.rating_satisfaction);
		case "0.5"://基本满意
			return WUtils.getString(R.string.rating_basically_satisfied);
		case "-0.5"://不满意
			return WUtils.getString(R.string.rating_dissatisfaction);
		default:
			return WUtils.getString(R.string.no_result_prefix);
		}
	}

	/**
	 * 
	 * @param score
	 * @return 是否合理(在1、0.5、-0.5)
	 */
	public static boolean checkScoreRational(String score){
		// Uses an exact string match, so numerically equal forms such as "1.0" or "0.50" are
		// rejected.
		switch (score) {
		case "1":
			return true;
		case "0.5":
			return true;
		case "-0.5":
			return true;

		default:
			break;
		}
		return false;
	}
	
	

	
}
