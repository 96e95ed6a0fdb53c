/*
 * Shows the status tab of the track analysis as a pull-to-refresh list of staff grouped by track
 * status, loaded from /loc/Locus/LocationAnalyse. onCreate wires a circle adapter and a
 * collapsible group adapter into SimpleStatisticDataActivityPlugin. It also registers the HTTP
 * runner that parses the reply into TrackGroup and CircleItem objects. TrackItemAdapter renders
 * each person. Tapping a row in the normal or incomplete groups opens that person's LocusActivity
 * for the chosen day, and tapping the phone icon opens a contact dialog.
 */
package com.garbenor.waiqing.ui.locus;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.DataGroupAdapter;
import com.garbenor.waiqing.adapter.wrapper.SimpleLineDataGroupItemAdapterWrapper;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.menu.TimeMenuActivityPlugin;
import com.garbenor.waiqing.ui.a.pulltorefresh.SimpleRefreshActivityPlugin;
import com.garbenor.waiqing.ui.a.statistic.CircleItem;
import com.garbenor.waiqing.ui.a.statistic.CircleItemAdapter;
import com.garbenor.waiqing.ui.a.statistic.SimpleDataGroup;
import com.garbenor.waiqing.ui.a.statistic.SimpleDataGroupAdapter;
import com.garbenor.waiqing.ui.a.statistic.SimpleStatisticDataActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

/**
 * 轨迹形态分析
 */
public class UserTrackAnalysisActivity extends PullToRefreshActivity implements View.OnClickListener {

    /**
     * One person's row as parsed from the reply; type 1 is shown as a stay and any other value as
     * offline, with time feeding WUtils.getDisTimeShow.
     */
    private static class TrackItem extends IDObject{
        private static final long serialVersionUID = 1L;

        String avatar;
        String content;
        String name;
        String dept_name;
        String duty_name;
        String phone;

        int type;
        long time;

        String length;

        public TrackItem(String id) {
            super(id);
        }
    }

    /**
     * The JsonAnnotation makes the parser build data_list entries as TrackItem; the empty default
     * stands in for a group that has no list.
     */
    private static class TrackGroup extends SimpleDataGroup<TrackItem> {
        @JsonAnnotation(listItem = TrackItem.class)
        List<TrackItem> data_list = Collections.emptyList();

        @Override
        public List<TrackItem> getDataItems() {
            return data_list;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CircleItemAdapter circleAdapter = new CircleItemAdapter();
        SimpleDataGroupAdapter<TrackItem, TrackGroup> dataAdapter = new SimpleDataGroupAdapter<TrackItem, TrackGroup>();
        TrackItemAdapter trackItemAdapter = new TrackItemAdapter();
        dataAdapter.setUseNum(true)
                .setItemAdaper(trackItemAdapter)
                .setIsCollapseGroup(true)
                .setChildAdapter(new SimpleLineDataGroupItemAdapterWrapper(trackItemAdapter));
        // The load code is the same string as the runner key registered below, which ties this
        // plugin's request to that runner. Plugins are registered before super.onCreate and the
        // runner after it.
        registerPlugin(new SimpleStatisticDataActivityPlugin<TrackItem, TrackGroup>(circleAdapter,dataAdapter)
                .setLoadEventCode("/loc/Locus/LocationAnalyse"));
        super.onCreate(savedInstanceState);
        // Reads TrackGroup objects from the items array, and builds entries under list as
        // CircleItem for the circle adapter.
        mEventManager.registerEventRunner("/loc/Locus/LocationAnalyse", 
        		new SimpleGetListRunner("/loc/Locus/LocationAnalyse", TrackGroup.class)
        		.jsonListKey("items")
        		.addListItemClass("list", CircleItem.class));
        registerPlugin(new SimpleRefreshActivityPlugin(mPullToRefreshPlugin));
    }

    private class TrackItemAdapter extends SetBaseAdapter<TrackItem> {
        NumberFormat mNumberFormat = NumberFormat.getNumberInstance();

        public TrackItemAdapter() {
            mNumberFormat.setMaximumFractionDigits(2);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The phone listener is attached only when the view is first inflated. The tag is
            // reset on every bind below, so a recycled view reports the item it now shows.
            if (convertView == null) {
                convertView = SystemUtils.inflate(parent.getContext(), R.layout.locus_track_analysis_adapter);
                SimpleViewHolder.get(convertView).findView(R.id.ivPhone).setOnClickListener(UserTrackAnalysisActivity.this);
            }
            SimpleViewHolder holder = SimpleViewHolder.get(convertView);
            TrackItem item = (TrackItem) getItem(position);
            holder.findView(R.id.ivPhone).setTag(item);
            holder.setImage(R.id.ivAvatar, item.avatar, R.drawable.avatar_user);
            String deptShow = WUtils.getDeptShow(item.dept_name, item.duty_name);
            if(TextUtils.isEmpty(deptShow)){
                holder.setText(R.id.tvName, item.name);
            }else{
                // Department text is appended in brackets and drawn at 90% size in gray. len marks
                // where the name ends, so a five-character name is styled from index 5 to the end.
                SpannableStringBuilder sb = new SpannableStringBuilder(item.name);
                int len = sb.length();
                sb.append(" (" + deptShow + ")");
                sb.setSpan(new RelativeSizeSpan(0.9f), len, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(WUtils.buildForegroundColorSpan(R.color.gray), len, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tvName, sb);
            }
            // Without server content the line is built locally: the length text, a comma, the stay
            // or offline label, a colon, then the duration.
            if(TextUtils.isEmpty(item.content)){
                StringBuffer tvInfo = new StringBuffer(getString(R.string.locus_track_length_info,item.length));
                tvInfo.append(",");
                if(item.type == 1){
                    tvInfo.append(getString(R.string.stay));
                }else{
                    tvInfo.append(getString(R.string.locus_realtimereview_offline));
                }
                tvInfo.append(":").append(WUtils.getDisTimeShow(item.time,false,true));
                holder.setText(R.id.tvInfo, tvInfo);
            }else{
                holder.setText(R.id.tvInfo, item.content);
            }
            
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, Object item, View view) {
        super.onItemClick(parent, item, view);
        // Only child rows of the normal and incomplete groups open a track; header rows and other
        // groups get only the superclass handling.
        if(item instanceof DataGroupAdapter.PosInfo){
            DataGroupAdapter.PosInfo info = (DataGroupAdapter.PosInfo)item;
            if(!info.isHead()){
                if(info.group != null
                        && (getString(R.string.locus_normal).equals(
                                ((TrackGroup)info.group).name)
                                || getString(R.string.history_guiji_incomplete).equals(
                                        ((TrackGroup)info.group).name))){
                    TrackItem trackItem = (TrackItem) info.item;
                    if (trackItem != null) {
                    	// This is the time plugin that the tab host's TimePlugin registers on this
                    	// activity. Its start time is in seconds and is scaled to milliseconds for
                    	// LocusActivity.
                    	TimeMenuActivityPlugin plugin = WUtils.getSinglePlugin(this, TimeMenuActivityPlugin.class);
                    	LocusActivity.launch(this, trackItem.getId(), trackItem.name,plugin.getStartTime()*1000L);
                    }
                }
            }
        }
    }
    
    /**
     * No adapter is built here; the list adapters in this class are the ones handed to
     * SimpleStatisticDataActivityPlugin in onCreate.
     */
    @Override
    public ListAdapter onCreateAdapter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The tag set in getView supplies the row's TrackItem, whose id and phone go to the
        // contact dialog.
        if(v.getId() == R.id.ivPhone){
            TrackItem item = (TrackItem) v.getTag();
            WUtils.showClickContactDialog(this, item.getId(), item.phone);
        }
    }
}
