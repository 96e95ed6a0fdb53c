/*
 * Shows one leaderboard card with a title, a "more" link and the top three users of a list set
 * through setDate. getView inflates adapter_points_ranking, writes the title from mTitleId and
 * hands the list to updateUi, which fills the first, second and third rows in order. A row's medal
 * depends on ties: it copies the medal of the first earlier row with the same integral string.
 * Tapping "more" opens PointsRankingTabActivity. The tab it selects comes from mTitleId, and the
 * hidden tab comes from the hosting PointsCentreActivity.
 */
package com.garbenor.socialgov.points.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.points.PointsCentreActivity;
import com.garbenor.socialgov.points.PointsRankingTabActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.view.RoundAngleImageView;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class PointsCentreAdapter extends HideableAdapter implements View.OnClickListener {

    private List<PointsCentreBean.PointsUserBean> mBeanList = new ArrayList<>();
    /**
     * Medal drawables for first, second and third place, indexed 0 to 2. updateUi picks an index
     * from ties in points, not from row position alone.
     */
    private int[] images = {R.drawable.jifen_ranking_ic_1, R.drawable.jifen_ranking_ic_2, R.drawable.jifen_ranking_ic_3};
    /**
     * String resource id used both as the card title and, in onClick, as the key that chooses the
     * ranking tab.
     */
    private int mTitleId;
    /**
     * Must be a PointsCentreActivity at click time, because onClick casts it to that type.
     */
    private Context mContext;

    public PointsCentreAdapter(int titleId, Context context) {
        mTitleId = titleId;
        mContext = context;
    }

    /**
     * Replaces the list reference rather than copying it, then asks for a redraw. A null or empty
     * list is accepted: getView then shows only the title and link.
     */
    public void setDate(List<PointsCentreBean.PointsUserBean> pointsUserBeanList) {
        mBeanList = pointsUserBeanList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_points_ranking);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
        textView.setText(WUtils.getString(mTitleId));
        // The adapter itself is the listener, so every "more" link shares onClick, which reads
        // only mTitleId and mContext.
        convertView.findViewById(R.id.tv_more).setOnClickListener(this);
        if (null != mBeanList && mBeanList.size() > 0) {
            updateUi(convertView, mBeanList);
        }
        return convertView;
    }


    /**
     * Rows are filled in order and stop at the list's size. For example, with two users only rows
     * 1 and 2 are written, and row 3 keeps what the view already held.
     */
    private void updateUi(View convertView, List<PointsCentreBean.PointsUserBean> pointsUserBeans) {
        int size = pointsUserBeans.size();
        if (size < 1) {
            return;
        }

        RoundAngleImageView ivAvatar = (RoundAngleImageView) convertView.findViewById(R.id.ivAvatar1);
        PointsCentreBean.PointsUserBean userBean = pointsUserBeans.get(0);
        XApplication.setBitmap(ivAvatar, userBean.avatar, R.drawable.login_bt_mass);
        TextView tvPointsUsername = (TextView) convertView.findViewById(R.id.tv_points_username1);
        tvPointsUsername.setText(userBean.name);
        TextView tvPointsAddress = (TextView) convertView.findViewById(R.id.tv_points_address1);
        tvPointsAddress.setText(userBean.unit);
        TextView tvPointsNum = (TextView) convertView.findViewById(R.id.tv_points_num1);
        tvPointsNum.setText(userBean.integral);
        if (size < 2) {
            return;
        }

        ivAvatar = (RoundAngleImageView) convertView.findViewById(R.id.ivAvatar2);
        userBean = pointsUserBeans.get(1);
        XApplication.setBitmap(ivAvatar, userBean.avatar, R.drawable.login_bt_mass);
        tvPointsUsername = (TextView) convertView.findViewById(R.id.tv_points_username2);
        tvPointsUsername.setText(userBean.name);
        tvPointsAddress = (TextView) convertView.findViewById(R.id.tv_points_address2);
        tvPointsAddress.setText(userBean.unit);
        tvPointsNum = (TextView) convertView.findViewById(R.id.tv_points_num2);
        String pointsIntegral = userBean.integral;
        tvPointsNum.setText(pointsIntegral);
        ImageView ivRanking = (ImageView) convertView.findViewById(R.id.ivRanking2);
        // Ties take the higher medal. With integrals "120" and "120", row 2 shows images[0]; with
        // "120" and "95" it shows images[1]. Values are compared as strings, so "95" and "095"
        // count as different.
        if (pointsIntegral != null && pointsIntegral.equals(pointsUserBeans.get(0).integral)) {
            ivRanking.setImageResource(images[0]);

        } else {
            ivRanking.setImageResource(images[1]);
        }
        if (size < 3) {
            return;
        }

        ivAvatar = (RoundAngleImageView) convertView.findViewById(R.id.ivAvatar3);
        userBean = pointsUserBeans.get(2);
        XApplication.setBitmap(ivAvatar, userBean.avatar, R.drawable.login_bt_mass);
        tvPointsUsername = (TextView) convertView.findViewById(R.id.tv_points_username3);
        tvPointsUsername.setText(userBean.name);
        tvPointsAddress = (TextView) convertView.findViewById(R.id.tv_points_address3);
        tvPointsAddress.setText(userBean.unit);
        tvPointsNum = (TextView) convertView.findViewById(R.id.tv_points_num3);
        pointsIntegral = userBean.integral;
        tvPointsNum.setText(pointsIntegral);
        ivRanking = (ImageView) convertView.findViewById(R.id.ivRanking3);
        // Checks a tie with the first row before the second. Scores "80","80","80" give row 3 the
        // first medal, and "90","80","80" give it the second.
        if (pointsIntegral != null && pointsIntegral.equals(pointsUserBeans.get(0).integral)) {
            ivRanking.setImageResource(images[0]);
        } else if (pointsIntegral != null && pointsIntegral.equals(pointsUserBeans.get(1).integral)) {
            ivRanking.setImageResource(images[1]);
        } else {
            ivRanking.setImageResource(images[2]);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the three known title ids to tab_id 0, 1 or 2. Any other title sends the intent
        // with no tab_id extra.
        PointsCentreActivity pointsCentreActivity;
        Intent intent = new Intent(mContext, PointsRankingTabActivity.class);
        if (mTitleId == R.string.points_state_scoreboard) {
            intent.putExtra("tab_id", 0);
        } else if (mTitleId == R.string.points_citycounty_scoreboard) {
            intent.putExtra("tab_id", 1);
        } else if (mTitleId == R.string.points_unit_scoreboard) {
            intent.putExtra("tab_id", 2);
        }
        // The cast throws ClassCastException if mContext is not a PointsCentreActivity, so the
        // null check only guards against a null context.
        pointsCentreActivity = (PointsCentreActivity) mContext;
        if (pointsCentreActivity != null) {
            intent.putExtra("hide_tab_id", pointsCentreActivity.getHideTabId());
            pointsCentreActivity.startActivity(intent);
        }
    }

}
