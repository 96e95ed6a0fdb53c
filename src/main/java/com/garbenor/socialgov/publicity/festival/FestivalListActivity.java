/*
 * Lists festivals from /basicData/festival/list in a two-column grid, using the filter-list base
 * with FestivalItem as the row type. onCreateAdapter wraps FestivalItemAdapter in a grid wrapper
 * inside a SectionAdapter and keeps the inner adapter in mFestivalAdapter for getListAdapter. A
 * tapped grid cell opens FestivalDetailActivity with the item's id and name. Rows reuse a
 * place-list layout, so festival fields go into views with other names.
 */
package com.garbenor.socialgov.publicity.festival;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.filter.FilterListActivity;
import com.garbenor.tlib.view.RoundImageView;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.utils.WUtils;

public class FestivalListActivity extends FilterListActivity{
	
	private FestivalItemAdapter mFestivalAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
		Utils.setDefaultNoResultText(this);
	}
	
	@Override
	protected Class<?> getListItemClass() {
		return FestivalItem.class;
	}
	
	/**
	 * Stays null until onCreateAdapter has run.
	 */
	@Override
	protected SetBaseAdapter getListAdapter() {
		return mFestivalAdapter;
	}
	
	@Override
	protected int getImageButtonInTitleRightResId() {
		return R.drawable.nav2_btn_search_white;
	}
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		String title = getIntent().getStringExtra("title");
		// An empty or missing title extra falls back to the fixed festival string resource.
		if (!TextUtils.isEmpty(title)) {
			ba.mTitleText = title;
		} else {
			ba.mTitleTextStringId = R.string.chuxiong_festival;
		}
	}
	
	@Override
	public void onGridItemClicked(GridAdapterWrapper wrapper, View v, int position) {
		super.onGridItemClicked(wrapper, v, position);
		FestivalItem item = (FestivalItem) wrapper.getItem(position);
		if (item != null) {
			Bundle bundle = new Bundle();
			// These two keys are the ones FestivalDetailActivity reads for its request id and its
			// title.
			bundle.putString("place_id", item.id);
			bundle.putString("title", item.name);
			SystemUtils.launchActivity(this, FestivalDetailActivity.class, bundle);
		}
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter adapter = new SectionAdapter();
		mFestivalAdapter = new FestivalItemAdapter();
		int dp10 = WUtils.dipToPixel(10);
		// The 2 sets two cells per row, and the grid reports taps to onGridItemClicked because
		// this activity is its listener.
		GridAdapterWrapper wrapper = new GridAdapterWrapper(mFestivalAdapter, 2);
		adapter.addSection(wrapper.setHorizontalSpace(dp10).setVerticalSpace(dp10)
				.setOnGridItemClickListener(this));
		return adapter;
	}
	
	@Override
	protected String getListUrl() {
		return "/basicData/festival/list";
	}
	
	public static class FestivalItemAdapter extends SetBaseAdapter<FestivalItem>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.party_building_place_list_item);
			}
			// A holder is built on every call and never stored as a tag, so the lookups and icon
			// setup in its constructor rerun even for recycled views.
			ViewHolder holder = new ViewHolder(convertView);
			FestivalItem item = (FestivalItem) getItem(position);
			// With a null item the view keeps whatever a recycled row last showed.
			if (item != null) {
				WQApplication.setThumbBitmap(holder.mRoundImageView, item.pic, 
						R.drawable.zhendi_pic_noimg);
				// INVISIBLE hides the reservation and distance views but keeps their space in the
				// layout, unlike GONE.
				holder.tvReservationStatus.setVisibility(View.INVISIBLE);
				holder.tvContent.setText(item.name);
				holder.tvDistance.setVisibility(View.INVISIBLE);
				// Each field goes into a view named for other data: date_desc into
				// tv_people_number, location into tv_time and nation into tv_location.
				holder.tvPeopleNumber.setText(item.date_desc);
				holder.tvTime.setText(item.location);
				holder.tvLocation.setText(item.nation);
			}
			return convertView;
		}
	}
	
	private static class ViewHolder{
	    RoundImageView mRoundImageView;
	    TextView tvReservationStatus;
	    TextView tvContent;
	    TextView tvDistance;
	    TextView tvPeopleNumber;
	    TextView tvTime;
	    ImageView iv1,iv2,iv3;
	    TextView tvLocation;
	    
	    public ViewHolder(View view) {
	    	tvReservationStatus = (TextView) view.findViewById(R.id.tv_reservation_status);
	    	tvContent = (TextView) view.findViewById(R.id.tv_content);
	    	tvDistance = (TextView) view.findViewById(R.id.tv_distance);
	    	tvPeopleNumber = (TextView) view.findViewById(R.id.tv_people_number);
	    	tvTime = (TextView) view.findViewById(R.id.tv_time);
	    	tvLocation = (TextView) view.findViewById(R.id.tv_location);
	    	mRoundImageView = (RoundImageView) view.findViewById(R.id.imageView);
	    	mRoundImageView.setRound(WUtils.dipToPixel(10), 
	    			WUtils.dipToPixel(10), 0, 0);
	    	iv1 = (ImageView) view.findViewById(R.id.iv1);
	    	// The three icons are fixed per row and do not depend on the item.
	    	iv1.setImageResource(R.drawable.zhendi_ic_time);
	    	iv2 = (ImageView) view.findViewById(R.id.iv2);
	    	iv2.setImageResource(R.drawable.zhendi_ic_location);
	    	iv3 = (ImageView) view.findViewById(R.id.iv3);
	    	iv3.setImageResource(R.drawable.zhendi_ic_minzu);
	    }
	}
}
