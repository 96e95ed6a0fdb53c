/*
 * The user's personal screen, built as a non-refreshing list with a header section above a
 * three-column grid of function entries. onCreate fills the grid and expects onCreateAdapter to
 * have created mMineAdapter and mMineHeadAdapter first. Three events keep the screen current:
 * unread-message changes update the grid badge, and residence or user-info edits update the
 * header. List and grid clicks both go to onFunctionItemClick, which picks the screen to open by
 * comparing the item's display name.
 */
package com.garbenor.socialgov.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.im.recentchat.RecentChatManager;
import com.garbenor.party.place.constructions.PlaceMyBookingListActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.login.PrivacyActivityPlugin;
import com.garbenor.socialgov.points.PointsCentreActivity;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;
import com.garbenor.tlib.base.CompatApi;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.addressbooks.WQAddressBooksActivity;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class ChuxiongMineActivity extends PullToRefreshActivity{
	
	private MineAdapter mMineAdapter;
	private MineHeadAdapter mMineHeadAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Pull-to-refresh is turned off; the content is filled once here and then changed only by
		// events.
		disableRefresh();
		
		getListView().setBackgroundColor(WUtils.getColor(R.color.white));

		int padding_10 = SystemUtils.dipToPixel(this, 10);
		// The settings button in the title bar leads to SocialSettingsActivity.
		View btSet = addImageButtonInTitleRight(R.drawable.nav_bt_set);
		btSet.setPadding(padding_10, 0, padding_10, 0);
		
		// The order of additions is the grid order, filled row by row, three to a row.
		List<FunctionItem> items = new ArrayList<FunctionItem>();
		items.add(new FunctionItem(WUtils.getString(R.string.message_center), R.drawable.my_bt_message));
		
		//群众角色不展示人员通讯录
		SocialManager.UserRole role = SocialManager.getInstance().getRealRole();
		// If the role is null, masses.equals(null) is false, so the address book entry is still
		// shown.
		if(!SocialManager.UserRole.masses.equals(role)){
			items.add(new FunctionItem(WUtils.getString(R.string.addressbooks), R.drawable.my_bt_addressbook));
		}
		
		items.add(new FunctionItem(WUtils.getString(R.string.points), R.drawable.my_bt_integral));
		items.add(new FunctionItem(WUtils.getString(R.string.app_qr_code), R.drawable.my_bt_qrcode));
		items.add(new FunctionItem(WUtils.getString(R.string.my_appointment), R.drawable.my_bt_service));
		items.add(new FunctionItem(WUtils.getString(R.string.helper_title), R.drawable.my_bt_help));
		items.add(new FunctionItem(WUtils.getString(R.string.suggestion_and_feedback), R.drawable.my_bt_feedback));
		items.add(new FunctionItem(WUtils.getString(R.string.wode_privacy), R.drawable.my_bt_privacy));
		mMineAdapter.replaceAll(items);
		
		// Sets the badge from the current count; the listener added below keeps it current
		// afterwards.
		int unreadCount = RecentChatManager.getInstance().getUnreadMessageTotalCount();
		mMineAdapter.setUnreadNum(unreadCount);
		addAndManageEventListener(EventCode.UnreadMessageCountChanged);
		
		// These edit events carry the new residence or name, so the header can change without
		// reloading.
		addAndManageEventListener("/core/login/residenceEdit");
		addAndManageEventListener("/basic/user/infoEdit");
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = true;
		baseAttribute.mTitleTextStringId = R.string.wode;
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		
		SystemUtils.launchActivity(this, SocialSettingsActivity.class);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == EventCode.UnreadMessageCountChanged){
			// The count is read again from RecentChatManager instead of from the event.
			int unread = RecentChatManager.getInstance().getUnreadMessageTotalCount();
			mMineAdapter.setUnreadNum(unread);
		}
		if(event.isEventCode("/core/login/residenceEdit")){
			if(event.isSuccess()){
				// If the event has no address tag, String.valueOf turns the null into the text
				// "null".
				String address = String.valueOf(event.getTag("address"));
				mMineHeadAdapter.updateInfo(address);
			}
		}
		if(event.isEventCode("/basic/user/infoEdit")){
			if(event.isSuccess()){
				// A name is applied only when the rename tag is present.
				if(event.getTag("rename")!=null){
					String name = String.valueOf(event.getTag("rename"));
					mMineHeadAdapter.updateName(name);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		// List rows from the header section are not FunctionItems, so they fall through and only
		// the base class handles them.
		if(item instanceof FunctionItem){
			onFunctionItemClick((FunctionItem) item, view);
		}
	}
	@Override
	public void onGridItemClicked(GridAdapterWrapper adapterWrapper,View v, int row) {
		super.onGridItemClicked(adapterWrapper, v, row);
		// The row index is resolved through the wrapper, which returns the FunctionItem of the
		// tapped cell.
		Object item = adapterWrapper.getItem(row);
		if(item instanceof FunctionItem){
			onFunctionItemClick((FunctionItem) item, v);
		}
	}
	
	/**
	 * Routing compares localized label strings, so two entries with the same text would open the
	 * same screen. A label with no match does nothing.
	 */
	protected void onFunctionItemClick(FunctionItem item,View menuIcon){
		if(WUtils.getString(R.string.message_center).equals(item.name)){
			startActivity(new Intent(this,SocialRecentChatActivity.class));
		}else if(WUtils.getString(R.string.addressbooks).equals(item.name)){
			//通讯录入口
			SystemUtils.launchActivity(this, WQAddressBooksActivity.class);
		}else if(WUtils.getString(R.string.points).equals(item.name)){
			SystemUtils.launchActivity(this, PointsCentreActivity.class);
		}else if(WUtils.getString(R.string.my_appointment).equals(item.name)){
			SystemUtils.launchActivity(this, PlaceMyBookingListActivity.class);
		}else if(WUtils.getString(R.string.suggestion_and_feedback).equals(item.name)){
			SystemUtils.launchActivity(this, SuggestionActivity.class);
		}else if(WUtils.getString(R.string.helper_title).equals(item.name)){
			// The help entry reuses the generic info-list screen. The title, filter_btn and
			// extra_type extras select its content and hide its filter button.
			Intent intent = new Intent(this, InfoItemListActivity.class);
			intent.putExtra("title", WUtils.getString(R.string.helper_title));
			intent.putExtra("filter_btn", false);
			intent.putExtra("extra_type", "4");//常见问题
			startActivity(intent);
		}else if(WUtils.getString(R.string.setup).equals(item.name)){
			SystemUtils.launchActivity(this, SocialSettingsActivity.class);
		}else if(getString(R.string.wode_privacy).equals(item.name)){
			// The privacy entry opens its view through PrivacyActivityPlugin instead of launching
			// an activity directly.
			PrivacyActivityPlugin.get(this).view();
		}else if(getString(R.string.app_qr_code).equals(item.name)){
			SystemUtils.launchActivity(this, AppQrCodeActivity.class);
		}
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		// Sections stack in the order they are added: header first, then the grid.
		SectionAdapter sectionAdapter = new SectionAdapter();
		
		mMineHeadAdapter = new MineHeadAdapter(this).init();
		sectionAdapter.addSection(mMineHeadAdapter);
		
		mMineAdapter = new MineAdapter();
		int padding_16 = SystemUtils.dipToPixel(this, 16);
		// The mine adapter is laid out as 3 columns with 16dp gaps both ways, and this activity
		// receives cell clicks through onGridItemClicked.
		GridAdapterWrapper adapterWrapper = new GridAdapterWrapper(mMineAdapter, 3)
			.setVerticalSpace(padding_16)
			.setHorizontalSpace(padding_16)
			.setOnGridItemClickListener(this);
		sectionAdapter.addSection(adapterWrapper);
		
		return sectionAdapter;
	}
	
	public static class MineAdapter extends SetBaseAdapter{
		
		/**
		 * Only the message-center entry shows this count.
		 */
		private int mUnreadNum;
		
		public void setUnreadNum(int num){
			mUnreadNum = num;
			// Refreshes every cell so that getView can redraw the badge.
			notifyDataSetChanged();
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cell is built in code only once; recycled views are filled through holder
			// lookups by the ids set here.
			if(convertView == null){
				Context context = parent.getContext();
				FrameLayout root = new FrameLayout(context);
				root.setMinimumHeight(WUtils.dipToPixel(70));
				
				LinearLayout ll = new LinearLayout(context);
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setGravity(Gravity.CENTER_HORIZONTAL);
				// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the column fills the cell width
				// with its content centered.
				root.addView(ll, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER_HORIZONTAL));
				ImageView iv = new ImageView(context);
				
				iv.setId(R.id.iv);
				ll.addView(iv, new LinearLayout.LayoutParams(-2, -2));
				
				TextView tv = new TextView(context);
				tv.setMaxWidth(WUtils.dipToPixel(60));
				tv.setGravity(Gravity.CENTER);
				tv.setId(R.id.tv);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
				tv.setTextColor(WUtils.getColor(R.color.gray_333333));
				LinearLayout.LayoutParams lpTV = new LinearLayout.LayoutParams(-2, -2);
				lpTV.topMargin = WUtils.dipToPixel(8);
				ll.addView(tv,lpTV);
				
				TextView tvNum = new TextView(context);
				tvNum.setId(R.id.tv_num);
				tvNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
				tvNum.setGravity(Gravity.CENTER);
				tvNum.setTextColor(WUtils.getColor(R.color.white));
				tvNum.setIncludeFontPadding(false);
				tvNum.setMinWidth(WUtils.dipToPixel(20));
				GradientDrawable d = new GradientDrawable();
				d.setColor(WUtils.getColor(R.color.red_D9362E));
				// An 11dp radius on a badge 20dp high rounds the ends fully, giving a pill shape
				// that grows with the digit count.
				d.setCornerRadius(WUtils.dipToPixel(11));
				CompatApi.setBackground(tvNum, d);
				int dp_10 = SystemUtils.dipToPixel(context, 10);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, WUtils.dipToPixel(20));
				lp.setMargins(dp_10, 0, dp_10, 0);
				// The badge sits at the cell's top right, inset 10dp, over the icon column.
				lp.gravity = Gravity.RIGHT;
				root.addView(tvNum, lp);
				
				convertView = root;
			}
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			ImageView iv = holder.findView(R.id.iv);
			TextView tv = holder.findView(R.id.tv);
			FunctionItem item = (FunctionItem) getItem(position);
			iv.setImageResource(item.iconId);
			tv.setText(item.name);
			TextView tvNum = holder.findView(R.id.tv_num);
			// The badge is hidden in every other case, so a recycled cell never keeps a count left
			// from another item.
			if(WUtils.getString(R.string.message_center).equals(item.name)
					&&mUnreadNum>0){
				tvNum.setVisibility(View.VISIBLE);
				tvNum.setText(String.valueOf(mUnreadNum));
			}else{
				tvNum.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}
}
