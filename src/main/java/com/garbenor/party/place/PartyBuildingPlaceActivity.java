/*
 * Lists party building places from the "party/place/index" list call, with a text search sent
 * under "key" and one organization filter sent under "search_id". Each row is a PartyBuildingPlace
 * built from one JSON object and drawn by an adapter that builds its layout in code. Tapping a row
 * opens the detail screen with that row's full JSON, and the add button opens the empty fill form.
 * The add button starts hidden and is shown only after the "party/basic/auth" event succeeds and
 * its "place" object reports can_add.
 */
package com.garbenor.party.place;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.party.task.PartyOrgFilterClickPlugin;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.ActivityRefreshHandler;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.filter.FilterAdapter;
import com.garbenor.tlib.filter.FilterListActivity;
import com.garbenor.tlib.filter.FilterListAdapter;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartyBuildingPlaceActivity extends FilterListActivity implements View.OnClickListener {
	/**
	 * Assigned in onCreateAdapter and returned by getListAdapter, so both hand the base list the
	 * same instance; it stays null until onCreateAdapter has run.
	 */
	private PartyBuildingPlaceAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getListView().setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
		// The add button is hidden here, so without a successful auth reply granting can_add it
		// never appears.
		initAddView();

		Utils.setDefaultNoResultText(this);

		// These are the event codes the detail screen uses for delete and the fill screen saves
		// through, and each is tied to an ActivityRefreshHandler here.
		registerActivityEventHandlerEx("party/place/edit", new ActivityRefreshHandler());
		registerActivityEventHandlerEx("party/place/delete", new ActivityRefreshHandler());
		addAndManageEventListener("party/basic/auth");
		pushEventNoProgress("party/basic/auth");
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.isSuccess() && event.isEventCode("party/basic/auth")) {
			// Permission flags sit in the "place" object of the auth reply; if that object is
			// missing, the button keeps whatever visibility it already has, which is hidden after
			// initAddView.
			JSONObject jo_auth = event.findReturnParam(JSONObject.class).optJSONObject("place");
			if (jo_auth != null) {
				if (Utils.isTrueOrOne(jo_auth, "can_add")) {
					findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.iv_add).setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected Class<?> getListItemClass() {
		// Rows are PartyBuildingPlace objects, which the adapter and onItemClick cast back to.
		return PartyBuildingPlace.class;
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
	protected List<FilterAdapter> getFilterAdapterList() {
		List<FilterAdapter> list = new ArrayList<FilterAdapter>();
		// The filter is labelled with the organization string, and whatever value it holds is sent
		// to the list request under the HTTP key "search_id".
		FilterListAdapter adapter = new FilterListAdapter(WUtils.getString(R.string.party_place_org), "search_id");
		adapter.registerPlugin(new FilterAdapter.HandleResultPlugin() {

			@Override
			public boolean handleResult(FilterAdapter adapter, int requestCode, int resultCode, Intent data) {
				// A missing intent or a result that is not a DataContext leaves the filter
				// unchanged. Only the first element of the returned JSON array becomes the filter
				// value, so a result like "[{A},{B}]" filters on A alone, while the display text
				// comes from showString. An empty array also changes nothing. The plugin returns
				// true in every case.
				if (data != null) {
					Serializable serializable = data.getSerializableExtra("result");
					if (serializable instanceof DataContext) {
						DataContext dataContext = (DataContext) serializable;
						JSONArray ja = Utils.jsonStrToJsonAry((String) dataContext.object);
						if (ja != null && ja.length() > 0) {
							JSONObject jo = ja.optJSONObject(0);
							adapter.setHttpValue(jo.toString());
							adapter.setShowValue(dataContext.showString);
							adapter.updateChildView();
						}
					}
				}
				return true;
			}
		});
		adapter.registerPlugin(new PartyOrgFilterClickPlugin(false));
		list.add(adapter);
		return list;
	}

	@Override
	protected String getSearchHint() {
		return WUtils.getString(R.string.party_place_search_hint);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);

		baseAttribute.mAddBackButton = true;
		// A non-empty "title" extra replaces the default title; a missing or empty one falls back
		// to the party_place_manage string.
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			baseAttribute.mTitleText = title;
		} else {
			baseAttribute.mTitleTextStringId = R.string.party_place_manage;
		}
	}

	private void initAddView() {
		ImageView iv_add = (ImageView) this.findViewById(R.id.iv_add);
		if (iv_add != null) {
			iv_add.setVisibility(View.GONE);
			iv_add.setOnClickListener(this);
			// Right and bottom padding of 10dp each; left and top padding are zero.
			iv_add.setPadding(0, 0, WUtils.dipToPixel(10), WUtils.dipToPixel(10));
			iv_add.setImageResource(R.drawable.bt_plusyellow_n);
		}
	}

	@Override
	public void onClick(View v) {
		// The listener is attached only to the add button, which opens the fill form without
		// extra_type or detail JSON, unlike the edit path in the detail screen.
		startActivity(new Intent(this, PartyBuildingPlaceFillActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if (item instanceof PartyBuildingPlace) {
			PartyBuildingPlace place = (PartyBuildingPlace) item;
			Intent intent = new Intent(this, PartyBuildingPlaceDetailActivity.class);
			// The complete JSON the row was built from is forwarded as a string, so the detail
			// screen receives every key and not just the fields parsed into the object.
			intent.putExtra("extra_detail_json_str", place.dataJo.toString());
			startActivityForResult(intent, 100);
		}
	}

	@Override
	public ListAdapter onCreateAdapter() {
		// Assigns and returns in one step, so getListAdapter later returns this same adapter.
		return mAdapter = new PartyBuildingPlaceAdapter();
	}
	
	@Override
	protected String getListUrl() {
		return "party/place/index";
	}
	
	@Override
	protected String getSearchHttpKey() {
		return "key";
	}

	public static class PartyBuildingPlaceAdapter extends SetBaseAdapter<PartyBuildingPlace> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (null == convertView) {
				convertView = new LinearLayout(parent.getContext());
				holder = new ViewHolder();

				convertView.setBackgroundColor(WUtils.getColor(R.color.white));
				LinearLayout layout = (LinearLayout) convertView;
				layout.setOrientation(LinearLayout.VERTICAL);

				TextView tvPlaceName = new TextView(parent.getContext());
				tvPlaceName.setTextColor(WUtils.getColor(R.color.black_1B1B1B));
				tvPlaceName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				int padding = WUtils.dipToPixel(15);
				tvPlaceName.setPadding(padding, padding, WUtils.dipToPixel(10), padding);
				layout.addView(tvPlaceName, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				holder.tvPlaceName = tvPlaceName;

				ImageView iv_line = new ImageView(parent.getContext());
				iv_line.setBackgroundResource(R.drawable.gen_line_h);
				layout.addView(iv_line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Only the first label/value line gets the 10dp top margin, which separates it
				// from the divider above.
				params.topMargin = WUtils.dipToPixel(10);
				LinearLayout ll1 = buildItemView(parent.getContext(), WUtils.getString(R.string.party_place_addr));
				holder.tvAddr = (TextView) ll1.findViewById(R.id.tv);
				layout.addView(ll1, params);

				// A fresh LayoutParams is made for each child because the previous one carries the
				// 10dp top margin, and reusing it would push every line down.
				params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll1 = buildItemView(parent.getContext(), WUtils.getString(R.string.party_place_org));
				holder.tvOrg = (TextView) ll1.findViewById(R.id.tv);
				layout.addView(ll1, params);

				params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll1 = buildItemView(parent.getContext(), WUtils.getString(R.string.party_manager_nane));
				holder.tvName = (TextView) ll1.findViewById(R.id.tv);
				layout.addView(ll1, params);

				params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				ll1 = buildItemView(parent.getContext(), WUtils.getString(R.string.party_manager_phone));
				holder.tvPhone = (TextView) ll1.findViewById(R.id.tv);
				layout.addView(ll1, params);

				ImageView ivLineBottom = new ImageView(parent.getContext());
				ivLineBottom.setBackgroundResource(R.drawable.gen_line_h);
				params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.topMargin = WUtils.dipToPixel(10);
				layout.addView(ivLineBottom, params);
				
				View vSplit = new View(parent.getContext());
				vSplit.setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
				layout.addView(vSplit, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, WUtils.dipToPixel(10)));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// If the item is null, the texts are not reset, and a recycled row keeps the values of
			// the place it showed before.
			PartyBuildingPlace place = (PartyBuildingPlace) getItem(position);
			if (place != null) {
				holder.tvPlaceName.setText(place.name);
				holder.tvAddr.setText(place.address);
				holder.tvOrg.setText(place.dept_name);
				holder.tvName.setText(place.manager_name);
				holder.tvPhone.setText(place.manager_phone);
			}
			return convertView;
		}

		private static class ViewHolder {
			TextView tvPlaceName;
			TextView tvAddr;
			TextView tvOrg;
			TextView tvName;
			TextView tvPhone;
		}

		/**
		 * Builds one horizontal line with a label that ends in a full-width colon and a value
		 * TextView filling the rest. The value view gets the id R.id.tv, and getView finds it
		 * through that id within this line only.
		 */
		private LinearLayout buildItemView(Context context, String key) {
			LinearLayout llItem = new LinearLayout(context);
			llItem.setOrientation(LinearLayout.HORIZONTAL);
			llItem.setPadding(WUtils.dipToPixel(15), WUtils.dipToPixel(4), WUtils.dipToPixel(10), WUtils.dipToPixel(4));

			TextView tvKey = new TextView(context);
			tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tvKey.setTextColor(WUtils.getColor(R.color.black_1B1B1B));
			tvKey.setText(key + "：");
			llItem.addView(tvKey, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			TextView tvValue = new TextView(context);
			tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tvValue.setTextColor(WUtils.getColor(R.color.gray_898989));
			tvValue.setId(R.id.tv);
			llItem.addView(tvValue, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			return llItem;
		}
	}

	/**
	 * A place record whose string fields are filled by JsonParseUtils.parse from the given JSON
	 * object.
	 */
	public static class PartyBuildingPlace {
		public String address;
		public String cover_num;
		public String dept_id;
		public String dept_name;
		public String is_del;
		public String lat;
		public String manager_id_num;
		public String manager_name;
		public String manager_phone;
		public String name;
		public String open_date;
		public String open_time;
		public String lng;
		public JSONObject dataJo;
		public PartyBuildingPlace(JSONObject jo) {
			JsonParseUtils.parse(jo, this);
			// The source object is kept as-is so it can be forwarded whole to the detail screen.
			this.dataJo = jo;
		}
	}
}
