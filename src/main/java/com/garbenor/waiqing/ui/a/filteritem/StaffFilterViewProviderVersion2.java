/*
 * Draws the staff filter row as a title plus either an "all" label or a four-column grid of chosen
 * users and departments, and refreshes that row's data from a DataContext. onUpdateInfoItem turns
 * the context into IdAndName entries stored under the item's "users" extra. getView binds that
 * list into a UserAdapter kept as the grid view's tag. Clicking the row, an empty grid area or the
 * "more" cell asks the filter to open its chooser for the bound item. Clicking any other cell
 * deletes that person from the item's result and pushes the edited context back to the filter.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.GridAdapterWrapper.OnGridItemClickListener;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.CreatorEx;
import com.garbenor.core.Listener;
import com.garbenor.core.R;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.view.RoundAngleImageView;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItemUpdater;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.LengthIterator;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.utils.WUtils.ForeachCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StaffFilterViewProviderVersion2 implements FillItemViewProvider ,InfoItemUpdater{
	
	/**
	 * Grid cell built in code: a rounded avatar with a delete badge and a hidden "more" label
	 * stacked in a frame, and a one-line name below. Recycled cells are found again by view id.
	 */
	private static class UserAdapter extends SetBaseAdapter<IdAndName>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				LinearLayout ll = new LinearLayout(parent.getContext());
				convertView = ll;
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setGravity(Gravity.CENTER_HORIZONTAL);
				
				FrameLayout fl = new FrameLayout(parent.getContext());
				ll.addView(fl);
				
				RoundAngleImageView iv = new RoundAngleImageView(parent.getContext());
				iv.setRoundAngle(WUtils.dipToPixel(15));
				iv.setId(R.id.ivAvatar);
				iv.setScaleType(ScaleType.CENTER_CROP);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WUtils.dipToPixel(30),WUtils.dipToPixel(30));
				lp.gravity = Gravity.CENTER_HORIZONTAL;
				lp.leftMargin = lp.rightMargin = WUtils.dipToPixel(4);
				fl.addView(iv,lp);
				
				ImageView ivDel = new ImageView(parent.getContext());
				ivDel.setId(R.id.ivDel);
				ivDel.setImageResource(R.drawable.gen_pic_close);
				fl.addView(ivDel,new FrameLayout.LayoutParams(-2, -2, Gravity.RIGHT));
				
				TextView tvMore = new TextView(parent.getContext());
				tvMore.setId(R.id.tv);
				tvMore.setText(R.string.more);
				tvMore.setTextColor(Color.WHITE);
				tvMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
				fl.addView(tvMore,new FrameLayout.LayoutParams(-2,-2,Gravity.CENTER));
				
				TextView tvName = new TextView(parent.getContext());
				tvName.setId(R.id.tvName);
				tvName.setSingleLine();
				tvName.setEllipsize(TruncateAt.END);
				tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
				tvName.setTextColor(WUtils.getColor(R.color.normal_black));
				tvName.setGravity(Gravity.CENTER_HORIZONTAL);
				tvName.setPadding(0, WUtils.dipToPixel(5), 0, 0);
				ll.addView(tvName);
			}
			
			IdAndName idAndName = (IdAndName) getItem(position);
			View ivDel = convertView.findViewById(R.id.ivDel);
			View tv = convertView.findViewById(R.id.tv);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
			ImageView iv = (ImageView) convertView.findViewById(R.id.ivAvatar);
			tvName.setText(idAndName.name);
			// The "more" sentinel shows the label on a solid grey square and no delete badge.
			// Departments below are marked by the is_dept property and get the group icon instead
			// of a looked-up avatar; both reset the avatar with an empty id before setting a fixed
			// image.
			if(idAndName.id.equals("more")){
				tv.setVisibility(View.VISIBLE);
				ivDel.setVisibility(View.GONE);
				VCardProvider.getInstance().setAvatar(iv, "");
				iv.setImageDrawable(new ColorDrawable(0xff818ca0));
			}else{
				tv.setVisibility(View.GONE);
				ivDel.setVisibility(View.VISIBLE);
				if(idAndName.mPropertys.getBooleanValue("is_dept")){
					VCardProvider.getInstance().setAvatar(iv, "");
					iv.setImageResource(R.drawable.default_avatar_group);
				}else{
					VCardProvider.getInstance().setAvatar(iv, idAndName.getId());
				}
			}
			
			return convertView;
		}
	}
	
	/**
	 * The filter whose name titles the row, which receives chooser requests and the edited
	 * selection.
	 */
	private FilterItem mFilterItem;
	
	public StaffFilterViewProviderVersion2(FilterItem filterItem) {
		super();
		mFilterItem = filterItem;
	}

	@Override
	public View getView(int position, final InfoItem item, View convertView,
			ViewGroup parent, InfoItemAdapter adapter) {
		if(convertView == null){
			// Kept final so the click listeners can read its tag. That tag is reset on every bind,
			// so the listeners act on the item currently shown, not the one present when the view
			// was created.
			final LinearLayout ll = new LinearLayout(parent.getContext());
			convertView = ll;
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			ll.setPadding(adapter.getUIStyleProvider().getLeftRightSpace(), 
					adapter.getUIStyleProvider().getUIInfoInt("title_top_space"), 
					adapter.getUIStyleProvider().getLeftRightSpace(), 0);
			ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mFilterItem.findItemChoosed(v.getTag());
				}
			});
			
			LinearLayout llInfo = new LinearLayout(parent.getContext());
			llInfo.setOrientation(LinearLayout.VERTICAL);
			ll.addView(llInfo,new LayoutParams(0, -2, 1));
			
			TextView tvName = (TextView) adapter.getUIStyleProvider().buildView("title");
			tvName.setId(R.id.tvName);
			llInfo.addView(tvName);
			
			TextView tvInfo = new TextView(parent.getContext());
			tvInfo.setId(R.id.tvInfo);
			tvInfo.setText(R.string.all);
			tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tvInfo.setTextColor(WUtils.getColor(R.color.normal_black));
			tvInfo.setSingleLine();
			tvInfo.setEllipsize(TruncateAt.END);
			tvInfo.setPadding(0, WUtils.dipToPixel(5), 0, 0);
			llInfo.addView(tvInfo);
			
			LinearListView llv = new LinearListView(parent.getContext());
			llv.setId(R.id.llv);
			llv.setOrientation(LinearLayout.VERTICAL);
			final UserAdapter userAdapter = new UserAdapter();
			// Wraps the cell adapter into rows of four, with 10dp horizontal and 12dp vertical
			// gaps.
			llv.setAdapter(new GridAdapterWrapper(userAdapter,4)
					.setPadding(0)
					.setHorizontalSpace(WUtils.dipToPixel(10))
					.setVerticalSpace(WUtils.dipToPixel(12))
					.setOnEmptyClickListener(new Listener<GridAdapterWrapper>() {
						
						@Override
						public void onListenCallback(GridAdapterWrapper object) {
							mFilterItem.findItemChoosed(ll.getTag());
						}
					})
					.setOnGridItemClickListener(new OnGridItemClickListener() {
						
						@Override
						public void onGridItemClicked(GridAdapterWrapper adapter, View view,
								int position) {
							IdAndName idAndName = (IdAndName) userAdapter.getItem(position);
							if("more".equals(idAndName.id)){
								mFilterItem.findItemChoosed(ll.getTag());
							}else{
								try {
									// The bound item's result is edited in place: the first user
									// whose id matches the clicked cell is removed through the
									// iterator. The same context is then set as the filter's data,
									// and any failure is only printed.
									DataContext context = ((InfoItem) ll.getTag()).mFindResult;
									Iterator<BaseUser> it = iteratorDataContext(context);
									while(it.hasNext()){
										BaseUser baseUser = it.next();
										if(baseUser.getId().equals(idAndName.getId())){
											it.remove();
											break;
										}
									}
									mFilterItem.setCurrentFilterData(context);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}));
			llInfo.addView(llv);
			
			// The grid keeps its adapter as its tag so later binds of a recycled row can refill
			// it.
			llv.setTag(userAdapter);
			
			ImageView iv = new ImageView(parent.getContext());
			iv.setImageResource(R.drawable.gen_arrow_gray);
			iv.setPadding(WUtils.dipToPixel(8), 0, 0, 0);
			ll.addView(iv);
		}
		
		// Set on every bind because all click paths take the InfoItem from this tag.
		convertView.setTag(item);
		
		View llv = convertView.findViewById(R.id.llv);
		TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
		final TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		tvName.setText(mFilterItem.getName());
		
		UserAdapter userAdapter = (UserAdapter) llv.getTag();
		List<IdAndName> list = (List<IdAndName>) item.getExtraValue("users");
		// A missing or empty "users" list shows the "all" text instead of the grid.
		if(WUtils.isCollectionEmpty(list)){
			tvInfo.setVisibility(View.VISIBLE);
			llv.setVisibility(View.GONE);
		}else{
			tvInfo.setVisibility(View.GONE);
			llv.setVisibility(View.VISIBLE);
			userAdapter.replaceAll(list);
		}
		
		return convertView;
	}
	
	@Override
	public boolean onUpdateInfoItem(InfoItem item, DataContext context) {
		try {
			final List<IdAndName> list = new ArrayList<IdAndName>();
			LengthIterator<BaseUser> it = iteratorDataContext(context);
			// The total is read up front for the cap and the label. With 12 or fewer entries every
			// one gets a cell. With 20, indices 0–10 fill eleven cells and index 11 becomes a
			// "more" cell reading all + 20 + ren, giving twelve cells, or three rows of four.
			final int size = it.size();
			WUtils.foreach(it, new ForeachCallback<BaseUser>() {
				@Override
				public boolean onForeachCallback(BaseUser baseUser, int index) {
					IdAndName idAndName = new IdAndName();
					// with more than 12 entries, the 12th cell becomes a "more" entry and iteration stops
					if(index < 11 || size <= 12){
						idAndName.id = baseUser.getId();
						idAndName.name = baseUser.getName();
						idAndName.mPropertys.put("is_dept", baseUser.isDept());
						list.add(idAndName);
					}else{
						idAndName.id = "more";
						idAndName.name = WUtils.getString(R.string.all) + size
								+ WUtils.getString(R.string.ren);
						list.add(idAndName);
						return false;
					}
					return true;
				}
			});
			item.setExtra("users", list);
		} catch (Exception e) {
			item.setExtra("users", null);
		}
		
		return true;
	}
	
	/**
	 * The creator turns an id/name pair into a BaseUser: the first string is the id and the second
	 * is the name.
	 */
	private LengthIterator<BaseUser> iteratorDataContext(DataContext dataContext){
		return dataContext.iterator(BaseUser.class, new CreatorEx<BaseUser, String>() {
			@Override
			public BaseUser createObject(String... ids) {
				BaseUser user = new BaseUser(ids[0]);
				user.setName(ids[1]);
				return user;
			}
		});
	}
}
