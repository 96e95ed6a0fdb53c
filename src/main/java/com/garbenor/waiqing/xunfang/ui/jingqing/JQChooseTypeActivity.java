/*
 * Shows alarm types (JQType) level by level, loaded through the "/alarm/index/typeList" event, and
 * lets the user pick one type or, in multi-choose mode, several. Whether the launching intent has
 * a "root_id" extra sets the mode: without it the normal level hierarchy and title switching
 * apply. With it, every level counts as root and the first request parameter is replaced by that
 * id. In single-choose mode, tapping a leaf returns it as the result and finishes, while tapping
 * an item with children is left to the base class. Multi-choose mode hides mHListView, swaps in
 * its own OK-button plugin and, for root-started screens, uses its own row adapter; OK then calls
 * buildResultDatasAndFinish(false).
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.utils.SystemUtils;
import com.garbenor.view.RoundAngleImageView;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.activity.ChooseBtnActivityPlugin;
import com.garbenor.waiqing.activity.MultiChooseUserAdapter;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.ChooseActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.Collection;

import net.tsz.afinal.annotation.view.ViewInject;

public class JQChooseTypeActivity extends BaseUserMultiLevelActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The runner must be registered before anything pushes this code, and onGetExcuteEventCode
		// returns the same string, so the two must stay equal.
		mEventManager.registerEventRunner("/alarm/index/typeList", new GetRunner());
		setNoResultTextId(R.string.xunfang_type_noresult);
		
		// Input data is only handled when WUtils.isChoose reports that the activity was started
		// for choosing.
		if(WUtils.isChoose(this)){
			handleInputData();
		}
		// The existing ChooseBtnActivityPlugin instances are removed before the replacement is
		// registered, so they no longer drive mBtnOK next to it.
		if(isMultiChoose()){
			mHListView.setVisibility(View.GONE);
			Collection<ChooseBtnActivityPlugin> collection = getPlugins(ChooseBtnActivityPlugin.class);
			if(collection != null){
				for(ChooseBtnActivityPlugin plugin : collection){
					removePlugin(plugin);
				}
			}
			registerPlugin(new JQChosseTypeChooseBtnActivityPlugin<BaseUser>(mBtnOK));
		}
	}
	
	@Override
	public Event pushEvent(String code, Object... params) {
		// When a root_id extra is present, params[0] is overwritten with it before delegating, so
		// this needs at least one parameter or an ArrayIndexOutOfBoundsException follows.
		if(!isFromRootRequst()){
			params[0] = getIntent().getStringExtra("root_id");
			return super.pushEvent(code, params);
		}else{
			return super.pushEvent(code, params);
		}
		
	}
	
	@Override
	protected void onLevelCountChanged() {
		super.onLevelCountChanged();
		// The title changes only on root-started screens, and only by level count: two entries in
		// mLevelInfos show the small-type title, one shows the big-type title.
		if(isFromRootRequst()){
			if(mLevelInfos.size() > 1){
				mTextViewTitle.setText(R.string.xunfang_selecttype_small);
			}else{
				mTextViewTitle.setText(R.string.xunfang_selecttype_big);
			}
		}
	}
	
	@Override
	public boolean isRootLevel(String level) {
		// A screen started with root_id treats every level as root.
		if(isFromRootRequst()){
			return super.isRootLevel(level);
		}else{
			return true;
		}
	}
	
	/**
	 * Returns true when the intent lacks a root_id extra; pushEvent, isRootLevel,
	 * onLevelCountChanged and onCreateUserAdapter all branch on this.
	 */
	protected boolean isFromRootRequst(){
		return !getIntent().hasExtra("root_id");
	}
	
	@Override
	public Class<?> getItemClass() {
		return JQType.class;
	}
	
	@Override
	protected BaseUserAdapter onCreateUserAdapter() {
		BaseUserAdapter adapter;
		// The custom row adapter is used only when multi-choose and root-started both hold;
		// avatars are hidden for either adapter.
		if(isMultiChoose() && isFromRootRequst()){
			adapter = new JQChosseTypeMultiChooseUserAdapter(this);
		}else{
			adapter = super.onCreateUserAdapter();
		}
		adapter.setShowAvatar(false);
		return adapter;
	}
	
	@Override
	protected void onOKBtnClick(View v) {
		buildResultDatasAndFinish(false);
	}
	
	@Override
	protected void onItemClicked(BaseUserAdapter adapter, BaseUser user) {
		if(isMultiChoose()){
			super.onItemClicked(adapter, user);
		}else{
			// isDept comes from have_child, so items with children go to the base handling and
			// only leaves end the screen with a result.
			if(user.isDept()){
				super.onItemClicked(adapter, user);
			}else{
				JQType jqType = (JQType) user;
				Intent intent = new Intent();
				// The result is a DataContext built from id and level name, carrying the whole
				// item in object and deal_time copied into end_time, returned under the "result"
				// extra with RESULT_OK.
				DataContext d = new DataContext(user.getId(), user.getLevelName());
				d.object = user;
				d.end_time = jqType.deal_time;
				intent.putExtra("result", d);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}
	
	/**
	 * On every choose change, rewrites the button text as the ok string followed by the chosen
	 * count in parentheses, for example count 3 gives "(3)" after the label.
	 */
	private class JQChosseTypeChooseBtnActivityPlugin<T> extends ActivityPlugin<BaseActivity> implements ChooseActivityPlugin.ChooseChangePlugin<T>{
		
		private TextView mBtn;
		
		public JQChosseTypeChooseBtnActivityPlugin(TextView view){
			mBtn = view;
		}

		@Override
		public void onChooseChanged(ChooseActivityPlugin<T> plugin) {
			updateOKBtn(plugin);
		}

		protected void updateOKBtn(ChooseActivityPlugin<T> plugin) {
			if(mBtn != null){
				int count = plugin.getChooseCount();
				// When the intent's can_choose_empty extra is true, the button's enabled state is
				// left untouched and only its text is updated.
				if(!mActivity.getIntent().getBooleanExtra("can_choose_empty", false)){
					WUtils.setViewEnable(mBtn, count >= 0);
				}
				mBtn.setText(WUtils.getString(R.string.ok)+"("+count+")");
			}
		}
		
	}
	
	/**
	 * Loads JQType items for the type list, configured with "type_id" as its depart-id HTTP key.
	 */
	private static class GetRunner extends SimpleMultiLevelHttpRunner{

		public GetRunner() {
			super("/alarm/index/typeList", JQType.class);
			setDepartIdHttpKey("type_id");
		}
		
	}
	
	@Override
	protected String onGetExcuteEventCode() {
		return "/alarm/index/typeList";
	}
	
	@JsonImplementation(idJsonKey = "id,uid")
	public static class JQType extends BaseUser{
		private static final long serialVersionUID = 1L;
		
		public boolean have_child;
		public boolean is_choose;
		/**
		 * Copied into DataContext.end_time when a leaf is picked in single-choose mode.
		 */
		public int deal_time;
		
		public JQType(String id) {
			super(id);
		}
		
		@Override
		public boolean isDept() {
			return have_child;
		}
		
		@Override
		public int hashCode() {
			return getId().hashCode();
		}
		
		@Override
		public boolean equals(Object o) {
			if(o == this){
				return true;
			}
			// isInstance accepts this class or a subclass, and then only the ids are compared.
			if(o != null && getClass().isInstance(o)){
				BaseUser user = (BaseUser) o;
				return getId().equals(user.getId());
			}
			return false;
		}
	}
	
	/**
	 * Rows are inflated from xunfang_adapter_baseuser and hold a ChosseTypeViewHolder in their
	 * tag, so recycled rows reuse the looked-up views.
	 */
	private class JQChosseTypeMultiChooseUserAdapter extends MultiChooseUserAdapter{

		private BaseUserMultiLevelActivity activity;
		
		public JQChosseTypeMultiChooseUserAdapter(BaseUserMultiLevelActivity activity) {
			super(activity);
			this.activity = activity;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChosseTypeViewHolder chosseTypeViewHolder;
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), getLayoutResId());
				chosseTypeViewHolder = new ChosseTypeViewHolder(convertView);
				
				convertView.setTag(chosseTypeViewHolder);
				onSetViewHolder(chosseTypeViewHolder,convertView);
				
				// The activity is set as click listener only when a row is first inflated;
				// recycled rows keep it.
				chosseTypeViewHolder.mViewForClick.setOnClickListener(activity);
			}else {
				chosseTypeViewHolder = (ChosseTypeViewHolder) convertView.getTag();
			}
			onUpdateView(convertView, chosseTypeViewHolder, (BaseUser)getItem(position));
			return convertView;
		}
		
		@Override
		protected int getLayoutResId() {
			return R.layout.xunfang_adapter_baseuser;
		}

		@Override
		protected void onUpdateView(View convertView,BaseUserAdapter.ViewHolder holder_,
				BaseUser user) {
			holder_.mImageViewAvatar.setVisibility(View.GONE);
			holder_.mTextViewName.setText(user.getName());
			 // The info line is hidden when empty, so rows without info shrink to the name.
			 if(TextUtils.isEmpty(user.getInfo())){
				 holder_.mTextViewInfo.setVisibility(View.GONE);
			 }else{
				 holder_.mTextViewInfo.setVisibility(View.VISIBLE);
				 holder_.mTextViewInfo
				 .setText(user.getInfo());
			 }
	    	 // Both click views are tagged with the item so a click handler can read it back;
	    	 // items with children also show the gray arrow in mImageViewCheck.
	    	 if(mShowUser){
	    		 holder_.mViewForClick.setTag(user);
	    		 ((ChosseTypeViewHolder)holder_).clickview.setTag(user);
	    		 holder_.mViewForClick.setVisibility(View.VISIBLE);
	    		 ((ChosseTypeViewHolder)holder_).clickview.setVisibility(View.VISIBLE);
	    		 setImageCheckByChoose((ImageView)holder_.mViewForClick, user);
	    		 if(user.isDept()){
	    			 holder_.mImageViewCheck.setVisibility(View.VISIBLE);
	    			 holder_.mImageViewCheck.setImageResource(R.drawable.gen_arrow_gray);
	    		 }else{
	    			 holder_.mImageViewCheck.setVisibility(View.GONE);
	    		 }
	    	 }else{
	    		 holder_.mViewForClick.setVisibility(View.GONE);
	    		 ((ChosseTypeViewHolder)holder_).clickview.setVisibility(View.GONE);
	    		 holder_.mImageViewCheck.setVisibility(View.GONE);
	    	 }
	    	 // Both branches set colour and background because rows are recycled and would
	    	 // otherwise keep a previous row's selected look.
	    	 if(isSelected(user)){
	    		 SystemUtils.setTextColorResId(holder_.mTextViewName, R.color.white);
	    		 convertView.setBackgroundResource(R.drawable.gen_organization_s);
	    	 }else{
		    	 SystemUtils.setTextColorResId(holder_.mTextViewName, R.color.normal_black);
		    	convertView.setBackgroundResource(R.drawable.selector_list_item_bg);
	    	 }
		}
	}
	
	/**
	 * Looks up every view by id in the constructor, including clickview, which the base holder
	 * does not have.
	 */
	private static class ChosseTypeViewHolder extends BaseUserAdapter.ViewHolder{
		
		public ChosseTypeViewHolder(View convertView) {
			super();
			mImageViewAvatar = (RoundAngleImageView) convertView.findViewById(R.id.ivAvatar);
			mTextViewName = (TextView) convertView.findViewById(R.id.tvName);
			mTextViewInfo = (TextView) convertView.findViewById(R.id.tvInfo);
			mImageViewCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			mViewForClick = convertView.findViewById(R.id.viewForClick);
			mViewInfo = convertView.findViewById(R.id.viewInfo);
			clickview = convertView.findViewById(R.id.clickview);
		}
		
		@ViewInject(idString = "clickview")
		public View clickview;
	}
}
