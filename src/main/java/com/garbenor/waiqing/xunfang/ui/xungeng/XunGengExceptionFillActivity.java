/*
 * Form for reporting a new patrol exception, submitted under the "/patrol/api/savenomal" event
 * code, which the list screen listens to in order to refresh. onAddFieldsItem installs a
 * custom-fields listener and then adds, in order, a required photo field of up to 9 images under
 * "images", a required point chooser under "week_id", a description separator and a required
 * "content" text box. The point chooser opens XunGengPositionChooseActivity against
 * "/patrol/api/showPoint", passing the last known location when there is one. InterType and
 * SubInterType are the JSON item types of that chooser.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garbenor.core.BaseActivity;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.customfields.BaseCustomFieldsListener;
import com.garbenor.waiqing.ui.a.customfields.FillCustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.EditFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.view.GraySeperatorViewProviderWrapper;
import com.garbenor.waiqing.ui.a.fieldsitem.view.InfoItemAdapterCreator2;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.xftask.TaskPhotoViewProviderVersion2;
import com.garbenor.waiqing.xunfang.ui.xftask.XFTextSeperatorFieldsItem;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class XunGengExceptionFillActivity extends FillActivity {
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.xunfang_xungen_exception;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFillEventCode("/patrol/api/savenomal", null, "");
	}
	
	@Override
	protected void onAddFieldsItem() {
		super.onAddFieldsItem();
		// The listener and its InfoItemAdapterCreator2 are installed before any field below is
		// added.
		BaseCustomFieldsListener fcfl = new FillCustomFieldsListener(this, mSectionAdapter);
		fcfl.setInfoItemAdapterCreator(new InfoItemAdapterCreator2());
		setDefaultCustomFieldsListener(fcfl);
		
		// Photos cannot be left empty and are capped at 9; the name is empty, so the row carries
		// no label text.
		new PhotoFieldsItem("images")
				.setMaxCount(9)
				.setSimplePhotoValuesDataContextCreator()
				.setInfoItemViewProvider(
						new GraySeperatorViewProviderWrapper(
								new TaskPhotoViewProviderVersion2()))
				.setName("")
				.setCanEmpty(false).setCanFill(true)
				.addToBuild(this);
		
		FieldsItem fi = new SimpleFieldsItem("week_id", R.string.xunfang_xungen_exception_select);
		// The chooser is told to parse its items as InterType from the /patrol/api/showPoint list
		// URL.
		Bundle b  = new BundleBuilder(WUtils.buildChooseBundle(null, false)).build();
		b.putSerializable("itemclass", InterType.class);
		b.putString("chooseurl", "/patrol/api/showPoint");
		// Coordinates go in as string values under "httpmaps" only when a last known location
		// exists; otherwise that key is left out of the bundle.
		XLocation xLocation = XLocationManager.getLastKnownLocation();
		if (xLocation != null) {
			HashMap<String,String> maps = new HashMap<String, String>();
			maps.put("longitude", String.valueOf(xLocation.getLongitude()));
			maps.put("latitude", String.valueOf(xLocation.getLatitude()));
			b.putSerializable("httpmaps", maps);
		}
		b.putBoolean("departselect", true);
		fi.setLaunchProvider(new FillActivity.LaunchActivityInfoItemLaunchProvider(XunGengPositionChooseActivity.class).setBundle(b));
		// A point must be chosen before the form can pass its empty check.
		fi.setCanEmpty(false);
		fi.addToBuild(this);
		
		fi = new XFTextSeperatorFieldsItem(WUtils.getString(R.string.xunfang_xungen_exception_discribe))
			.setPaddingTop(WUtils.dipToPixel(10))
			.setCanEmpty(true);
		fi.addToBuild(this);
		
		// The hint is the input prompt joined with the description label.
		EditFieldsItem efi = new EditFieldsItem("content", getString(R.string.login_input) + getString(R.string.xunfang_xungen_exception_discribe));
		efi.setCanEmpty(false);
		efi.addToBuild(this);
		// EditViewProvider replaces the default view for this field.
		efi.setInfoItemViewProvider(new EditViewProvider());
	}
	
	@Override
	public String getWaterMaskType() {
		return getString(R.string.xunfang_xungen_member);
	}
	
	public static class EditViewProvider implements InfoItemAdapter.FillItemViewProvider{
		

		@Override
		public View getView(int position, InfoItemAdapter.InfoItem item, View convertView,
				ViewGroup root, InfoItemAdapter infoItemAdapter) {
			if(convertView == null){
				convertView = SystemUtils.inflate(root.getContext(), R.layout.fields_edit);
			}
			EditText et = (EditText) SimpleViewHolder.get(convertView).findView(R.id.et);
			// The 30-character limit is set again on every bind, including reused views.
			et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
			// Watchers are taken off before the stored text is written into the EditText and put
			// back afterwards, so writing the text does not fire them.
			WUtils.removeTextWatchers(et, item.mEditTextWatchers);
			InfoItemAdapter.setInfoItemInfo(item,et);
			WUtils.addTextWatchers(et, item.mEditTextWatchers);
			et.setHint(item.mName);
			
			return convertView;
		}
	}
	
	/**
	 * A chooser group: id and name from the JSON, and its "list" array parsed into SubInterType
	 * entries.
	 */
	public static class InterType extends BaseUser{

		public InterType(JSONObject json) {
			super(json.optString("id"));
			setName(json.optString("name"));
			subs = JsonParseUtils.parseArrays(json.optJSONArray("list"), SubInterType.class);
		}
		
		public List<SubInterType> subs;
		
	}
	
	public static class SubInterType extends BaseUser{
		/**
		 * A selectable entry whose id is read from "week_id" and name from "shifts_name".
		 */
		public SubInterType(JSONObject json) {
			super(json.optString("week_id"));
			setName(json.optString("shifts_name"));
		}
	}
}
