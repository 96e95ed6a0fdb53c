/*
 * Builds the form for creating a task. onCreate sets the submit event and registers an extra
 * "send_im" parameter, and onAddFieldsItem adds the photo, location, content, assignee type,
 * assignee, deadline and supervisor items in display order. Intent extras drive the form:
 * "eventquote" switches to a fixed location and a prefilled content item, "pics" and "location"
 * seed values, and "draft" skips the default assignee loader. Plugins may replace the photo item
 * or add items after the location. The assignee and supervisor pickers each reject a pick whose id
 * matches the other.
 */
package com.garbenor.waiqing.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.task.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.TimeDataContextCreator;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.customfields.BaseCustomFieldsListener;
import com.garbenor.waiqing.ui.a.customfields.FillCustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.ChooseTimeInfoItemLaunchProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.GraySeperatorFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.TimeValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.view.GraySeperatorViewProviderWrapper;
import com.garbenor.waiqing.ui.a.fieldsitem.view.InfoItemAdapterCreator2;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.xftask.EditAndVoiceFieldsItemWithAutoLocation;
import com.garbenor.waiqing.xunfang.ui.xftask.LocationRemoveProvincesFieldsItem;
import com.garbenor.waiqing.xunfang.ui.xftask.SimpleSingleChooseActivity;
import com.garbenor.waiqing.xunfang.ui.xftask.XFPhotoViewProvider;
import com.garbenor.waiqing.xunfang.ui.xftask.XFTaskAcceptFillActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class TaskFillActivity extends FillActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReadDraft = false;
		findViewById(R.id.viewActivityBg).setBackgroundColor(getResources().getColor(R.color.bg_gray));
		registerPlugin(new SimpleHttpParamActivityPlugin("send_im","1"));
		setFillEventCode(TaskURL.Task_Fill, Task.class, "id");
	}
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.task_xunfang_creat;
	}

	@Override
	protected void onAddFieldsItem() {
		super.onAddFieldsItem();
		
		BaseCustomFieldsListener bcfl = new FillCustomFieldsListener(this, mSectionAdapter);
		bcfl.setInfoItemAdapterCreator(new InfoItemAdapterCreator2());
		setDefaultCustomFieldsListener(bcfl);
		// Read once and used twice: it picks which location item is built and whether the content
		// item is prefilled.
		boolean hasEventQuote = getIntent().getBooleanExtra("eventquote", false);
		Collection<TaskFillInterruptAddFieldsItemPlugin> plugins = WQApplication.getManagers(TaskFillInterruptAddFieldsItemPlugin.class);
		boolean interrupt = false;
		// The first plugin that returns true for "pics" takes over the photo slot, so the built-in
		// photo item is skipped and the remaining plugins are not asked.
		for (TaskFillInterruptAddFieldsItemPlugin p : plugins) {
			if (p.interruptAddFieldsItem(this, "pics")) {
				interrupt = true;
				break;
			}
		}
		if(!interrupt){
			// Holds up to 9 photos, seeded from the serialized "pics" list in the intent, and may
			// be left empty.
			new PhotoFieldsItem("pics")
			.setMaxCount(9)
			.setSimplePhotoValuesDataContextCreator()
			.setInfoItemViewProvider(new GraySeperatorViewProviderWrapper(new XFPhotoViewProvider()))
			.setDataContext(new DataContext("", "", (ArrayList<DataContext>)getIntent().getSerializableExtra("pics")))
			.setCanEmpty(true)
			.setCanFill(false)
			.addToBuild(this);
		}
		
		SerializableLatLng sll = (SerializableLatLng) getIntent().getSerializableExtra("location");
		// For a quoted event the location is fixed. It shows the passed location text, or a "no
		// location" string when the extra is missing, and sends lng, lat and location only when a
		// SerializableLatLng is present.
		if(hasEventQuote){
			new SimpleFieldsItem("location", R.string.task_xunfang_jq_location)
			.setSimpleValuesDataContextCreator()
			.setCanFill(false)
			.setDataContext(new DataContext("location", sll == null ? getString(R.string.task_xunfang_task_nolocation) : sll.location, sll))
			.setInfoItemUpdater(new InfoItemAdapter.InfoItemUpdater() {
				@Override
				public boolean onUpdateInfoItem(InfoItemAdapter.InfoItem item , DataContext dataContext) {
					item.mInfo = dataContext.showString;
					return true;
				}
			})
			.setHttpProvider(new FillDataContextHttpValueProvider(){
				@Override
				public void onBuildFillHttpValue(String id , DataContext dataContext, Propertys p) {
					SerializableLatLng sll = (SerializableLatLng) dataContext.object;
					if(sll != null){
						p.put("lng", sll.lng);
						p.put("lat", sll.lat);
						p.put("location", sll.location);
					}
				}
			})
			.setCanEmpty(true)
			.addToBuild(this);
			addIgoneDraftId("location");
		}else{
			// Otherwise the location item drops province names, and whether the user may pick a
			// location comes from the "can_modify_mission_location" preference, which defaults to
			// false.
			new LocationRemoveProvincesFieldsItem("location", R.string.task_xunfang_jq_location)
			.setIsRemoveProvinces(true)
			.setNeedChooseLocation(WQSharedPreferenceDefine.getBooleanValue("can_modify_mission_location", false))
			.setSimpleValuesDataContextCreator()
			.setCanEmpty(true)
			.addToBuild(this);
		}
		
		// let plugins add their own items here; the first one that interrupts stops the rest
		for(TaskFillInterruptAddFieldsItemPlugin p : plugins){
			// The plugin collection fetched above is reused here, and the empty id tells this call
			// apart from the earlier "pics" check.
			if(p.interruptAddFieldsItem(this, "")){
				break;
			}
		}
		
		new GraySeperatorFieldsItem().addToBuild(this);
		
		EditAndVoiceFieldsItemWithAutoLocation editItem = new EditAndVoiceFieldsItemWithAutoLocation("content");
		editItem.setSimpleValuesDataContextCreator();
		editItem.setCanEmpty(true)
		.addToBuild(this);
		// The content value is set after addToBuild, and only for quoted events.
		if(hasEventQuote){
			editItem.setDataContext((DataContext)getIntent().getSerializableExtra("content"));
		}
		
		new GraySeperatorFieldsItem().addToBuild(this);
		
		SimpleFieldsItem sendTo = new SimpleFieldsItem("assign_type", R.string.xunfang_task_assigntype);
		
		// This one Bundle object goes to the assignee type, assignee and supervisor launchers, and
		// the supervisor setup below changes need_all, hide_self and departselect on it.
		Bundle b = WUtils.buildChooseBundle(null, false);
		b = new BundleBuilder(b).build();
		b.putSerializable("itemclass",XFTaskAcceptFillActivity.AssinType.class);
		b.putString("chooseurl", "/mission/index/assigntype");
		b.putBoolean("departselect", true);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("type", "1");
		b.putSerializable("httpmaps", hashMap);
		// The Ex providers also send and restore the display text under "<key>_showstr", so a
		// picked name can come back without a lookup.
		sendTo.setHttpProvider(new ExSimpleFillDataContextHttpValueProvider("assign_type"));
		sendTo.setValuesDataContextCreator(new ExSimpleValuesDataContextCreator("assign_type"));
		sendTo.setLaunchProvider(new LaunchActivityInfoItemLaunchProvider(SimpleSingleChooseActivity.class)
		.setBundle(b));
		sendTo.setInfoItemUpdater(new XFTaskAcceptFillActivity.Assigntype_InfoItemUpdater(this, "1"));
		sendTo.addToBuild(this);
		
		SimpleFieldsItem sfi = new SimpleFieldsItem("assign_aim_id", R.string.xunfang_task_department);
		sfi.setHttpProvider(new ExSimpleFillDataContextHttpValueProvider("assign_aim_id"))
		.setValuesDataContextCreator(new ExSimpleValuesDataContextCreator("assign_aim_id"))
		.setLaunchProvider(new LaunchActivityInfoItemLaunchProvider(OrgActivity.class)
		.setBundle(b))
		.setCanEmpty(false);
		// The default assignee is loaded only when the form is not opened from a draft.
		if(!getIntent().hasExtra("draft")) sfi.setFieldsDataLoader(new XFTaskAcceptFillActivity.Assigntype_FieldsDataLoader(this, "1"));
		sfi.getFillInfoBuilder().idPlugin(new LaunchActivityResultHandler(){

			@Override
			public boolean onLaunchActivityResult(Intent data) {
				// Returning true rejects the pick. For example, if "watch_id" already holds id
				// "12" and the user picks "12" as assignee, tip2 is shown and the value is not
				// taken.
				DataContext dc = WUtils.getReturnFindResult(data);
				DataContext dc2 = getDataContext("watch_id");
				if(dc2 != null && dc2.getId().equals(dc.getId())){
					mToastManager.show(R.string.task_supervise_tip2);
					return true;
				}
				return false;
			}
		});
		sfi.addToBuild(this);
		
		// The earliest selectable time is the fixed system time read while the form is built, and
		// the chosen time is displayed through TaskTimeDataContextCreator.
		new SimpleFieldsItem("end_time",R.string.task_last_date)
		.setValuesDataContextCreator(new TimeValuesDataContextCreator("end_time"))
		.setFillInfoBuilder(new FillInfoBuilder()
						.launchProvider(new ChooseTimeInfoItemLaunchProvider(new TaskTimeDataContextCreator(), true).setMinTime(XApplication.getFixSystemTime()))
						.httpProvider(new SimpleFillDataContextHttpValueProvider("end_time")))
		.setCanEmpty(true)
		.addToBuild(this);
		
		// These flags are set after the assignee launchers were built with the same Bundle and
		// change how the supervisor picker opens.
		b.putBoolean("need_all", true);
		b.putBoolean("hide_self", true);
		b.putBoolean("departselect", false);
		
		SimpleFieldsItem watch = new SimpleFieldsItem("watch_id",R.string.task_supervise_person);
		watch.setHttpProvider(new ExSimpleFillDataContextHttpValueProvider("watch_id"))
		.setValuesDataContextCreator(new ExSimpleValuesDataContextCreator("watch_id"))
		.setLaunchProvider(new LaunchActivityInfoItemLaunchProvider(OrgActivity.class)
		.setBundle(b));
		watch.getFillInfoBuilder().idPlugin(new LaunchActivityResultHandler(){

			@Override
			public boolean onLaunchActivityResult(Intent data) {		
				DataContext dc = WUtils.getReturnFindResult(data);
				// Mirrors the assignee check: a supervisor whose id equals the chosen assignee id
				// shows a tip and is refused.
				DataContext dc2 = getDataContext("assign_aim_id");
				if(dc2 != null && dc2.getId().equals(dc.getId())){
					mToastManager.show(R.string.task_supervise_tip);
					return true;
				}
				return false;
			}
		});
		watch.setCanEmpty(true)
		.addToBuild(this);
	}
	@Override
	protected boolean onInitCheckInfoItemEmpty() {
		// Returns false before the base check when checkEmpty is true for content alone (quoted
		// event) or for both pics and content; otherwise it defers to the base.
		if(getIntent().getBooleanExtra("eventquote", false)){
			if(checkEmpty("content")){
				return false;
			}
		}else{
			if(checkEmpty("pics") && checkEmpty("content")){
				return false;
			}
		}
		return super.onInitCheckInfoItemEmpty();
	}

	/**
	 * Adds the item's display text as an extra parameter named after mHttpParamName, not the key
	 * argument. For example, a "watch_id" value showing a name also sends "watch_id_showstr", and
	 * nothing is added when the text is empty.
	 */
	private static class ExSimpleFillDataContextHttpValueProvider extends SimpleFillDataContextHttpValueProvider{

		public ExSimpleFillDataContextHttpValueProvider(String key) {
			super(key);
		}
		
		@Override
		public void onBuildFillHttpValue(String key, DataContext dataContext,
				Propertys propertys) {
			super.onBuildFillHttpValue(key, dataContext, propertys);
			String showString = dataContext.showString;
			if(!TextUtils.isEmpty(showString))
				propertys.put(mHttpParamName+"_showstr", showString);
		}
	}
	/**
	 * Counterpart of the provider above. It yields null when the stored id is empty, so the item
	 * stays unset, and otherwise restores the display text from "<key>_showstr".
	 */
	private static class ExSimpleValuesDataContextCreator extends SimpleValuesDataContextCreator{

		public ExSimpleValuesDataContextCreator(String key) {
			super(key);
		}

		@Override
		public DataContext createDataContext(Propertys propertys) {
			DataContext dc =super.createDataContext(propertys);
			if(TextUtils.isEmpty(dc.id))return null;
			dc.showString = propertys.getStringValue(getKey()+"_showstr");
			return dc;
		}
		
	}
	/**
	 * Deadline values are shown with DateFormatUtils.formatCharacterYMdHm, and the superclass
	 * constructor gets null.
	 */
	public static class TaskTimeDataContextCreator extends TimeDataContextCreator{
		public TaskTimeDataContextCreator() {
			super(null);
		}
		@Override
		public String getTimeShow(long time) {
			return DateFormatUtils.formatCharacterYMdHm(time);
		}
	}
}
