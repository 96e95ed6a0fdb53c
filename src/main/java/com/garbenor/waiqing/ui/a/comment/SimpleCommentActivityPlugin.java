/*
 * Manages a comment input bar inside a BaseActivity. On attach it binds the bar's views from the
 * window, hides the bar, adds an EmojiInputFilter to the text field and listens on the send
 * button. startEditComment works out the target item and the comment being replied to, and
 * prepareComment stores them and shows the bar. Send passes those ids to the
 * CommentEditSendHandler, which can read the text through buildEditCommentValues. Showing or
 * hiding the bar toggles the hlv view, tells every CommentViewVisiblePlugin, and moves the soft
 * keyboard; a back press or a touch outside the bar hides it.
 */
package com.garbenor.waiqing.ui.a.comment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.garbenor.common.EmojiInputFilter;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.IDProtocol;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import it.sephiroth.android.library.widget.HListView;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SimpleCommentActivityPlugin extends ActivityPlugin<BaseActivity> implements CommentEditActivityPlugin,View.OnClickListener{
	
	private CommentEditSendHandler mSendHandler;
	
	@ViewInject(idString="viewTalk")
	private View mViewTalk;
	@ViewInject(idString="etTalk")
	private EditText mEdtTalk;
	@ViewInject(idString="btnSend")
	private View mBtnSend;
	
	private InputMethodManager mInputMethodManager;
	/**
	 * mId is the list item being commented on; mReplyId is the comment being answered, null for a
	 * top-level comment, and "" after a reset in hideCommentMode.
	 */
	private String mId;
	private String mReplyId;
	
	public SimpleCommentActivityPlugin(CommentEditSendHandler handler){
		mSendHandler = handler;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		// The injected fields stay null until this runs, so every other method depends on the
		// plugin being attached first.
		FinalActivity.initInjectedView(this, SimpleCommentActivityPlugin.class, activity.getWindow().getDecorView());
		mViewTalk.setVisibility(View.GONE);
		mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		SystemUtils.addEditTextInputFilter(mEdtTalk, new EmojiInputFilter());
		mBtnSend.setOnClickListener(this);
	}
	
	@Override
	public boolean onBackPressed() {
		// Hides the bar before the base class decides whether the back press is consumed.
		hideCommentMode();
		return super.onBackPressed();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(isShowing()){
				int x = (int)event.getRawX();
				int y = (int)event.getRawY();
				// 获取输入栏的bound  
                Rect viewTalkBounds = new Rect();
                int[] talkLocation = new int[2];
                mViewTalk.getGlobalVisibleRect(viewTalkBounds);
                mViewTalk.getLocationOnScreen(talkLocation);
                // getGlobalVisibleRect supplies the visible size, and offsetTo moves that rect to
                // the view's screen position so it can be compared with the raw touch coordinates.
                viewTalkBounds.offsetTo(talkLocation[0], talkLocation[1]);
                if(!viewTalkBounds.contains(x, y)){//点击区域不在输入栏中,隐藏
                	hideCommentMode();
                }
			}
		}
		return false;
	}

	public boolean isShowing(){
		return mViewTalk.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * With no comment it opens a top-level comment on the item. With an empty draft it switches to
	 * replying to c. With a draft for this same item and comment it just reopens and keeps the
	 * draft. Otherwise it asks before discarding the draft.
	 */
	public void startEditComment(final IDProtocol listItem,final Comment c) {
		if(c == null){
			prepareComment(listItem.getId(), null);
			showCommentMode();
		}else if(TextUtils.isEmpty(mEdtTalk.getText())){
			mEdtTalk.setHint(mActivity.getString(R.string.reply_hint, c.uname));
			prepareComment(listItem.getId(), c.getId());
		}else if(listItem.getId().equals(mId) && c.getId().equals(mReplyId)){
			showCommentMode();
		}else{
			// The dialog has one item; choosing it clears the draft and retargets to c. Dismissing
			// it leaves the draft and ids as they were.
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity.getDialogContext());
			String[] items = new String[]{mActivity.getString(R.string.reply) + c.uname};
			builder.setItems(items, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mEdtTalk.setText(null);
					mEdtTalk.setHint(mActivity.getString(R.string.reply_hint, c.uname));
					prepareComment(listItem.getId(), c.getId());
				}
			});
			builder.create().show();
		}
	}

	public void resetEditComment() {
		mEdtTalk.setText(null);
		hideCommentMode();
	}

	@Override
	public HashMap<String, String> buildEditCommentValues() {
		HashMap<String, String> values = new HashMap<String, String>();
		// comm_id may be null for a top-level comment, or "" after a reset.
		values.put("comm_id", mReplyId);
		values.put("content",SystemUtils.getTrimText(mEdtTalk));
		return values;
	}
	
	protected void prepareComment(String strId,String strReplyId){
		mId = strId;
		mReplyId = strReplyId;
		showCommentMode();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnSend){
			// Whitespace-only text is not sent.
			if(!TextUtils.isEmpty(SystemUtils.getTrimText(mEdtTalk))){
				mSendHandler.onSendComment(mId, mReplyId, this);
			}
		}
		
	}
	
	public void showCommentMode(){
		WUtils.hideView(mActivity, R.id.hlv);
		for(CommentViewVisiblePlugin plugin:mActivity.getPlugins(CommentViewVisiblePlugin.class)){
			plugin.onCommentViewVisibleChange(true);
		}
		mViewTalk.setVisibility(View.VISIBLE);
		mEdtTalk.requestFocus();
		mInputMethodManager.showSoftInput(mEdtTalk, InputMethodManager.SHOW_FORCED);
	}
	
	public void hideCommentMode(){
		showTabButtonListView();
		for(CommentViewVisiblePlugin plugin:mActivity.getPlugins(CommentViewVisiblePlugin.class)){
			plugin.onCommentViewVisibleChange(false);
		}
		mViewTalk.setVisibility(View.GONE);
		// The hint and ids are reset only when this call actually hid the keyboard and no draft
		// remains. A kept draft keeps its target, so startEditComment can reopen it.
		if(mInputMethodManager.hideSoftInputFromWindow(mEdtTalk.getWindowToken(), 0)){
			if(TextUtils.isEmpty(mEdtTalk.getText())){
				mEdtTalk.setHint(R.string.comment_input_hint);
				mId = "";
				mReplyId = "";
			}
		}
	}

	/**
	 * hlv is shown again only if its adapter has rows, whereas showCommentMode hides it
	 * unconditionally.
	 */
	private void showTabButtonListView(){
		HListView hlv = (HListView) mActivity.findViewById(R.id.hlv);
		if(hlv != null){
			ListAdapter adapter = hlv.getAdapter();
			if(adapter != null && adapter.getCount() > 0){
				hlv.setVisibility(View.VISIBLE);
			}
		}
	}
}
