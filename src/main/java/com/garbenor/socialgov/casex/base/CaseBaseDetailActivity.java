/*
 * Shows one case's detail screen. It takes a passed CaseInfo or an id from the intent and stacks
 * section adapters: header, base info, optional apply info, optional handle info, then history. It
 * fetches the detail from a URL using request values gathered from plugins, and on success stores
 * the returned case and its button list before filling every section. Button checks read btn_list,
 * which arrives either as an array of names or as an object of flags. Choosing an assign type
 * switches the fill event code, extra request values and which form fields are visible.
 */
package com.garbenor.socialgov.casex.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.infoitem.CustomFieldLayoutGroup;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.infoitem.GroupTitleViewProvider;
import com.garbenor.infoitem.GroupTitleViewProvider2;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.casex.im.MessageUpdateStatusValueLoader;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CaseBaseDetailActivity extends FillActivity {
	
	protected String mId;
	protected CaseBaseHeadAdapter mCaseBaseHeadAdapter;
	protected CaseBaseAdapter mCaseBaseAdapter;
	protected CaseApplyInfoAdapter mCaseApplyInfoAdapter;
	protected HandleHistoryAdapter mHandleHistoryAdapter;
	JSONObject mButtons;
	List<String> mButtonsArray;
	protected CaseInfo mDetail;
	protected CaseBaseAdapter mHandleInfoAdapter;
	public String mAssginType;
	public HashMap<String, String> handleHttpValues = new HashMap<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // The id and detail are set before super.onCreate, so any hooks it runs already see them;
	    // a passed CaseInfo's own id wins over the "id" extra.
	    mDetail = (CaseInfo) getIntent().getSerializableExtra("data");
	    if (mDetail != null) {
	        mId = mDetail.getId();
	    } else {
	        mId = getIntent().getStringExtra("id");
	    }
	    super.onCreate(savedInstanceState);
	    // Starts with no tab buttons; buttons are driven by the fetched btn_list instead.
	    getTabButtonAdapter().clear();
	    registerPlugin(new InputHttpValueActivityPlugin());
	    // Supplies the case id and the intent's "status" extra as key/value pairs that later feed
	    // buildDetailHttpValue.
	    registerPlugin(new SimpleHttpParamActivityPlugin("id", mId)
	            .addKeyValue("status", getIntent().getStringExtra("status")));
	}
	
	@Override
	protected void onInitCustomFieldLayoutPlugin() {
		super.onInitCustomFieldLayoutPlugin();

		String url = getDetailUrl();
		// With an empty URL no runner is registered and no detail fetch is configured, so the
		// screen shows only intent data.
		if(!TextUtils.isEmpty(url)){
			mEventManager.registerEventRunner(url, new SimpleGetDetailRunner(url, getItemClass()));
			setGetCustomFieldEvent(url);
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleText = getIntent().getStringExtra("title");
		// Falls back to the generic problem-detail title when the intent gives none.
		if(TextUtils.isEmpty(ba.mTitleText)){
			ba.mTitleText = WUtils.getString(R.string.case_problem_deatil);
		}
	}
	
	@Override
	public void addSectionAdapterTop(SectionAdapter adapter) {
	    // Section order here is the on-screen order; adapters exist only after this runs, and
	    // onUpdateItem relies on the head and base adapters being non-null.
	    createCaseHeadAdapter(adapter);
	    createCaseBaseAdapter(adapter);
	    mCaseApplyInfoAdapter = createApplyInfo(adapter);

	    // This adds the handle section only if the passed CaseInfo already has deal_info; a detail
	    // fetched later cannot add it because sections are built once here.
	    createHandleInfoAdapter(adapter);
		createHistory(adapter);
		// Fills the sections at once from intent data instead of waiting for the fetch.
		if (mDetail != null) {
		    updateItem(mDetail);
		}
	}
	
	protected final void createCaseHeadAdapter(SectionAdapter adapter){
		adapter.addSection(mCaseBaseHeadAdapter = onCreateCaseBaseHeadAdapter());
		adapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 10)));
	}
	
	protected final void createCaseBaseAdapter(SectionAdapter adapter){
		adapter.addSection(createTitleAdapter(getString(R.string.case_base_info), null));
		adapter.addSection(mCaseBaseAdapter = new CaseBaseAdapter(this));
		adapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 10)));
	}
	
	protected CaseBaseHeadAdapter onCreateCaseBaseHeadAdapter(){
		return new CaseBaseHeadAdapter(this);
	}

	protected CaseApplyInfoAdapter createApplyInfo(SectionAdapter adapter){
		return null;
	}
	
	protected void createHistory(SectionAdapter adapter){
		// The history adapter is assigned inside the argument so that the expand listener wraps
		// the very instance added as the next section.
		adapter.addSection(createTitleAdapter(getString(R.string.case_history), new GroupTitleViewProvider.HideableExpandListener(
				mHandleHistoryAdapter=new HandleHistoryAdapter(this))));
        adapter.addSection(mHandleHistoryAdapter);
        adapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 10)));
	}
	
	protected InfoItemAdapter createTitleAdapter(String title,GroupTitleViewProvider.ExpandListener expandListener){
		return createTitleAdapter(title, title, expandListener);
	}
	
	protected InfoItemAdapter createTitleAdapter(String title,String resName,GroupTitleViewProvider.ExpandListener expandListener){
		InfoItemAdapter adapter = new InfoItemAdapter();
		InfoItemAdapter.InfoItem titleItem = InfoItemAdapter.InfoItem.build( title,  resName);
		// A null listener yields a plain sticky title; with a listener it gets the background
		// setter used for expandable groups.
		titleItem.viewProvider(new GroupTitleViewProvider2(expandListener)
				.setViewSetter(expandListener == null ? new CustomFieldLayoutGroup.TitleViewSetter()
						: new CustomFieldLayoutGroup.BackgroundViewSetter()).setSticky(true));
		adapter.addItem(titleItem);
		return adapter;
	}
	
	protected GroupTitleViewProvider createTitleViewProvider(GroupTitleViewProvider.ExpandListener expandListener){
		return new GroupTitleViewProvider2(expandListener)
		.setViewSetter(new CustomFieldLayoutGroup.BackgroundViewSetter()).setSticky(true);
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo i) {
		super.onTabButtonClicked(i);
		if(i.equalsResId(R.string.cancel)){
			onBackPressed();
		}
	}
	
	@Override
	protected Object buildGetCustomFieldHttpValues() {
	    return buildDetailHttpValue();
	}
	
	public final Object buildDetailHttpValue() {

        // Plugin-supplied values come first, so the subclass hook can add or overwrite keys.
        HashMap<String, String> values = WUtils.buildHttpValuesByPlugin(this);
        onBuildDetailHttpValue(values);
        return values;
    }
	
	protected void onBuildDetailHttpValue(HashMap<String, String> values){}
	
	@Override
	protected void onGetCustomFieldEventCallBack(Event event) {
		// Failed events are ignored, leaving the previous detail and sections as they were.
		if(event.isSuccess()){
		    // The detail and buttons are stored before the base layout runs, so layout code can
		    // query them, and the sections are refreshed afterwards.
		    onBeforeLayoutEvent(event);
			super.onGetCustomFieldEventCallBack(event);
			onAfterLayoutEvent(event);
		}
	}
	
	protected void onBeforeLayoutEvent(Event event) {
        mDetail = event.findReturnParam(CaseInfo.class);
        updateButton(event);
	}

	protected void onAfterLayoutEvent(Event event) {
	    updateItem(mDetail);
	    // Drops the cached message status for this case, so it is loaded again after the detail
	    // refresh.
	    MessageUpdateStatusValueLoader.getInstance().removeCache(getId());
	}

	public void updateButton(Event event) {
	    try {
	        JSONObject jo = event.findReturnParam(JSONObject.class);
	        // With no btn_list the previous button state is kept, not cleared.
	        if (jo != null && !jo.isNull("btn_list")) {
	            mButtonsArray = JsonParseUtils.parseStringArray(jo, "btn_list");
	            // For example, ["approve","back"] fills the array; if the array parse gives null
	            // or empty, btn_list is read as an object of per-name flags.
	            if (mButtonsArray == null || mButtonsArray.isEmpty()) {
	                try {
	                    mButtons = jo.getJSONObject("btn_list");
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    // Runs even when parsing failed, so subclasses can redraw buttons from whatever state
	    // remains.
	    onUpdateButton();
	}
	
	public void onUpdateButton() {
	    
	}
	
	public boolean isButton(String name) {
	    // A non-empty array takes precedence; the object's flag for the name is consulted only
	    // otherwise.
	    if (mButtonsArray != null && !mButtonsArray.isEmpty()) {
	        return mButtonsArray.contains(name);
	    }
	    if (mButtons != null) {
	        return WUtils.safeGetBoolean(mButtons, name);
	    }
	    return false;
	}
	
	public boolean hasBtnOrOption(){
	    if(hasOption()){
	        return true;
	    }
        if(mButtonsArray != null && !mButtonsArray.isEmpty()){  
            return true;
        }
        if(mButtons != null && mButtons != null){
            return true;
        }else{
            return false;
        }
    }
	
	public boolean isStatus(String status) {
	    if (mDetail != null) {
	        // Returns false when no detail has loaded yet.
	        return status.equals(mDetail.status);
	    }
	    return false;
	}
	
	public final void updateItem(CaseInfo item) {
	    // The item's id replaces any id taken from the intent.
	    mId = item.getId();
	    mDetail = item;
	    onUpdateItem(mDetail);
	}
	
	/**
	 * 防止mDetail为null时导致空指针异常
	 */
	public final String getId() {
	   // Prefers mId, then the detail's id, and returns null only when neither is known.
	   if (mId != null) {
	       return mId;
	   }
	   if (mDetail != null) {
	       return mDetail.getId();
	   }
	   return null;
	}
	protected void onUpdateItem(CaseInfo item) {
		
		updateTitle(item.status,item.lian_status);
		mCaseBaseHeadAdapter.setData(item);
		mCaseBaseAdapter.setData(item);
		// The apply, history and handle sections are optional and may never have been created, so
		// each is null-checked.
		if(mCaseApplyInfoAdapter!=null){
			mCaseApplyInfoAdapter.setData(item.apply);
		}
		if(mHandleHistoryAdapter != null) {
			mHandleHistoryAdapter.setData(item);
		}
		if(mHandleInfoAdapter != null) {
		    mHandleInfoAdapter.setData(item.deal_info);
		}
	}
	
	public void updateTitle(String status,String lian_status){
		setTitleText(CaseUtils.formatTitle(status,lian_status));
	}
	
	public CaseInfo getDetail() {
	    return mDetail;
	}

	public boolean hasOption(){
	    if(this.mDetail != null){
	          return !(this.mDetail.option_list.isEmpty());
	      }
	      return false;
	  }
	
	/*
	 * 获取详情的url，采取动态获取方式，可以在intent中放入url
	 */
	public String getDetailUrl(){
	    // An intent "url" extra overrides the default detail path.
	    if (getIntent().hasExtra("url")) {
            return getIntent().getStringExtra("url");
        }
        return "task/handling/detail";
	}
	
	public Class<? extends CaseInfo> getItemClass(){
		return CaseInfo.class;
	}
	
	public final void createHandleInfoAdapter( SectionAdapter adapter){
	    if (mDetail != null && mDetail.deal_info != null) {
	        onCreateHandleResultAdapter(adapter);
	    }
	}
	
	public void onCreateHandleResultAdapter(SectionAdapter adapter){
		adapter.addSection(createTitleAdapter(getString(R.string.case_handle_info), null));
		adapter.addSection(mHandleInfoAdapter = new CaseBaseAdapter(this));
		adapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 10)));
	}
	
	@Override
	public void continueSubmit() {
	    // Only the approve event asks for confirmation; the parent submit runs only on the
	    // positive button, and other events submit directly.
	    if(checkFillEvent()){
            showYesNoDialog(R.string.case_btn_tip, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(which == DialogInterface.BUTTON_POSITIVE){
                        CaseBaseDetailActivity.super.continueSubmit();
                    }
                }
            });
            return;
        }
        super.continueSubmit();
	}
	
	public boolean checkFillEvent(){
	    return isFillEvent("/task/handling/approve");
	}
	
	private boolean isFillEvent(String code){
        // A null fill event code compares unequal, giving false.
        return code.equals(getFillEventCode());
    }
	
	@Override
	protected void onBuildHttpValues(HashMap<String, String> map) {
		super.onBuildHttpValues(map);
		// verify_type is sent only when the detail carries a non-empty value.
		if(!TextUtils.isEmpty(mDetail.verify_type)){
			map.put("verify_type", mDetail.verify_type);
		}
	}
	
	protected void notifyAssginTypeChanged(InfoItemAdapter.InfoItem info){
	    // Clears values left by the previous choice and hides all three fields, so each branch
	    // below shows only the fields it needs.
	    handleHttpValues.clear();
        mAssginType = info.mFindResult.getId();
        InfoItemAdapter.InfoItem assginItem = getInfoItemById("assign_id");
        InfoItemAdapter.InfoItem timeItem = getInfoItemById("time");
        InfoItemAdapter.InfoItem describeItem = getInfoItemById("describe");
        setInfoItemVisiable(assginItem, false);
        setInfoItemVisiable(timeItem, false);
        setInfoItemVisiable(describeItem, false);
        // Types 1–5 send an assign with the assignee field shown and labelled from the chosen
        // text.
        if(isAssginType("1")||
				isAssginType("2")||
				isAssginType("3")||
				isAssginType("4") ||
				isAssginType("5")){
            setFillEventCode("/task/handling/assign");
            assginItem.mName = CaseUtils.formatChoose(info.mFindResult.showString);
            setInfoItemVisiable(assginItem, true);
        }else if (isAssginType("6")){
            setFillEventCode("/task/handling/assign");
        }else if (isAssginType("8")){
            // Types 8, 10 and 9 all use the handle event and differ in the "type" value sent (2, 3
            // and 1) and in their fields; for example, choosing "9" sends type=1 and shows the
            // time field, relabelled as delay time, together with the description.
            setFillEventCode("/task/handling/handle");
            handleHttpValues.put("type", "2");
            setInfoItemVisiable(describeItem, true);
        }else if (isAssginType("10")){
            setFillEventCode("/task/handling/handle");
            handleHttpValues.put("type", "3");
            setInfoItemVisiable(timeItem, false);
            setInfoItemVisiable(describeItem, true);;
        }else if (isAssginType("9")){
            timeItem.mName = getString(R.string.case_handle_delay_time);
            setFillEventCode("/task/handling/handle");
            handleHttpValues.put("type", "1");
            setInfoItemVisiable(timeItem, true);
            setInfoItemVisiable(describeItem, true);
        }else if (isAssginType("7")){
            setFillEventCode("/task/handling/pushon");
        }else if (isAssginType("11")){
            setFillEventCode("/task/handling/topartytask");
        }else if (isAssginType("12")){
            setFillEventCode("/task/handling/assign");
        }else{
            setFillEventCode("/task/handling/assign");
        }
	}
	
	public boolean isAssginType(String type){
        // Returns false while no type has been chosen.
        return type.equals(mAssginType);
    }
	/**
	 * 是否是编辑状态
	 */
	@Override
    public boolean isModify() {
	    return false;
    }

}
