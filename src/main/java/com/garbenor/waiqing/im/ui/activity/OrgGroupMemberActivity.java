/*
 * Shows the members of one organisation group in a pull-to-refresh list. The group id comes from
 * the "id" intent extra. SimplePullToRefreshPlugin fires the IM_LookOrgGroupMember event with that
 * id as its parameter and fills OrgGroupMemberAdapter. The activity is registered as the adapter's
 * item observer, so each change in item count rewrites the title with the member count. Tapping a
 * member opens a single chat with that person.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.im.ui.simpleimpl.AbsBaseAdapter;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.im.OrgGroupMember;
import com.garbenor.waiqing.ui.UserDetailAdapterViewValueLoader;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OrgGroupMemberActivity extends PullToRefreshActivity implements SetBaseAdapter.ItemObserver{
	
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The load-parameter provider reads mId each time a load is built, not when it is
		// registered, so it returns the value stored here.
		mId = getIntent().getStringExtra("id");
		setNoResultTextId(R.string.no_group_memeber);
		
		WUtils.initBottomTabUI(this);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_tab_btn;
		baseAttribute.mTitleTextStringId = R.string.group_member;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		OrgGroupMemberAdapter adapter = new OrgGroupMemberAdapter();
		// Registering as observer is what makes the adapter call onItemCountChanged, which keeps
		// the title's count current.
		adapter.registerItemObserver(this);
		// The plugin wraps the base mPullToRefreshPlugin together with this adapter; each load
		// sends IM_LookOrgGroupMember with the group id returned by the provider below.
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, adapter)
				.setLoadEventCode(WQEventCode.IM_LookOrgGroupMember)
				.setLoadEventParamProvider(new SimplePullToRefreshPlugin.LoadEventParamProvider() {
					
					@Override
					public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
						return mId;
					}
				}));
		return adapter;
	}

	@Override
	public void onItemCountChanged(SetBaseAdapter<?> adapter) {
		int count = adapter.getCount();
		// With 12 members the title becomes the group_member text, then "(12", the people text and
		// ")". A count of 0 leaves the previous title untouched, so going from 5 to 0 still shows
		// 5.
		if(count > 0){
			mTextViewTitle.setText(getString(R.string.group_member) + "(" + count + getString(R.string.people) + ")");
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, Object itemObj, View view) {
		super.onItemClick(adapterView, itemObj, view);
		// Only OrgGroupMember items open a chat, and the chat is opened as AdbSingleChat with the
		// member's id and name. Any other item type falls through after the parent handler.
		if(itemObj instanceof OrgGroupMember){
			OrgGroupMember orgGroupMember = (OrgGroupMember)itemObj;
			ActivityType.launchChatActivity(this, ActivityType.AdbSingleChat, orgGroupMember.getId(), orgGroupMember.getName());
		}
	}

	/**
	 * Binds each OrgGroupMember to a row. The instance initializer creates one avatar manager per
	 * adapter, and every row reuses it together with the single detail loader.
	 */
	private static class OrgGroupMemberAdapter extends SetBaseAdapter<OrgGroupMember>{

		UserDetailAdapterViewValueLoader mLoader = new UserDetailAdapterViewValueLoader();
		VCardProvider.AvatarNameManager mAvatarManager;
		{
			mAvatarManager = VCardProvider.getInstance().createAvatarManager();
		}
		
		@Override
		public android.view.View getView(int i, android.view.View view, android.view.ViewGroup viewgroup) {
			MemberViewHolder holder = null;
			// A new row is inflated only when there is no recycled view. The holder's fields are
			// injected by FinalActivity and the holder is stored as the view's tag for later
			// reuse.
			if(view == null){
				view = SystemUtils.inflate(viewgroup.getContext(), R.layout.im_adapter_imgroup_member);
				holder = new MemberViewHolder();
				FinalActivity.initInjectedView(holder, view);
				// The delete button is hidden only when the row is first built; recycled rows stay
				// hidden because nothing here makes the button visible again.
				holder.mViewDelete.setVisibility(View.GONE);
				view.setTag(holder);
			}else{
				holder = (MemberViewHolder) view.getTag();
			}
			OrgGroupMember member = (OrgGroupMember) getItem(i);
			// Detail text, avatar and name are all looked up by the member id; the name call also
			// receives the member's own name.
			mLoader.bindView(holder.mTextViewDetail, member.getId());
			
			mAvatarManager.setAvatar(holder.mImageViewAvatar, member.getId(), 1);
			mAvatarManager.setName(holder.mTextViewName, member.getId(), member.getName(), 1);
			
			return view;
		};
	}
	
	protected static class MemberViewHolder extends AbsBaseAdapter.ViewHolder{
		@ViewInject(idString="btnDelete")
		public View mViewDelete;
		@ViewInject(idString="ivAvatar")
		public ImageView mImageViewAvatar;
		@ViewInject(idString="tvName")
		public TextView mTextViewName;
		@ViewInject(idString="tvDetail")
		public TextView mTextViewDetail;
	}
}
