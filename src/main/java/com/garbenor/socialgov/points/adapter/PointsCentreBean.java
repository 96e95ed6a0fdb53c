/*
 * Holds parsed points-centre data: the current user's three rankings and total points, plus three
 * leaderboards (national, city/county and unit) of PointsUserBean entries. JsonAnnotation marks
 * list item types and JSON key names for fields whose key differs from the field name. The
 * adapters in this package read PointsUserBean's package-private fields directly.
 */
package com.garbenor.socialgov.points.adapter;

import com.garbenor.utils.JsonAnnotation;

import java.util.List;

public class PointsCentreBean {
    /**
     * 当前用户在全国内的排名
     */
    public String all_ranking;

    /**
     * 当前用户所在县市中的排名
     */
    public String counties_ranking;

    /**
     * 当前用户在单位中的排名
     */
    public String unit_ranking;

    /**
     * 累计积分
     */
    @JsonAnnotation(jsonKey = "total_integral,integral")
    public String integral;


    /**
     * 全国排行榜
     */
    @JsonAnnotation(listItem = PointsUserBean.class)
    public List<PointsUserBean> all;

    /**
     * 本市排行榜
     */
    @JsonAnnotation(listItem = PointsUserBean.class)
    public List<PointsUserBean> counties_cities;

    /**
     * 本单位排行榜
     */
    @JsonAnnotation(listItem = PointsUserBean.class)
    public List<PointsUserBean> unit;

    /**
     * One leaderboard entry. It carries all three ranking strings, so PointsRankingAdapter chooses
     * which ranking to show by area type.
     */
    public static class PointsUserBean {
        /**
         * 该用户在全国内的排名
         */
        @JsonAnnotation(jsonKey = "all_ranking")
        String allRanking;

        /**
         * 该用户所在县市中的排名
         */
        @JsonAnnotation(jsonKey = "counties_ranking")
        String countiesRanking;

        /**
         * 该用户在单位中的排名
         */
        @JsonAnnotation(jsonKey = "unit_ranking")
        String unitRanking;

        /**
         * The jsonKey value names two keys, head_pic and avatar, separated by a comma; the same
         * form is used for integral below.
         */
        @JsonAnnotation(jsonKey = "head_pic,avatar")
        String avatar;
        String name;
        String unit;
        @JsonAnnotation(jsonKey = "total_integral,integral")
        String integral;
    }
}
