/*
 * Adds drag-to-reorder to a ListView whose adapter implements Swapable. A long press on the row,
 * or on the view with mSortViewId, starts a drag: the row is hidden and a half-transparent bitmap
 * copy is added to the activity's content view. The list's touch events move that copy. When the
 * finger passes the midpoint of another row, items are swapped one step at a time, mDragPos
 * follows the item and the adapter is notified. getView records each view's position by hashCode
 * and replays a short slide for rows that just moved. Up or cancel removes the copy and ends the
 * drag.
 */
package com.garbenor.waiqing.adapter.wrapper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.adapter.AnimatableAdapter;
import com.garbenor.core.R;
import com.garbenor.waiqing.utils.WUtils;

public class SortableAdapterWrapper extends AdapterWrapper implements View.OnLongClickListener,View.OnTouchListener,
	AnimatableAdapter{

	public static interface Swapable extends ListAdapter{
		public void swapItem(int pos1,int pos2);
	}
	
	private Swapable mSwapable;
	
	/**
	 * Maps a row view's hashCode to the position last bound to it in getView; onTouch uses it to
	 * turn the row under the finger back into an adapter position.
	 */
	private SparseIntArray mMapViewIdToPos = new SparseIntArray();
	
	private AnimatableAdapter mAnimatableAdapter;
	
	/**
	 * -1 means no drag; otherwise this is the current position of the dragged item, updated after
	 * each run of swaps.
	 */
	private int mDragPos = -1;
	
	/**
	 * A mDownX of 0 is read by onTouch as "anchor not yet recorded".
	 */
	private float mDownX,mDownY;
	
	private ListView mListView;
	
	private ImageView mImageViewDrag;
	
	/**
	 * The drag copy's starting Y in its parent's coordinates; the finger's vertical travel is
	 * added to it.
	 */
	private int mDragViewStartY;
	
	/**
	 * 0 makes the whole row the drag handle.
	 */
	private int mSortViewId;

	public SortableAdapterWrapper(Swapable wrappedAdapter,ListView listview) {
		super(wrappedAdapter);
		mSwapable = wrappedAdapter;
		mListView = listview;
		// The wrapper becomes the list's touch listener, replacing any listener set earlier.
		mListView.setOnTouchListener(this);
	}
	
	public SortableAdapterWrapper setSortViewId(int id){
		mSortViewId = id;
		return this;
	}
	
	@Override
	public void playAddAnimation(int position,BaseAdapter adpter) {
		if(mAnimatableAdapter != null){
			mAnimatableAdapter.playAddAnimation(position, this);
		}
	}

	@Override
	public void playRemoveAnimation(int position,BaseAdapter adpter) {
		if(mAnimatableAdapter != null){
			mAnimatableAdapter.playRemoveAnimation(position, this);
		}
	}
	
	@Override
	public void setAnimatableAdapter(AnimatableAdapter adapter) {
		mAnimatableAdapter = adapter;
		if(mWrappedAdapter instanceof AnimatableAdapter){
			((AnimatableAdapter)mWrappedAdapter).setAnimatableAdapter(this);
		}
	}
	
	@Override
	public void setAbsListView(AbsListView view) {
	}
	
	private static class AnimateInfo{
		int startY;

		public AnimateInfo(int startY) {
			this.startY = startY;
		}
	}
	
	/**
	 * Positions changed by the last run of swaps, each with an offset of +1 or -1 row height;
	 * getView uses each entry once.
	 */
	private SparseArray<AnimateInfo> mMapPosToAnimateInfo = new SparseArray<AnimateInfo>();
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = super.getView(position, null, parent);
			if(mSortViewId == 0){
				convertView.setOnLongClickListener(this);
			}else{
				// Only newly created rows get the listener; recycled rows keep the one set here.
				convertView.findViewById(mSortViewId).setOnLongClickListener(this);
			}
		}else{
			convertView = super.getView(position, convertView, parent);
		}
		mMapViewIdToPos.put(convertView.hashCode(), position);
		if(mSortViewId != 0){
			// The handle's tag holds the row itself so onLongClick can reach it, and the row's tag
			// holds its position for startDrag; both use the R.id.tv key on different views.
			convertView.findViewById(mSortViewId).setTag(R.id.tv, convertView);
		}
		convertView.setTag(R.id.tv, position);
		// Keeps the dragged item's slot blank while the floating copy stands in for it, even after
		// swaps move it to another row.
		if(position == mDragPos){
			convertView.setVisibility(View.INVISIBLE);
		}else{
			convertView.setVisibility(View.VISIBLE);
		}
		AnimateInfo animateInfo = mMapPosToAnimateInfo.get(position);
		if(animateInfo != null){
			mMapPosToAnimateInfo.remove(position);
			// Slides from startY row heights away back to 0 over 200 ms, e.g. startY 1 on a 100px
			// row starts 100px below its place.
			ObjectAnimator.ofFloat(convertView, "translationY", new float[]{convertView.getHeight() * animateInfo.startY,0}).setDuration(200).start();
		}
		return convertView;
	}

	@Override
	public boolean onLongClick(View v) {
		if(mSortViewId == 0){
			startDrag(v);
		}else{
			startDrag((View)v.getTag(R.id.tv));
		}
		// Returning true consumes the long press.
		return true;
	}
	
	public void startDrag(View view){
		mDragPos = (Integer)view.getTag(R.id.tv);
		
		// Clearing the anchor makes the first move after the drag starts record it (see onTouch).
		mDownX = mDownY = 0;
		
		view.setVisibility(View.INVISIBLE);
		
		// The context is cast to Activity because addContentView needs one.
		Activity activity = (Activity)view.getContext();
		mImageViewDrag = new ImageView(view.getContext());
		Bitmap bitmap = getBitmapFromView(view);
		if(bitmap == null){
			mImageViewDrag.setBackgroundColor(Color.BLACK);
		}else{
			mImageViewDrag.setImageBitmap(bitmap);
		}
		mImageViewDrag.setImageBitmap(getBitmapFromView(view));
		ViewHelper.setAlpha(mImageViewDrag, 0.5f);
		activity.addContentView(mImageViewDrag, 
				new FrameLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight()));
		
		
		// The copy is placed at the row's top inside the list plus the list's offset within the
		// copy's parent, as computed by WUtils.getViewTop; the sum is also kept in
		// mDragViewStartY.
		ViewHelper.setY(mImageViewDrag, mDragViewStartY = 
				view.getTop() + WUtils.getViewTop((View)mListView, (View)mImageViewDrag.getParent()));
	}
	
	Bitmap getBitmapFromView(View view){
		try{
			// Draws the view at its measured size into a new ARGB_8888 bitmap; on OutOfMemoryError
			// it returns null.
			Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			view.draw(c);
			return bitmap;
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		if(action == MotionEvent.ACTION_DOWN){
			mDownX = x;
			mDownY = y;
		}else if(action == MotionEvent.ACTION_MOVE){
			// Without an active drag, a move falls through to return false, so the list scrolls as
			// usual.
			if(mDragPos >= 0){
				// The first move after startDrag only records the anchor and consumes the event.
				if(mDownX == 0){
					mDownX = x;
					mDownY = y;
					return true;
				}
				ViewHelper.setX(mImageViewDrag, x - mDownX);
				ViewHelper.setY(mImageViewDrag, mDragViewStartY + (y - mDownY));
				
				// pos is an adapter position; subtracting the first visible position turns it into
				// a child index.
				final int pos = mListView.pointToPosition((int)x, (int)y);
				View view = mListView.getChildAt(pos - mListView.getFirstVisiblePosition());
				// no child under the finger (e.g. dragged outside the list)
				int pointToViewPosition = view == null ? -1 : mMapViewIdToPos.get(view.hashCode());
				if(pointToViewPosition != mDragPos && pointToViewPosition >= 0){
					if(pointToViewPosition > mDragPos){
						// Moving down over the upper half of a row stops one short of it. E.g.
						// mDragPos 2 with the finger in row 5's upper half gives target 4: swaps
						// (2,3) and (3,4), positions 2 and 3 slide from +1, and mDragPos becomes
						// 4.
						if(y < (view.getTop() + view.getHeight() / 2)){
							--pointToViewPosition;
						}
						int tmpDrag = mDragPos;
						if(pointToViewPosition != tmpDrag){
							while(tmpDrag < pointToViewPosition){
								mSwapable.swapItem(tmpDrag, tmpDrag + 1);
								mMapPosToAnimateInfo.put(tmpDrag, new AnimateInfo(1));
								++tmpDrag;
							}
							// If the midpoint adjustment lands back on the dragged position, no
							// swap or notify happens.
							mDragPos = pointToViewPosition;
							((BaseAdapter)mSwapable).notifyDataSetChanged();
						}
					}else{
						// This mirrors the case above. E.g. mDragPos 5 with the finger in row 2's
						// lower half gives target 3: swaps (5,4) and (4,3), positions 5 and 4
						// slide from -1, and mDragPos becomes 3.
						if(y > (view.getTop() + view.getHeight() / 2)){
							++pointToViewPosition;
						}
						int tmpDrag = mDragPos;
						if(pointToViewPosition != tmpDrag){
							while(tmpDrag > pointToViewPosition){
								mSwapable.swapItem(tmpDrag, tmpDrag - 1);
								mMapPosToAnimateInfo.put(tmpDrag, new AnimateInfo(-1));
								--tmpDrag;
							}
							mDragPos = pointToViewPosition;
							((BaseAdapter)mSwapable).notifyDataSetChanged();
						}
					}
				}
				
				//滑动
				view = mListView.getChildAt(mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition());
				// Auto-scroll: below the top of the last visible child, it scrolls one row past it
				// if more items remain; inside the first child, it scrolls up while the list isn't
				// at the top.
				if(view != null){
					if(y > view.getTop()){
						if(mListView.getCount() - 1 > mListView.getLastVisiblePosition()){
							mListView.smoothScrollToPosition(mListView.getLastVisiblePosition() + 1);
						}
					}else{
						view = mListView.getChildAt(0);
						if(view != null && y < view.getBottom() 
								&& mListView.getFirstVisiblePosition() > 0){
							mListView.smoothScrollToPosition(pos - 1);
						}
					}
				}
				return true;
			}
		}else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
			// Only an active drag is ended here; invalidateViews rebinds the rows so the hidden
			// slot is shown again through getView.
			if(mImageViewDrag != null){
				mDragPos = -1;
				WUtils.removeViewFromParent(mImageViewDrag);
				mListView.invalidateViews();
				mImageViewDrag = null;
				return true;
			}
		}
		// Events not consumed above reach the list normally.
		return false;
	}

	
}
