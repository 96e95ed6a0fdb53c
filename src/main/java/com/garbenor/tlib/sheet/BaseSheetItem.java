/*
 * Represents one form field as a list row: it holds the field model and its current value and
 * display text, builds and refreshes the row's views, and writes the value into the request
 * parameters. Most behaviour is extended through plugins registered in mPluginHelper; each hook
 * method looks up the plugins of one interface type and calls them in turn. init must be called
 * before the other methods, since the model, activity and edit state all come from it. When the
 * model asks for it, a value change is broadcast through the adapter to every item, and a parent
 * item can hide its children through isHideChildItem.
 */
package com.garbenor.tlib.sheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.tlib.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.plugin.PluginHelper;
import com.garbenor.tlib.plugin.PluginHelper.BasePlugin;
import com.garbenor.tlib.view.ActionSheet;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 工作表列表子项基类。
 * <p/>
 * 每个字段（表单项）在列表中对应一个 item，项负责：持有模型、渲染 View、绑定值与修改、
 * 以及把值写入提交参数。扩展行为通过 Plugin 注册到 {@link PluginHelper} 并由本类分发。
 * 子类通常重写 createRightView、createTitleTextView 等以自定义右侧区域或标题。
 */
public class BaseSheetItem implements OnClickListener, SheetItem {

	/**
	 * Shown in read-only mode when the field has neither a display text nor a value; see
	 * getShowValue.
	 */
	public final static String DEFAULT_DETAIL_VALUE = WUtils.getString(R.string.tlib_not);

	/** 插件辅助，保存并分发对本项的各种回调。 */
	protected PluginHelper mPluginHelper = new PluginHelper();

	/**
	 * Returns every registered plugin that is an instance of the given interface; the hook methods
	 * below iterate this list in order.
	 */
	public <T extends BasePlugin> List<T> getPlugin(Class<T> cls) {
		return mPluginHelper.getPlugin(cls);
	}

	/**
	 * Returns this so calls can be chained onto construction, for example new
	 * BaseSheetItem().registerPlugin(a).registerPlugin(b).
	 */
	public BaseSheetItem registerPlugin(BasePlugin plugin){
		mPluginHelper.registerPlugin(plugin);
		return this;
	}
	
	// ---------- 持有引用与列表绑定 ----------
	private WeakReference<BaseSheetActivity> mActivityRef;
	/**
	 * Held weakly, like the activity, so an item kept elsewhere does not keep the list alive;
	 * getAdapter returns null once it is collected.
	 */
	private WeakReference<SheetViewAdapter> mAdapterRef;
	/** 当前绑定的行 View。 */
	private View mItemView;

	/**
	 * Set by hideBottomLine; updateView then paints a plain white background instead of the
	 * selector, and createItemView's selector is overwritten.
	 */
	private boolean mIsHideBottomLine;

	// ---------- 模型与值 ----------

	/** 字段配置（名称、别名、必填、值、show_value、http_key 等）。 */
	private SheetItemModel mItemModel;
	/** 当前输入/选中的值，用于提交与计算。 */
	protected String mValue;
	/** 展示用文案，为空时 getShowValue 退回 mValue。 */
	protected String mShowValue;

	/**
	 * 接收模型并执行 OnInitPlugin。
	 * @param activity 所属表单页
	 * @param item 字段模型
	 */
	public BaseSheetItem init(BaseSheetActivity activity, SheetItemModel item){
		// The activity and model are required; every later lookup (edit state, http key, title)
		// depends on them.
		if(activity == null || item == null){
			throw new IllegalArgumentException("activity == null || itemModel == null");
		}
		mActivityRef = new WeakReference<BaseSheetActivity>(activity);
		mItemModel = item;
		// The model's value and show_value are applied before the OnInitPlugin callbacks, so
		// plugins already see the initial value; setValue here can also trigger the change
		// broadcast.
		if(!TextUtils.isEmpty(item.value)){
			setValue(item.value);
		}
		if(!TextUtils.isEmpty(item.show_value)){
			setShowValue(item.show_value);
		}
		// Every OnInitPlugin is called; its return value is ignored.
		for(OnInitPlugin plugin : getPlugin(OnInitPlugin.class)){
			plugin.onInit(this);
		}
		return this;
	}

	/**
	 * 保存所属 Adapter 的弱引用。
	 */
	public void setAdapter(SheetViewAdapter adapter){
		mAdapterRef = new WeakReference<SheetViewAdapter>(adapter);
	}

	/**
	 * Only a real change (TextUtils.equals treats two nulls as equal) fires onValueChanged, so
	 * setting the same value twice broadcasts once.
	 */
	public void setValue(String value){
		if(!TextUtils.equals(mValue, value)){
			mValue = value;
			onValueChanged();
		}
	}

	public String getValue(){
		return mValue;
	}

	/**
	 * The broadcast reaches every item in the adapter, including this one, with this item's model
	 * name as the sender; nothing is sent before setAdapter or updateView has stored an adapter.
	 */
	public void onValueChanged(){
		if(getModel() != null && getModel().isSendValueChangeNotice){
			SheetViewAdapter adapter = getAdapter();
			if(adapter != null){
				for(BaseSheetItem item : adapter.getItemList()){
					item.onReceiveValue(getModelName(), getValue());
				}
			}
		}
	}

	/**
	 * Every OnReceivedValuePlugin is called regardless of its return value, so a plugin must
	 * compare fromItemName itself to react only to the fields it depends on.
	 */
	protected void onReceiveValue(String fromItemName, String newValue){
		for(OnReceivedValuePlugin plugin : getPlugin(OnReceivedValuePlugin.class)){
			plugin.onReceived(this, fromItemName, newValue);
		}
	}

	public void setShowValue(String showValue){
		mShowValue = showValue;
	}

	/**
	 * Fallback order: display text, then raw value, then DEFAULT_DETAIL_VALUE in read-only mode,
	 * else empty; for example with no show text and value "3" it returns "3".
	 */
	public String getShowValue(){
		if(!TextUtils.isEmpty(mShowValue)){
			return mShowValue;
		}else if(!TextUtils.isEmpty(mValue)){
			return mValue;
		}else if(!canEdit()){
			return DEFAULT_DETAIL_VALUE;
		}else{
			return "";
		}
	}

	// ---------- 校验与详情 ----------

	public boolean checkValue(boolean checkSilent){
		// Only the first registered OnCheckValuePlugin decides the result; without one, a field
		// passes unless it is required and empty.
		for(OnCheckValuePlugin plugin : getPlugin(OnCheckValuePlugin.class)){
			return plugin.checkValue(this, checkSilent);
		}
		return !isMustFill() || !isEmpty();
	}

	public void setDetail(JSONObject jsonData){
		// Plugins run in order and the first to return true replaces the default handling below.
		for(OnSetDetailPlugin plugin : getPlugin(OnSetDetailPlugin.class)){
			if(plugin.setDetail(this, jsonData)){
				return;
			}
		}
		if(jsonData != null ){
			// optString returns an empty string for a missing key, so an absent key falls back to
			// the model's default value.
			String val = jsonData.optString(getHttpKey());
			if(!Utils.isEmpty(val)){
				setValue(val);
			}else if(getModel() != null){
				setValue(getModel().value);
			}
		}
	}

	/**
	 * Reports only the activity-wide edit mode; the one-argument version also checks the model's
	 * is_editable and the activity's per-item rule.
	 */
	public boolean canEdit(){
		if(mActivityRef != null){
			BaseSheetActivity activity = mActivityRef.get();
			boolean edit = activity.canEdit();
			return edit;
		}
		return false;
	}

	public boolean canEdit(boolean showToast){
		// A field marked not editable is refused before the activity is asked, so no toast is
		// shown for it.
		if(mItemModel != null && !mItemModel.is_editable){
			return false;
		}
		else if(mActivityRef != null){
			BaseSheetActivity activity = mActivityRef.get();
			if(!activity.canEdit(this, showToast)){
				return false;
			}
		}
		return true;
	}

	// ---------- 视图创建与更新 ----------

	/**
	 * 创建列表行的完整 View：可包含 top、base、bottom 三块，由 createItemBaseView 创建中间主体。
	 */
	public View createItemView(Context context){
		View topView = createTopView(context);
		View bottomView = createBottomView(context);
		View view;
		// The wrapping vertical layout is created only when a top or bottom view exists; otherwise
		// the base view is the whole row.
		if(topView != null || bottomView != null){
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			if(topView != null){
				layout.addView(topView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			layout.addView(createItemBaseView(context), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			if(bottomView != null){
				layout.addView(bottomView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			view = layout;
		}else{
			view = createItemBaseView(context);
		}
		view.setBackgroundResource(R.drawable.selector_list_item_bg);
		return view;
	}

	/**
	 * 创建行的主体 View：标题（左侧）+ 右侧编辑/详情 View，可重写 createRightView 替换右侧。
	 */
	public View createItemBaseView(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setId(R.id.tlib_base_view);
		// The 1dp bottom padding leaves room for the row background to show along the bottom edge.
		layout.setPadding(0, 0, 0, WUtils.dipToPixel(1));
		layout.setMinimumHeight(WUtils.dipToPixel(50));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		TextView tv = createTitleTextView(context);
		layout.addView(tv, llp);
		View v = createRightView(context);
		if(v != null){
			// With a right view present, the title is capped at 75% of the screen width and the
			// right view takes the rest through weight 1 and width 0.
			tv.setMaxWidth((int) (XApplication.getScreenWidth() * 0.75));
			v.setMinimumHeight(WUtils.dipToPixel(50));
			llp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			llp.gravity = Gravity.CENTER_VERTICAL;
			layout.addView(v, llp);
		}
		return layout;
	}

	protected View createTopView(Context context) {
		return null;
	}

	protected View createBottomView(Context context) {
		return null;
	}

	protected TextView createTitleTextView(Context context) {
		TextView tv = new TextView(context);
		tv.setId(R.id.tv_title);
		tv.setTextColor(0xff000000);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		int l = WUtils.dipToPixel(8);
		tv.setPadding(WUtils.dipToPixel(15), l, l, l);
		return tv;
	}

	/**
	 * Hardcoded RIGHT gravity keeps the info text right-aligned whatever the layout direction.
	 */
	@SuppressLint("RtlHardcoded")
	protected TextView createRightInfoTextView(Context context, boolean withRightArrow) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		tv.setId(R.id.tlib_tv_info);
		tv.setTextColor(0xffaaaaaa);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setCompoundDrawablePadding(WUtils.dipToPixel(4));
		// Zero means no drawable, so the arrow appears only when requested.
		int resId = 0;
		if(withRightArrow){
			resId = R.drawable.gen2_arrow_gray;
		}
		tv.setCompoundDrawablesWithIntrinsicBounds(0,0,resId,0);
		int l = WUtils.dipToPixel(8);
		tv.setPadding(l, l, l, l);
		return tv;
	}

	/**
	 * Does nothing if the row has no TextView with the info id, so subclasses with another right
	 * view are left untouched.
	 */
	protected void updateRightInfoTextView(View itemView,String show,boolean withRightArrow){
		View v = itemView.findViewById(R.id.tlib_tv_info);
		if(v instanceof TextView){
			TextView tv = (TextView) v;
			tv.setText(show);
			// Kept visible while an arrow is shown even with empty text, so the row still signals
			// that it can be tapped.
			tv.setVisibility(!TextUtils.isEmpty(show) || withRightArrow ? View.VISIBLE : View.GONE);
			tv.setCompoundDrawablesWithIntrinsicBounds(0,0,withRightArrow ? R.drawable.gen2_arrow_gray : 0,0);
		}
	}

	protected View createRightView(Context context) {
		return createRightInfoTextView(context,true);
	}

	/**
	 * 将当前值与样式应用到行 View 上，并执行 UpdateViewPlugin。
	 */
	public void updateView(final View view,SheetViewAdapter adapter){
		// The view is remembered for later no-argument updateView calls; its tag records which
		// field it currently shows, which getItemView checks.
		mItemView = view;
		mItemView.setTag(R.id.tlib_view_item_name, getModelName());
		// The first adapter seen is kept; later calls do not replace an existing reference.
		if(mAdapterRef == null){
			mAdapterRef = new WeakReference<SheetViewAdapter>(adapter);
		}
		TextView tv = (TextView) view.findViewById(R.id.tv_title);
		if(tv != null && mItemModel != null){
			tv.setText(mItemModel.alias);
			// For the Detail sheet type the title is always grey; otherwise required fields get a red
			// title.
			if(getActivity().getSheetType() == BaseSheetActivity.SheetType.Detail){
				tv.setTextColor(0xff555555);
			}else{
				tv.setTextColor(isMustFill() ? 0xffd65b4a : 0xff555555);
			}
		}
		// Plugins run after the title is set, so they can override it; every UpdateViewPlugin is
		// called regardless of its return value.
		for(UpdateViewPlugin plugin : getPlugin(UpdateViewPlugin.class)){
			plugin.updateView(this, view, adapter);
		}
		if(mIsHideBottomLine){
			view.setBackgroundColor(WUtils.getColor(R.color.white));
		}else{
			view.setBackgroundResource(R.drawable.selector_list_item_bg);
		}
	}

	public boolean isHideChildItem(){
		return false;
	}

	public BaseSheetItem hideBottomLine(){
		mIsHideBottomLine = true;
		return this;
	}

	/**
	 * 刷新本行显示（先通过 updateView 更新 mItemView，若不可用则 notifyDataSetChanged）。
	 */
	public void updateView(){
		// getItemView returns null when the remembered view has been rebound to another field, in
		// which case the whole list is refreshed instead.
		View view = getItemView();
		SheetViewAdapter adapter = getAdapter();
		if(view != null && adapter != null){
			updateView(view,adapter);
		}else{
			notifyDataSetChanged();
		}
	}

	public boolean isHoldView(){
		return false;
	}

	/**
	 * Items that hold their view create it once on the activity and keep it; otherwise the
	 * remembered view is dropped when its tag names a different field, since a list may reuse the
	 * view for another row.
	 */
	public View getItemView() {
		if(isHoldView()){
			if(mItemView == null){
				mItemView = createItemView(getActivity());
			}
			return mItemView;
		}else{
			if(mItemView != null){
				Object existTag = mItemView.getTag(R.id.tlib_view_item_name);
				if(!TextUtils.equals(getModelName(),(String)existTag)){
					mItemView = null;
				}
			}
			return mItemView;
		}
	}

	public SheetViewAdapter getAdapter(){
		return mAdapterRef != null ? mAdapterRef.get() : null;
	}

	public void notifyDataSetChanged(){
		SheetViewAdapter adapter = getAdapter();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Records this field's name on the activity, presumably so a later result can be routed back
	 * to it.
	 */
	public void setAsStartActivityItem(){
		if(mItemModel != null){
			getActivity().setStartActivityItemName(mItemModel.name);
		}
	}

	public boolean isEmpty(){
		return TextUtils.isEmpty(mValue);
	}

	/**
	 * Treats the literal "0" as empty as well, for example for numeric fields.
	 */
	public boolean isEmptyOrZero(){
		return TextUtils.isEmpty(mValue) || "0".equals(mValue);
	}

	/**
	 * 将本项值写入提交参数。若无模型名或不可编辑则跳过；若插件处理则用插件结果，否则 put(httpKey, mValue)。
	 */
	public boolean buildHttpParams(HashMap<String,String> params){
		// Fields with no model name or that cannot be edited add nothing; the method returns true
		// in every case.
		if(!TextUtils.isEmpty(getModelName()) && canEdit(false)){
			for(BuildHttpParamsPlugin plugin : getPlugin(BuildHttpParamsPlugin.class)){
				if(plugin.buildHttpParams(this, params)){
					return true;
				}
			}
			// The key is the model's http_key when set, otherwise its name, as in getHttpKey.
			params.put(getHttpKey(), mValue);
		}
		return true;
	}

	/**
	 * Plugins are tried in order until one returns true and claims the result.
	 */
	public void setActivityResult(int requestCode,int resultCode,Intent data){
		for(ActivityResultPlugin plugin : getPlugin(ActivityResultPlugin.class)){
			if(plugin.activityResult(this, requestCode, resultCode, data)){
				return;
			}
		}
	}

	/**
	 * The lifecycle hooks below are empty for subclasses to override.
	 */
	public void activityOnStart(BaseSheetActivity activity) {

	}

	public void activityOnStop(BaseSheetActivity activity) {

	}

	public void activityOnPause(BaseSheetActivity activity) {

	}

	public void activityOnResume(BaseSheetActivity activity) {

	}

	public void activityOnDestroy(BaseSheetActivity activity) {

	}

	@Override
	public void onClick(View v) {
		// Plugins are tried in order until one returns true; with none registered the click does
		// nothing here.
		for(OnClickedPlugin plugin : getPlugin(OnClickedPlugin.class)){
			if(plugin.onClick(this, v)){
				return;
			}
		}
	}

	public void onItemClicked(View v,int pos){
		for(OnItemClickedPlugin plugin : getPlugin(OnItemClickedPlugin.class)){
			if(plugin.onItemClick(this, v)){
				return;
			}
		}
	}

	/**
	 * Only in read-only mode does a long press offer a copy action; index 0 is the single action
	 * added, and it copies the raw value, not the display text.
	 */
	public void onItemLongClicked(View v,int pos){
		if(!canEdit()){
			new ActionSheet(getActivity())
			        .addAction(R.string.copy)
			        .setActionOnClickListener(new ActionSheet.OnActionClickListener() {
				        @Override
				        public void onActionClicked(ActionSheet actionSheet, int action) {
					        if (action == 0) {
						        SystemUtils.copyToClipBoard(getActivity(), mValue);
						        ToastManager.getInstance().show(R.string.copy_success);
					        }
				        }
			        }).show();
		}
	}

	public BaseSheetActivity getActivity(){
		return mActivityRef != null ? mActivityRef.get() : null;
	}

	public SheetItemModel getModel(){
		return mItemModel;
	}
	
	public String getHttpKey(){
		// With no model the key is empty; a blank http_key falls back to the model name.
		return mItemModel != null ? (TextUtils.isEmpty(mItemModel.http_key) ? mItemModel.name : mItemModel.http_key) : "";
	}
	
	
	public String getModelName(){
		return mItemModel != null ? mItemModel.name : null;
	}

	public boolean isAutoFill(){
		return mItemModel != null ? mItemModel.is_auto_fill : false;
	}
	
	public String getModelGroupName(){
		return mItemModel != null ? mItemModel.group_name : null;
	}
	
	public String getModelAlias(){
		return mItemModel != null ? mItemModel.alias : null;
	}
	
	public String getModelParentName(){
		return mItemModel != null ? mItemModel.pname : null;
	}
	
	public boolean isMustFill(){
		return mItemModel != null ? mItemModel.is_must : false;
	}
	
	public String getModelType(){
		return mItemModel != null ? mItemModel.type : null;
	}

	public String getModelContent(){
		return mItemModel != null ? mItemModel.content : null;
	}

	/**
	 * Hidden when flagged for the current mode (hide_fill in edit mode, hide_detail in read-only
	 * mode), or when the parent item found by pname reports that it hides its children.
	 */
	public boolean isHideItem(){
		if(mItemModel != null ){
			if(canEdit() && mItemModel.hide_fill){
				return true;
			}
			if(!canEdit() && mItemModel.hide_detail){
				return true;
			}
			if(TextUtils.isEmpty(mItemModel.pname)){
				return false;
			}
			SheetViewAdapter adapter = getAdapter();
			if(adapter != null){
				BaseSheetItem item = adapter.findSheetItem(mItemModel.pname);
				if(item != null){
					return item.isHideChildItem();
				}
			}
		}
		return false;
	}

	/**
	 * Called for every plugin in init; the boolean is not read there.
	 */
	public interface OnInitPlugin extends BasePlugin{
		public boolean onInit(BaseSheetItem item);
	}
	
	/**
	 * Tried in order until one returns true.
	 */
	public interface BuildHttpParamsPlugin extends BasePlugin{
		/**
		 * @return true:添加结束，不再执行其他plugin
		 */
		public boolean buildHttpParams(BaseSheetItem item,HashMap<String,String> params);
	}
	
	/**
	 * Tried in order until one returns true.
	 */
	public interface ActivityResultPlugin extends BasePlugin{
		public boolean activityResult(BaseSheetItem item,int requestCode,int resultCode,Intent data);
	}
	
	/**
	 * Called for every plugin on each broadcast; the boolean is not read.
	 */
	public interface OnReceivedValuePlugin extends BasePlugin{
		public boolean onReceived(BaseSheetItem item,String from,String newValue);
	}
	
	/**
	 * Called for every plugin in updateView; the boolean is not read.
	 */
	public interface UpdateViewPlugin extends BasePlugin{
		public boolean updateView(BaseSheetItem item,View view,SheetViewAdapter adapter);
	}
	
	/**
	 * Only the first registered plugin's result is used.
	 */
	public interface OnCheckValuePlugin extends BasePlugin{
		public boolean checkValue(BaseSheetItem item,boolean checkSilent);
	}
	
	/**
	 * Tried in order until one returns true, which skips the default detail handling.
	 */
	public interface OnSetDetailPlugin extends BasePlugin{
		public boolean setDetail(BaseSheetItem item,JSONObject jsonData);
	}
	
	/**
	 * Tried in order until one returns true.
	 */
	public interface OnClickedPlugin extends BasePlugin{
		public boolean onClick(BaseSheetItem item, View v);
	}
	
	/**
	 * Tried in order until one returns true.
	 */
	public interface OnItemClickedPlugin extends BasePlugin{
		public boolean onItemClick(BaseSheetItem item, View v);
	}
}
