/*
 * Binds JingQing items into list rows, using a compact layout for deleted or trashed items and a
 * full layout whose ViewHolder is injected once per inflate. The constructor flags mIsDetail and
 * mCanClick, plus the chainable setIsFollow, decide which sections each bind shows: background,
 * importance line, location, detail fields, control bar, likes and comments. Drafts take their own
 * branch with the current user's avatar and name plus edit and delete buttons. The adapter is its
 * own click listener and routes by view id, while the static updateListPhoto fills a capped
 * three-column photo grid.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.activity.fun.SimpleFunLocationActivity;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.ListPhotoGridItemClickListener;
import com.garbenor.waiqing.ui.a.statistic.HollowCircleDrawable;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.TimeUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.TextImageSpanPlayVoiceActivityPlugin;
import com.garbenor.waiqing.xunfang.XUtils;
import com.garbenor.waiqing.xunfang.ui.LaunchLocusViewClickListener;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class JQAdapter extends SetBaseAdapter<JingQing> implements View.OnClickListener{
	
	private BaseActivity mActivity;
	/**
	 * mCanClick only chooses between selector and plain backgrounds in setBg; mIsFollow is set
	 * after construction through setIsFollow.
	 */
	private boolean mCanClick,mIsFollow;
	private List<IdAndName> mTemps = new ArrayList<IdAndName>();
	private boolean mIsDetail;
	private boolean mIsShowAllParticipants;
	
	/**
	 * Used for both the follow label text and its HollowCircleDrawable in the deleted or trashed
	 * layout.
	 */
	private int mFollowColor = 0xff2c4c7b;
	private SimplePlayVoiceActivityPlugin mPlayVoicePlug;
	/**
	 * Created only in list mode, which is the only mode in which comment rows are built.
	 */
	private TextImageSpanPlayVoiceActivityPlugin mTextImageSpanPlayVoicePlugin;
	/**
	 * Stays null in detail mode or when the activity has no JingQingNewsMorePlugin registered.
	 */
	private JingQingNewsMorePlugin moreView;
	
	/**
	 * In list mode (isDetail false), a JQController is created, a
	 * TextImageSpanPlayVoiceActivityPlugin is registered on the activity, and the first
	 * JingQingNewsMorePlugin already registered, if any, receives the controller. In detail mode
	 * none of this happens, so both plugin fields stay null. mIsShowAllParticipants starts equal
	 * to isDetail.
	 */
	public JQAdapter(BaseActivity activity,boolean isDetail,boolean canClick){
		mActivity = activity;
		mIsDetail = isDetail;
		mCanClick = canClick;
		mIsShowAllParticipants = mIsDetail;
		if (!mIsDetail) {
			JQController controller = new JQController(activity, false);
			mTextImageSpanPlayVoicePlugin = new TextImageSpanPlayVoiceActivityPlugin();
			activity.registerPlugin(mTextImageSpanPlayVoicePlugin);
			Collection<JingQingNewsMorePlugin> plugs = activity.getPlugins(JingQingNewsMorePlugin.class);

			if (plugs != null && plugs.size() > 0) {
				moreView = plugs.iterator().next();
				moreView.setJQController(controller);
			}
		}
		
	}
	
	/**
	 * Returns this so it can be chained after the constructor. Follow mode hides the more button
	 * and caps photos at 3; in detail mode it swaps the detail section for the control bar.
	 */
	public JQAdapter setIsFollow(boolean isFollow){
		mIsFollow = isFollow;
		return this;
	}
	
	public JQAdapter setIsShowAllParticipants(boolean v){
		mIsShowAllParticipants = v;
		return this;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Type 1 marks deleted or trashed items, matching the two types declared above, so the
	 * ListView only hands getView a recycled view of the same layout; getView reuses convertView
	 * without checking which layout it holds.
	 */
	@Override
	public int getItemViewType(int position) {
		JingQing jingQing = (JingQing)getItem(position);
		if(jingQing.is_del||jingQing.is_trash){
			return 1;
		}else{
			return 0;
		}
	}
	
	/**
	 * Picks one of four backgrounds for the viewBg child: yellow or white, as a selector drawable
	 * when rows are clickable and as a plain list drawable otherwise.
	 */
	protected void setBg(boolean targetYellow,View v){
		if(targetYellow){
			if(!mCanClick){
				WUtils.setBackgroundSavePadding(v.findViewById(R.id.viewBg), R.drawable.gen_list_yellow);
			}else{
				WUtils.setBackgroundSavePadding(v.findViewById(R.id.viewBg), R.drawable.xunfang_selector_list_item_yellowbg);
			}
		}else{
			if(!mCanClick){
				WUtils.setBackgroundSavePadding(v.findViewById(R.id.viewBg), R.drawable.gen_list_withe);
			}else{
				WUtils.setBackgroundSavePadding(v.findViewById(R.id.viewBg), R.drawable.selector_list_item_bg);
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JingQing jq = (JingQing)getItem(position);
		boolean bDraft = jq.isDraft();
		// Deleted or trashed items get the compact layout with no ViewHolder. Follow records show
		// their follow count beside a deleted or trashed text, and other items show the original
		// label.
		if(jq.is_del||jq.is_trash){
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.xunfang_jq_follow_delete);
			}
			TextView tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
			TextView tvFollow = (TextView) convertView.findViewById(R.id.tvFollow);
			tvFollow.setTextColor(mFollowColor);
			tvFollow.setCompoundDrawablesWithIntrinsicBounds(new HollowCircleDrawable(mFollowColor), null, null, null);
			if(jq.isFollow()){
				tvFollow.setText(WUtils.getString(R.string.xunfang_jq_follow_times,jq.follow_times));
				tvDelete.setText(jq.is_del ? R.string.xunfang_jq_follow_deleted : R.string.task_trash_gengjin);
			}else{
				tvFollow.setText(R.string.xunfang_jq_original);
				tvDelete.setText(jq.is_del ? R.string.xunfang_jq_related_deleted : R.string.task_trash_gengjin);
			}
			return convertView;
		}
		// Setup that depends only on the host activity and mIsDetail runs once per inflated view;
		// mIsDetail never changes after construction, so recycled rows keep correct settings.
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.xunfang_jq_adapter);
			ViewHolder holder = new ViewHolder();
			FinalActivity.initInjectedView(holder, convertView);
			
			// The activity's delete and edit listeners are attached once per inflate. The tags set
			// just below are refreshed on every bind so they match the item now in a recycled row.
			if(mActivity instanceof ListItemActivity){
				ListItemActivity activity = (ListItemActivity) mActivity;
				holder.mTextViewEdit.setText(R.string.edit_draft);
				activity.setDeleteClickListener(holder.mTextViewDelete);
				activity.setEditClickListener(holder.mTextViewEdit);
				
			}
			if(mIsDetail){
				holder.mViewComment.setVisibility(View.GONE);
				holder.mViewMore.setVisibility(View.GONE);
				holder.mTextViewContent.setMaxLines(Integer.MAX_VALUE);
			}else{
				holder.mTextViewContent.setMaxLines(2);
			}
			
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		holder.mTextViewDelete.setTag(jq);
		holder.mTextViewEdit.setTag(jq);
		
		// Drafts always get a white background, no importance line or status mark, a label built
		// from jq_type and pid, visible edit and delete buttons, and the current user's avatar and
		// name.
		if(bDraft){
			setBg(false, convertView);
			holder.mViewImportantLine.setVisibility(View.GONE);
			holder.mTextViewFollow.setVisibility(View.VISIBLE);
			// Example: jq_type "1" gives the xf_collect label; otherwise an empty pid gives
			// xunfang_jq and a non-empty pid gives xunfang_jq_follow.
			if("1".equals(jq.mPropertys.getStringValue("jq_type"))){
				holder.mTextViewFollow.setText(XUtils.buildDraftShowString(R.string.xf_collect));
			}else if(TextUtils.isEmpty(jq.mPropertys.getStringValue("pid"))){
				holder.mTextViewFollow.setText(XUtils.buildDraftShowString(R.string.xunfang_jq));
			}else{
				holder.mTextViewFollow.setText(XUtils.buildDraftShowString(R.string.xunfang_jq_follow));
			}
			
			holder.mTextViewDelete.setVisibility(View.VISIBLE);
			
			holder.mTextViewEdit.setVisibility(View.VISIBLE);
			
			
			XApplication.setBitmap(holder.mImageViewAvatar, WUtils.getSelfAvatar(), R.drawable.avatar_user);
			holder.mImageViewAvatar.setTag(jq);
			// View.setOnClickListener makes a view clickable even when passed null, so
			// setClickable(false) must come after it to leave draft avatars inert.
			holder.mImageViewAvatar.setOnClickListener(null);
			holder.mImageViewAvatar.setClickable(false);
			holder.mTextViewName.setText(WUtils.getSelfName());
		}else{
			holder.mTextViewDelete.setVisibility(View.GONE);
			
			holder.mTextViewEdit.setVisibility(View.GONE);
			holder.mTextViewFollow.setVisibility(View.GONE);
			
			XApplication.setBitmap(holder.mImageViewAvatar, jq.avatar, R.drawable.avatar_user);
			holder.mImageViewAvatar.setTag(jq);
			holder.mImageViewAvatar.setOnClickListener(new LaunchLocusViewClickListener());
			if(!TextUtils.isEmpty(jq.dept_name)){
				holder.mTextViewName.setText(jq.name + " (" + jq.dept_name + ")");
			}else{
				holder.mTextViewName.setText(jq.name);
			}
			
			// Follow and non-follow records are treated alike. An important item gets the yellow
			// background, except in detail view outside follow mode where it stays white, and
			// shows its level_name in the importance line; other items are white with the line
			// hidden.
			if(jq.isFollow()){
				//跟进记录，按照情况处理
				if(jq.is_important){
					if(mIsDetail&&!this.mIsFollow){
						setBg(false, convertView);
					}else{
						setBg(true, convertView);
					}	
					holder.mViewImportantLine.setVisibility(View.VISIBLE);
					holder.tvImportant.setText(jq.level_name);
				}else{
					setBg(false, convertView);
					holder.mViewImportantLine.setVisibility(View.GONE);
				}
			}else{
				if(jq.is_important){
					if(mIsDetail&&!this.mIsFollow){
						setBg(false, convertView);
					}else{
						setBg(true, convertView);
					}	
					holder.mViewImportantLine.setVisibility(View.VISIBLE);
					holder.tvImportant.setText(jq.level_name);
				}else{
					setBg(false, convertView);
					holder.mViewImportantLine.setVisibility(View.GONE);
				}
			}
		}
		holder.mTextViewTime.setText(TimeUtils.formatTime(jq.time));
		// Status 2 shows the remind mark and status 1 the done mark; any other status, and every
		// draft, hides the mark.
		if(jq.status == 2&&!bDraft){
			holder.mImageViewMark.setVisibility(View.VISIBLE);
			holder.mImageViewMark.setImageResource(R.drawable.case_remind_mark);
		}else if(jq.status == 1&&!bDraft){
			holder.mImageViewMark.setVisibility(View.VISIBLE);
			holder.mImageViewMark.setImageResource(R.drawable.case_done_mark);
		}else{
			holder.mImageViewMark.setVisibility(View.GONE);
		}
		
		WUtils.setTextEmptyGone(holder.mTextViewContent, jq.content, holder.mTextViewContent);
		
		// Example: level_name "L", type_name "T" and a follow record give "[L，T] " followed by the
		// follow-times string; with only type_name set the label is "[T] ". Drafts leave the
		// builder empty.
		StringBuilder sb = new StringBuilder();
		if(!bDraft){
			if(!TextUtils.isEmpty(jq.level_name)){
				sb.append("[");
				sb.append(jq.level_name);
			}
			if(!TextUtils.isEmpty(jq.type_name)){
				if(sb.length()>0){
					sb.append("，");
				}else{
					sb.append("[");
				}
				sb.append(jq.type_name);
			}
			if(sb.length()>0){
				sb.append("] ");
			}
			if(jq.isFollow()){
				sb.append(WUtils.getString(R.string.xunfang_jq_follow_times, jq.follow_times));
			}
		}
		
		WUtils.setTextEmptyGone(holder.tvJQtype, sb, holder.tvJQtype);
		// Whatever setTextEmptyGone did, an empty label ends up INVISIBLE, which keeps its space
		// in the row layout.
		if(TextUtils.isEmpty(sb)){
			holder.tvJQtype.setVisibility(View.INVISIBLE);
		}
		// The voice plugin is looked up from the activity on the first bind and cached for all
		// later rows.
		if(mPlayVoicePlug == null){
			mPlayVoicePlug = WUtils.getSinglePlugin(mActivity, SimplePlayVoiceActivityPlugin.class);
		}
		
		WUtils.updateHttpVoiceUI(mPlayVoicePlug, holder.mViewVoice, jq.voice);
		
		// Non-draft list rows, and every follow-mode row, cap the grid at 3 photos; detail and
		// draft rows allow 9.
		if((!mIsDetail&&!bDraft)||mIsFollow){
			updateListPhoto(holder.mListViewPhotos, jq.pics,3);
		}else{
			updateListPhoto(holder.mListViewPhotos, jq.pics,9);
		}
		
		holder.mViewRelatedEvents.setVisibility(View.GONE);
		
		//位置信息在详情且非跟进时或草稿时才显示，否则不显示
		if((mIsDetail&&!this.mIsFollow)||bDraft){
			WUtils.setTextEmptyGone(holder.mTextViewLocatin, jq.location, holder.mViewLocation);
			// The navigation view carries the item in its tag because onClick reads lat, lng and
			// location from it.
			holder.mViewNavigation.setTag(jq);
			holder.mViewNavigation.setOnClickListener(this);
		}else{
			holder.mViewLocation.setVisibility(View.GONE);
		}
		holder.mViewRen.setVisibility(View.GONE);
		
		
		// Cleared on every bind because a recycled row would otherwise keep the previous item's
		// field rows.
		holder.viewDetail.removeAllViews();
		if(mIsDetail&&!this.mIsFollow){
			holder.viewDetail.setVisibility(View.VISIBLE);
			if(jq.isFollow()){
				addTextView(holder.viewDetail, WUtils.getString(R.string.xunfang_jq_jingdu), 
						WUtils.getString(R.string.xunfang_jq_follow_times, jq.follow_times));
			}
			addTextView(holder.viewDetail, WUtils.getString(R.string.type), jq.type_name);			
			addTextView(holder.viewDetail, WUtils.getString(R.string.level), jq.level_name);
			addTextView(holder.viewDetail, WUtils.getString(R.string.xunfang_jq_son), jq.code);
			// Example: participants A, B and C become "A、B、C"; an empty list adds no participants
			// row.
			if(!WUtils.isCollectionEmpty(jq.join_user)){
				StringBuilder names = new StringBuilder();
				for(IdAndName user : jq.join_user){
					if(names.length() > 0){
						names.append("、");
					}
					names.append(user.getName());
				}
				addTextView(holder.viewDetail, WUtils.getString(R.string.xunfang_jq_join), names.toString());
				
			}
			
		}else{
			holder.viewDetail.setVisibility(View.GONE);
		}
		
		//草稿或详情(非跟进)时，不显示操作栏
		if(bDraft||(mIsDetail&&!this.mIsFollow)){
			holder.viewControl.setVisibility(View.GONE);
		}else{
			holder.viewControl.setVisibility(View.VISIBLE);
			
			
			// Outside follow mode, the more button's tag carries the item so onClick can pass it
			// to the more plugin.
			if(mIsFollow){
				holder.mViewMore.setVisibility(View.GONE);
			}else{
				holder.mViewMore.setVisibility(View.VISIBLE);
				holder.mViewMore.setOnClickListener(this);
				holder.mViewMore.setTag(jq);
			}
		}
		// Likes and comments appear only in list mode for non-drafts. That is also the only mode
		// in which the constructor created mTextImageSpanPlayVoicePlugin, which the comment loop
		// relies on.
		if(bDraft||mIsDetail){
			holder.mViewComment.setVisibility(View.GONE);
			holder.viewLike.setVisibility(View.GONE);
		}else{
			if(jq.like_list.size()>0){
				holder.viewLike.setVisibility(View.VISIBLE);
				holder.tvUser.setText(jq.getLikeUsersName());
			}else{
				holder.viewLike.setVisibility(View.GONE);
			}
			
			// Comment rows are rebuilt from scratch on each bind, for the same recycling reason as
			// viewDetail.
			holder.mViewComment.removeAllViews();
			
			for(Comment reply : jq.comm_list){
				View view = SystemUtils.inflate(parent.getContext(), R.layout.xunfang_jq_list_comment);
				TextView tvContent = (TextView) view.findViewById(R.id.tvVoice);
				String content = reply.name;
				if(TextUtils.isEmpty(content)){
					content = "";
				}				
				// The bold span covers the commenter name and the ":  " separator. Content
				// appended afterwards falls outside the EXCLUSIVE_EXCLUSIVE span and stays regular
				// weight, and a missing name still yields a bold ":  ".
				SpannableStringBuilder ssb = new SpannableStringBuilder(content);
				ssb.append(":  ");
				ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if(!TextUtils.isEmpty(reply.content)){
					ssb.append(reply.content);
				}
				tvContent.setText(ssb);
				if(reply.voice != null&&!TextUtils.isEmpty(reply.voice.url)){
					mTextImageSpanPlayVoicePlugin.updateUIHttpPath(tvContent, reply.voice.url, reply.voice.time);					
				}			
				holder.mViewComment.addView(view);
			}
			// Example: comm_num 5 with 3 loaded comments adds a right-aligned link with id
			// viewLoadMore, which onClick routes to the detail screen's reply tab. When every
			// comment is loaded, no link is added.
			if(jq.comm_num > jq.comm_list.size()){
		        TextView tvSeeAllComments = new TextView(parent.getContext());
				tvSeeAllComments.setId(R.id.viewLoadMore);
				
				SystemUtils.setTextColorResId(tvSeeAllComments, R.color.blue);
				tvSeeAllComments.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tvSeeAllComments.setPadding(WUtils.dipToPixel(5), WUtils.dipToPixel(7), WUtils.dipToPixel(8), WUtils.dipToPixel(5));
				tvSeeAllComments.setText(R.string.xunfang_look_all);
				tvSeeAllComments.setOnClickListener(this);
				tvSeeAllComments.setTag(jq);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.RIGHT;
				holder.mViewComment.addView(tvSeeAllComments,lp);
			}
			
			// Any child, whether a comment or the link, adds a bottom divider with an 8dp top
			// margin and makes the section visible.
			if(holder.mViewComment.getChildCount() > 0){
				View viewLine = SystemUtils.inflate(parent.getContext(), R.layout.gen_list_line);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.topMargin = WUtils.dipToPixel(8);
				holder.mViewComment.addView(viewLine,lp);
				holder.mViewComment.setVisibility(View.VISIBLE);
			}else{
				holder.mViewComment.setVisibility(View.GONE);
			}
		}
		// The connector views follow which of likes and comments ended up visible. With both,
		// sline and the arrow show; with likes alone, lline and the arrow; with comments alone,
		// only the arrow; with neither, all three are hidden. Detail and draft rows always fall in
		// the last case.
		boolean hasReply=holder.mViewComment.getVisibility()==View.VISIBLE;
		boolean hasLike=holder.viewLike.getVisibility()==View.VISIBLE;
		if(hasLike&&hasReply){
			holder.lline.setVisibility(View.GONE);
			holder.sline.setVisibility(View.VISIBLE);
			holder.ivReplyArrow.setVisibility(View.VISIBLE);
		}else if(hasLike&&!hasReply){
			holder.lline.setVisibility(View.VISIBLE);
			holder.sline.setVisibility(View.GONE);
			holder.ivReplyArrow.setVisibility(View.VISIBLE);
		}else if(!hasLike&&!hasReply){
			holder.lline.setVisibility(View.GONE);
			holder.sline.setVisibility(View.GONE);
			holder.ivReplyArrow.setVisibility(View.GONE);
		}else if(!hasLike&&hasReply){
			holder.lline.setVisibility(View.GONE);
			holder.sline.setVisibility(View.GONE);
			holder.ivReplyArrow.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	/**
	 * Adds a "name:" and value row to the layout. An empty value adds nothing and returns null, so
	 * callers can pass fields unchecked.
	 */
	protected View addTextView(LinearLayout layout,String strName,String strContent){
		if(TextUtils.isEmpty(strContent)){
			return null;
		}
		View v = WUtils.inflate(mActivity, R.layout.xunfang_jq_adapter_info, null);
		TextView tvName = (TextView) v.findViewById(R.id.tvname);
		TextView tvContent = (TextView) v.findViewById(R.id.tvcontent);
		tvName.setText(strName + ":");
		tvContent.setText(strContent);
		layout.addView(v);
		return v;
	}
	
	@Override
	public void onClick(View v) {
		// Each branch reads the JingQing item from the clicked view's tag, which getView set on
		// that view for the current bind.
		if (v.getId() == R.id.tvNavigation) {
			JingQing jq = (JingQing) v.getTag();
			// The location screen gets a title made of two joined strings, plus the item's lat,
			// lng and location text.
			Bundle bundle = WUtils.buildDetailBundle(new SimpleFunLocationActivity.SimpleLocationShow()
					.setTitleName(
							WUtils.getString(R.string.xunfang_jq)
									+ WUtils.getString(R.string.location))
					.setPopupName(WUtils.getString(R.string.xunfang_jq_upload))
					.setMarkerName(WUtils.getString(R.string.xunfang_jq))
					.setLat(jq.lat).setLng(jq.lng).setLocation(jq.location));
			SystemUtils.launchActivity(mActivity,
					SimpleFunLocationActivity.class, bundle);
		} else if (v.getId() == R.id.viewLoadMore) {
			JingQing jingQing = (JingQing) v.getTag();
			Bundle bundle=WUtils.buildDetailBundle(jingQing);
			bundle.putString(JingQingDetailActivity.Extra_TabId, JingQingDetailActivity.TabIdReply);
			SystemUtils.launchActivity(mActivity, JingQingDetailActivity.class, bundle);
		}else if(v.getId()==R.id.imMore){
			JingQing jingQing=(JingQing)v.getTag();
			// When moreView is null, the click is ignored.
			if(moreView!=null){
				moreView.showView(v, jingQing);
			}
		}
	}
	
	/**
	 * Each field is filled by FinalActivity.initInjectedView from the view whose id name matches
	 * idString, once per inflated full row.
	 */
	private static class ViewHolder{
		@ViewInject(idString="tvContent")
		TextView mTextViewContent;
		@ViewInject(idString="viewVoice")
		View mViewVoice;
		@ViewInject(idString="lvPhotos")
		LinearListView mListViewPhotos;
		
		@ViewInject(idString="tvName")
		TextView mTextViewName;
		@ViewInject(idString="tvTime")
		TextView mTextViewTime;
		@ViewInject(idString="ivAvatar")
		ImageView mImageViewAvatar;
		@ViewInject(idString="ivMark")
		ImageView mImageViewMark;
		@ViewInject(idString="tvJQtype")
		TextView tvJQtype;
		
		@ViewInject(idString="tvFollow")
		TextView mTextViewFollow;
		@ViewInject(idString="tvLocation")
		TextView mTextViewLocatin;
		@ViewInject(idString="tvNavigation")
		View mViewNavigation;
		@ViewInject(idString="viewLocation")
		View mViewLocation;
		@ViewInject(idString="viewRen")
		View mViewRen;
		@ViewInject(idString="viewDetail")
		LinearLayout viewDetail;
		
		@ViewInject(idString="viewComment")
		LinearLayout mViewComment;
		@ViewInject(idString="tvDelete")
		TextView mTextViewDelete;
		@ViewInject(idString="tvEdit")
		TextView mTextViewEdit;
		@ViewInject(idString="layoutRelativeNews")
		View mViewRelatedEvents;
		
		@ViewInject(idString="imMore")
		View mViewMore;
		@ViewInject(idString="viewControl")
		View viewControl;
		@ViewInject(idString="viewLike")
		View viewLike;
		@ViewInject(idString="tvUser")
		TextView tvUser;
		@ViewInject(idString="viewImportantLine")
		View mViewImportantLine;
		@ViewInject(idString="lline")
		View lline;
		@ViewInject(idString="sline")
		View sline;
		@ViewInject(idString="ivReplyArrow")
		View ivReplyArrow;
		
		@ViewInject(idString="tvImportant")
		TextView tvImportant;
	}
	
	/**
	 * A null or empty list hides the grid. The MaxNumTipPhotoAdapter is cached in the view's
	 * R.id.lvPhotos tag, so imageNum takes effect only on the first call for a given view; later
	 * calls just replace the data. The adapter is wrapped in three columns with 10dp spacing and
	 * photo-click handling, and the list is also stored as the view's plain tag.
	 */
	public static void updateListPhoto(LinearListView listView,List<String> objs,int imageNum){
		if(objs!=null&&objs.size()>0){
			listView.setVisibility(View.VISIBLE);
			MaxNumTipPhotoAdapter adapter = (MaxNumTipPhotoAdapter) listView
					.getTag(R.id.lvPhotos);
			if(adapter == null){
				adapter = new MaxNumTipPhotoAdapter(imageNum);
				listView.setAdapter(new ExGridAdapterWrapper(adapter, 3)
						.setHorizontalSpace(WUtils.dipToPixel(10))
						.setVerticalSpace(WUtils.dipToPixel(10))
						.setPadding(WUtils.dipToPixel(1))
						.setOnGridItemClickListener(
								new ListPhotoGridItemClickListener()));
				listView.setTag(R.id.lvPhotos, adapter);
			}
			adapter.replaceAll(objs);
			listView.setTag(objs);
		}else{
			listView.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows at most maxNumber photos, and when there are more, the first cell overlays the total
	 * count. Example: 5 photos with a cap of 3 give 3 cells, the first showing the photo-number
	 * string with 5.
	 */
	private static class MaxNumTipPhotoAdapter extends SetBaseAdapter<String>{
		
		private int maxNumber;
		
		public MaxNumTipPhotoAdapter(int maxNumber){
			this.maxNumber=maxNumber;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.xunfang_jq_photo);
			}
			ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.imPhoto);
			TextView tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			WQApplication.setThumbBitmap(ivPhoto, getItem(position), R.drawable.default_add_photo);
			tvNum.setVisibility(View.GONE);
			// tvNum is reset to GONE just above, so recycled cells at other positions never keep
			// the count.
			if(isBeyondMax()&&position==0){
				tvNum.setVisibility(View.VISIBLE);
				tvNum.setText(WUtils.getString(R.string.xunfang_jq_photonumber, super.getCount()));
			}
			return convertView;
		}
		
		@Override
		public int getCount() {
			// Only the visible count is capped; isBeyondMax and the count text use
			// super.getCount(), the real number of photos.
			return super.getCount()>maxNumber?maxNumber:super.getCount();
		}
		
		private boolean isBeyondMax(){
			return super.getCount()>maxNumber;
		}

	}
	
	private static class ExGridAdapterWrapper extends GridAdapterWrapper{
		
		
		public ExGridAdapterWrapper(ListAdapter adapter, int numColumns) {
			super(adapter, numColumns);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			// Applied on every call, so recycled cells are disabled too.
			v.setEnabled(false);
			return v;
		}
	}
}
