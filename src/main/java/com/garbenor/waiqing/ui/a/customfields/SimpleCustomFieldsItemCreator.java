/*
 * Builds display and fill items for custom fields by looking up behaviour keyed on the field's
 * type string. The constructor registers, per type, an activity to launch, a shared launch
 * provider, an inline input builder, an updater, a child-view click handler and a data-context
 * creator. onCreateCustomFieldsItem wraps the type's input builder, or null, in a
 * SimpleCustomFieldsItem. That inner class reads the outer maps whenever it builds, so
 * registrations made later affect items created earlier. On the fill screen, types with an input
 * builder are edited inline, while other types get a launch provider plus a value provider that
 * stores the chosen id under the field's name.
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.DataContextCreator;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity.InfoItemChildViewClickHandler;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider;
import com.garbenor.waiqing.activity.fun.FillActivity.FillItemBuilder;
import com.garbenor.waiqing.activity.fun.FillActivity.InfoItemLaunchProvider;
import com.garbenor.waiqing.activity.fun.FillActivity.LaunchActivityInfoItemLaunchProvider;
import com.garbenor.waiqing.activity.fun.FillActivity.SimpleFillDataContextHttpValueProvider;
import com.garbenor.waiqing.activity.fun.TimeDataContextCreator;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItemUpdater;
import com.garbenor.waiqing.function.common.SimpleDataContextCreator;
import com.garbenor.waiqing.infoitem.childviewclickhandler.PhoneInfoItemChildViewClickHandler;
import com.garbenor.waiqing.infoitem.updater.PhoneInfoItemUpdater;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.ui.a.customfields.CustomFieldsManager.CustomFieldsItemCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.ChooseTimeInfoItemLaunchProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem.InfoItemBuilder;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.view.ItemUITypeDetailList1ViewProvider;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class SimpleCustomFieldsItemCreator implements CustomFieldsItemCreator{

	/**
	 * Maps a type to an activity class. Each fill item of that type gets its own launch provider
	 * built around this class together with the field definition.
	 */
	private HashMap<String, Class<? extends Activity>> mMapTypeToProvider = new HashMap<String, Class<? extends Activity>>();
	/**
	 * Maps a type to one launch-provider instance that is shared by all fields of that type.
	 * buildInfoItemLaunchProvider checks this map before the activity-class map.
	 */
	private HashMap<String, InfoItemLaunchProvider> mMapTypeToPublicProvider = new HashMap<String, InfoItemLaunchProvider>();
	private HashMap<String, InfoItemUpdater> mMapTypeToInfoItemUpdater = new HashMap<String, InfoItemAdapter.InfoItemUpdater>();
	private HashMap<String, InfoItemChildViewClickHandler> mMapTypeToInfoItemChildViewClickHandler = 
			new HashMap<String, FieldsBaseActivity.InfoItemChildViewClickHandler>();
	private HashMap<String, DataContextCreator> mMapDataContextCreator = 
			new HashMap<String, DataContextCreator>();

	/**
	 * A type present here is edited inline on the fill screen. A type absent here takes the
	 * launch-and-pick path in onBuildFillItem.
	 */
	private HashMap<String, InfoItemBuilder> mMapInputTypes = new HashMap<String, FieldsItem.InfoItemBuilder>();
	
	public SimpleCustomFieldsItemCreator(){
		// Both selection types open the same activity, which receives the field definition and so
		// can tell single from multiple choice.
		registerInfoItemLaunchClass("select", CustomFieldsSelectActivity.class);
		registerInfoItemLaunchClass("multiselect", CustomFieldsSelectActivity.class);
		
		// The date and datetime launch providers use the same formats as the matching data-context
		// creators below, so picked and displayed values share one layout.
		registerPublicInfoItemLaunchProvider("date", new ChooseTimeInfoItemLaunchProvider(
				DateFormatUtils.getBarsYMd(), false));
		registerPublicInfoItemLaunchProvider("datetime", new ChooseTimeInfoItemLaunchProvider(
				DateFormatUtils.getBarsYMdHm(), true));
		
		// Free text allows multiple lines but is capped at 100 characters. In info items, only
		// this type is shown single-line (see onBuildInfoItem).
		mMapInputTypes.put("input", new FieldsItem.InfoItemBuilder().editInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE).editInputFilters(
				WUtils.buildLengthInputFilter(100)));
		mMapInputTypes.put("number", FieldsItem.buildNumberDecimalBuilder());
		mMapInputTypes.put("textarea", new FieldsItem.InfoItemBuilder().editInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE));
		// Phone type: phone-keyboard input capped at 20 characters. "tel" is also registered with
		// an updater and a click handler below.
		mMapInputTypes.put("tel", new FieldsItem.InfoItemBuilder().editInputType(InputType.TYPE_CLASS_PHONE).editInputFilters(
				WUtils.buildLengthInputFilter(20)));
		mMapInputTypes.put("price", FieldsItem.buildEditPriceBuilder());
		
		registerInfoItemUpdater("tel", new PhoneInfoItemUpdater());
		
		mMapDataContextCreator.put("date", new TimeDataContextCreator(DateFormatUtils.getBarsYMd()));
		mMapDataContextCreator.put("datetime", new TimeDataContextCreator(DateFormatUtils.getBarsYMdHm()));
		
		registerInfoItemChildViewClickHandler("tel", new PhoneInfoItemChildViewClickHandler());
	}
	
	@Override
	public FieldsItem onCreateCustomFieldsItem(CustomFields field,
			String id) {
		// The builder is null for types with no inline input, such as "select" or "date". The same
		// builder instance is shared by every item of a given type.
		InfoItemBuilder builder = mMapInputTypes.get(field.type);
		// The id serves as both the item id and its name.
		return new SimpleCustomFieldsItem(id, builder);
	}

	public void registerInfoItemLaunchClass(String type,Class<? extends Activity> cls){
		// A later registration for the same type replaces the earlier one.
		mMapTypeToProvider.put(type, cls);
	}
	
	public void registerPublicInfoItemLaunchProvider(String type,InfoItemLaunchProvider provider){
		mMapTypeToPublicProvider.put(type, provider);
	}
	
	
	InfoItemLaunchProvider getPublicInfoItemLaunchProvider(String type){
		return mMapTypeToPublicProvider.get(type);
	}
	
	Class<? extends Activity> getInfoItemLaunchClass(String type){
		return mMapTypeToProvider.get(type);
	}
	
	public void registerInfoItemUpdater(String type,InfoItemUpdater updater){
		mMapTypeToInfoItemUpdater.put(type, updater);
	}
	
	public InfoItemUpdater getInfoItemUpdater(String type){
		return mMapTypeToInfoItemUpdater.get(type);
	}
	
	public void registerInfoItemChildViewClickHandler(String type,InfoItemChildViewClickHandler handler){
		mMapTypeToInfoItemChildViewClickHandler.put(type, handler);
	}
	
	public InfoItemChildViewClickHandler getInfoItemChildViewClickHandler(String type){
		return mMapTypeToInfoItemChildViewClickHandler.get(type);
	}
	
	/**
	 * Resolves a field's launch provider, preferring a shared one. For example, "date" returns the
	 * shared ChooseTimeInfoItemLaunchProvider. "select" has no shared provider, so it gets a new
	 * provider for CustomFieldsSelectActivity that carries this field. A type in neither map
	 * yields null.
	 */
	InfoItemLaunchProvider buildInfoItemLaunchProvider(CustomFields fields){
		String type = fields.type;
		InfoItemLaunchProvider provider = getPublicInfoItemLaunchProvider(type);
		if(provider == null){
			Class<? extends Activity> cls = getInfoItemLaunchClass(type);
			if(cls == null){
				return null;
			}
			provider = new CustomFieldsLaunchActivityInfoItemLaunchProvider(cls, fields);
		}
		return provider;
	}
	
	FillDataContextHttpValueProvider buildHttpValueProvider(CustomFields fields){
		return new CustomFieldsFindResultToHttpValueProvider(fields);
	}
	
	/**
	 * Launch provider that passes the whole field definition to the launched activity.
	 */
	private static class CustomFieldsLaunchActivityInfoItemLaunchProvider extends LaunchActivityInfoItemLaunchProvider{
		CustomFields mFields;
		
		public CustomFieldsLaunchActivityInfoItemLaunchProvider(
				Class<? extends Activity> activityCls,CustomFields fields) {
			super(activityCls);
			mFields = fields;
		}

		@Override
		public void onInterceptLaunchIntent(FillActivity activity,
				Intent intent) {
			super.onInterceptLaunchIntent(activity, intent);
			// This is added after the base setup, so the launched activity can read the definition
			// under "custom_fields".
			intent.putExtra("custom_fields", mFields);
		}
		
	}
	
	/**
	 * Non-static so that it can read the outer registries each time it builds, rather than copying
	 * them at construction.
	 */
	private class SimpleCustomFieldsItem extends SimpleFieldsItem{

		InfoItemBuilder mBuilder;
		
		public SimpleCustomFieldsItem(String id, InfoItemBuilder builder) {
			super(id, id);
			mBuilder = builder;
		}

		@Override
		protected DataContext onCreateCustomFieldsDataContext(
				CustomFields fields, String val,ItemUIType uiType) {
			// The creator is looked up on every call. Types without a registered creator get a new
			// CustomFieldsDataContextCreator built around this field, and the context is always
			// built from fields.val.
			DataContextCreator creator = mMapDataContextCreator.get(fields.type);
			if(creator == null){
				creator = new CustomFieldsDataContextCreator(fields);
			}
			return creator.createDataContext(fields.val);
		}

		@Override
		public void onBuildFillItem(FillActivity activity,
				InfoItemAdapter adapter) {
			// No inline builder: the item uses the generic fill path, with a launch provider for
			// picking the value and a provider that sends the picked id.
			if(mBuilder == null){
				new FillItemBuilder(
						buildFillInfoItem(activity.getItemUIType()),
						getFillInfoBuilder())
				.launchProvider(buildInfoItemLaunchProvider(getCustomFields()))
				.httpProvider(buildHttpValueProvider(getCustomFields()))
				.build(adapter, activity);
			}else{
				// Inline editing: the value is sent under the field's name, and the shared builder
				// configures the edit view before the superclass builds the item.
				setHttpProvider(new SimpleFillDataContextHttpValueProvider(
								getCustomFields().name))
				.setInfoItemBuilder(	mBuilder);
				super.onBuildFillItem(activity, adapter);
			}
		}

		@Override
		protected void onBuildDetailItems(DetailActivity activity,
				List<InfoItem> list) {
			onBuildInfoItem(activity, ItemUIType.Detail, list);
		}

		@Override
		protected void onBuildInfoItem(BaseActivity activity, ItemUIType uiType,
				List<InfoItem> list) {
			// For uiTypes other than Detail_list1, dc and the view provider stay null and the item
			// uses its default view.
			ItemUITypeDetailList1ViewProvider detail1Provider = null;
			DataContext dc = null;
			if(uiType == ItemUIType.Detail_list1){
				dc = createCustomFieldsDataContext(getCustomFields(),uiType);
				// In compact detail lists, a field with no data context or an empty display string
				// adds no row at all.
				if(dc == null || TextUtils.isEmpty(dc.showString)){
					return;
				}
				detail1Provider = new ItemUITypeDetailList1ViewProvider();
			}
			InfoItem infoItem = InfoItem.build(getId(), getName())
					.viewProvider(detail1Provider)
					.singleLine("input".equals(getCustomFields().type));
			// Fill items skip updaters and click handlers, because their value comes from editing
			// rather than from stored data.
			if(uiType != ItemUIType.Fill){
				infoItem.infoItemUpdater(getInfoItemUpdater(getCustomFields().type))
				.childViewClickHandler(getInfoItemChildViewClickHandler(getCustomFields().type))
				.update(dc);
			}
			list.add(infoItem);
		}
		
	}
	
	private static class CustomFieldsFindResultToHttpValueProvider implements FillDataContextHttpValueProvider{
		CustomFields mFields;
		
		public CustomFieldsFindResultToHttpValueProvider(CustomFields fields) {
			mFields = fields;
		}

		@Override
		public void onBuildFillHttpValue(String name, DataContext dc,
				Propertys propertys) {
			// The key is the field's own name rather than the name argument. For example, a select
			// field named "color" sends the picked data context's id under "color".
			propertys.put(mFields.name, dc.getId());
		}
		
	}
	
	private static class CustomFieldsDataContextCreator extends SimpleDataContextCreator{

		CustomFields mFields;
		
		public CustomFieldsDataContextCreator(CustomFields fields) {
			mFields = fields;
		}

		@Override
		public DataContext createDataContext(String dc) {
			// Only select-type values are parsed as a JSON array of IdAndName entries, giving a
			// context whose id and display parts come from IdAndName.getIds and
			// IdAndName.getNames.
			if(mFields.isSelect()){
				try{
					JSONArray jsonArray = new JSONArray(dc);
					List<IdAndName> list = JsonParseUtils.parseArrays(jsonArray, IdAndName.class);		
					return new DataContext(IdAndName.getIds(list), IdAndName.getNames(list));
				}catch(Exception e){
					// unparsable selection falls back to the default data context
				}
			}
			// Non-select values, and select values that fail to parse (for example, text that is
			// not a JSON array), use the default creator.
			return super.createDataContext(dc);
		}
	
	}
}
