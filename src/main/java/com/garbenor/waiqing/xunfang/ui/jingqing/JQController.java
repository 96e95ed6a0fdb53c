/*
 * Drives the action bar under each alarm item (JingQing): it binds the reply, order, like and more
 * buttons, plus any plugin-supplied buttons, to an item and dispatches their clicks. The
 * constructor registers the delete and like HTTP runners on the shared event manager. setView
 * binds an item, using getViewHolder to build a holder once per view and cache it on the view's
 * tag, and onClick routes each click by its button id. Opening the "more" menu stores the item in
 * mTag, which onMenuClicked reads later, so a menu selection is only handled after onClick has
 * shown that menu. An optional JQControllerUIUpdateInterrupt can replace icons, colors or whole
 * plugin button views.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.MenuFactory;
import com.garbenor.common.menu.OnMenuClickListener;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.http.impl.SimpleDeleteRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.a.comment.CommentEditActivityPlugin;
import com.garbenor.waiqing.ui.task.TaskUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.xftask.EditAndVoiceFieldsItemWithAutoLocation;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class JQController implements View.OnClickListener,OnMenuClickListener{
	
	/**
	 * Ids of the "more" menu entries; onMenuClicked matches on these values.
	 */
	final int MENU_1 = 1;
	final int MENU_2 = 2;
	final int MENU_3 = 3;
	final int MENU_4 = 4;
	
	BaseActivity 	mActivity;
	
	/**
	 * Item the "more" menu was last opened for; onClick sets it, and onMenuClicked and the delete
	 * confirmation read it.
	 */
	JingQing mTag;
	
	boolean mIsDetail;
	
	/**
	 * When set, its hideView is called after any handled button click.
	 */
	public JingQingNewsMorePlugin	plugin;
	
	/**
	 * True puts button icons above the text as top drawables; false puts them at the left.
	 */
	private boolean virtical;
	
	private JQControllerUIUpdateInterrupt interruptUpdateUi;
	
	public JQController(BaseActivity activity,boolean isDetail){
		mActivity = activity;
		mIsDetail = isDetail;

		// These runners serve the "/alarm/index/del" and "/alarm/index/like" events pushed from
		// the menu and the like button; the delete runner sends the pushed id under the key
		// alarm_id.
		AndroidEventManager.getInstance().registerEventRunner("/alarm/index/del",new SimpleDeleteRunner("/alarm/index/del").setDeleteIdHttpKey("alarm_id"));
		AndroidEventManager.getInstance().registerEventRunner("/alarm/index/like",new DoLikeRunner());
	}
	
	public void setIconVirticalLayout(boolean virtical){
		this.virtical = virtical;
	}
	
	public void setInterruptUpdateUi(JQControllerUIUpdateInterrupt iu){
		interruptUpdateUi = iu;
	}
	
	/**
	 * Rebinds a possibly recycled row: the like label follows is_like, the reply icon position
	 * follows virtical, each plugin builder refreshes its own view, and the order button shows
	 * only when TaskUtils.isCanFollow() is true.
	 */
	public void setView(View view,JingQing tag){
		view.setVisibility(View.VISIBLE);
		ViewHolder holder = getViewHolder(view, tag);
		
		if(tag.is_like){
			holder.tvLike.setText(R.string.xunfang_jq_undolike);
		}else{
			holder.tvLike.setText(R.string.xunfang_jq_dolike);
		}
		
		if(virtical){
			holder.mTvReply.setCompoundDrawablesWithIntrinsicBounds(0, interruptGectIcon(R.drawable.gen_icon_bubble_gray), 0, 0);
		}else{
			holder.mTvReply.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gen_icon_bubble_gray, 0, 0, 0);
		}
		holder.mTvReply.setText(R.string.xunfang_jq_reply);
		
		for(JQControlBtnBuilder builder : holder.mBuilders){
			builder.updateItem(builder.mView, tag);
		}
		
		// Made visible first because an earlier bind of the same recycled view may have hidden it.
		holder.mBtnOrder.setVisibility(View.VISIBLE);
		if(TaskUtils.isCanFollow()){
			setTaskBtnNormalStatus(holder);
		}else{
			holder.mBtnOrder.setVisibility(View.GONE);
		}
	}
	
	protected void setTaskBtnNormalStatus(ViewHolder holder){
		if(virtical){
			holder.mTvOrder.setCompoundDrawablesWithIntrinsicBounds(0, interruptGectIcon(R.drawable.gen_icon_order_flag), 0, 0);
		}else{
			holder.mTvOrder.setCompoundDrawablesWithIntrinsicBounds(interruptGectIcon(R.drawable.gen_icon_order_flag), 0, 0, 0);
		}			
		SystemUtils.setTextColorResId(holder.mTvOrder, interruptGectColor(R.color.gray));
		holder.mTvOrder.setText(R.string.xunfang_task_give);
	}
	
	/**
	 * Uses the interrupt's icon only when it returns a resource id greater than 0; a return of 0
	 * keeps the passed icon.
	 */
	protected int interruptGectIcon(int icon){
		if(interruptUpdateUi != null){
			int iDraw = interruptUpdateUi.interruptGetIcon(icon);
			if(iDraw > 0){
				icon = iDraw;
			}			
		}
		return icon;
	}
	
	/**
	 * Same rule as for icons: only a value greater than 0 replaces the default color resource.
	 */
	protected int interruptGectColor(int color){
		if(interruptUpdateUi != null){
			int iColor = interruptUpdateUi.interruptGetColor(color);
			if(iColor > 0){
				color = iColor;
			}
		}
		return color;
	}
		
	/**
	 * Builds the holder only on the first bind of a view, so plugin buttons are inflated and
	 * inserted once per view; later binds only retarget the holder to the new item. The view must
	 * be a LinearLayout whose first four children are the fixed buttons.
	 */
	protected ViewHolder getViewHolder(View view,JingQing tag){
		ViewHolder	holder = (ViewHolder)view.getTag();
		if(holder == null){
			holder = new ViewHolder(view);
			LinearLayout layout = (LinearLayout)view;
			
			// Every plugin button gets zero width and weight 1, so the inserted buttons share the
			// row width equally.
			int weight = 1;
			// 插件按钮插在前4个固定按钮之后
			int size = 4;
			// Plugins are looked up by the current activity's function id; a plugin whose builder
			// is null adds no button.
			for (Iterator iterator = FunctionManager.getFunIdPlugins(WUtils.getFunId(mActivity), JQControlBtnPlugin.class).iterator(); iterator.hasNext();) {
				JQControlBtnPlugin jqControlBtnPlugin = (JQControlBtnPlugin) iterator.next();
				JQControlBtnBuilder builder = jqControlBtnPlugin.onCreateControlBtn();
				if (builder != null) {
					holder.mBuilders.add(builder);
					
					View item = null;
					// A view returned by the interrupt is inserted as is, without this
					// controller's click listener, label, icon or builder tag.
					if (interruptUpdateUi != null) {
						item = interruptUpdateUi.interruptUpdateUI(builder,
								this);
					}
					if (item == null) {
						item = SystemUtils.inflate(mActivity,
								R.layout.xunfang_jq_control_view);
						// onClick recognizes this button through the builder stored on its tv
						// child.
						item.setOnClickListener(this);
						// builder.mView is only assigned on this inflated path; setView passes it
						// to updateItem on each bind.
						builder.mView = item;
						TextView tv = (TextView) item.findViewById(R.id.tv);
						{
							tv.setText(builder.mName);
							if (virtical) {
								tv.setCompoundDrawablesWithIntrinsicBounds(0,
										builder.mIcon, 0, 0);
							} else {
								tv.setCompoundDrawablesWithIntrinsicBounds(
										builder.mIcon, 0, 0, 0);
							}
							tv.setTag(builder);
						}
						
					}
					// size++ places successive plugin buttons at indexes 4, 5, 6 and so on,
					// keeping the plugins' order after the fixed buttons.
					layout.addView(item, size++,
							new LinearLayout.LayoutParams(0,
									LinearLayout.LayoutParams.MATCH_PARENT, weight));
				}
			}
			view.setTag(holder);
		}
		// Puts the current item on the four fixed buttons so onClick can recover it from the
		// clicked view.
		holder.setTag(tag);
		return holder;
	}
	
	@Override
	public void onClick(View v) {
		
		// Plugin buttons carry their builder on the tv child, while fixed buttons carry the
		// JingQing item on themselves; the builder check comes first.
		View tv = v.findViewById(R.id.tv);
		if(tv != null && tv.getTag() != null && tv.getTag() instanceof JQControlBtnBuilder){
			JQControlBtnBuilder builder = (JQControlBtnBuilder)tv.getTag();
			builder.performClick();
			if(plugin != null){
				plugin.hideView();
			}			
		}else{
			Object tag = v.getTag();
			// Excludes the row view itself, whose tag is the ViewHolder.
			if(!(tag instanceof ViewHolder) && tag instanceof JingQing){
				if(plugin != null){
					plugin.hideView();
				}
				
				int id = v.getId();
				JingQing item = (JingQing)tag;			
				if(id == R.id.btnReply){	
					// Each registered comment-edit plugin of the activity is asked to start a
					// comment on the item.
					for(Iterator iterator = mActivity.getPlugins(CommentEditActivityPlugin.class).iterator(); iterator.hasNext();){
						CommentEditActivityPlugin p = (CommentEditActivityPlugin) iterator.next();
						p.startEditComment(item, null);
					}
				}else if(id == R.id.btnOrder){
					launchTaskFill(item);
				}else if(id == R.id.btnMore){
					ArrayList<Menu> menus = new ArrayList<Menu>();
					// Chat and call entries appear only for items posted by another user, share
					// always appears, and delete appears only when is_can_del is true.
					if(!IMKernel.isLocalUser(item.uid)){
						menus.add(new Menu(MENU_1, R.string.xunfang_jq_menu_1));
						menus.add(new Menu(MENU_2, R.string.xunfang_jq_menu_2));
					}
					menus.add(new Menu(MENU_3, R.string.xunfang_jq_menu_3));
					if(item.is_can_del){
						menus.add(new Menu(MENU_4, R.string.delete,R.style.dialog_menu_cancel));
					}
					MenuFactory.getInstance().showMenu(mActivity.getDialogContext(), menus, this);				
					mTag = item;
					
				}else if(id == R.id.btnLike){
					// DoLikeRunner toggles the like on the server and updates the item's like
					// fields.
					mActivity.pushEvent("/alarm/index/like", item);
					
				}
			}
		}
	}
	
	/**
	 * Prefills fill activity "21": the location is added only when WUtils.isLocationEffective
	 * accepts the coordinates, pictures go into a new list, level and type go in as id/name pairs,
	 * and text plus voice go under "content".
	 */
	private void launchTaskFill(JingQing item){
		Bundle bundle = new Bundle();
		bundle.putBoolean("eventquote", true);
		if(WUtils.isLocationEffective(item.lat, item.lng)){
			SerializableLatLng latLng= new SerializableLatLng(item.lat,item.lng);
			latLng.location = item.location;		
			bundle.putSerializable("location", latLng);
		}
		
		bundle.putSerializable("pics", new ArrayList<>(item.pics));
		bundle.putSerializable("level", new DataContext(item.level_id,item.level_name));
		bundle.putSerializable("type", new DataContext(item.type_id,item.type_name));
		DataContext dataContext = null;		
		// With text only, the content carries the text; with voice only, it is built from an empty
		// string and carries the voice as its object; with neither, null is stored under
		// "content".
		if(!TextUtils.isEmpty(item.content)){
			dataContext = new DataContext(item.content, item.content);
		}
		if(item.voice != null){
			if(dataContext == null){
				dataContext = new DataContext("");
			}
			dataContext.object = new EditAndVoiceFieldsItemWithAutoLocation.VoiceInfoWithLocation(item.voice.url,item.voice.time);
		}
		bundle.putSerializable("content", dataContext);		
		FunUtils.launchFillActivity(mActivity, "21", bundle);
	}

	@Override
	public void onMenuClicked(Dialog dialog, Menu menu) {
		// Ignores selections made while no item has been recorded by onClick.
		if(mTag == null){
			return;
		}
		
		final int id = menu.getId();
		if(id == MENU_1){
			ActivityType.launchChatActivity(mActivity, 1, mTag.uid,mTag.name);
		}else if(id == MENU_2){
			SystemUtils.callPhone(mActivity, ""+mTag.phone);
			
		}else if(id == MENU_3){
			XMessage xm = mTag.toMessage();			
			Bundle bundle = new Bundle();
			bundle.putString("title", WUtils.getString(R.string.xunfang_jq_menu_3));
			bundle.putString("dialog_msg", WUtils.getString(R.string.xunfang_jq_share_dialog_msg));
			ActivityType.launchForwardMessageActivity(mActivity, xm, bundle);
			
		}else if(id == MENU_4){
			// The item is deleted only when the user confirms with the positive button, and mTag
			// is read at that moment, not when the menu entry was chosen.
			mActivity.showYesNoDialog(R.string.xunfang_jq_delete_yn, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE){
						mActivity.pushEvent("/alarm/index/del", mTag.getId());
					}
				}
			});
		}
	}
	
	/**
	 * Fields are injected by id name from the row view; the constructor makes this controller the
	 * listener of all four fixed buttons.
	 */
	protected class ViewHolder{
		@ViewInject(idString = "btnMore")View mBtnMore;
		@ViewInject(idString = "btnOrder")View mBtnOrder;
		@ViewInject(idString = "btnReply")View mBtnRelpy;
		@ViewInject(idString = "btnLike")View mBtnLike;
		@ViewInject(idString = "tvOrder")TextView mTvOrder;
		@ViewInject(idString = "tvReply")TextView mTvReply;
		@ViewInject(idString = "tvLike")TextView tvLike;
		
		List<JQControlBtnBuilder> mBuilders = new ArrayList<JQControlBtnBuilder>();
		
		Object Tag;
		
		public ViewHolder(View view){
			FinalActivity.initInjectedView(this, view);
			mBtnOrder.setOnClickListener(JQController.this);
			mBtnMore.setOnClickListener(JQController.this);
			mBtnRelpy.setOnClickListener(JQController.this);
			mBtnLike.setOnClickListener(JQController.this);
		}
		
		/**
		 * Mirrors the object onto the four fixed buttons that onClick reads.
		 */
		public void setTag(Object obj){
			mBtnRelpy.setTag(obj);
			mBtnOrder.setTag(obj);
			mBtnMore.setTag(obj);
			mBtnLike.setTag(obj);
			this.Tag = obj;
		}
		
		public Object getTag(){
			return Tag;
		}
	}
	
	public interface JQControllerUIUpdateInterrupt{
		/**
		 * Returns a replacement view for a plugin button, or null to inflate the default button
		 * layout.
		 */
		public View interruptUpdateUI(JQControlBtnBuilder builder,JQController controller);
		/**
		 * 获取图片，如果返回值大于0则使用此结果，否则使用原始图片id
		 */
		public int interruptGetIcon(int defIcon);
		/**
		 * Returns a replacement color resource; a value of 0 or less keeps the default.
		 */
		public int interruptGetColor(int defColor);
	}
	
	/**
	 * Posts the like toggle for the item's id and mirrors the server's is_like locally by adding
	 * the local user to like_list or removing them from it.
	 */
	private static class DoLikeRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			JingQing jq = event.findParam(JingQing.class);
			RequestParams params = new RequestParams();
			params.add("alarm_id", jq.getId());
			JSONObject json = doPost(event, "/alarm/index/like", params);
			jq.is_like = json.optBoolean("is_like");
			String uid = IMKernel.getLocalUser();
			if(jq.is_like){				
				jq.like_list.add(new JingQing.LikeUser(uid, VCardProvider.getInstance().getCacheName(uid)));
			}else{
				// List.remove matches by equals against a new LikeUser built from the local uid
				// and its cached name.
				jq.like_list.remove(new JingQing.LikeUser(uid, VCardProvider.getInstance().getCacheName(uid)));
			}
			// The count follows the local list: adding the local user to a list of 2 gives
			// like_num 3.
			jq.like_num = jq.like_list.size();
			event.setSuccess(true);
		}		
	}
}
