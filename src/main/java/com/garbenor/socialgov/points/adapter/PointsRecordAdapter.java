/*
 * Lists points history rows, each showing what earned the points, when, and how many. getView
 * inflates adapter_points_record when no view can be reused, and fills it from the item at that
 * position. The three values are written as given strings.
 */
package com.garbenor.socialgov.points.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;

public class PointsRecordAdapter extends SetBaseAdapter<PointsRecordAdapter.PointsRecordBean> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_points_record);
        }
        // A null item leaves the reused view's old text in place rather than clearing it.
        PointsRecordBean pointsUserBean = (PointsRecordBean) getItem(position);
        if (pointsUserBean != null) {
            updateUi(convertView, pointsUserBean);
        }
        return convertView;
    }

    private void updateUi(View convertView, PointsRecordBean pointsUserBean) {
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_points_content);
        tvContent.setText(pointsUserBean.content);
        TextView tvPointsTime = (TextView) convertView.findViewById(R.id.tv_points_time);
        tvPointsTime.setText(pointsUserBean.time);
        TextView tvPointsNum = (TextView) convertView.findViewById(R.id.tv_points_integral);
        tvPointsNum.setText(pointsUserBean.integral);
    }

    /**
     * Plain holder with package-private fields that updateUi reads directly; all three are
     * displayed without formatting.
     */
    public static class PointsRecordBean {
        String content;
        String time;
        String integral;
    }
}
