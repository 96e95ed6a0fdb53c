/*
 * Runs a form screen for filling in a case document. It loads the field schema and document
 * details from "/cases/process/schemalist" and lays fields out with case-specific layout classes.
 * Saving goes through "/cases/process/savedata". The schema response also carries a signature
 * flag, approval texts, an edit flag and a button list, and that list rebuilds the bottom tab
 * buttons. Those buttons lead to a draft save, a verify dialog, next-step selection, numbered
 * operations, or deletion. Much of the request state lives as HTTP values on the launching Intent,
 * so case_id, optype and the edit flag written there are read back later by other methods.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.MenuFactory;
import com.garbenor.common.menu.OnMenuClickListener;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.StringIdException;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleDeleteRunner;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldLayoutTime;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.infoitem.InfoItemRefreshActivityEventHandler;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.SimpleTextViewAdapter;
import com.garbenor.waiqing.http.SimpleAddRunner;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.casedetail.CaseDetailActivity2;
import com.garbenor.waiqing.xunfang.casex.casedetail.NextprocessItem;
import com.garbenor.waiqing.xunfang.casex.evdence.CustomFieldLayoutEvidence;
import com.garbenor.waiqing.xunfang.casex.record.CustomFieldLayoutRecord;
import com.garbenor.waiqing.xunfang.casex.singature.CustomFieldLayoutSignature;
import com.garbenor.waiqing.xunfang.casex.singature.Singature;
import com.garbenor.waiqing.xunfang.casex.singature.SingatureListActivity;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 文书填写
*
*/
public class WritFillActivity extends FillActivity {
	
	public  String mId	= "0";

	/**
	 * Title-bar button that opens the similar-case list. It stays hidden until all info items are
	 * ready and is enabled only while case_cause holds a value.
	 */
	private View mTitleRight;
	/**
	 * Set only by a successful schema load, so it stays null before that. It supplies verify_list,
	 * next_process_list and the document id.
	 */
	private WritDetail		mWritDetail;
	/**
	 * Kept so that onActivityResult can pass the chosen signatures back into the open dialog; the
	 * dismiss listener clears it.
	 */
	WritVerifyDialog		mWritVerifyDialog;
	
	/**
	 * Texts taken from the schema response and handed to each new verify dialog.
	 */
	private String approve_err_str;
	private String approve_ok_str;
	
	/**
	 * Intent extra; when it is false, a successful save does not open the case detail screen. A
	 * missing extra counts as true.
	 */
	public static final String Extra_FinishLaunch = "extra_finish_launch";


	/**
	 * Puts "0" under case_id when the Intent has no case id. onCreate calls this before
	 * super.onCreate, so the value is already present when the base class starts.
	 */
	private void checkCaseId(){
		if(TextUtils.isEmpty(ActivityValueTransfer.getInputHttpValue(this, "case_id"))){
			ActivityValueTransfer.addHttpMapValue(getIntent(), "case_id", "0");
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		checkCaseId();
		super.onCreate(savedInstanceState);		

		// Saving posts to "/cases/process/savedata", with BaseItem as the result class and case_id
		// as the id key.
		setFillEventCode("/cases/process/savedata", BaseItem.class, "case_id", false);
		
		// Submit stays hidden until updateButton finds "post" in the server's button list.
		getTabButtonAdapter().hideItem(R.string.submit);
		
		mEventManager.registerEventRunner("/cases/process/verify", new SimpleAddRunner("/cases/process/verify", WritVerify.class));
		// Deletion sends the id it is given under the key case_instance_process_doc_id.
		mEventManager.registerEventRunner("/cases/instance/docdel", new SimpleDeleteRunner("/cases/instance/docdel").setDeleteIdHttpKey("case_instance_process_doc_id"));
		
		// A single handler is shared, so both a verify and a numbered operation refresh the info
		// items once they finish.
		InfoItemRefreshActivityEventHandler refreshHandler = new InfoItemRefreshActivityEventHandler();
		registerActivityEventHandler("/cases/process/verify", refreshHandler);
		registerActivityEventHandler("/cases/process/operation", refreshHandler);
		
		registerActivityEventHandlerEx("/cases/doc/import", new BaseActivity.ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				if(event.isSuccess()){
					// A successful import first updates case_id and the document detail, then
					// re-lays out the imported fields.
					importWritDetail(event.findReturnParam(JSONObject.class));
					List<CustomField> customFields = event.findReturnParam(List.class);
					importCustomField(customFields);
				}
			}
		});
		
		mTitleRight = addTextButtonInTitleRight(R.string.case_like);
		mTitleRight.setVisibility(View.GONE);
		
		// Registered after the title button exists.
		registerPlugin(new CaseAddNumberActivityPlugin());
	}
	
	@Override
	protected void onInitPullToRefreshPlugin() {
		// Registered before super.onInitPullToRefreshPlugin so the schema event and its runner are
		// in place when the base class sets itself up.
		registerPlugin(new InputHttpValueActivityPlugin());
		setGetCustomFieldEvent("/cases/process/schemalist");
		
		// The runner parses CustomField entries and also a WritDetail item from the same response.
		mEventManager.registerEventRunner("/cases/process/schemalist", new SimpleGetListRunner(
				"/cases/process/schemalist", CustomField.class).addItemClass(WritDetail.class).useParamSetValue(true));

		super.onInitPullToRefreshPlugin();
	}
	
	/**
	 * 导入文书详情，并更新 case_id
	 */
	public void importWritDetail(JSONObject jo){
		// Acts only when the JSON has case_id: that value replaces the Intent's case_id, and the
		// detail is overwritten from the same object only if one has already been loaded. Any
		// exception, including one from a null object, is printed and swallowed.
		try {
			if(jo.has("case_id")){
				ActivityValueTransfer.addHttpMapValue(getIntent(), "case_id", jo.optString("case_id"));
				if(mWritDetail != null){
					JsonParseUtils.parseAll(jo, mWritDetail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void importCustomField(List<CustomField> customFields){
		// A null list does nothing, and fields with no existing info item are skipped, so an
		// import can refresh rows but never add new ones.
		if(customFields != null){
			for(CustomField cf : customFields){
				if(getInfoItemById(cf.name) != null){
					layoutCustomField(null, cf);
				}
			}
		}
	}

	@Override
	protected void onInitCustomFieldLayoutPlugin() {
		super.onInitCustomFieldLayoutPlugin();
		
		// Maps field type ids to layout classes; "sign" and "signature" share the signature
		// layout.
		registerCustomFieldLayoutClazz("choose_user", CustomFieldLayoutChooseUser.class);
		registerCustomFieldLayoutClazz("choose_litigant", CustomFieldLayoutLitigant2.class);
		registerCustomFieldLayoutClazz("evidence", CustomFieldLayoutEvidence.class);
		registerCustomFieldLayoutClazz("sign", CustomFieldLayoutSignature.class);
		registerCustomFieldLayoutClazz("signature", CustomFieldLayoutSignature.class);
		registerCustomFieldLayoutClazz("record", CustomFieldLayoutRecord.class);
		
		// One plugin instance, built with 0 and the time at which this method runs, is shared by
		// both time fields.
		CustomFieldLayoutTime.SimpleInterceptTimeProviderPlugin timePlugin = new CustomFieldLayoutTime.SimpleInterceptTimeProviderPlugin(0L, System.currentTimeMillis());
		registerIdPlugin("case_time", timePlugin);
		registerIdPlugin("lian_time", timePlugin);
	}


	@Override
	protected boolean layoutCustomFieldLayoutPlugin(InfoItemAdapter infoItemAdapter, final CustomField customField) {
		// Only a textarea named case_summary and an auto field named code get custom layouts. For
		// example, a textarea named remark goes straight to super. If registering the custom
		// layout throws, control also falls through to super, so the field still gets the default
		// layout.
		if("textarea".equals(customField.getId())){
			if("case_summary".equals(customField.name)){
				try {
					registerCustomFieldLayoutPlugin(customField, CustomFieldLayoutAbstract.class, infoItemAdapter);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if("auto".equals(customField.getId())){
			if("code".equals(customField.name)){
				try {
					registerCustomFieldLayoutPlugin(customField, CustomFieldLayoutCaseNumber.class, infoItemAdapter);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return super.layoutCustomFieldLayoutPlugin(infoItemAdapter, customField);
	}

	@Override
	protected void onAllInfoItemInited() {
		super.onAllInfoItemInited();
		// isFill also requires canEdit, so a read-only document never shows the similar-case
		// button.
		mTitleRight.setVisibility(isFill() ? View.VISIBLE : View.GONE);
		notifyLikeEnable();
	}
	
	public void notifyLikeEnable(){
		InfoItemAdapter.InfoItem infoItem = getInfoItemById("case_cause");
		// The button is enabled only when the case_cause item exists and is not empty.
		// onInfoItemDataSetChanged re-runs this check whenever case_cause changes.
		WUtils.setViewEnable(mTitleRight, infoItem != null && !isInfoItemEmpty(infoItem));
	}
	
	@Override
	protected void onInfoItemDataSetChanged(String name, boolean isCustomField) {
		super.onInfoItemDataSetChanged(name, isCustomField);
		if("case_cause".equals(name)){
			notifyLikeEnable();
		}
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		if(mTitleRight == v){
			launchCaseLikeListActivity();
		}
	}
	
	public void launchCaseLikeListActivity(){
		try {
			Intent it = new Intent(this,CaseLikeListActivity.class);
			
			Propertys property = new Propertys();
			// Builds the HTTP values for case_cause into a Propertys object, then reads them back
			// as a JSON array.
			buildHttpValues("case_cause", property);
			JSONArray ja = property.getJSONArray("case_cause");
			StringBuilder sb = new StringBuilder();
			// Joins each element's case_cause_id with commas and drops the trailing comma. Ids 3
			// and 7 give "3,7", and an empty array gives "".
			for(int i = 0;i < ja.length();i++){
				JSONObject jo = ja.getJSONObject(i);
				sb.append(jo.optString("case_cause_id")).append(",");
			}
			String str = sb.toString();
			ActivityValueTransfer.addHttpMapValue(it, "case_cause_id", sb.length() > 0 ? sb.substring(0, sb.length()-1):str);
			// The new screen also receives all of this screen's input HTTP values. Any exception
			// on the way is printed, and no screen opens.
			ActivityValueTransfer.addAllHttpMapValue(it, ActivityValueTransfer.getInputHttpMapValue(this));
			startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Object buildGetCustomFieldHttpValues() {
		return WUtils.buildHttpValuesByPlugin(this);
	}

	@Override
	protected void onBuildHttpValues(HashMap<String, String> mapParams) {
		super.onBuildHttpValues(mapParams);
		// Fills optype with "1" only when it is absent, and leaves any value already in the map
		// untouched.
		if (!mapParams.containsKey("optype")) {
			mapParams.put("optype", "1");
		}
	}
	
	@Override
	public boolean isFill() {
		// When canEdit is false the screen is read-only, whatever the base class decides.
		return canEdit() ? super.isFill() : false;
	}
	
	public boolean canEdit(){
		// True until the schema callback writes the server's can_edit value into this extra.
		return getIntent().getBooleanExtra("extra_can_edit", true);
	}

	public boolean finishLaunch(){
		return getIntent().getBooleanExtra(Extra_FinishLaunch, true);
	}
	
	public String getCase_instance_process_doc_id(){
		// Fills a missing id from the Intent into the detail once and returns the stored value
		// after that. Without a detail it reads the Intent on every call.
		if(mWritDetail != null){
			if(mWritDetail.case_instance_process_doc_id == null){
				mWritDetail.case_instance_process_doc_id = ActivityValueTransfer.getInputHttpValue(this, "case_instance_process_doc_id");
			}
		
			return mWritDetail.case_instance_process_doc_id;
		}
		return ActivityValueTransfer.getInputHttpValue(this, "case_instance_process_doc_id");
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode("/cases/process/savedata")){
			// After a successful save, when finishLaunch allows it, opens CaseDetailActivity2 with
			// the saved item's id. If there is no BaseItem param, it uses case_id from the
			// returned JSON instead.
			if(finishLaunch() && event.isSuccess()){
				BaseItem baseItem = event.findParam(BaseItem.class);
				if(baseItem != null){
					SystemUtils.launchIDActivity(this, CaseDetailActivity2.class, baseItem.getId());
				}else{
					SystemUtils.launchIDActivity(this, CaseDetailActivity2.class, event.findReturnParam(JSONObject.class).optString("case_id"));
				}
			}
		}
	}
	
	@Override
	protected void onGetCustomFieldEventCallBack(Event event) {
		if(event.isSuccess()){
			JSONObject jsonObject = event.findReturnParam(JSONObject.class);
			
			// The detail, signature flag, approval texts, edit flag and buttons are all stored
			// before super.onGetCustomFieldEventCallBack runs.
			mWritDetail = event.findReturnParam(WritDetail.class);

			CaseUtils.setBoolean(this, "is_need_signature", WUtils.safeGetBoolean(jsonObject, "is_need_signature"));
			approve_err_str = jsonObject.optString("approve_err_str");
			approve_ok_str = jsonObject.optString("approve_ok_str");
			
			// A false value turns refresh on and, through the extra written below, makes isFill
			// return false.
			boolean canEdit = JsonParseUtils.safeGetBoolean(jsonObject, "can_edit");
			if(!canEdit){
				enableRefresh();
			}
			getIntent().putExtra("extra_can_edit", canEdit);
			try {
				// A missing btn_list throws JSONException, which is printed, and the buttons stay
				// as they were.
				updateButton(jsonObject.getJSONArray("btn_list"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onGetCustomFieldEventCallBack(event);
	}
	
	public void updateButton(JSONArray array){
		// A null array leaves the buttons as they are. Otherwise all buttons are cleared and
		// rebuilt in array order, and unknown keys are ignored.
		if(array != null){
			getTabButtonAdapter().clear();
			
			ArrayList<String> buttons = new ArrayList<String>();			
			for (int i = 0; i < array.length(); i++){
				try {
					String typeKey = array.getString(i);
					buttons.add(typeKey);
					if ("draft".equals(typeKey)) {
						getTabButtonAdapter().addItem(R.string.save_draft, R.drawable.tab_btn_draft);
					}else if ("post".equals(typeKey)) {
						getTabButtonAdapter().addItem(R.string.submit, R.drawable.case_bt_submit);
						// Submit must be shown explicitly, because onCreate hid it.
						getTabButtonAdapter().showItem(R.string.submit);
					}else if ("verify".equals(typeKey)) {
						getTabButtonAdapter().addItem(R.string.case_verify, R.drawable.case_bt_exap);
					} else if ("suspend".equals(typeKey)) {
						getTabButtonAdapter().addItem(R.string.case_suspend, R.drawable.case_bt_pause);
					} else if ("stop".equals(typeKey)) {
						getTabButtonAdapter().addItem(R.string.case_stop, R.drawable.case_bt_end);
					} else if ("next_process".equals(typeKey)) {
						getTabButtonAdapter().addItem(R.string.case_next_process, R.drawable.case_bt_next);
					} else if ("close_case".equals(typeKey)) {
						getTabButtonAdapter().addItem(R.string.case_close_case, R.drawable.case_bt_endcase);
					} else if ("as_file".equals(typeKey)) {
						getTabButtonAdapter().addItem(R.string.case_as_file, R.drawable.case_bt_file);
					} else if ("recovery".equals(typeKey)) {
						getTabButtonAdapter().addItem(R.string.case_recover_case, R.drawable.case_bt_recover);
					} else if ("delete".equals(typeKey)) {
						getTabButtonAdapter().addItem(R.string.delete, R.drawable.tab_btn_delete);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	}

	@Override
	protected void onSetSectionAdapter(SectionAdapter sectionAdapter,
			List<CustomField> list) {
		super.onSetSectionAdapter(sectionAdapter, list);
		// The verify section is appended after the fields only when the detail has a non-empty
		// verify_list.
		if(mWritDetail != null && !mWritDetail.verify_list.isEmpty()){
			updateWritVerifyList(sectionAdapter, mWritDetail.verify_list);
		}
	}
	
	protected void updateWritVerifyList(SectionAdapter sectionAdapter, List<WritVerify> list) {

		// Adds a header row, a white 10dp spacer and the list of verify entries as three sections,
		// in that order.
		SimpleTextViewAdapter simpleTextViewAdapter = new SimpleTextViewAdapter(this);
		simpleTextViewAdapter.setText(getString(R.string.case_verify_status));
		int padding = (int)this.getResources().getDimension(R.dimen.info_item_padding);
		simpleTextViewAdapter.getTextView().setPadding(padding, 0, padding, 0);
		simpleTextViewAdapter.getTextView().setMinHeight(SystemUtils.dipToPixel(this, 42));
		simpleTextViewAdapter.getTextView().setGravity(Gravity.CENTER_VERTICAL);
		simpleTextViewAdapter.getTextView().setBackgroundResource(R.drawable.gen_list_withe);
		sectionAdapter.addSection(simpleTextViewAdapter);
		
		BlankAdapter blankAdapter = new BlankAdapter(SystemUtils.dipToPixel(this, 10));
		blankAdapter.setBackgroundColor(Color.WHITE);
		sectionAdapter.addSection(blankAdapter);
		
		WritVerifyAdapter WritVerifyadapter = new WritVerifyAdapter();
		sectionAdapter.addSection(WritVerifyadapter);
		
		WritVerifyadapter.replaceAll(list);
	}
	
	public void addCommonHttpValues() {
		// Copies case_id, case_type_id and case_process_id from the input values onto the Intent,
		// so the requests that follow carry them.
		ActivityValueTransfer.addHttpMapValue(getIntent(), "case_id", ActivityValueTransfer.getInputHttpValue(this, "case_id"));
		ActivityValueTransfer.addHttpMapValue(getIntent(), "case_type_id", ActivityValueTransfer.getInputHttpValue(this, "case_type_id"));
		ActivityValueTransfer.addHttpMapValue(getIntent(), "case_process_id", ActivityValueTransfer.getInputHttpValue(this, "case_process_id"));
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo tabButtonInfo) {
		// A submit after a draft that stayed on the screen must not go out as a draft.
		if(getString(R.string.submit).equals(tabButtonInfo.getId())){
			ActivityValueTransfer.addHttpMapValue(getIntent(), "optype", "1");
		}
		super.onTabButtonClicked(tabButtonInfo);
		// Buttons are identified by their label text, so each branch compares against a string
		// resource.
		String title = tabButtonInfo.getId();
		final HashMap<String, String> params = new HashMap<String, String>();
		addCommonHttpValues();
		if(getString(R.string.save_draft).equals(title)){
			// A draft sets optype to "2" on the Intent and then saves through the same submit
			// path.
			ActivityValueTransfer.addHttpMapValue(getIntent(), "optype", "2");
			requestSubmit();
		}else if(getString(R.string.case_verify).equals(title)){
			// A new dialog is made on each click; whether it asks for a signature comes from the
			// schema response.
			mWritVerifyDialog = new WritVerifyDialog(getDialogContext(), CaseUtils.isBoolean(this, "is_need_signature"));
			mWritVerifyDialog.setApprove_err_str(approve_err_str);
			mWritVerifyDialog.setApprove_ok_str(approve_ok_str);
			mWritVerifyDialog.setOnClickListener(new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Each signature row opens the signature list with "1" or "2". The choice
					// comes back through onActivityResult into this same dialog.
					if (which == R.id.layoutSign1) {
						mWritVerifyDialog.launchSingatureListActivity(WritFillActivity.this, "1");
					}else if (which == R.id.layoutSign2) {
						mWritVerifyDialog.launchSingatureListActivity(WritFillActivity.this, "2");
					}else if(which == DialogInterface.BUTTON_POSITIVE){
						try {
							// If getWritVerify throws StringIdException, the dialog stays open and
							// shows the message instead of sending.
							requestVerify(mWritVerifyDialog.getWritVerify());
							dialog.dismiss();
						} catch (StringIdException e) {
							ToastManager.getInstance().show(e.getStringId());
						}
					} else {
						dialog.dismiss();
					}
				}
			});
			
			mWritVerifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clearing the reference makes onActivityResult ignore signatures that arrive
					// after the dialog has closed.
					mWritVerifyDialog = null;
				}
			});
			
			mWritVerifyDialog.bottomAnima().show();
		}else if(getString(R.string.case_next_process).equals(title)){
			List<Menu> menuList = new ArrayList<Menu>();
			for (NextprocessItem nextprocessItem : mWritDetail.next_process_list) {
				menuList.add(new Menu(nextprocessItem.case_process_id, nextprocessItem.name));
			}
			// A single next step is requested at once, several open a menu, and none does nothing.
			if (1 == menuList.size()) {
				requestNext(menuList.get(0).getStringId());
			} else if (1 < menuList.size()) {
				NextProcessButton(this, menuList);
			}
		}else if(getString(R.string.case_suspend).equals(title)){
			// Each operation sends its own type value, and only after the user confirms in a
			// yes/no dialog.
			params.put("type", "1");
			show(getString(R.string.case_suspend), params);
		}else if(getString(R.string.case_stop).equals(title)){
			params.put("type", "2");
			show(getString(R.string.case_stop), params);
		}else if(getString(R.string.case_recover_case).equals(title)){
			params.put("type", "4");
			show(getString(R.string.case_recover_case), params);
		}else if(getString(R.string.case_close_case).equals(title)){
			params.put("type", "5");	
			show(getString(R.string.case_close_case), params);
		}else if(getString(R.string.case_as_file).equals(title)){
			params.put("type", "6");
			show(getString(R.string.case_as_file), params);
		}else if(getString(R.string.delete).equals(title)){
			String case_instance_process_doc_id = getCase_instance_process_doc_id();
			// Delete does nothing when no document id is known.
			if(!TextUtils.isEmpty(case_instance_process_doc_id)){
				showDelete(case_instance_process_doc_id);
			}
		}
	}
	
	public void show(String title, final HashMap<String, String> params) {
		// The title is put into the confirmation text; only the positive button sends the
		// operation through CaseButtonClickActivityPlugin.
		showYesNoDialog(getString(R.string.case_dialog_tip, title), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					CaseButtonClickActivityPlugin.get(WritFillActivity.this).requestOperation(params);
				}
			}

		});
	}
	
	public void showDelete(final String id) {
		showYesNoDialog(getString(R.string.case_dialog_tip, getString(R.string.delete)), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// The confirmed id is pushed to the delete event with the delete toast string.
					pushEventSuccessFinish("/cases/instance/docdel", R.string.case_delete_toast, id);
				}
			}

		});
	}
	
	public void NextProcessButton(Activity activity, List<Menu> menuList) {
		MenuFactory.getInstance().showMenu(activity, menuList, new OnMenuClickListener() {
			
			@Override
			public void onMenuClicked(Dialog dialog, Menu menu) {
				dialog.dismiss();
				if (null != menu) {
					requestNext(menu.getStringId());
				}
			}
		});
	}
	
	public void requestNext(String case_process_id) {
		// Refreshes the common values first, then sends type "3" with the chosen process id as
		// next_process_id.
		addCommonHttpValues();
		CaseButtonClickActivityPlugin.get(this).requestOperation(
				new HttpMapValueBuilder().put("type", "3")
						.put("next_process_id", case_process_id)
						.build());
	}
	
	public void requestVerify(WritVerify writVerify) {
		// Both ids are read from the Intent's input values, not from the loaded detail.
		String case_id = ActivityValueTransfer.getInputHttpValue(this, "case_id");
		String case_instance_process_doc_id = ActivityValueTransfer.getInputHttpValue(this, "case_instance_process_doc_id");
		pushEvent("/cases/process/verify", new HttpMapValueBuilder()
			.put("case_id", case_id)
			.put("case_instance_process_doc_id",case_instance_process_doc_id)
			.put("type", writVerify.status)
			.put("remark", writVerify.remark)
			.put("sign_id_str", writVerify.sign).build());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is looked up by the signature list's class name; every other code goes
		// to super.
		if (requestCode == registerLaunchCode(SingatureListActivity.class.getName())) {
			if (resultCode == Activity.RESULT_OK) {
				DataContext result = (DataContext) data.getSerializableExtra("result");
				if (null != result && null != mWritVerifyDialog) {
					// The result may be one signature or a list; any other object is ignored.
					if (result.object instanceof Singature) {
						mWritVerifyDialog.setSingature((Singature)result.object);
					}else if (result.object instanceof List<?>) {
						mWritVerifyDialog.setSingature((List<Singature>)result.object);
					}
				}
			}
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
