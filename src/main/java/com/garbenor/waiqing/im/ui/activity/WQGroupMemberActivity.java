/*
 * Group member list shown in the im_activity_groupmember layout, with no back button and with the
 * bottom tab UI set up after creation. Rows come from WQGroupMemberAdapter, which keeps the
 * parent's binding of each member row and then fills the detail text through
 * UserDetailAdapterViewValueLoader, keyed by the member id.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.im.extention.roster.IMContact;
import com.garbenor.im.ui.simpleimpl.GroupMemberActivity;
import com.garbenor.waiqing.ui.UserDetailAdapterViewValueLoader;
import com.garbenor.waiqing.utils.WUtils;

public class WQGroupMemberActivity extends GroupMemberActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WUtils.initBottomTabUI(this);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.im_activity_groupmember;
		baseAttribute.mAddBackButton = false;
	}

	@Override
	protected GroupMemberAdapter onCreateMemberAdapter() {
		return new WQGroupMemberAdapter(this);
	}

	private static class WQGroupMemberAdapter extends GroupMemberAdapter{
		
		UserDetailAdapterViewValueLoader mLoader = new UserDetailAdapterViewValueLoader();
		
		public WQGroupMemberAdapter(Context context) {
			super(context);
		}

		@Override
		protected void onUpdateView(MemberViewHolder holder, IMContact member, int position) {
			// The parent binds the row first, so the loader's detail text is applied last and is
			// not overwritten by the base binding.
			super.onUpdateView(holder, member, position);
			
			mLoader.bindView(holder.mTextViewDetail, member.getId());
		}
	}
}
