/*
 * Wraps a list adapter so that each wrapped item becomes a block of rows. Each block has a head
 * row (the item's view plus a comment-count bar), one row per loaded comment when its CommentInfo
 * has show_comment set, and a closing separator that may show a load-more control. Comment data
 * comes from the plugin's mMapItemIdToCommentInfo, keyed by item id, and comment rows are drawn by
 * the plugin's comment adapter. calculatePosInfo maps a flat position back to its item and row
 * kind. getCount caches the row total until the wrapped adapter reports a change.
 */
package com.garbenor.waiqing.ui.a.comment;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.a.comment.ListCommentPlugin.CommentInfo;
import com.garbenor.waiqing.ui.a.comment.ListCommentPlugin.ListCommentItemBase;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SimpleListItemAdapterWrapper2<T extends IDObject & ListCommentPlugin.ListCommentItemBase>
		extends AdapterWrapper{
	
	/**
	 * Holds the result of calculatePosInfo. One shared instance is reused, so each call overwrites
	 * the last result.
	 */
	private static class PosInfo{
		public boolean isSeperator;
		public boolean bLoadMore;
		public int itemIndex;
		public Object item;
		public List<Comment> comments;
		public int commentOffset;
		public boolean isHead;
	}
	
	private static class ViewHolder{
		@ViewInject(idString="tvComment")
		public TextView mTextViewComment;
		@ViewInject(idString="tvCommentNum")
		public TextView mTextViewCommentNum;
	}
	
	/**
	 * -1 marks the row total as stale; getCount recomputes it.
	 */
	private int mCount = -1;
	private PosInfo mPosInfo = new PosInfo();
	private SetBaseAdapter<Comment> mCommentAdapter;
	
	private ListCommentPlugin<T> mListCommentPlugin;
	
	public SimpleListItemAdapterWrapper2(ListAdapter adapter,ListCommentPlugin<T> plugin) {
		super(adapter);
		
		mListCommentPlugin = plugin;
		mCommentAdapter = plugin.createCommentAdapter();
	}
	
	/**
	 * Registered on the wrapped adapter; it clears the cached count and passes the change on to
	 * this adapter's own observers.
	 */
	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		
		@Override
		public void onChanged() {
			mCount = -1;
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			mCount = -1;
			notifyDataSetInvalidated();
		}
	};
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		superRegisterDataSetObserver(observer);
		getWrappedAdapter().registerDataSetObserver(mDataSetObserver);
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		superUnregisterDataSetObserver(observer);
		getWrappedAdapter().unregisterDataSetObserver(mDataSetObserver);
	}
	
	@Override
	public int getCount() {
		if(mCount == -1){
			final int size = super.getCount();
			int count = 0;
			for(int i = 0;i < size;++i){
				@SuppressWarnings("unchecked")
				T t = (T)super.getItem(i);
				CommentInfo ci = getCommentInfo(t);
				++count; // 本身
				count += getCommentsCount(ci); // 评论
				++count;// 分割线
			}
			mCount = count;
		}
		return mCount;
	}

	@Override
	public int getItemViewType(int position) {
		PosInfo p = calculatePosInfo(position);
		if(p.isHead){
			return super.getItemViewType(p.itemIndex);
		}
		if(isSperator(p)){
			return getViewTypeCount() - 1;
		}
		return getViewTypeCount() - 2;
	}
	
	private int getCommentsCount(CommentInfo ci){
		// A missing CommentInfo, or one with show_comment false, counts as zero comment rows.
		int count = ci != null && ci.show_comment ?ci.comments.size():0;
		return count;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2 + super.getViewTypeCount();
	}

	@Override
	public Object getItem(int position) {
		PosInfo p = calculatePosInfo(position);
		if(p.isHead){
			return p.item;
		}else if(isSperator(p) || WUtils.isCollectionEmpty(p.comments)){
			return null;
		}else{
			return p.comments.get(p.commentOffset);
		}
	}
	
	protected boolean isSperator(PosInfo posInfo){
		return posInfo.isSeperator;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PosInfo p = calculatePosInfo(position);
		if(p.isHead){
			return updateHeadView(p.itemIndex, convertView, parent);
		}else if(isSperator(p)){
			// A separator view is built once as three children: the load-more block at index 0, a
			// divider line, and a 10dip gray strip. Only child 0 changes on reuse.
			if(convertView == null){
				LinearLayout l = new LinearLayout(parent.getContext());
				l.setOrientation(LinearLayout.VERTICAL);
				convertView = l;
				
				View moreView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_comment_more);
				TextView tv = (TextView) moreView.findViewById(R.id.tv);
				tv.setText(R.string.bottom_load_loadmore);
				View loadView = moreView.findViewById(R.id.viewLoadMore);
				moreView.findViewById(R.id.pb).setVisibility(View.GONE);
				loadView.setOnClickListener(mListCommentPlugin);
				l.addView(moreView);
				
				View line = SystemUtils.inflate(parent.getContext(), R.layout.gen_list_line);
				l.addView(line,new LinearLayout.LayoutParams(-1, -2));
				
				View seperator = SystemUtils.inflate(parent.getContext(), R.layout.seperator_list_gray);
				l.addView(seperator,new LinearLayout.LayoutParams(-1, WUtils.dipToPixel(10)));
			}
			LinearLayout l = (LinearLayout) convertView;
			if(p.bLoadMore){
				l.getChildAt(0).setVisibility(View.VISIBLE);
				// The tag tells the plugin's click handler which item to load more comments for.
				convertView.findViewById(R.id.viewLoadMore).setTag(p.item);
			}else{
				l.getChildAt(0).setVisibility(View.GONE);
			}
			return convertView;
		}else{
			// The shared comment adapter holds the comments of whichever row was drawn last. It is
			// refilled here so that commentOffset indexes this item's list.
			mCommentAdapter.replaceAll(p.comments);
			return mCommentAdapter.getView(p.commentOffset, convertView, parent);
		}
	}
	
	/**
	 * Builds a container with child 0 as the wrapped item's view and child 1 as the comment bar. A
	 * new container holds only the bar, so the item view is inserted at index 0; on reuse the
	 * wrapped adapter rebinds child 0 in place.
	 */
	protected View updateHeadView(int position,View convertView,ViewGroup parent){
		if(convertView == null){
			LinearLayout l = new LinearLayout(parent.getContext());
			l.setOrientation(LinearLayout.VERTICAL);
			convertView = l;
			
			View commentView = SystemUtils.inflate(parent.getContext(), R.layout.list_comment);
			ViewHolder holder = new ViewHolder();
			FinalActivity.initInjectedView(holder, commentView);
			holder.mTextViewCommentNum.setOnClickListener(mListCommentPlugin);
			holder.mTextViewComment.setOnClickListener(mListCommentPlugin);
			
			commentView.setTag(holder);
			l.addView(commentView,new LinearLayout.LayoutParams(-1, -2));
		}
		LinearLayout l = (LinearLayout) convertView;
		if(l.getChildCount() > 1){
			super.getView(position, l.getChildAt(0), l);
		}else{
			l.addView(super.getView(position, null, l),0,new LinearLayout.LayoutParams(-1, -2));
		}
		View clv = l.getChildAt(1);
		ViewHolder vh = (ViewHolder) clv.getTag();
		
		@SuppressWarnings("unchecked")
		T item = (T) super.getItem(position);
		// With no callback set, the comment bar is always shown.
		boolean bShowComment = mListCommentPlugin.mCommentAdapterCallback == null || 
				mListCommentPlugin.mCommentAdapterCallback.isShowComment(item);
		if(bShowComment == false){
			clv.setVisibility(View.GONE);
			return convertView;
		}
		clv.setVisibility(View.VISIBLE);
		
		vh.mTextViewCommentNum.setTag(item);
		vh.mTextViewComment.setTag(item);
		ListCommentItemBase base = (ListCommentItemBase) item;
		// Zero comments shows gray no-result text. Otherwise it shows the count in blue with an
		// extra right-hand drawable.
		if(base.getTotalCommCount() == 0){
			vh.mTextViewCommentNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.report_icon_comment_d, 0, 0, 0);
			vh.mTextViewCommentNum.setText(R.string.dianping_no_result);
			SystemUtils.setTextColorResId(vh.mTextViewCommentNum, R.color.gray);
		}else{
			vh.mTextViewCommentNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.report_icon_comment, 0, R.drawable.tour_note_down, 0);
			vh.mTextViewCommentNum.setText(WUtils.getString(R.string.dianping_look_num, base.getTotalCommCount()));
			SystemUtils.setTextColorResId(vh.mTextViewCommentNum, R.color.blue);
		}
		return convertView;
	}
	
	@SuppressWarnings("unchecked")
	protected PosInfo calculatePosInfo(int position){
		PosInfo p = mPosInfo;
		p.bLoadMore = false;
		p.isHead = false;
		p.isSeperator = false;
		
		final int size = super.getCount();
		int count = 0;
		int itemIndex = 0;
		for(int i = 0 ;i < size;++i){
			int tmp = count;
			T t = (T) super.getItem(i);
			CommentInfo ci = getCommentInfo(t);
			int co = getCommentsCount(ci);
			boolean bHasmore = ci != null && ci.show_comment && ci.httpPageParam != null && ci.httpPageParam.hasMore();
			
			++count;
			count += co;
			++count;
			if(position < count){
				int offset = position - tmp;
				
				p.item = t;
				p.itemIndex = itemIndex;
				p.commentOffset = offset - 1;
				if(offset == 0){
					p.comments = null;
					p.isHead = true;
				}else{
					p.comments = ci == null? null:ci.comments;
					if(position == count - 1){
						p.isSeperator = true;
						if(bHasmore){
							p.bLoadMore = true;
						}
					}
				}
				return mPosInfo;
			}
			++itemIndex;
		}
		
		// For a position past the end, item and comments are cleared and every flag is false.
		p.item = null;
		p.comments = null;
		p.commentOffset = 0;
		return p;
	}
	
	/**
	 * Returns null when the plugin has no info for the item's id, which counts as no comments.
	 */
	protected CommentInfo getCommentInfo(T t){
		return mListCommentPlugin.mMapItemIdToCommentInfo.get(t.getId());
	}
}
