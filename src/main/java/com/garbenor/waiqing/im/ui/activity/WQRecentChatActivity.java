/*
 * Shows the recent-chat list with a dimming mask over it, a title-bar pop-up menu and a long-press
 * pop-up for each row. Tapping a row's remark area opens that row as the adapter's open item and
 * fades the mask in. The mask, the back key, a tap that hits no clicked child view, or the
 * remark-delete dialog closes it again. A long press stores the pressed chat with setTag, and
 * onClick later reads it back to delete it, pin or unpin it, or edit its remark. While an item is
 * open, row clicks do nothing.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.EventCode;
import com.garbenor.core.R;
import com.garbenor.im.recentchat.RecentChat;
import com.garbenor.im.recentchat.RecentChatActivity;
import com.garbenor.im.recentchat.RecentChatAdapter;
import com.garbenor.im.recentchat.RecentChatEditCallback;
import com.garbenor.im.recentchat.RecentChatManager;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.addressbooks.AddContactFromOrgActivity;
import com.garbenor.waiqing.addressbooks.WQAddressBooksActivity;
import com.garbenor.waiqing.im.RemarkInfo;
import com.garbenor.waiqing.im.SyncRecentChatManager;
import com.garbenor.waiqing.im.ui.WQRecentChatAdapter;

public class WQRecentChatActivity extends RecentChatActivity 
	implements View.OnClickListener,PopupWindow.OnDismissListener{

	/**
	 * Mask alpha while an item is open; clearOpenItem fades it back to 0.
	 */
	public final static float Mask_Alpha = 0.5f;
	/**
	 * Fade time in milliseconds, used for both opening and closing.
	 */
	public final static int AnimateDuration = 200;
	
	private View mViewMask;
	private GestureDetector mGestureDetector;
	private PopupWindow mPopupWindow;
	private PopupWindow mMenuPopupWindow;
	private WQRecentChatAdapter mAdapter;
	/**
	 * Set by onChildViewClicked so that the tap which produced a child click does not also close
	 * the open item; the runnable posted by the gesture listener reads it and resets it.
	 */
	private boolean mHasClicked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addImageButtonInTitleRight(R.drawable.nav_btn_addchat);
		mViewMask = findViewById(R.id.viewMask);
		getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_color));
		// The mask starts fully transparent and only shows once setOpenItem animates it.
		ViewHelper.setAlpha(mViewMask, 0);
		useReadMessageValueLoader();
		
		// A tap outside any clicked child view closes the open item
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Posting queues this check behind work already queued for the same touch, so a
				// child click from this tap can set mHasClicked before it is read.
				mViewMask.post(new Runnable() {
					@Override
					public void run() {
						if(mHasClicked){
							mHasClicked = false;
						}else{
							clearOpenItem();
						}
					}
				});
				return super.onSingleTapUp(e);
			}
		});
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		
		baseAttribute.mAddBackButton = false;
		baseAttribute.mTitleTextStringId = R.string.message_center;
		baseAttribute.mActivityLayoutId = R.layout.im_activity_recentchat;
	}
	

	@Override
	protected RecentChatAdapter onCreateRecentChatAdapter() {
		// The adapter is kept here as well as returned, because the open-item and selected-item
		// state is read from it throughout.
		return mAdapter = new WQRecentChatAdapter(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open item first; only with nothing open does it go to the home screen.
		if(mAdapter.getOpenItem() == null){
			SystemUtils.launchHome(this);
		}else{
			clearOpenItem();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first; the gesture detector only watches it and never changes the
		// returned result.
		boolean result = super.dispatchTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		return result;
	}
	
	@Override
	protected void onTitleRightButtonClicked(View button) {
		super.onTitleRightButtonClicked(button);
		
		// The menu is built on the first click and reused afterwards.
		if(mMenuPopupWindow == null){
			ListView lv = new ListView(this);
			// A transparent cache hint and selector let the pop-up background show through the
			// rows.
			lv.setCacheColorHint(0);
			lv.setSelector(new ColorDrawable(0));
			lv.setFooterDividersEnabled(false);
			{
				Drawable d = getResources().getDrawable(R.drawable.msg_nav_add_line);
				lv.setDivider(d);
			}
			
			mMenuPopupWindow = new PopupWindow(lv, SystemUtils.dipToPixel(this, 126), 
					SystemUtils.dipToPixel(this, 160));
			lv.setPadding(0, SystemUtils.dipToPixel(this, 8), 0, 0);
			mMenuPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_nav_add));
			mMenuPopupWindow.setAnimationStyle(R.style.popup_right_top_animtion);
			mMenuPopupWindow.setFocusable(true);
			
			MenuItemAdapter adapter = new MenuItemAdapter();
			adapter.addItem(new MenuItem(R.drawable.msg_nav_add_group, R.string.launch_groupchat));
			adapter.addItem(new MenuItem(R.drawable.msg_nav_add_address, R.string.addressbooks));
			adapter.addItem(new MenuItem(R.drawable.msg_nav_add_user, R.string.add_friend));
			lv.setAdapter(adapter);
			// Menu clicks come back to this activity and are told apart from chat rows by the
			// MenuItem type in onItemClick.
			lv.setOnItemClickListener(this);
		}
		final Rect rect = new Rect();
		final int[] location = new int[2];
		mRelativeLayoutTitle.getLocationOnScreen(location);
		mRelativeLayoutTitle.getLocalVisibleRect(rect);

		// Screen y of the title bar's bottom edge; for example, a top of 50 px and a visible
		// height of 96 px give 146, and the menu is placed 3 dp below that.
		int y = location[1] + rect.height();
		// With RIGHT gravity the x offset counts from the right edge, so the menu sits 7 dp in
		// from the right.
		mMenuPopupWindow.showAtLocation(button, Gravity.TOP | Gravity.RIGHT, 
				SystemUtils.dipToPixel(this, 7), 
				y + SystemUtils.dipToPixel(this, 3));
	}
	
	/**
	 * Nothing happens when no item is open, so repeated calls neither restart the fade nor touch
	 * the listener.
	 */
	protected void clearOpenItem(){
		if(mAdapter.getOpenItem() != null){
			mAdapter.setOpenItem(null);
			// The fade starts from the current alpha, so closing during an unfinished opening fade
			// continues smoothly from there.
			ObjectAnimator.ofFloat(mViewMask, "alpha", ViewHelper.getAlpha(mViewMask),0).setDuration(AnimateDuration).start();
			mViewMask.setOnClickListener(null);
		}
	}
	
	/**
	 * Unlike clearOpenItem this has no guard, and it always restarts the fade toward Mask_Alpha.
	 */
	protected void setOpenItem(RecentChat item){
		mAdapter.setOpenItem(item);
		ObjectAnimator.ofFloat(mViewMask, "alpha", ViewHelper.getAlpha(mViewMask),Mask_Alpha).setDuration(AnimateDuration).start();
		// While an item is open, a tap on the mask reaches onClick, which closes the item.
		mViewMask.setOnClickListener(this);
	}
	
	@Override
	protected void onItemClick(RecentChat item) {
		// Row taps are ignored while an item is open; the same tap then closes the item through
		// the gesture listener.
		if(mAdapter.getOpenItem() == null){
			super.onItemClick(item);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object itemObject, View view) {
		// Menu entries are matched by their string id, and the menu is dismissed after any entry.
		if(itemObject instanceof MenuItem){
			MenuItem item = (MenuItem) itemObject;
			if(item.mTextId == R.string.launch_groupchat){
				SystemUtils.launchActivity(this, CreateGroupTabActivity.class);
			}else if(item.mTextId == R.string.addressbooks){
				SystemUtils.launchActivity(this, WQAddressBooksActivity.class);
			}else if(item.mTextId == R.string.add_friend){
				Bundle bundle = new Bundle();
				// The add-friend screen receives its title through the "title" extra.
				bundle.putString("title", getString(R.string.add_friend_from_org));
				SystemUtils.launchActivity(this, AddContactFromOrgActivity.class,bundle);
			}
			mMenuPopupWindow.dismiss();
		}else{
			super.onItemClick(parent, itemObject, view);
		}
		
	}
	
	@Override
	public void onChildViewClicked(BaseAdapter adapter, final Object item,
			int viewId, View view) {
		super.onChildViewClicked(adapter, item, viewId, view);
		// Marks this tap as a child click, so the gesture listener's pending check skips
		// clearOpenItem for it.
		mHasClicked = true;
		if(viewId == R.id.btnClose){
			final RecentChat recentChat = (RecentChat) item;
			showYesNoDialog(R.string.dialog_delete_remark_msg, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE){
						// The callback casts the chat's extra object to RemarkInfo and blanks its
						// text, so this path expects that object to be a RemarkInfo.
						RecentChatManager.getInstance().editRecentChat(recentChat.getId(), new RecentChatEditCallback() {
							
							@Override
							public boolean onEditRecentChat(RecentChat recentChat) {
								RemarkInfo remarkInfo = (RemarkInfo) recentChat.getExtraObj();
								remarkInfo.mInfo = "";
								recentChat.setExtraObj(remarkInfo);
								return true;
							}
						});
					}
					// This runs for either button, so the open item closes whether or not the
					// remark was cleared.
					clearOpenItem();
				}
			});
		}else if(viewId == R.id.viewRemarkClick){
			// Tapping the remark area toggles: it opens this row when none is open and otherwise
			// closes the open one.
			if(mAdapter.getOpenItem() == null){
				setOpenItem((RecentChat) item);
			}else{
				clearOpenItem();
			}
		}else if(viewId == R.id.btnRemark){
			RecentChat recentChat = (RecentChat) item;
			RemarkActivity.launch(this, recentChat.getId(), recentChat.getName(), 
					SyncRecentChatManager.getRemarkInfo(recentChat));
		}else if(viewId == R.id.viewMask){
			clearOpenItem();
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows that are not chats still consume the long click by returning true, but show no
		// pop-up.
		if(item == null || item instanceof RecentChat == false){
			return true;
		}
		final RecentChat recentChat = (RecentChat) item;
		// The pop-up's buttons carry only ids, so the pressed chat is kept as the activity tag for
		// onClick.
		setTag(recentChat);
		// Highlights the pressed row; onDismiss clears it.
		mAdapter.setSelectItem(recentChat);
		if(mPopupWindow == null){
			View contentView = SystemUtils.inflate(this, R.layout.recentchat_popup);
			contentView.findViewById(R.id.tvDelete).setOnClickListener(this);
			contentView.findViewById(R.id.tvTop).setOnClickListener(this);
			contentView.findViewById(R.id.tvRemark).setOnClickListener(this);
			mPopupWindow = new PopupWindow(contentView, SystemUtils.dipToPixel(this, 210), 
					SystemUtils.dipToPixel(this, 52));
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
			mPopupWindow.setFocusable(true);
			mPopupWindow.setAnimationStyle(R.style.popup_animtion);
			mPopupWindow.setOnDismissListener(this);
		}
		
		// The pin label is refreshed on every long press to match the chat's current pin state.
		final TextView tvTop = (TextView) mPopupWindow.getContentView().findViewById(R.id.tvTop);
		if(RecentChatManager.getInstance().isTopId(recentChat.getId())){
			tvTop.setText(R.string.cancel_top);
		}else{
			tvTop.setText(R.string.top);
		}
		
		SystemUtils.showPopupWindowByListItem(mPopupWindow, getListView(), view);
		
		return true;
	}
	
	@Override
	public void onDismiss() {
		// However the pop-up closes, the highlight set on long press is cleared.
		mAdapter.setSelectItem(null);
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Any id other than the mask is treated as a pop-up action on the chat stored by
		// onItemLongClick.
		if(id == R.id.viewMask){
			clearOpenItem();
		}else{
			Object tag = getTag();
			if(tag != null && tag instanceof RecentChat){
				RecentChat recentChat = (RecentChat) tag;
				// The pop-up is dismissed before the action runs, which also clears the row
				// highlight through onDismiss.
				if(mPopupWindow != null)
					mPopupWindow.dismiss();
				
				if(id == R.id.tvDelete){
					RecentChatManager.getInstance().deleteRecentChat(recentChat.getId());
					// After the chat is deleted, its id is posted with DB_DeleteMessage.
					pushEvent(EventCode.DB_DeleteMessage, recentChat.getId());
				}else if(id == R.id.tvTop){
					// Toggles pinning: a pinned chat is unpinned and an unpinned one is pinned.
					if(RecentChatManager.getInstance().isTopId(recentChat.getId())){
						RecentChatManager.getInstance().removeTopId(recentChat.getId());
					}else{
						RecentChatManager.getInstance().addTopId(recentChat.getId());
					}
				}else if(id == R.id.tvRemark){
					RemarkActivity.launch(this, recentChat.getId(), recentChat.getName(), 
							SyncRecentChatManager.getRemarkInfo(recentChat));
				}
			}
		}
	}
	
	private static class MenuItemAdapter extends SetBaseAdapter<MenuItem>{
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Styling is applied only to new views; recycled views keep it, and only the text and
			// left icon are set for each position.
			if(convertView == null){
				convertView = new TextView(parent.getContext());
				TextView tv = (TextView) convertView;
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				SystemUtils.setTextColorResId(tv, R.color.white);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setMinHeight(SystemUtils.dipToPixel(parent.getContext(), 48));
				SystemUtils.setPaddingLeft(convertView, SystemUtils.dipToPixel(parent.getContext(), 16));
				tv.setCompoundDrawablePadding(SystemUtils.dipToPixel(parent.getContext(), 4));
			}
			MenuItem item = (MenuItem) getItem(position);
			TextView tv = (TextView) convertView;
			tv.setText(item.mTextId);
			tv.setCompoundDrawablesWithIntrinsicBounds(item.mIcon, 0, 0, 0);
			return convertView;
		}
	}
	
	/**
	 * One menu entry; its text id also identifies it in onItemClick.
	 */
	private static class MenuItem{
		public MenuItem(int iconResId,int textStringId){
			mIcon = iconResId;
			mTextId = textStringId;
		}
		
		int mIcon;
		int mTextId;
	}
}
