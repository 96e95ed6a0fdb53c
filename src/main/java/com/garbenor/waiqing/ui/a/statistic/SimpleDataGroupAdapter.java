/*
 * Builds group header rows for a grouped adapter: an optional icon, a text of the form
 * name(details) and an arrow that shows collapse state when enabled. Details come from a subclass
 * hook, or else from the group's count, time and person fields, depending on setUseNum and
 * per-type flags. Header color and icon are chosen by group name once any name is registered, and
 * otherwise by group type with a fallback icon.
 */
package com.garbenor.waiqing.ui.a.statistic;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.DataGroupAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class SimpleDataGroupAdapter<Item, Group extends SimpleDataGroup<Item>> extends DataGroupAdapter<Item, Group>{

	/**
	 * Tab mode gives headers a minimum height and a background, hides the icon and makes the text
	 * gray.
	 */
	private boolean mIsTab = true;
	private SparseArray<TitleInfo> mMapTypeToTitleInfo = new SparseArray<TitleInfo>();
	private HashMap<String, Integer> mMapNameToColor = new HashMap<String, Integer>();
	/**
	 * Set by the first addNameInfo call and never cleared; from then on, type info is ignored for
	 * headers.
	 */
	private boolean mUseName;
	private boolean mUseNum;
	
	public SimpleDataGroupAdapter addTypeInfo(int type,int icon){
		TitleInfo titleInfo = new TitleInfo(icon);
		mMapTypeToTitleInfo.put(type, titleInfo);
		return this;
	}
	/**
	 * onlyTimeNum makes the details show only the formatted person count, without the trailing
	 * unit string.
	 */
	public SimpleDataGroupAdapter addTypeInfo(int type,int icon,boolean onlyTimeNum){
		TitleInfo titleInfo = new TitleInfo(icon,onlyTimeNum);
		mMapTypeToTitleInfo.put(type, titleInfo);
		return this;
	}
	
	public SimpleDataGroupAdapter addNameInfo(String name,int color){
		mUseName = true;
		mMapNameToColor.put(name, color);
		return this;
	}
	
	public SimpleDataGroupAdapter setUseNum(boolean use){
		mUseNum = use;
		return this;
	}
	
	@Override
	public View getGroupHeadView(Group group, int position, View convertView,
			ViewGroup parent) {
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.common_statistic_adapter_data_group);
			if(mIsTab){
				convertView.setMinimumHeight(WUtils.dipToPixel(30));
				convertView.setBackgroundColor(WUtils.getColor(R.color.statistic_bg));
			}
		}
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
		TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
		ImageView ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
		
		if(mUseName){
			// Every group name must have been registered, because the lookup result is unboxed.
			// The color is stored back on the group as hex, for example 0xFF112233 becomes
			// "ff112233".
			group.color = Integer.toHexString(mMapNameToColor.get(group.name));
			setInfoAndIcon(tvInfo, ivIcon, group, 0, false);
		}else{
			// Types with no registered info use the fallback drawable and the full time/person
			// text.
			TitleInfo titleInfo = mMapTypeToTitleInfo.get(group.type);
			if(titleInfo != null){
				setInfoAndIcon(tvInfo, ivIcon, group, titleInfo.iconId, titleInfo.onlyTimeNum);
			}else{
				setInfoAndIcon(tvInfo, ivIcon, group, R.drawable.adnim_circle_orange, false);
			}
		}
		
		// Arrows appear only if a subclass overrides isCollapseGroup to return true.
		if(isCollapseGroup()){
			ivArrow.setVisibility(View.VISIBLE);
			if(isCollapse(group)){
				ivArrow.setImageResource(R.drawable.tour_note_down);
			}else{
				ivArrow.setImageResource(R.drawable.tour_note_up);
			}
		}else{
			ivArrow.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Example: with neither flag set, an empty time_num and a person_num of 5, the text is the
	 * name followed by (5 and the unit string).
	 */
	public void setInfoAndIcon(TextView tvInfo,ImageView ivIcon,Group g,int iconId,boolean onlyTimeNum){
		StringBuffer sb = new StringBuffer();
		
		sb.append(g.name);
		sb.append("(");
		// A subclass that returns true writes its own details into sb and skips the built-in ones;
		// the parentheses are still added around them.
		if(!onSetInfo(tvInfo, sb, g)){
			if(mUseNum){
				sb.append(g.num);
				sb.append(WUtils.getString(R.string.ren));
			}else{
				if(onlyTimeNum){
					sb.append(XApplication.getApplication().getString(R.string.daka_person_time_num,g.person_num));
				}else{
					if(TextUtils.isEmpty(g.time_num)){
						sb.append(g.person_num);
					}else{
						sb.append(XApplication.getApplication().getString(R.string.daka_person_time_num,g.time_num));
						sb.append("/");
						sb.append(g.person_num);
					}
					sb.append(WUtils.getString(R.string.ren));
				}
			}
		}
		
		sb.append(")");
		tvInfo.setText(sb.toString());
		if(mIsTab){
			ivIcon.setVisibility(View.INVISIBLE);
			SystemUtils.setTextColorResId(tvInfo, R.color.gray);
		}else{
			ivIcon.setVisibility(View.VISIBLE);
			// Outside tab mode, a group color from the name map or from the data replaces the type
			// icon with a hollow circle and tints the text to match.
			if(g.color == null){
				ivIcon.setImageResource(iconId);
			}else{
				int color = WUtils.safeParseColor("#"+g.color);
				tvInfo.setTextColor(color);
				ivIcon.setImageDrawable(new HollowCircleDrawable(color));
			}
		}
	}
	
	public boolean onSetInfo(TextView tvInfo,StringBuffer sb,Group g){
		return false;
	}
	
	public boolean isCollapseGroup(){
		return false;
	};
	
	/**
	 * Per-type header settings: the icon resource and whether the details show only the formatted
	 * person count.
	 */
	private static class TitleInfo{
		int iconId;
		boolean onlyTimeNum;
		
		public TitleInfo(int iconId){
			this.iconId = iconId;
		}
		
		public TitleInfo(int iconId,boolean onlyTimeNum){
			this.iconId = iconId;
			this.onlyTimeNum = onlyTimeNum;
		}
	}
}
