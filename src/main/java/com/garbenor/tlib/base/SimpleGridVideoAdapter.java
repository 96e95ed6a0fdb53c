/*
 * Shows a list of videos as a grid of square thumbnail tiles, each with a centred play icon, and
 * opens a player screen for a tapped tile once a write-settings permission request succeeds. The
 * wrapper is built around a PicsAdapter with a column count, and replaceAll feeds that inner
 * adapter the list. When a limit is set, the list is cut short and ends in a placeholder tile,
 * which getView draws as a "view more" image with no play icon. The constructor registers the
 * adapter as its own click listener, so taps reach onGridItemClicked, which reads the full list
 * kept in mVideoList.
 */
package com.garbenor.tlib.base;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.core.permission.WriteSettingsPermissionPlugin;
import com.garbenor.tlib.R;
import com.garbenor.tlib.video.VideoPlayActivity;
import com.garbenor.view.RoundAngleSquareImageView;
import com.garbenor.waiqing.ui.a.video.Video;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleGridVideoAdapter extends GridAdapterWrapper implements GridAdapterWrapper.OnGridItemClickListener{
	
	/**
	 * Marker stored in both url and thumbUrl of the placeholder tile; getView compares url against
	 * it.
	 */
	public static final String KEY_SHOW_MORE = "local_key_show_more";
	
	private List<Video> mVideoList;
	private boolean mIsVideo;
	/**
	 * Zero or less means no limit, because replaceAll trims only when this is positive.
	 */
	private int mMaxShowSize;
	
	public SimpleGridVideoAdapter(int col){
		super(new PicsAdapter(), col);
		setOnGridItemClickListener(this);
	}
	
	public SimpleGridVideoAdapter setMaxShowSize(int size){
		mMaxShowSize = size;
		return this;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void replaceAll(List<Video> vl,ListView lv){
		// The full, untrimmed list is kept here for click lookups, even when a shorter list is
		// shown.
		mVideoList = vl;
		if(mWrappedAdapter instanceof SetBaseAdapter){
			// Example: with a limit of 6 and 10 videos, subList(0, 5) keeps the first five and the
			// placeholder is the sixth tile.
			if(mMaxShowSize > 0 && vl.size() > mMaxShowSize){
				List<Video> showvl = new ArrayList<Video>();
				showvl.addAll(vl.subList(0, mMaxShowSize-1));
				Video vp = new Video();
				vp.url = KEY_SHOW_MORE;
				vp.thumbUrl = KEY_SHOW_MORE;
				showvl.add(vp);
				((SetBaseAdapter)mWrappedAdapter).replaceAll(showvl);
			}else{
				((SetBaseAdapter)mWrappedAdapter).replaceAll(vl);
			}
		}
		
		// When lv is null, only the adapter's data changes; invalidateViews makes the visible rows
		// redraw.
		if(lv != null){
			lv.invalidateViews();
		}
	}
	
	@Override
	public void onGridItemClicked(GridAdapterWrapper wrapper, View view,
			final int position) {
		// Ignores clicks before any list is set and positions past the end of the full list.
		if(mVideoList == null || mVideoList.size() <= position){
			return;
		}
		((BaseActivity)view.getContext()).registerPlugin(new WriteSettingsPermissionPlugin(){
			@Override
			public void onRequestPermissionsResult(BaseActivity activity, boolean success) {
				super.onRequestPermissionsResult(activity, success);
				if(success){
					Intent intent = new Intent(activity,VideoPlayActivity.class);
					// The final position is captured, and mVideoList is read when the callback
					// runs rather than at click time.
					intent.putExtra("extra_video_path", mVideoList.get(position).url);
					activity.startActivity(intent);
				}else{
					ToastManager.getInstance().show("权限申请失败");
				}
			}
		});
		
		
	}



	public static class PicsAdapter extends SetBaseAdapter<Video> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The tile is built once per recycled view; the ids iv and ivPlay let later calls find
			// its children.
			if(convertView == null){
				FrameLayout fl = new FrameLayout(parent.getContext());
				convertView = fl;
				RoundAngleSquareImageView iv = new RoundAngleSquareImageView(parent.getContext());
				iv.setRoundAngle(WUtils.dipToPixel(2));
				iv.setBackgroundColor(0xffebebeb);
				iv.setId(R.id.iv);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						-1, -1);
				// Both children get the same 12dp right and top margins, so the play icon stays
				// centred over the thumbnail.
				lp.rightMargin = WUtils.dipToPixel(12);
				lp.topMargin = WUtils.dipToPixel(12);
				fl.addView(iv,lp);
				
				ImageView ivPlay = new ImageView(parent.getContext());
				ivPlay.setId(R.id.ivPlay);
				ivPlay.setImageResource(R.drawable.tlib_video_play);
				ivPlay.setScaleType(ImageView.ScaleType.CENTER);
				lp = new FrameLayout.LayoutParams(
						-1, -1);
				lp.rightMargin = WUtils.dipToPixel(12);
				lp.topMargin = WUtils.dipToPixel(12);
				fl.addView(ivPlay,lp);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageView ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);
			Video v = (Video) getItem(position);
			if(KEY_SHOW_MORE.equals(v.url)){// 显示更多
				Utils.setBitmap(iv,null, R.drawable.bt_viewmore_n);
				ivPlay.setVisibility(View.GONE);
			}else{
				Utils.setBitmap(iv,v.getCoverUrl(), 0);
				ivPlay.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
	}
}
