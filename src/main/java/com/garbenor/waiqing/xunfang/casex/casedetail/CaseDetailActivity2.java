/*
 * Case detail screen. It loads one case by the "id" intent extra, shows it as a sectioned list,
 * and turns the server's button list into tab buttons that run case operations. Pull-to-refresh
 * sends the detail request; on success onRefreshEventEnd stores mItem, adds a new-document title
 * button once, rebuilds the sections through updateItem, and rebuilds the tab buttons from
 * btn_list. Tab clicks put the case ids into the intent through addCommonHttpValues and send an
 * operation request, either after a yes/no dialog or, for the next step, after the target process
 * is chosen. Save, import and operation events reload the detail, while a document delete removes
 * its row in place.
 */
package com.garbenor.waiqing.xunfang.casex.casedetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.MenuFactory;
import com.garbenor.common.menu.OnMenuClickListener;
import com.garbenor.common.pulltorefresh.RefreshActivityEventHandler;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.infoitem.GroupTitleViewProvider;
import com.garbenor.infoitem.GroupTitleViewProvider2;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.wrapper.HideableAdapterWrapper;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.CaseButtonClickActivityPlugin;
import com.garbenor.waiqing.xunfang.casex.CaseProcessListActivity;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseDetailActivity2 extends PullToRefreshTabButtonActivity implements View.OnClickListener{

	View CaseDetailBottom;
	View btnAbort;
	View btnAsFile;
	View btnClose;
	View btnNext;
	View btnRecover;
	View btnStop;
	SectionAdapter mSectionAdapter;
	/**
	 * Last loaded case; it stays null until the first successful refresh and is read by the tab
	 * and title button handlers.
	 */
	private CaseDetailItem mItem;
	/**
	 * Guards the title button so repeated refreshes do not add it again.
	 */
	private boolean mNewDocumentButtonAdded;
	public String id;
	public String next_process_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		id = getIntent().getStringExtra("id");
		super.onCreate(savedInstanceState);

		mEventManager.registerEventRunner("/cases/instance/detail", new SimpleGetDetailRunner("/cases/instance/detail",CaseDetailItem.class));
		mEventManager.registerEventRunner("/cases/process/operation", new SimpleRunner("/cases/process/operation"));
		registerActivityEventHandlerEx("/cases/process/savedata", new RefreshActivityEventHandler(mPullToRefreshPlugin));
		// Registered as a plugin holding the case id under "id"; onPullDownToRefresh builds its
		// request values from the plugins through buildHttpValuesByPlugin.
		registerPlugin(new SimpleHttpParamActivityPlugin("id",id));
		getTabButtonAdapter();

		// One handler instance is shared by the operation and import events, and both reload the
		// detail after they end.
		final RefreshActivityEventHandler refresh = new RefreshActivityEventHandler(mPullToRefreshPlugin);
		registerActivityEventHandlerEx("/cases/process/operation", refresh);
		registerActivityEventHandlerEx("/cases/doc/import", refresh);
		// After a document delete succeeds, the row is removed locally instead of reloading. The
		// deleted id is taken from the event's String parameter. Only sections wrapped in
		// HideableAdapterWrapper are checked, which is how updateItem adds document lists, and the
		// search stops at the first ProcessListAdapter whose removeItemById returns non-null.
		registerActivityEventHandlerEx("/cases/instance/docdel", new ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				if (event.isSuccess()) {
					String id = event.findParam(String.class);
					for (BaseAdapter adapter : mSectionAdapter.getAllSectionAdapter()) {
						if (adapter instanceof HideableAdapterWrapper) {
							HideableAdapterWrapper wrapper = (HideableAdapterWrapper) adapter;
							ListAdapter listAdapter = wrapper.getWrappedAdapter();
							if (listAdapter instanceof ProcessListAdapter) {
								ProcessListAdapter pAdapter = (ProcessListAdapter)listAdapter;
								if (pAdapter.removeItemById(id) != null) {
									break;
								}
							}
						}
					}
				}
			}
		});
	}

	@Override
	protected void onTitleRightButtonClicked(View button) {
		super.onTitleRightButtonClicked(button);
		// Does nothing before the first detail load. After it, opens the process list for this
		// case, passing case id, type id and current process id as HTTP values, with
		// extra_finish_launch=false carried onward.
		if (mItem != null) {
			Bundle bundle = new Bundle();
			ActivityValueTransfer.addHttpMapValue(bundle, "case_id", mItem.getId());
			ActivityValueTransfer.addHttpMapValue(bundle, "case_type_id", mItem.case_type_id);
			ActivityValueTransfer.addHttpMapValue(bundle, "case_process_id", mItem.now_process_id);
			ActivityValueTransfer.addContinueTransValue(bundle, "extra_finish_launch", false);
			SystemUtils.launchActivity(this, CaseProcessListActivity.class, bundle);
		}
	}

	@Override
	public ListAdapter onCreateAdapter() {
		// This SectionAdapter instance is cleared and refilled on each rebuild in updateItem, and
		// the docdel handler also walks it.
		mSectionAdapter = new SectionAdapter();
		return mSectionAdapter;
	}

	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.case_detail;
	}

	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		// The detail request parameters come from the registered plugins, which here supply the
		// case id.
		pushEventRefresh("/cases/instance/detail", new Object[]{WUtils.buildHttpValuesByPlugin(this)});
	}

	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if (event.isSuccess()) {
			// The event carries both the parsed CaseDetailItem and the raw JSONObject; the raw
			// object is read below for btn_list.
			mItem = event.findReturnParam(CaseDetailItem.class);
			
			// The new-document button is added only when can_create is exactly "1", and only
			// once.
			if("1".equals(mItem.can_create) && !mNewDocumentButtonAdded) {
				addTextButtonInTitleRight(R.string.new_document);
				mNewDocumentButtonAdded = true;
			}
			
			updateItem(mItem);
			// A missing raw object or a missing btn_list throws and is caught here, so the current
			// tab buttons stay unchanged.
			JSONObject mJsonObject = event.findReturnParam(JSONObject.class);
			try {
				JSONArray jsonArray = mJsonObject.getJSONArray("btn_list");
				updateButton(jsonArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public CaseDetailItem getItem(){
		return mItem;
	}

	protected void updateItem(CaseDetailItem item) {
		// Detaches the adapter while the sections are rebuilt, then reattaches it at the end.
		setAdapter(null);
		mSectionAdapter.clear();

		// Section order is one case summary row, then a title row and a document list for each
		// process, then a 50 dp blank spacer. Two processes give 1 + 2×2 + 1 = 6 sections.
		CaseDatailAdapter adapter = new CaseDatailAdapter();
		mSectionAdapter.addSection(adapter);
		adapter.clear();
		adapter.addItemWithoutAnim(item);

		if (item.process_list != null) {
			for (ProcessListItem itemParent : item.process_list) {
				ProcessListAdapter itemAdapterParent = new ProcessListAdapter(itemParent.getId());

				HideableAdapterWrapper hideableAdapterWrapper = new HideableAdapterWrapper(itemAdapterParent);
				// Document lists start expanded; each title row's expand listener toggles only the
				// wrapper captured in its own loop iteration.
				hideableAdapterWrapper.setIsShow(true);

				mSectionAdapter.addSection(createTitleAdapter(itemParent,new GroupTitleViewProvider.ExpandListener() {
					
					@Override
					public void onExpandChanged(boolean isExpand) {
						hideableAdapterWrapper.setIsShow(isExpand);
					}
				}));

				itemAdapterParent.replaceAll(itemParent.docListItem);

				mSectionAdapter.addSection(hideableAdapterWrapper);
			}
		}

		mSectionAdapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 50)));

		setAdapter(mSectionAdapter);
	}

	/**
	 * Puts one process title row in its own adapter; the GroupTitleViewProvider2 view reports
	 * expand changes to the given listener.
	 */
	protected InfoItemAdapter createTitleAdapter(ProcessListItem item, GroupTitleViewProvider.ExpandListener expandListener) {
		InfoItemAdapter infoItemAdapter = new InfoItemAdapter();

		InfoItemAdapter.InfoItem infoItem = new InfoItemAdapter.InfoItem(item.getId(), item.name);
		infoItem.viewProvider(new GroupTitleViewProvider2(expandListener));
		infoItemAdapter.addItem(infoItem);
		
		return infoItemAdapter;
	}

	@Override
	public void onClick(View v) {

	}

	//根据Json数据按钮处理流程显示按钮
	public void updateButton(JSONArray jsArray){
		if (jsArray != null){
			// Clears the existing buttons first so the shown buttons follow btn_list in order:
			// ["next_process","stop"] gives a next-step button, then a terminate button. Unknown
			// names add no button, and entries that fail to read are logged and skipped.
			getTabButtonAdapter().clear();   //清空默认添加的操作按钮
			List<String> list = new ArrayList<>();
			for(int i = 0 ; i< jsArray.length(); i ++){
				String status_name = "";
				try {
					status_name = jsArray.getString(i);
					list.add(status_name);
					if ("suspend".equals(status_name)){
						getTabButtonAdapter().addItem(R.string.case_suspend, R.drawable.case_bt_pause);
					}else if ("stop".equals(status_name)) {
						getTabButtonAdapter().addItem(R.string.case_stop, R.drawable.case_bt_end);
					}else if ("next_process".equals(status_name)){
						getTabButtonAdapter().addItem(R.string.case_next_process, R.drawable.case_bt_next);
					}else if ("close_case".equals(status_name)){
						getTabButtonAdapter().addItem(R.string.case_close_case, R.drawable.case_bt_endcase);
					}else if ("as_file".equals(status_name)){
						getTabButtonAdapter().addItem(R.string.case_as_file, R.drawable.case_bt_file);
					}else if ("recovery".equals(status_name)){
						getTabButtonAdapter().addItem(R.string.case_recover_case, R.drawable.case_bt_recover);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shows the candidate next processes as a menu; picking one dismisses the dialog and requests
	 * a move to that process id.
	 */
	public void NextProcessButton(Activity context, List<Menu> list) {
		MenuFactory.getInstance().showMenu(context, list , new OnMenuClickListener(){
			@Override
			public void onMenuClicked(Dialog dialog, Menu menu) {
				  dialog.dismiss();
				if (menu != null) {
					String next_process_id = menu.getStringId();
					requestNext(next_process_id);
				}
			}
		});
	}

	public void requestNext(String next_process_id){
		// Writes the case ids into the intent, then sends the operation with type 3 and the chosen
		// next_process_id.
		addCommonHttpValues();
		CaseButtonClickActivityPlugin.get(this).requestOperation(new HttpMapValueBuilder()
				.put("type", "3")
				.put("next_process_id",next_process_id)
				.build());
	}

	/**
	 * Needs mItem to be loaded; each call overwrites the intent's HTTP values with the current
	 * ids.
	 */
	public void addCommonHttpValues() {
		ActivityValueTransfer.addHttpMapValue(getIntent(), "case_id", mItem.getId());
		ActivityValueTransfer.addHttpMapValue(getIntent(), "case_type_id", mItem.case_type_id);
		ActivityValueTransfer.addHttpMapValue(getIntent(), "case_process_id", mItem.now_process_id);
	}

	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo info) {
		super.onTabButtonClicked(info);
		// Tab ids are compared with the localized button labels, so each branch matches the string
		// resource that updateButton used for that button.
		String Key_id = info.getId();
		HashMap<String, String> params = new HashMap<>();
		params.put("case_id", mItem.getId());
		params.put("case_process_id", mItem.now_process_id);
		addCommonHttpValues();
		// Operation types are 1 suspend, 2 stop, 3 next step, 4 recover, 5 close case and 6
		// archive. For the next step, one candidate is requested at once, several open a menu, and
		// an empty list does nothing.
		if (getString(R.string.case_next_process).equals(Key_id)){  //下一步
			params.put("type", "3");
			List<Menu> list = new ArrayList<>();
			for (NextprocessItem item :
					mItem.next_process_list) {
				list.add(new Menu(item.case_process_id,item.name));
			}
			if( 1 == list.size()){
				requestNext(list.get(0).getStringId());
			}else if( 1 < list.size()){
				NextProcessButton(this,list);
			}

		}else if (getString(R.string.case_suspend).equals(Key_id)) {  //中止
			params.put("type", "1");
			show(getString(R.string.case_suspend), params);

		}else if (getString(R.string.case_stop).equals(Key_id)) {	//终止
			params.put("type", "2");
			show(getString(R.string.case_stop), params);

		}else if (getString(R.string.case_recover_case).equals(Key_id)) {	//恢复案件
			params.put("type", "4");
			show(getString(R.string.case_recover_case), params);

		}else if (getString(R.string.case_close_case).equals(Key_id)) {	//结案
			params.put("type", "5");
			show(getString(R.string.case_close_case), params);

		}else if (getString(R.string.case_as_file).equals(Key_id)) {	//归档
			params.put("type", "6");
			show(getString(R.string.case_as_file), params);

		}

	}

	/**
	 * Asks for confirmation with the operation label in the question; only the positive button
	 * sends params through CaseButtonClickActivityPlugin.
	 */
	public void show(String type, final HashMap<String,String> params){
		showYesNoDialog("是否进行"+type+"操作？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE){
					CaseButtonClickActivityPlugin.get(CaseDetailActivity2.this).requestOperation(params);
				}
			}
		});
	}
	
}
