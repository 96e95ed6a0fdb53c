/*
 * Edits an address plus latitude and longitude as one sheet field. Starting values come from the
 * show value in init and from the detail JSON in setDetail. They then change through typing,
 * through the map picker opened from the icon, or through a single automatic location request on
 * Add sheets. The row swaps between an editable text field with a picker icon and read-only info
 * text, and buildHttpParams submits the address under the model name and the coordinates under the
 * configurable keys.
 */
package com.garbenor.tlib.sheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.ToastManager;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.tlib.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.ui.a.fieldsitem.ChooseLocationActivity;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationSheetItem extends BaseSheetItem implements TextWatcher,XLocationManager.OnGetLocationListener{
	
	/**
	 * Coordinates are held as strings and parsed only when opening the picker.
	 */
	private String mLocation;
	private String mLatitude;
	private String mLongitude;
	private boolean mIsAutoLocation = false;
	private boolean mEditable = true;
	private StickyFocusPlugin mStickFocusPlugin = new StickyFocusPlugin();
	/**
	 * Keys used both to read coordinates from incoming JSON and to write request parameters; call
	 * setHttpKey before init so that parsing in init uses them.
	 */
	private String mLatHttpKey;
	private String mLngHttpKey;
	
	public LocationSheetItem(){
		mLatHttpKey = "lat";
		mLngHttpKey = "lng";
	}
	
	public LocationSheetItem setHttpKey(String latkey,String lngkey){
		mLatHttpKey = latkey;
		mLngHttpKey = lngkey;
		return this;
	}
	
	public LocationSheetItem setAutoLocation(){
		mIsAutoLocation = true;
		return this;
	}
	
	public LocationSheetItem setEditable(boolean editable){
		mEditable = editable;
		return this;
	}
	
	@Override
	public BaseSheetItem init(final BaseSheetActivity act, SheetItemModel model) {
		super.init(act, model);
		if(TextUtils.isEmpty(getShowValue()) == false){
			try {
				// The show value is either a JSON object with location and coordinate keys or a
				// plain address; on a parse error the whole string becomes the address and the
				// coordinates stay unset, and empty JSON fields leave earlier values untouched.
				JSONObject jo = new JSONObject(getShowValue());
				String tmpLoc = jo.optString("location");
				if(Utils.isEmpty(tmpLoc) == false){
					mLocation = tmpLoc;
				}
				tmpLoc = jo.optString(mLatHttpKey);
				if(Utils.isEmpty(tmpLoc) == false){
					mLatitude = tmpLoc;
				}
				tmpLoc = jo.optString(mLngHttpKey);
				if(Utils.isEmpty(tmpLoc) == false){
					mLongitude = tmpLoc;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mLocation = getShowValue();
			}
		}
		
		// Auto location only runs for the Add sheet type; the progress dialog is dismissed in
		// onGetLocationFinished.
		if(act.getSheetType() == BaseSheetActivity.SheetType.Add){
			if(mIsAutoLocation){
				act.showXProgressDialog();
				// The request has a 30000 timeout; success or failure arrives in
				// onGetLocationFinished.
				XLocationManager.requestGetLocation(this, new XLocationManager.LocateParamBuilder().setAutoClear(true)
						.setTimeOut(30000).setNeedDesc(true));
			}
		}
		return this;
	}

	@Override
	public void setDetail(JSONObject jo_detail) {
		super.setDetail(jo_detail);
		if(TextUtils.isEmpty(getValue()) == false){
			try {
				JSONObject jo = new JSONObject(getValue());
				String tmpLoc = jo.optString("location");
				if(Utils.isEmpty(tmpLoc) == false){
					mLocation = tmpLoc;
				}
				tmpLoc = jo.optString(mLatHttpKey);
				if(Utils.isEmpty(tmpLoc) == false){
					mLatitude = tmpLoc;
				}
				tmpLoc = jo.optString(mLngHttpKey);
				if(Utils.isEmpty(tmpLoc) == false){
					mLongitude = tmpLoc;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mLocation = getValue();
				
				// With a plain-text value, coordinates come from the detail's data object when
				// present, otherwise from the detail's top level.
				JSONObject extra = jo_detail.optJSONObject("data");
				if(extra != null){
					mLatitude = extra.optString(mLatHttpKey);
					mLongitude = extra.optString(mLngHttpKey);
				}else{
					mLatitude = jo_detail.optString(mLatHttpKey);
					mLongitude = jo_detail.optString(mLngHttpKey);
				}
			}
		}else{
			// An empty value becomes the address and the coordinates are reloaded from the
			// detail's top level, where optString yields an empty string for a missing key.
			mLocation = getValue();
			mLatitude = jo_detail.optString(mLatHttpKey);
			mLongitude = jo_detail.optString(mLngHttpKey);
		}
	}



	@Override
	public boolean isHoldView() {
		return true;
	}
	
	@SuppressLint("RtlHardcoded")
	@Override
	protected View createRightView(Context context) {
		// The returned FrameLayout stacks the read-only info text under the edit layout; both
		// start invisible and updateView makes one of them visible.
		LinearLayout ll = new LinearLayout(context);
		ll.setId(R.id.tlib_linearlayout);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		ll.setVisibility(View.INVISIBLE);
		
		EditText et = new EditText(context);
		et.setId(R.id.tlib_editview);
		et.setFocusable(false);
		et.setHintTextColor(0xffcccccc);
		et.setTextColor(0xff888888);
		et.setBackgroundColor(Color.TRANSPARENT);
		et.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		ll.addView(et,new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		
		ImageView ivLine = new ImageView(context);
		ivLine.setVisibility(View.GONE);
		ivLine.setBackgroundResource(R.drawable.gen_line_vertical);
		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		paramsLine.setMargins(WUtils.dipToPixel(2), WUtils.dipToPixel(2), WUtils.dipToPixel(2), WUtils.dipToPixel(2));
		ll.addView(ivLine,paramsLine);
		
		ImageView iv = new ImageView(context);
		iv.setId(R.id.iv);
		iv.setScaleType(ImageView.ScaleType.CENTER);
		iv.setImageResource(R.drawable.case_bt_site);
		iv.setPadding(WUtils.dipToPixel(8), 0, WUtils.dipToPixel(8), 0);
		ll.addView(iv,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		
		TextView tvInfo = createRightInfoTextView(context,false);
		tvInfo.setVisibility(View.INVISIBLE);
		FrameLayout fl = new FrameLayout(context);
		fl.addView(tvInfo,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		fl.addView(ll,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		return fl;
	}

	@Override
	public boolean isEmpty() {
		return TextUtils.isEmpty(mLocation);
	}

	@Override
	public void updateView(final View view,SheetViewAdapter adapter) {
		super.updateView(view, adapter);
		LinearLayout ll = (LinearLayout)view.findViewById(R.id.tlib_linearlayout);
		TextView tvInfo = (TextView)view.findViewById(R.id.tlib_tv_info);
		// Editing needs both canEdit() and canEdit(false); otherwise the address is shown as
		// read-only info text.
		if(canEdit() && canEdit(false)){
			
			tvInfo.setVisibility(View.INVISIBLE);
			ll.setVisibility(View.VISIBLE);
			
			EditText et = (EditText)view.findViewById(R.id.tlib_editview);
			// Row views can be reused, so the watcher attached last time is removed before
			// setText, otherwise this item's text would be reported to it; this item is added as
			// watcher only after setText, so filling the field does not call onTextChanged.
			Object tag = et.getTag(R.id.tlib_textwatcher);
			if(tag != null && (tag instanceof TextWatcher)){
				et.removeTextChangedListener((TextWatcher)tag);
			}
			et.setText(mLocation);
			// Puts the cursor after the text; a null or empty address gives position 0.
			et.setSelection(TextUtils.isEmpty(mLocation) ? 0 : mLocation.length());
			et.addTextChangedListener(this);
			et.setTag(R.id.tlib_textwatcher, this);
			
			et.setOnFocusChangeListener(mStickFocusPlugin);
			mStickFocusPlugin.requestFocusIfNeeded(et);

			((ImageView)view.findViewById(R.id.iv)).setOnClickListener(this);
		}else{
			ll.setVisibility(View.INVISIBLE);
			tvInfo.setVisibility(View.VISIBLE);
			updateRightInfoTextView(view, mLocation, false);
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Typing replaces the address but keeps the old coordinates, then the submit button state
		// is refreshed.
		mLocation = s.toString();
		BaseSheetActivity act = getActivity();
		if(act != null){
			act.updateSubmitButton();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(mEditable){
			Activity act = getActivity();
			Intent it = new Intent(act,ChooseLocationActivity.class);
			it.putExtra("title", getModelAlias());
			// Unparsable coordinates become 0; the current point is passed to the picker only when
			// WUtils.isLocationEffective accepts it, otherwise the picker opens without a preset
			// point.
			double lat = Utils.parseDouble(mLatitude, 0);
			double lng = Utils.parseDouble(mLongitude, 0);
			if(WUtils.isLocationEffective(lat, lng)){
				DataContext dc_input = new DataContext(getModelAlias(), getModelAlias());
				dc_input.object = new SerializableLatLng(lat, lng, mLocation);
				it.putExtra("data", dc_input);
			}
			act.startActivityForResult(it, 300);
			setAsStartActivityItem();
		}
	}
	
	@Override
	public void setActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.setActivityResult(requestCode, resultCode, data);
		if(data != null){
			// The result DataContext gives the address as its id and a SerializableLatLng as its
			// object; the row is then redrawn with the new values.
			DataContext dc_result = (DataContext)data.getSerializableExtra("result");
			if(dc_result != null){
				SerializableLatLng latlng = (SerializableLatLng)dc_result.object;
				mLocation = dc_result.getId();
				mLatitude = String.valueOf(latlng.lat);
				mLongitude = String.valueOf(latlng.lng);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean buildHttpParams(HashMap<String, String> params) {
		// The address and both coordinates are put even when null or empty, and the method always
		// returns true.
		super.buildHttpParams(params);
		params.put(getModelName(), mLocation);
		params.put(mLatHttpKey, mLatitude);
		params.put(mLngHttpKey, mLongitude);
		return true;
	}

	@Override
	public void onGetLocationFinished(XLocation xlocation, boolean success) {
		// Closes the progress dialog opened in init; on failure the earlier values stay and a
		// toast is shown.
		getActivity().dismissXProgressDialog();
		if(success && xlocation != null){
			mLocation = xlocation.getAddress();
			mLatitude = String.valueOf(xlocation.getLatitude());
			mLongitude = String.valueOf(xlocation.getLongitude());
			notifyDataSetChanged();
		}else{
			ToastManager.getInstance().show(R.string.tlib_location_fail);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

}
