/*
 * Lists notice bulletins in a pull-to-refresh screen. Loads come from "/message/noticelist"
 * through a generic list runner that builds one Bulletin per item. BulletinAdapter adds synthetic
 * time-header Bulletins between items whose times are far enough apart, and draws headers and
 * bulletins as two view types. After each successful refresh the bulletin conversation's unread
 * count is cleared. Tapping a real bulletin opens its detail screen by id.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.common.pulltorefresh.XPullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.im.recentchat.RecentChatManager;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.im.NoticeBulletinManager;
import com.garbenor.waiqing.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBulletinActivity extends PullToRefreshActivity {
    
    /**
     * Null until onCreateAdapter assigns it; onCreate hands it to SimplePullToRefreshPlugin after
     * super.onCreate has run.
     */
    private BulletinAdapter mAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNoResultTextId(R.string.notice_bulletin_no_result);
        // The same path string serves as the event code, the request path and the plugin's load
        // event code, so all three must stay identical.
        mEventManager.registerEventRunner("/message/noticelist",
                new SimpleGetListRunner("/message/noticelist", Bulletin.class));
        registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mAdapter)
                .setLoadEventCode("/message/noticelist"));
    }
    
    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
        baseAttribute.mTitleTextStringId = R.string.notice_bulletin;
        baseAttribute.mAddBackButton = true;
    }

    @Override
    public ListAdapter onCreateAdapter() {
        mAdapter = new BulletinAdapter();
        return mAdapter;
    }

    @Override
    protected PullToRefreshPlugin<BaseActivity> onCreatePullToRefreshPlugin() {
        return new XPullToRefreshPlugin<BaseActivity>() {
            @Override
            protected ListView onCreateListView() {
                ListView lv = super.onCreateListView();
                View v = new View(NoticeBulletinActivity.this);
                // An empty 12dp-tall header gives blank space above the first row.
                v.setMinimumHeight(SystemUtils.dipToPixel(NoticeBulletinActivity.this, 12));
                lv.addHeaderView(v);
                return lv;
            }
        };
    }

    @Override
    public void onOneRefreshEventEnd(Event event) {
        super.onOneRefreshEventEnd(event);
        if(event.isSuccess()){
        	// Runs only on success, so a failed load leaves the unread count as it was.
        	RecentChatManager.getInstance().clearUnreadMessageCount(NoticeBulletinManager.Id);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, Object obj, View view) {
        super.onItemClick(parent, obj, view);
        if(obj instanceof Bulletin){
            Bulletin b = (Bulletin) obj;
            // Time headers are also Bulletins, so this check keeps them from opening a detail
            // screen.
            if(b.isTime == false){
                SystemUtils.launchIDActivity(this, NoticeBulletinDetailActivity.class, b.getId());
            }
        }
    }

    private static class BulletinAdapter extends SetBaseAdapter<Bulletin>{
        
        @Override
        public <T extends Bulletin> void replaceAll(Collection<T> collection) {
            List<Bulletin> list = new ArrayList<Bulletin>();
            Bulletin last = null;
            for(Bulletin b : collection){
                Bulletin t = checkOrCreateTimeItem(b, last);
                if(t != null){
                    list.add(t);
                }
                list.add(b);
                last = b;
            }
            super.replaceAll(list);
        }
        
        @Override
        public <T extends Bulletin> void addAll(Collection<T> collection) {
            List<Bulletin> list = new ArrayList<Bulletin>();
            Bulletin last = null;
            for(Bulletin b : collection){
                Bulletin t = checkOrCreateTimeItem(b, last);
                if(t != null){
                    list.add(t);
                }
                list.add(b);
                last = b;
            }
            super.addAll(list);
        }
        
        /**
         * Uses the absolute difference, so the list can be in ascending or descending order. At a
         * difference of 120 or more in the units of time, it returns a header carrying the current
         * item's time; below that it returns null.
         */
        protected Bulletin checkOrCreateTimeItem(Bulletin b,Bulletin last){
            long lastLong = last == null ? 0 : last.time;
            if(Math.abs(b.time - lastLong) >= 60 * 2){
                return new Bulletin(b.time);
            }
            return null;
        }
        
        @Override
        public int getViewTypeCount() {
            // Must match the two values getItemViewType returns (0 for bulletins, 1 for headers).
            // Otherwise recycled header TextViews and bulletin rows could be handed to the wrong
            // kind of item.
            return 2;
        }
        
        @Override
        public int getItemViewType(int position) {
            return mListObject.get(position).isTime ? 1 : 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Bulletin b = (Bulletin) getItem(position);
            if(b.isTime){
                // A header TextView is styled only when first built. Because of the separate view
                // type, a recycled convertView here is always a header TextView.
                if(convertView == null){
                    TextView tv = new TextView(parent.getContext());
                    convertView = tv;
                    SystemUtils.setTextColorResId(tv, R.color.gray);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tv.setGravity(Gravity.CENTER);
                }
                TextView tv = (TextView) convertView;
                tv.setText(DateFormatUtils.formatBarsYMdHm(b.time));
            }else{
                convertView = buildConvertView(ViewHolder.class, convertView, parent.getContext(), 
                        R.layout.noticebulletin_adapter);
                ViewHolder vh = (ViewHolder) convertView.getTag();
                vh.mTextViewTitle.setText(b.title);
                // Visibility is set on every bind because a recycled row may still show the
                // previous bulletin's picture or abstract.
                if(TextUtils.isEmpty(b.pic)){
                    vh.mImageViewPic.setVisibility(View.GONE);
                }else{
                    vh.mImageViewPic.setVisibility(View.VISIBLE);
                    XApplication.setBitmap(vh.mImageViewPic, b.pic, 0);
                }
                if(TextUtils.isEmpty(b._abstract)){
                    vh.mTextViewContent.setVisibility(TextView.GONE);
                }else{
                    vh.mTextViewContent.setVisibility(TextView.VISIBLE);
                    vh.mTextViewContent.setText(b._abstract);
                }
                vh.mTextViewTime.setText(DateFormatUtils.formatMd(b.time));
            }
            return convertView;
        }
    }
    
    /**
     * Each field is bound by ViewInject to the view whose id name is given.
     */
    private static class ViewHolder{
        
        @ViewInject(idString="ivPic")
        ImageView mImageViewPic;
        @ViewInject(idString="tvTitle")
        TextView mTextViewTitle;
        @ViewInject(idString="tvContent")
        TextView mTextViewContent;
        @ViewInject(idString="tvTime")
        TextView mTextViewTime;
    }
    
    /**
     * Serves both as a real bulletin parsed from JSON and as a time header, marked by isTime.
     */
    static class Bulletin extends IDObject{
        
        private static final long serialVersionUID = 1L;
        
        String title;
        String pic;
        long time;
        String _abstract;
        
        boolean isTime;
        
        /**
         * The "abstract" field is read separately because abstract is a Java keyword, so the field
         * is named _abstract. getString throws if either "id" or "abstract" is missing.
         */
        public Bulletin(JSONObject jobj) throws JSONException{
            super(jobj.getString("id"));
            JsonParseUtils.parse(jobj, this);
            _abstract = jobj.getString("abstract");
        }
        
        /**
         * A random UUID gives each header a distinct id.
         */
        public Bulletin(long time){
            super(UUID.randomUUID().toString());
            isTime = true;
            this.time = time;
        }
    }
}
