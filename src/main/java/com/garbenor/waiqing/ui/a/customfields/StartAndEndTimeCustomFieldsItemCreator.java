/*
 * Creates date-range custom field items: every field passed in becomes a
 * StartAndEndTimeCustomFieldsItem, whatever its type. The stored value is a JSON object holding
 * "start" and "end" numbers. When both are zero or the value is empty, the field is treated as
 * unset. A content_type of "2" switches the formats to include hours and minutes. Fill items are
 * built inside a wrap-plugin callback. Detail lists show a one-line range, and updates push
 * separate start and end contexts into the two sub-items.
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.TimeDataContextCreator;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.a.customfields.CustomFieldsManager.CustomFieldsItemCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;
import com.garbenor.waiqing.ui.a.fieldsitem.StartAndEndTimeFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.view.ItemUITypeDetailList1ViewProvider;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public class StartAndEndTimeCustomFieldsItemCreator implements CustomFieldsItemCreator {

	@Override
	public FieldsItem onCreateCustomFieldsItem(CustomFields field, String id) {
		return new StartAndEndTimeCustomFieldsItem(id);
	}

	private static class StartAndEndTimeCustomFieldsItem extends StartAndEndTimeFieldsItem{

		public StartAndEndTimeCustomFieldsItem(String id) {
			super(id);
		}

		@Override
		public void onBuildFillItem(FillActivity activity,
				InfoItemAdapter adapter) {
			CustomFieldsHttpProvierWrapCallback callback = 
					new CustomFieldsHttpProvierWrapCallback(getCustomFields());
			// The callback is started before the superclass builds the fill rows and stopped
			// afterwards, so it covers exactly the rows built in between.
			activity.startWrapPlugin(callback);
			// Request keys, labels and the time flag must be set before super.onBuildFillItem,
			// which reads them while building.
			setHttpKey("start", "end")
			.setStartAndEndName(getStartName(), getEndName())
			.setHasTime(hasTime());
			super.onBuildFillItem(activity, adapter);
			activity.stopWrapPlugin(callback);
		}

		@Override
		protected void onBuildInfoItem(BaseActivity activity,
				ItemUIType uiType, List<InfoItem> list) {
			// Only compact detail lists add a row. The other UI types add nothing here.
			if(uiType == ItemUIType.Detail_list1){
				String dcStr = getCustomFields().val;
				if(TextUtils.isEmpty(dcStr)){
					return;
				}
				JSONObject json = WUtils.safeToJsonObject(dcStr);
				long start = WUtils.safeGetLong(json, "start");
				long end = WUtils.safeGetLong(json, "end");
				if(start == 0 && end == 0){
					return;
				}
				SimpleDateFormat sdf;
				if(hasTime()){
					sdf = DateFormatUtils.getBarsYMdHm();
				}else{
					sdf = DateFormatUtils.getBarsYMd();
				}
				String value = null;
				// A missing bound is shown with a suffix. For example, start=0 gives "<end>" plus
				// R.string.zhiqian, end=0 gives "<start>" plus R.string.to_today, and both set
				// give "<start>~<end>".
				if(start == 0){
					value =  DateFormatUtils.format(end, sdf)+WUtils.getString(R.string.zhiqian);
				}else{
					if(end == 0){
						value = DateFormatUtils.format(start, sdf)+WUtils.getString(R.string.to_today);
					}else{
						value = DateFormatUtils.format(start, sdf)+"~"+DateFormatUtils.format(end, sdf);
					}
				}
				// The display text is used as both id and label, while the raw numbers travel in
				// start_time and end_time.
				DataContext dc = new DataContext(value, value);
				dc.start_time = start;
				dc.end_time = end;
				list.add(InfoItem.build(getId(), getName())
						.viewProvider(new ItemUITypeDetailList1ViewProvider())
						.update(dc));
			}
		}

		@Override
		protected boolean onUpdateCustomFieldsValue(FieldsBaseActivity activity,ItemUIType uiType,
				CustomFields field) {
			// Returns true on every path, including when the value is empty or both bounds are
			// zero, in which case no sub-item is updated.
			String dcStr = field.val;
			if(TextUtils.isEmpty(dcStr)){
				return true;
			}
			JSONObject json = WUtils.safeToJsonObject(dcStr);
			long start = WUtils.safeGetLong(json, "start");
			long end = WUtils.safeGetLong(json, "end");
			if(start == 0 && end == 0){
				return true;
			}
			// These formats are the non-bar variants, unlike the ones used for the detail-list
			// text above.
			TimeDataContextCreator creator = new TimeDataContextCreator(
					hasTime()?DateFormatUtils.getYMdHm():DateFormatUtils.getYMd());
			// The sub-item ids are the item id with "-start" or "-end" appended, and each sub-item
			// gets its own context.
			activity.updateItem(getId()+"-start", creator.createDataContext(start));
			activity.updateItem(getId()+"-end", creator.createDataContext(end));
			return true;
		}

		@Override
		public String getStartName() {
			// The label is the field name followed by the localized start-time string. getEndName
			// does the same with the end-time string.
			return getName()+WUtils.getString(R.string.start_time);
		}
		
		@Override
		public String getEndName() {
			return getName()+WUtils.getString(R.string.end_time);
		}
		
		private boolean hasTime(){
			// Only content_type "2" means the range includes a time of day. Any other value,
			// including null, means date only.
			return "2".equals(getCustomFields().content_type);
		}
	}
}
