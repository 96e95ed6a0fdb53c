/*
 * Shows a fixed set of news cards parsed from a JSON array embedded in the code. onCreate turns
 * off pull-to-refresh, parses the array on a background thread and posts the result to the main
 * thread, where it replaces the adapter's contents. Each card shows a lead item and its first two
 * child items, and tapping any of the three opens that item's url in SimpleWebViewActivity. Both
 * adapter hooks return the same NewsAdapter instance, so the loaded data reach the list on screen.
 */
package com.garbenor.socialgov.chuxiongtv;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.CompatApi;
import com.garbenor.tlib.base.SimpleWebViewActivity;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.filter.FilterAdapter;
import com.garbenor.tlib.filter.FilterListActivity;
import com.garbenor.tlib.view.RoundImageView;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.view.RoundAngleSquareImageView;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

import org.json.JSONArray;

public class ChuXiongTvListActivity extends FilterListActivity{       /**楚雄电视台*/
    public final static String NoticeListUrl = "/notice/app/list";

    /**
     * Created with the activity and returned by both onCreateAdapter and getListAdapter, so
     * replaceAll on it updates the list the base class shows.
     */
    private NewsAdapter mAdapter = new NewsAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListView().setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
        Utils.setDefaultNoResultText(this);
        disableRefresh();
        // Parsing runs off the main thread. The adapter is changed only inside the posted Runnable
        // because Android views and their adapters must be touched on the main thread.
        XApplication.runOnBackground(new Runnable() {
            @Override
            public void run() {
                final List<News> list = getNewsList();
                XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.replaceAll(list);
                    }
                });
            }
        });

    }

    /**
     * Returns the embedded two-element array as News objects, each with two children, or null when
     * the string cannot be turned into a JSONArray.
     */
    private List<News> getNewsList() {
        String newsListStr = "[\n" +
                "{\"url\":\"https://mtydazzle.yunshicloud.com/pages/details/details.html?docid=DE2A4BFB4A5248448B4AA950384CE64F&isNew=yes&companyId=chuxiong&productId=chuxiong\",\"title\":\"民进楚雄州委 民盟楚雄市总支 致公党楚雄市基层委举行参政议政工作培训\",\"pic\":\"news1\",\"child\":[{\"url\":\"https://mtydazzle.yunshicloud.com/pages/details/details.html?docid=1113484303CC4DA4B375EA41DDB85DA4&isNew=yes&companyId=chuxiong&productId=chuxiong\",\"title\":\"楚雄州妇幼保健院舞蹈--《再唱山歌给党听》\",\"pic\":\"news1_1\"},\n" +
                "{\"url\":\"https://mtydazzle.yunshicloud.com/pages/details/details.html?docid=2DDC8BDB2E71476F9A9E3C032DF9A71C&isNew=yes&companyId=chuxiong&productId=chuxiong\",\"title\":\"州文化和旅游局到我大姚县开展主题党日活动\",\"pic\":\"news1_2\"}]},\n" +
                "{\"url\":\"https://mtydazzle.yunshicloud.com/pages/details/details.html?docid=AD90B5FFE7AB4D3F8FCE03BA11B1BB3A&isNew=yes&companyId=chuxiong&productId=chuxiong\",\"title\":\"中国共产党楚雄彝族自治州第九届委员会第六次全体会议公报\",\"pic\":\"news2\",\"child\":[{\"url\":\"https://mtydazzle.yunshicloud.com/pages/details/details.html?docid=109A1E1384EA47E2965DDD375091310C&isNew=yes&companyId=chuxiong&productId=chuxiong\",\"title\":\"武定县直机关工委开展“两新组织党支部联合主题党日”活动\",\"pic\":\"news2_1\"},\n" +
                "{\"url\":\"https://mtydazzle.yunshicloud.com/pages/details/details.html?docid=A92588C9E783471BA8FB178B9819B577&isNew=yes&companyId=chuxiong&productId=chuxiong\",\"title\":\"州交通局到大姚县开展主题党日现场教育活动\",\"pic\":\"news2_2\"}]}\n" +
                "]";
        JSONArray jsonArray = Utils.jsonStrToJsonAry(newsListStr);
        if (jsonArray != null) {
            List<News> temp = JsonParseUtils.parseArrays(jsonArray, News.class);
            return temp;
        }
        return null;
    }

    @Override
    protected Class<?> getListItemClass() {
        return News.class;
    }

    @Override
    public ListAdapter onCreateAdapter() {
        return mAdapter;
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mAddBackButton = true;
        ba.mTitleTextStringId = R.string.chuxiong_tv;
    }

    @Override
    protected String getListUrl() {
        return NoticeListUrl;
    }

    @Override
    protected List<FilterAdapter> getFilterAdapterList() {
        return null;
    }

    /**
     * The embedded JSON uses the same keys as these field names. pic holds a drawable resource
     * name that is resolved locally, not an image address.
     */
    public static class News {
        public String url;
        public String title;
        public String pic;
        public String time;

        /**
         * Tells the parser to build child entries as News objects; the adapter reads entries 0 and
         * 1 of this list.
         */
        @JsonAnnotation(listItem = News.class)
        public List<News> child;
    }


    @Override
    protected SetBaseAdapter getListAdapter() {
        return mAdapter;
    }

    /**
     * Each row shows one top-level News. The adapter itself is the click listener for the three
     * areas of every row and tells them apart by view id and tag.
     */
    public static class NewsAdapter extends SetBaseAdapter implements View.OnClickListener {

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh = null;
            // A row is inflated only when no recycled view is given, and click listeners are
            // attached at that point because they stay on the reused view.
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.chuxiong_tv_adapter, null);
                vh = new ViewHolder(view);
                view.findViewById(R.id.view1).setOnClickListener(this);
                view.findViewById(R.id.view2).setOnClickListener(this);
                view.findViewById(R.id.view3).setOnClickListener(this);
            } else {
                // A recycled row carries its ViewHolder as its tag, set at the end of the
                // ViewHolder constructor.
                vh = (ViewHolder) view.getTag();
            }
            News news = (News) getItem(i);
            vh.iv1.setImageResource(Utils.getResourceId("R.drawable." + news.pic));
            vh.tv1.setText(news.title);

            // Indices 0 and 1 are read without a size check, so every item needs at least two
            // children.
            vh.iv2.setImageResource(Utils.getResourceId("R.drawable." + news.child.get(0).pic));
            vh.tv2.setText(news.child.get(0).title);

            vh.iv3.setImageResource(Utils.getResourceId("R.drawable." + news.child.get(1).pic));
            vh.tv3.setText(news.child.get(1).title);

            // All three areas are tagged with the current item on every bind, so after reuse a
            // click opens the item now shown, not the one the row was first built for.
            view.findViewById(R.id.view1).setTag(news);
            view.findViewById(R.id.view2).setTag(news);
            view.findViewById(R.id.view3).setTag(news);
            return view;
        }

        @Override
        public void onClick(View view) {
            // The tag is the whole parent News, and the clicked view's id picks which url to open:
            // its own, child 0's or child 1's.
            Object o = view.getTag();
            if (o instanceof News) {
                if (view.getId() == R.id.view1) {
                    SimpleWebViewActivity.launch(view.getContext(), ((News) o).url);
                } else if (view.getId() == R.id.view2) {
                    SimpleWebViewActivity.launch(view.getContext(), ((News) o).child.get(0).url);

                } else if (view.getId() == R.id.view3) {
                    SimpleWebViewActivity.launch(view.getContext(), ((News) o).child.get(1).url);

                }
            }
        }

        /**
         * Holds the row's views and styles them once per inflated row, so rebinding only sets
         * images and texts.
         */
        private class ViewHolder {
            RoundImageView iv1;
            TextView tv1;
            RoundAngleSquareImageView iv2;
            TextView tv2;
            RoundAngleSquareImageView iv3;
            TextView tv3;

            public ViewHolder(View view) {

                // Card background built in code: 10dp corners, a 1dp grey border and a white fill.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(WUtils.dipToPixel(10));
                gradientDrawable.setStroke(WUtils.dipToPixel(1), 0xffD7D6D6);
                gradientDrawable.setColor(WUtils.getColor(R.color.white));
                CompatApi.setBackground(view.findViewById(R.id.ll_container), gradientDrawable);

                // GradientDrawable.setColors exists only from API 16, so older devices keep
                // tv_bg's layout background. The gradient runs from transparent to about 80% black
                // (alpha 0xcc).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColors(new int[]{0x00000000, 0xcc000000});
                    CompatApi.setBackground(view.findViewById(R.id.tv_bg), drawable);
                }


                iv1 = (RoundImageView) view.findViewById(R.id.iv1);
                iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv1.setRound(WUtils.dipToPixel(10), WUtils.dipToPixel(10), 0, 0);
                tv1 = ((TextView) view.findViewById(R.id.tv1));

                iv2 = (RoundAngleSquareImageView) view.findViewById(R.id.iv2);
                iv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                tv2 = ((TextView) view.findViewById(R.id.tv2));

                iv3 = (RoundAngleSquareImageView) view.findViewById(R.id.iv3);
                iv3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                tv3 = ((TextView) view.findViewById(R.id.tv3));

                view.setTag(this);
            }
        }
    }
}
