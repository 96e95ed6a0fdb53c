package com.garbenor.im.ui.simpleimpl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.im.extention.roster.IMContact;
import com.garbenor.im.extention.roster.IMGroup;
import com.garbenor.im.extention.roster.RosterServicePlugin;
import com.garbenor.im.ui.ActivityType;

/**
 * The members of the group chat with extra "id" (list R.id.lv); a tap opens a chat with the
 * member.
 */
public class GroupMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	public static class MemberViewHolder extends AbsBaseAdapter.ViewHolder {
		public ImageView mImageViewAvatar;
		public TextView mTextViewName;
		public TextView mTextViewDetail;
	}

	public static class GroupMemberAdapter extends AbsBaseAdapter<IMContact, MemberViewHolder> {

		public GroupMemberAdapter(Context context) {
			super(context);
		}

		@Override
		protected View onCreateView(ViewGroup parent) {
			Context context = parent.getContext();
			// Padding is 8dp and the avatar 40dp. At density 2 these are 16 px and 80 px.
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			LinearLayout row = new LinearLayout(context);
			row.setPadding(pad, pad, pad, pad);
			ImageView iv = new ImageView(context);
			iv.setId(R.id.ivAvatar);
			row.addView(iv, new LinearLayout.LayoutParams(pad * 5, pad * 5));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(pad, 0, pad, 0);
			TextView name = new TextView(context);
			name.setId(R.id.tvName);
			texts.addView(name);
			TextView detail = new TextView(context);
			detail.setId(R.id.tvContent);
			texts.addView(detail);
			row.addView(texts);
			return row;
		}

		@Override
		protected MemberViewHolder onCreateViewHolder() {
			return new MemberViewHolder();
		}

		@Override
		protected void onSetViewHolder(MemberViewHolder holder, View view) {
			holder.mImageViewAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
			holder.mTextViewName = (TextView) view.findViewById(R.id.tvName);
			holder.mTextViewDetail = (TextView) view.findViewById(R.id.tvContent);
		}

		@Override
		protected void onUpdateView(MemberViewHolder holder, IMContact member, int position) {
			// The detail line is left as the row already shows it.
			com.garbenor.im.vcard.VCardProvider.getInstance().setAvatar(holder.mImageViewAvatar, member.getId());
			holder.mTextViewName.setText(member.getName());
		}
	}

	protected String mId;
	private GroupMemberAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so mId is already set during it.
		mId = getIntent().getStringExtra("id");
		super.onCreate(savedInstanceState);
		ListView lv = (ListView) findViewById(R.id.lv);
		mAdapter = onCreateMemberAdapter();
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);
		IMGroup group = RosterServicePlugin.getInterface().getGroup(mId);
		// An unknown group leaves the list empty.
		if (group != null) {
			mAdapter.replaceAll(group.getMembers());
		}
	}

	protected GroupMemberAdapter onCreateMemberAdapter() {
		return new GroupMemberAdapter(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof IMContact) {
			IMContact contact = (IMContact) item;
			// Type 1 opens a one-to-one chat with the member.
			ActivityType.launchChatActivity(this, 1, contact.getId(), contact.getName());
		}
	}
}
