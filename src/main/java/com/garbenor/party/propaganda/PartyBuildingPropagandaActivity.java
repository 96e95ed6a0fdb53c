/*
 * Shows a list of party propaganda entries fetched from "party/propaganda/index", each drawn as a
 * cover image with its title in a bar across the image's lower part. Tapping an entry opens the
 * detail page and hands it the entry's link and its full JSON. The add button opens the fill form.
 * PropagandaItem holds one entry parsed from JSON and keeps the raw object as well.
 */
package com.garbenor.party.propaganda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.filter.FilterListActivity;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.view.RoundAngleImageView;
import com.garbenor.waiqing.utils.WUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartyBuildingPropagandaActivity extends FilterListActivity 
	implements View.OnClickListener{

	private PartyBuildingPropagandaAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The white list background matches the white row cells built in the adapter.
		getListView().setBackgroundColor(WUtils.getColor(R.color.white));
		// Runs after super.onCreate, which has inflated the layout; if the layout has no iv_add
		// view, no add button is shown.
		initAddView();
	}
	@Override
	protected Class<?> getListItemClass() {
		return PropagandaItem.class;
	}
	@Override
	protected SetBaseAdapter getListAdapter() {
		return mAdapter;
	}
	@Override
	protected int getImageButtonInTitleRightResId() {
		return R.drawable.nav2_btn_search_white;
	}
	@Override
	protected void onInitAttribute(
			BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
		baseAttribute.mTitleTextStringId = R.string.party_propaganda;
	}
	@Override
	public ListAdapter onCreateAdapter() {
		mAdapter = new PartyBuildingPropagandaAdapter();
		return mAdapter;
	}
	@Override
	protected String getListUrl() {
		return "party/propaganda/index";
	}
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if(item instanceof PropagandaItem){
			PropagandaItem pi = (PropagandaItem)item;
			Intent intent = new Intent(this, PartyBuildingPropagandaDetailActivity.class);
			intent.putExtra("url", pi.link);
			// The whole raw JSON is forwarded, not only the parsed fields, because the detail page
			// reads "id" from it to delete and passes it on to the fill form to edit.
			intent.putExtra("extra_detail_json_str", pi.dataJo.toString());
			startActivity(intent);
		}
	}
	
	private void initAddView(){
		final ImageView iv = (ImageView)findViewById(R.id.iv_add);
		if(iv != null){
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(this);
			// Right and bottom padding only, so the icon sits inward from the corner it is placed
			// in.
			iv.setPadding(0, 0, WUtils.dipToPixel(10), 
					WUtils.dipToPixel(10));
			iv.setImageResource(R.drawable.bt_plusyellow_n);
		}
	}
	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, PartyBuildingPropagandaFillActivity.class));
	}
	
	public static class PartyBuildingPropagandaAdapter extends SetBaseAdapter<PropagandaItem>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is built only when nothing can be recycled; a recycled cell already has
			// the iv and tv ids that the lookups below depend on.
			if(convertView == null){
				final Context context = parent.getContext();
				final FrameLayout layout = new FrameLayout(context);
				
				layout.setBackgroundColor(WUtils.getColor(R.color.white));
				layout.setPadding(WUtils.dipToPixel(10), WUtils.dipToPixel(10), 
						WUtils.dipToPixel(10), 0);
				
				final RoundAngleImageView iv = new RoundAngleImageView(context);
				iv.setId(R.id.iv);
				iv.setRoundAngle(WUtils.dipToPixel(10));
				iv.setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				final int w = FrameLayout.LayoutParams.MATCH_PARENT;
				// The image is 160dp tall and fills the width; it sits below the 10dp top padding
				// of the layout.
				final int bannerHeight = WUtils.dipToPixel(160);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, bannerHeight);
				layout.addView(iv, lp);
				
				final TextView tv = new TextView(context);
				tv.setSingleLine();
				tv.setId(R.id.tv);
				tv.setBackgroundResource(R.drawable.round_bottomleft_bottomright);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextColor(WUtils.getColor(R.color.white));
				tv.setPadding(WUtils.dipToPixel(15), 0, WUtils.dipToPixel(10), 0);
				
				// The 40dp title bar has bottom gravity and is added after the image, so it is
				// drawn over the lower 40dp of the image rather than below it.
				lp = new FrameLayout.LayoutParams(w, WUtils.dipToPixel(40));
				lp.gravity = Gravity.BOTTOM;
				layout.addView(tv, lp);
				
				convertView = layout;
			}
			
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			
			PropagandaItem pi = (PropagandaItem) getItem(position);
			if(pi != null){
				// photo holds a JSON array as a string; only its first element is used as the
				// image.
				JSONArray ja = Utils.jsonStrToJsonAry(pi.photo);
				String icon = "";
				// If the string does not parse or the array is empty, icon stays "" and setBitmap
				// is still called with it.
				if(ja != null && ja.length() > 0){
					icon = ja.optString(0);
				}
				XApplication.setBitmap(iv,icon, 0);
				tv.setText(pi.name);
			}
			return convertView;
		}
	}
	public static class PropagandaItem{
		public String link;
		public String is_del;
		public String photo;
		public String name;
		
		public JSONObject dataJo;
		
		public PropagandaItem(JSONObject jo){
			JsonParseUtils.parse(jo, this);
			// Stored after parsing so the raw object is kept alongside the parsed fields.
			this.dataJo = jo;
		}
	}
}
