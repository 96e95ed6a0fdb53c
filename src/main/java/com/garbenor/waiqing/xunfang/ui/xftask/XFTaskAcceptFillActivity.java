/*
 * Builds the form for accepting or declining a task and posts it to "/mission/index/accept".
 * onCreate registers the submit runner and two fixed request parameters, then replaces the
 * inherited submit button with a cancel/sure bar. onAddFieldsItem adds the fields in order:
 * detail, the is_accept toggle, a hidden refusal reason, plugin items, source, assignment type,
 * assignment target, deadline and supervisor. When the assignment type changes,
 * Assigntype_InfoItemUpdater re-points the target picker. Assigntype_FieldsDataLoader fetches the
 * assignment types and picks a default. onClick validates the values for the chosen branch before
 * pushing them.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.SubmitButtonActivityPlugin;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.http.SimpleAddRunner;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.customfields.BaseCustomFieldsListener;
import com.garbenor.waiqing.ui.a.customfields.FillCustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.ChooseTimeInfoItemLaunchProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsDataLoader;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.GraySeperatorFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.IdNamesValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.TimeValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.view.InfoItemAdapterCreator2;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.ui.task.TaskFillActivity;
import com.garbenor.waiqing.ui.task.TaskFillInterruptAddFieldsItemPlugin;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class XFTaskAcceptFillActivity extends FillActivity implements View.OnClickListener{
	@ViewInject(idString="cancel", click="onClick")
	Button cancel;
	@ViewInject(idString="sure", click="onClick")
	Button sure;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReadDraft = false;
		// The runner key must match the one pushEventSuccessFinish uses in onClick, or the submit
		// has no runner to execute it.
		mEventManager.registerEventRunner("/mission/index/accept", new SimpleAddRunner("/mission/index/accept", null));
		registerPlugin(new SimplePlayVoiceActivityPlugin());
		registerPlugin(new SimpleHttpParamActivityPlugin("send_im", "1"));
		// The task id comes from the "task_id" intent extra and is sent with every submit as "id".
		registerPlugin(new SimpleHttpParamActivityPlugin("id",getIntent().getStringExtra("task_id")));
		//去掉底部提交按钮
		SubmitButtonActivityPlugin.removeButton(this);
		//添加自己的布局
		FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		// The bar spans the full width and is anchored to the bottom of the content frame, in
		// place of the submit button removed above.
		addContentView(SystemUtils.inflate(this, R.layout.task_accept_buttons), params);
		
		// Injection has to run after addContentView, because the cancel and sure buttons live in
		// the layout just added; run earlier, both fields stay null and clicks never reach
		// onClick.
		FinalActivity.initInjectedView(this);
		
		findViewById(R.id.sv).setBackgroundColor(getResources().getColor(R.color.statistic_bg));
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the injected buttons, so this handler only reacts
		// to clicks on those two.
		if(v == cancel){
			finish();
		}else if(v == sure){
			HashMap<String, String> values = buildHttpValuesByFillProvider();
			// "is_accept" holds "1" or "0" from the two-checkbox item, which is seeded with "1".
			// Accepting checks the assignment fields; declining only needs a reason.
			if(values.get("is_accept").equals("1")){//接受任务
				//如果级别和类型栏存在，需要验证
				if(getInfoItemLaunchInfo("level_id") != null && TextUtils.isEmpty(values.get("level_id"))){
					mToastManager.show(getString(R.string.xunfang_task_pleaseselect, getString(R.string.xunfang_eventlevel)));
					return;
				}
				if(getInfoItemLaunchInfo("type_id") != null && TextUtils.isEmpty(values.get("type_id"))){
					mToastManager.show(getString(R.string.xunfang_task_pleaseselect, getString(R.string.xunfang_eventtype)));
					return;
				}
				// from_id is always added by onAddFieldsItem, so it is checked without an
				// existence test.
				if(TextUtils.isEmpty(values.get("from_id"))){
					mToastManager.show(getString(R.string.xunfang_task_pleaseselect, getString(R.string.xunfang_task_fromid)));
					return;
				}
				if(getInfoItemLaunchInfo("assign_aim_id") != null && TextUtils.isEmpty(values.get("assign_aim_id"))){
					// The prompt uses the target item's current label, which
					// Assigntype_InfoItemUpdater switches between member, company and department.
					InfoItemAdapter.InfoItem item = findInfoItem("assign_aim_id");
					mToastManager.show(getString(R.string.xunfang_task_pleaseselect, item.mName));
					return;
				}
			}else{
				if(TextUtils.isEmpty(values.get("finish_remark"))){
					mToastManager.show(getString(R.string.xunfang_task_pleasewrite, getString(R.string.xunfang_task_reason)));
					return;
				}
			}
			// Reaches here only after every check above passes; any failure shows a toast and
			// returns without submitting.
			pushEventSuccessFinish("/mission/index/accept", R.string.toast_add_success, values);
		}
	}

	@Override
	protected void onAddFieldsItem() {
		super.onAddFieldsItem();
		BaseCustomFieldsListener customFieldsListener = 
				new FillCustomFieldsListener(this, mSectionAdapter);
		customFieldsListener.setInfoItemAdapterCreator(new InfoItemAdapterCreator2());
		// The custom fields listener is installed before any item is added.
		setDefaultCustomFieldsListener(customFieldsListener);
		new XFTextSeperatorFieldsItem(WUtils.getString(R.string.xunfang_task_detail)).setPaddingTop(WUtils.dipToPixel(10))
					.setCanEmpty(true).addToBuild(this);
		new XFTaskAcceptDetailFieldsItem(this,false).setCanEmpty(true).addToBuild(this);
		new GraySeperatorFieldsItem().addToBuild(this);
		// Seeding is_accept with "1" makes the form open in accept mode.
		new  XFTaskAcceptTwoCheckBoxFieldsItem().setCanEmpty(true).setDataContext(new DataContext("1"),false).addToBuild(this);
		FieldsItem item = new XFTaskContentEditFieldsItem("finish_remark").setCanEmpty(true);
		item.setHttpProvider(new SimpleFillDataContextHttpValueProvider("finish_remark"));
		// The refusal reason starts hidden; the two-checkbox item shows it when "0" is chosen.
		item.setIsShow(false);
		item.addToBuild(this);
		
		// Each registered plugin may insert its own items at this point, between the refusal
		// reason and the source field. The first plugin that returns true stops the loop.
		for(TaskFillInterruptAddFieldsItemPlugin p : WQApplication.<TaskFillInterruptAddFieldsItemPlugin>getManagers(TaskFillInterruptAddFieldsItemPlugin.class)){
			if(p.interruptAddFieldsItem(this, "")){
				break;
			}
		}
		
		SimpleFieldsItem abItem = new SimpleFieldsItem("from_id", R.string.xunfang_task_fromid);
		Bundle addressbookBundle = new Bundle();
		BundleBuilder bundleBuilder = new BundleBuilder(WUtils.buildChooseBundle(addressbookBundle, false));
		Bundle b = bundleBuilder.build();
		// The single-choose screen loads "/mission/index/fromlist" and builds each row as
		// FromClass.
		b.putSerializable("itemclass", FromClass.class);
		b.putString("chooseurl", "/mission/index/fromlist");
		b.putBoolean("departselect", true);
		abItem.setLaunchProvider(new LaunchActivityInfoItemLaunchProvider(SimpleSingleChooseActivity.class)
							.setBundle(b));
		abItem.addToBuild(this);
		new GraySeperatorFieldsItem().addToBuild(this);
		SimpleFieldsItem assigntypeItem = new SimpleFieldsItem("assign_type", R.string.xunfang_task_assigntype);
		BundleBuilder bundleBuilder2 = new BundleBuilder(WUtils.buildChooseBundle(null, false));
		Bundle b2= bundleBuilder2.build();
		b2.putSerializable("itemclass", AssinType.class);
		b2.putString("chooseurl", "/mission/index/assigntype");
		b2.putBoolean("departselect", true);
		HashMap<String, String> httpMaps = new HashMap<String, String>();
		httpMaps.put("type", "2");//接受是2
		// The "type" value "2" is sent with the assignment-type list request.
		b2.putSerializable("httpmaps", httpMaps);
		
		assigntypeItem.setLaunchProvider(new LaunchActivityInfoItemLaunchProvider(
				SimpleSingleChooseActivity.class).setBundle(b2));
		// The updater rewires the assign_aim_id picker each time an assignment type is chosen.
		assigntypeItem.setInfoItemUpdater(new Assigntype_InfoItemUpdater(this,"2"));
		assigntypeItem.addToBuild(this);
		
		SimpleFieldsItem fi = new SimpleFieldsItem("assign_aim_id", R.string.xunfang_task_department);
		// The OrgActivity launcher set here applies only until Assigntype_InfoItemUpdater replaces
		// it. The data loader attached here fetches the assignment types for this form.
		fi.setHttpProvider(new SimpleFillDataContextHttpValueProvider("assign_aim_id"))
			.setValuesDataContextCreator(new IdNamesValuesDataContextCreator("task_user", "uid", "name"))
			.setLaunchProvider(new LaunchActivityInfoItemLaunchProvider(OrgActivity.class).setBundle(b2))
			.setFieldsDataLoader(new Assigntype_FieldsDataLoader(this,"2"));
		fi.getFillInfoBuilder().idPlugin(new LaunchActivityResultHandler() {
			@Override
			public boolean onLaunchActivityResult(Intent data) {
				DataContext context = WUtils.getReturnFindResult(data);
				DataContext watch_id_dataContex = getDataContext("watch_id");
				// Rejects a target whose id equals the chosen supervisor's id, showing a toast and
				// returning true. Otherwise it returns false.
				if(watch_id_dataContex != null && watch_id_dataContex.getId().equals(context.getId())){//指派对象与督察人不能重复
					mToastManager.show(R.string.task_supervise_tip2);
					return true;
				}else{
					return false;
				}
			}
		});
		fi.addToBuild(this);
		
		//截至时间
		new SimpleFieldsItem("end_time", R.string.task_last_date)
		.setValuesDataContextCreator(new TimeValuesDataContextCreator("end_time"))
		.setFillInfoBuilder(new FillInfoBuilder()
			.launchProvider(new ChooseTimeInfoItemLaunchProvider(new TaskFillActivity.TaskTimeDataContextCreator(),true)
				.setMinTime(XApplication.getFixSystemTime()))
			.httpProvider(new SimpleFillDataContextHttpValueProvider("end_time")))
		.setCanEmpty(true).addToBuild(this);
		//督察人
		b2.putBoolean("need_all", true);
		// b2 is changed here before the supervisor picker uses it: "need_all" is set true,
		// "departselect" false and "hide_self" true.
		b2.putBoolean("departselect", false);
		b2.putBoolean("hide_self", true);
		SimpleFieldsItem updateFieldsItem = new SimpleFieldsItem("watch_id", R.string.task_supervise_person);
		updateFieldsItem.setHttpProvider(new SimpleFillDataContextHttpValueProvider("watch_id"))
		.setLaunchProvider(new LaunchActivityInfoItemLaunchProvider(OrgActivity.class).setBundle(b2));
		updateFieldsItem.getFillInfoBuilder().idPlugin(new LaunchActivityResultHandler() {
			@Override
			public boolean onLaunchActivityResult(Intent data) {
				DataContext context = WUtils.getReturnFindResult(data);
				DataContext assign_aim_idDataContext = getDataContext("assign_aim_id");
				// Mirrors the target check: the supervisor may not share an id with the chosen
				// assignment target.
				if(assign_aim_idDataContext != null && assign_aim_idDataContext.getId().equals(context.getId())){//督察人与指派对象不能重复
					mToastManager.show(R.string.task_supervise_tip);
					return true;
				}else{
					return false;
				}
			}
		});
		updateFieldsItem.setCanEmpty(true).addToBuild(this);
		
		new GraySeperatorFieldsItem().addToBuild(this);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.xunfang_task_acceptdetail;//接受任务详情
	}
	
	@Override
	protected boolean onInitCheckInfoItemEmpty() {
		// If checkEmpty is true for both "pics" and "content", this returns false without asking
		// the superclass.
		if(checkEmpty("pics") && checkEmpty("content")){
			return false;
		}
		return super.onInitCheckInfoItemEmpty();
	}
	
	/**
	 * The id comes from "id" unless a "uid" key is present, which overrides it; for example
	 * {"id":"5","uid":"9"} gives id "9".
	 */
	public static class FromClass extends BaseUser{

		public FromClass(JSONObject jo) {
			super(jo.optString("id"));
			if(jo.has("uid")){
				setId(jo.optString("uid"));
			}
			setName(jo.optString("name"));
		}
	}

	/**
	 * The id comes from "type", again overridden by "uid" when present. is_default is true only
	 * for the exact string "1", so a missing key gives false.
	 */
	public static class AssinType extends BaseUser{
		boolean is_default;
		public AssinType(JSONObject jo){
			super(jo.optString("type"));
			if(jo.has("uid")){
				setId(jo.optString("uid"));
			}
			setName(jo.optString("name"));
			is_default = "1".equals(jo.optString("is_default"));
		}
	}
	
	public static class ExBaseUser extends BaseUser{
		public ExBaseUser(JSONObject jo){
			super(jo.optString("id"));
			if(jo.has("uid")){
				setId(jo.optString("uid"));
			}
			setName(jo.optString("name"));
			// An entry is a department only when "isdept" is exactly "1".
			setIsDept("1".equals(jo.optString("isdept")));
		}
	}
	
	/**
	 * Relabels the assign_aim_id item and swaps its launcher according to the chosen assignment
	 * type id. type is passed on to each target list request.
	 */
	public static class Assigntype_InfoItemUpdater implements InfoItemAdapter.InfoItemUpdater{
		FillActivity activity;
		private String type = "2";//接受是2
		public Assigntype_InfoItemUpdater(FillActivity fillactivity,String type){
			activity = fillactivity;
			this.type =type;
		}
		@Override
		public boolean onUpdateInfoItem(InfoItemAdapter.InfoItem infoItem, DataContext dataContext) {
			// If the chosen text equals what the item already shows, the method returns early, so
			// re-picking the same type leaves the existing target in place.
			if(dataContext.showString.equals(infoItem.mInfo)){
				return false;
			}
			InfoItemAdapter.InfoItem item = activity.findInfoItem("assign_aim_id");
			// Id "3" selects members from ExOrgActivity. Id "1" lists companies and id "2" lists
			// departments, both from "/mission/index/assignlist" with "aim" set to the same id.
			// Any other id only clears the target.
			if(dataContext.id.equals("3")){
				item.name(activity.getString(R.string.xunfang_task_member));
				Bundle b = new BundleBuilder(WUtils.buildChooseBundle(null, false)).putBoolean("hide_self", true).build();
				ActivityValueTransfer.addPluginClassName(b, InputHttpValueActivityPlugin.class);
				ActivityValueTransfer.addHttpMapValue(b, "type", type);
				activity.addInfoItemLaunchInfoEx("assign_aim_id", new LaunchActivityInfoItemLaunchProvider(ExOrgActivity.class)
								.setBundle(b), false);
			}else if(dataContext.id.equals("1")){
				item.name(activity.getString(R.string.xunfang_task_com));
				BundleBuilder bundleBuilder = new BundleBuilder(WUtils.buildChooseBundle(null, false));
				Bundle b= bundleBuilder.build();
				b.putSerializable("itemclass", ExBaseUser.class);
				b.putString("chooseurl", "/mission/index/assignlist");
				b.putBoolean("showavatar", true);
				b.putBoolean("departselect", true);
				HashMap<String, String> httpMaps = new HashMap<String, String>();
				httpMaps.put("type", type);
				httpMaps.put("aim", "1");
				b.putSerializable("httpmaps", httpMaps);
				activity.addInfoItemLaunchInfoEx("assign_aim_id", new LaunchActivityInfoItemLaunchProvider(SimpleSingleChooseActivity.class)
								.setBundle(b),false);
			}else if(dataContext.id.equals("2")){
				item.name(activity.getString(R.string.xunfang_task_department));
				BundleBuilder bundleBuilder = new BundleBuilder(WUtils.buildChooseBundle(null, false));
				Bundle b= bundleBuilder.build();
				b.putSerializable("itemclass", ExBaseUser.class);
				b.putString("chooseurl", "/mission/index/assignlist");
				b.putBoolean("showavatar", true);
				b.putBoolean("departselect", true);
				HashMap<String, String> httpMaps = new HashMap<String, String>();
				httpMaps.put("type", type);
				httpMaps.put("aim", "2");
				b.putSerializable("httpmaps", httpMaps);
				activity.addInfoItemLaunchInfoEx("assign_aim_id", new LaunchActivityInfoItemLaunchProvider(SimpleSingleChooseActivity.class)
							.setBundle(b), false);
			}
			// Clears the target, so an id picked under the previous type is not submitted with the
			// new one.
			activity.setDataContextUpdateUI("assign_aim_id", new DataContext(""));
			return false;
		}
	}
	
	public static class Assigntype_FieldsDataLoader extends FieldsDataLoader implements BaseActivity.ActivityEventHandler{
		private String type ="2";//接受是2
		/**
		 * The constructor registers the "/mission/index/assigntype" runner and this handler on the
		 * activity, so the loader must be built before onLoadFieldsData pushes that event.
		 */
		public Assigntype_FieldsDataLoader(FillActivity fillActivity,String type) {
			super(fillActivity);
			this.type = type;
			fillActivity.mEventManager.registerEventRunner("/mission/index/assigntype", 
					new BaseUserMultiLevelActivity.SimpleMultiLevelHttpRunner("/mission/index/assigntype", AssinType.class));
			fillActivity.registerActivityEventHandler("/mission/index/assigntype", this);
		}

		@Override
		public void onLoadFieldsData() {
			HashMap<String, String> httpValues = new HashMap<String, String>();
			httpValues.put("type", type);
			// The push carries an empty first argument and the "type" map, and runs without a
			// progress indicator.
			mActivity.pushEventNoProgress("/mission/index/assigntype", 
					new Object[]{"",
					httpValues});
		}

		@Override
		public void onHandleEventEnd(Event event, BaseActivity activity) {
			if(event.isSuccess()){
				@SuppressWarnings("unchecked")
				List<AssinType> datas = (List<AssinType>) event.getReturnParamAtIndex(0);
				// The first entry with is_default wins; if there is none, the last entry wins. For
				// example, [A(no), B(yes), C(yes)] gives B, and [A(no), C(no)] gives C.
				if(datas.size() > 0){
					AssinType bt = null;
					for(AssinType e : datas){
						if(e.is_default){
							bt = e;
							break;
						}
					}
					if(bt == null){
						bt = datas.get(datas.size() - 1);
					}
					mActivity.setDataContextUpdateUI("assign_type", new DataContext(bt.getId(), bt.getName()));
				}else{
					// An empty list or a failed request removes both the item this loader serves
					// and the assign_type item, so neither field is left without choices.
					mActivity.removeFillItem(mFieldsItem.getId());
					mActivity.removeFillItem("assign_type");
				}
			}else{
				mActivity.removeFillItem(mFieldsItem.getId());
				mActivity.removeFillItem("assign_type");
			}
			// Called on every path, so the activity is always told that loading for this item has
			// ended.
			mActivity.loadFieldsDataEnd(mFieldsItem);
		}
	}
}
