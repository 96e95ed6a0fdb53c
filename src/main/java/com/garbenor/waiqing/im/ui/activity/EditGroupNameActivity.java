/*
 * Renames a group chat on a single-line edit screen. The intent extras "id" and "name" give the
 * group id and the starting text, and a submit tab button is added. Clicking submit pushes the
 * change-group-name event with the id and the trimmed text, or shows a toast if the text is blank.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.im.extention.roster.RosterServicePlugin;
import com.garbenor.im.ui.simpleimpl.OnChildViewClickListener;
import com.garbenor.waiqing.editactivity.SingleLineEditActivity;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;

public class EditGroupNameActivity extends SingleLineEditActivity implements OnChildViewClickListener {
	
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mId = getIntent().getStringExtra("id");
		mEditText.setText(getIntent().getStringExtra("name"));
		mTabAdapter.addItem(R.string.submit, R.drawable.tab_btn_done);
		mTabAdapter.setOnChildViewClickListener(this);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleText = null;
		ba.mTitleTextStringId = R.string.chatinfo_group_name;
	}

	@Override
	public void onChildViewClicked(BaseAdapter adapter, Object data, int index,
			View view) {
		// Tab buttons are told apart by icon id, so only the button added with tab_btn_done
		// submits.
		if(data != null){
			if(data instanceof TabButtonAdapter.TabButtonInfo){
				TabButtonAdapter.TabButtonInfo info = (com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter.TabButtonInfo) data;
				if(info.mIcon == R.drawable.tab_btn_done){
					// Trimming makes text of only spaces, such as "   ", count as empty and show
					// the toast instead.
					String content = mEditText.getText().toString().trim();
					if(!TextUtils.isEmpty(content)){
						// The group id and the new name are passed to the event in that order.
						pushEventSuccessFinish(RosterServicePlugin.IM_ChangeGroupChatName, 
								R.string.toast_modify_success, mId,content);
					}else{
						mToastManager.show(R.string.toast_content_can_not_empty);
					}
				}
			}
		}
	}

}
