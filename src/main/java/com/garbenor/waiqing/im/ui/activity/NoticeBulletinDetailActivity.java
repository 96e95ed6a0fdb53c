/*
 * Shows one notice bulletin, chosen by the "id" intent extra. Pulling down pushes
 * "/message/getnotice" with that id. GetRunner posts the id and returns a Detail, and on success
 * the title and time are filled in. Next, server info is fetched on a background thread and the
 * bulletin's HTML is loaded into the WebView. The title, time and WebView live in the single row
 * view that DetailAdapter inflates and injects into this activity. Links carrying an imgurl
 * parameter open the photo viewer, and other http links open WebViewActivity.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.common.LookPhotosActivity;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.model.ServerInfo;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class NoticeBulletinDetailActivity extends PullToRefreshActivity{
    
    /**
     * Read from the intent in onCreate and sent as the sole parameter of every refresh.
     */
    private String mId;
    
    /**
     * These views are filled when DetailAdapter's constructor injects its inflated row into this
     * activity.
     */
    @ViewInject(idString="tvTitle")
    TextView mTextViewTitle;
    @ViewInject(idString="tvTime")
    TextView mTextViewTime;
    @ViewInject(idString="wb")
    WebView mWebView;
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getStringExtra("id");
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        // Wide viewport with overview mode makes the page fit the view width; zoom controls are
        // off.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setFocusableInTouchMode(false);
        mWebView.setFocusable(false);
        
        // Registered under the same string GetRunner posts to, so this path serves as both event
        // code and request path.
        mEventManager.registerEventRunner("/message/getnotice", new GetRunner());
    }
    
    protected WebViewClient mWebViewClient = new WebViewClient(){

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            XApplication.getLogger().info("url:" + url);
            // The imgurl check comes first, so an http link carrying that parameter opens the
            // photo viewer instead of WebViewActivity. Returning false for other URLs lets the
            // WebView load them itself.
            String fileUrl = WUtils.getUrlParam(url, "imgurl");
            if(!TextUtils.isEmpty(fileUrl)){
                LookPhotosActivity.launch(NoticeBulletinDetailActivity.this, fileUrl, null);
                return true;
            }
            if(url.startsWith("http")){
                SystemUtils.launchActivity(NoticeBulletinDetailActivity.this, 
                        WebViewActivity.class, 
                        WebViewActivity.buildLaunchBundle(url, true));
                return true;
            }
            return false;
        } 
    };
    
    protected WebChromeClient mWebChromeClient = new WebChromeClient(){
    };
    
    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        baseAttribute.mTitleTextStringId = R.string.notice_bulletin_detail;
        baseAttribute.mAddBackButton = true;
        baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down is the only way this screen loads its content, always for mId.
        pushEventRefresh("/message/getnotice", mId);
    }

    @Override
    public ListAdapter onCreateAdapter() {
        return new DetailAdapter(this);
    }

    @Override
    public void onOneRefreshEventEnd(Event event) {
        super.onOneRefreshEventEnd(event);
        if(event.isSuccess()){
            // Finds the Detail among the event's return parameters by its type.
            final Detail detail = event.findReturnParam(Detail.class);
            mTextViewTitle.setText(detail.title);
            mTextViewTime.setText(DateFormatUtils.format(detail.time, DateFormatUtils.getBarsYMdHm()));
            // The server info supplies the base URL for the bulletin's HTML content
            new AsyncTask<Void, Void, ServerInfo>() {
                @Override
                protected ServerInfo doInBackground(Void... arg0) {
                    try{
                        return WQApplication.requestGetServerInfo();
                    }catch(Exception e){
                        return null;
                    }
                }
                @Override
                protected void onPostExecute(ServerInfo result) {
                    // Uses the server URL as base so relative links and images in the bulletin
                    // HTML resolve against it; detail is captured final for this callback.
                    if(result != null)
                        mWebView.loadDataWithBaseURL(result.url, detail.content, "text/html", "utf-8", "");
                }
                
            }.execute();
        }
    }
    
    private static class DetailAdapter extends HideableAdapter{
        
        /**
         * getView returns this one view for every position, so it is never recycled or rebuilt.
         */
        View mConvertView;
        
        public DetailAdapter(Context context){
            mConvertView = SystemUtils.inflate(context, R.layout.notice_bulletin_adapter_detail);
            FinalActivity.initInjectedView(context, mConvertView);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return mConvertView;
        }
    }
    
    private static class GetRunner extends XHttpRunner{
        
        @Override
        public void onEventRun(Event event) throws Exception {
            // Expects the bulletin id at index 0, as pushed by onPullDownToRefresh.
            String id = (String)event.getParamAtIndex(0);
            RequestParams params = new RequestParams();
            params.add("id", id);
            JSONObject jobj = doPost(event, "/message/getnotice", params);
            // Success is set only after the response is parsed. An exception from doPost leaves
            // the event without a Detail and unmarked as success.
            event.addReturnParam(new Detail(jobj));
            event.setSuccess(true);
        }
        
    }
    
    /**
     * title, time and content are filled from the response object by JsonParseUtils.
     */
    private static class Detail{
        String title;
        long time;
        String content;
        
        public Detail(JSONObject jobj){
            JsonParseUtils.parse(jobj, this);
        }
    }
}
