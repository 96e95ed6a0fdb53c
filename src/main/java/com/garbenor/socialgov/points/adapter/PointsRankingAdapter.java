/*
 * Binds one PointsUserBean per row of a full leaderboard list through SetBaseAdapter's items.
 * mAreaType, fixed at construction, decides which of the bean's three ranking strings fills the
 * rank cell. setRankingView then draws a medal for ranks 1 to 3 and plain text on a white
 * background for any other rank.
 */
package com.garbenor.socialgov.points.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.view.RoundAngleImageView;
import com.garbenor.waiqing.utils.WUtils;

public class PointsRankingAdapter extends SetBaseAdapter<PointsCentreBean.PointsUserBean> {

    /**
     * "1" means national, "2" city/county and "3" unit. Any other value leaves the rank cell as
     * the recycled view had it.
     */
    private String mAreaType;


    /**
     * The activity argument is not stored; only the area type is kept.
     */
    public PointsRankingAdapter(BaseActivity baseActivity, String areaType) {
        mAreaType = areaType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_points_info);
        }

        PointsCentreBean.PointsUserBean pointsUserBean = (PointsCentreBean.PointsUserBean) getItem(position);
        updateUI(convertView, pointsUserBean);
        return convertView;
    }

    /**
     * Avatar, name, unit and points are always written. The rank cell is written only when
     * mAreaType matches one of the three known codes.
     */
    private void updateUI(View convertView, PointsCentreBean.PointsUserBean pointsUserBean) {
        RoundAngleImageView ivAvatar= (RoundAngleImageView) convertView.findViewById(R.id.ivAvatar);
        XApplication.setBitmap(ivAvatar, pointsUserBean.avatar, R.drawable.login_bt_mass);

        TextView tvPointsUsername = (TextView) convertView.findViewById(R.id.tv_points_username);
        tvPointsUsername.setText(pointsUserBean.name);
        TextView tvPointsAddress = (TextView) convertView.findViewById(R.id.tv_points_address);
        tvPointsAddress.setText(pointsUserBean.unit);
        TextView tvPointsNum = (TextView) convertView.findViewById(R.id.tv_points_num);
        tvPointsNum.setText(pointsUserBean.integral);

        TextView tvPointsRanking = (TextView) convertView.findViewById(R.id.tv_points_ranking);
        if ("1".equals(mAreaType)) { //全国的排名
            setRankingView(tvPointsRanking, pointsUserBean.allRanking);
        } else if ("2".equals(mAreaType)) { //县市的
            setRankingView(tvPointsRanking, pointsUserBean.countiesRanking);
        } else if ("3".equals(mAreaType)) { //单位的
            setRankingView(tvPointsRanking, pointsUserBean.unitRanking);
        }
    }

    /**
     * A null ranking returns early and leaves the recycled view's background and text unchanged.
     */
    private void setRankingView(TextView tvPointsRanking, String ranking) {
        if (ranking == null) {
            return;
        }
        // A medal replaces the number, so the text is cleared. Every other rank, for example "12",
        // gets a white background with "12" as its text, which also removes a medal left by a
        // recycled row.
        switch (ranking) {
            case "1":
                tvPointsRanking.setBackgroundResource(R.drawable.jifen_ranking_ic_1);
                tvPointsRanking.setText("");
                break;
            case "2":
                tvPointsRanking.setBackgroundResource(R.drawable.jifen_ranking_ic_2);
                tvPointsRanking.setText("");
                break;
            case "3":
                tvPointsRanking.setBackgroundResource(R.drawable.jifen_ranking_ic_3);
                tvPointsRanking.setText("");
                break;
            default:
                tvPointsRanking.setBackgroundColor(WUtils.getColor(R.color.white));
                tvPointsRanking.setText(ranking);
                break;
        }
    }
}
