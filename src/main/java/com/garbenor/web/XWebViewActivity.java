/*
 * Shows a web page in a bridge web view. Relative URLs are resolved against the application's HTTP
 * base URL, and com_id and uid cookies are synced before each load. open starts the activity
 * directly when the engine is ready; otherwise it goes through X5WebLoadActivityGroup, which
 * embeds this activity once initialization finishes. onCreate reads url and jumpUrl from the
 * intent, binds the views, sets up the web view and the JS bridge, and then loads the page.
 * onPageLoaded uses isJumping and isJumpEnd to navigate to jumpUrl once, and later finishes the
 * activity when a page under case_url loads; a getAppConf response can replace url and case_url
 * and load again.
 */
package com.garbenor.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.FileLogger;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.jsbridge.BridgeWebView;
import com.garbenor.jsbridge.X5Manager;
import com.garbenor.utils.LayoutInflaterUtils;
import com.garbenor.utils.WebUtils;
import com.garbenor.web.debug.DebugViewHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XWebViewActivity extends SuperWebViewActivity{

    public static final String Extra_Config = "config";
    public static final String Extra_Url = "url";
    public static final String Extra_JumpUrl = "jumpUrl";
    /**
     * The page to load; the case_url entry of a getAppConf response can replace it, and
     * onSaveInstanceState saves it.
     */
    private String url;
    /**
     * Navigation target for after the first page loads; it is set to null once that target has
     * been reached.
     */
    private String jumpUrl;
    private String case_url;

    /**
     * Set when onPageLoaded has started loading jumpUrl, and reset once the target is reached.
     */
    boolean isJumping;
    /**
     * Set once a loaded page matches jumpUrl; after that onPageLoaded only checks for case_url.
     */
    boolean isJumpEnd;

    /**
     * web_fun_id is always "0", and the trailing bundles are merged last, so they can override the
     * url, the config and web_fun_id.
     */
    public static Bundle buildUrlConfigBundle(String url, String apiConfig, Bundle... bundles) {
        Bundle bundle = new Bundle();
        bundle.putString(Extra_Url, url);
        if (!TextUtils.isEmpty(apiConfig)) {
            bundle.putString(Extra_Config, apiConfig);
        }
        bundle.putString("web_fun_id", "0");
        for(Bundle b : bundles){
            bundle.putAll(b);
        }
        return bundle;
    }

    public static Bundle buildUrlBundle(String url, Bundle... bundles) {
        return buildUrlConfigBundle(url, null, bundles);
    }

    public static void open(Context context, String url, Bundle... bundles) {
        // When the engine is not ready, the URL bundle travels through the loading group, which
        // copies its extras into the child intent for this activity.
        if(X5Manager.isReady(context)){
            startWebViewActivity(context, url, bundles);
        }else{
            X5WebLoadActivityGroup.launch(context, XWebViewActivity.class, buildUrlBundle(url, bundles));
        }

    }

    private static void startWebViewActivity(Context context, String url, Bundle... bundles) {
        Intent intent = new Intent(context,XWebViewActivity.class);
        intent.putExtra(Extra_Url, url);
        intent.putExtra("web_fun_id", "0");
        for(Bundle b : bundles){
            intent.putExtras(b);
        }
        context.startActivity(intent);
    }

    /**
     * Any URL that does not contain "http" anywhere is treated as relative, so "/vue/page" becomes
     * base + "/vue/page". Unlike onCreate, which uses startsWith, this check uses contains. If
     * prefixing fails, the empty result falls back to getDefaultUrl. If that also yields "",
     * cookies are still synced but nothing is loaded.
     */
    private void loadPageUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            url = getFullUrl(url);
        }

        if (TextUtils.isEmpty(url)) {
            url = getDefaultUrl();
        }
        FileLogger.getInstance("web").log("load url:" + url );
        WebCookieHelper.syncCookies(this, url, buildRequestParams());
        if(!TextUtils.isEmpty(url)){
            loadUrl(url);
        }

    }

    /**
     * Any exception from GetHttpBaseUrl gives "", which loadPageUrl treats as "use the default
     * page".
     */
    private String getFullUrl(String url) {
        try {
            return XApplication.GetHttpBaseUrl() + url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Binds views from the web_case_activity_webview layout into the superclass fields; this must
     * run before anything uses mWebView.
     */
    private void initViews2() {
        mWebView = (BridgeWebView) findViewById(R.id.web_case_activity_webview_bridge_web_view);
        mProgressbar = (WebProgress) findViewById(R.id.web_case_activity_webview_progress_bar);
        mViewFail = findViewById(R.id.viewFail);
        mViewFailContent = findViewById(R.id.viewFailContent);
        mBtnFailExitFullScreen = findViewById(R.id.btnFailExitFullScreen);
    }

    private String getDefaultUrl() {
        try {
            return XApplication.GetHttpBaseUrl() + "/vue/h5/case";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Produces entries of the form "com_id=<value>" and "uid=<value>"; if GetLocalUser throws, the
     * list holds only the com_id entry.
     */
    private ArrayList<String> buildRequestParams() {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            String com_id = "com_id=" + SharedPreferenceDefine.getStringValue("com_id","");
            arrayList.add(com_id);
            String uid = "uid=" + XApplication.GetLocalUser();
            arrayList.add(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }


    /**
     * The test entry opens a new instance with no url extra, so that instance loads the bundled
     * asset test page.
     */
    private void addTestButton() {
        DebugViewHelper.addTestEntry(this, (RelativeLayout) findViewById(R.id.case_activity_webview_rl_rootview), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XWebViewActivity.this, XWebViewActivity.class);
                intent.putExtra("showTestView", true);
                startActivity(intent);
            }
        });
    }

    protected String getConfigExtra() {
        return getIntent().getStringExtra(Extra_Config);
    }

    /**
     * In test mode the Go button loads the typed text through loadPageUrl, so relative input is
     * completed too. An empty url loads the bundled asset page rather than the default URL.
     */
    protected void setUpUrlBarAndLoad() {
        if (LayoutInflaterUtils.isTestMode()) {
            WebUtils.showView(this,R.id.layoutUrl);
            final EditText tvUrl = (EditText) findViewById(R.id.tvUrl);
            findViewById(R.id.tvGo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = tvUrl.getText().toString();
                    loadPageUrl(text);
                }
            });
            addTestButton();
        } else {
            WebUtils.hideView(this,R.id.layoutUrl);
        }
        if (TextUtils.isEmpty(url)) {
            mWebView.loadUrl("file:///android_asset/test.html");
        } else {
            loadPageUrl(url);
        }
    }


    @Override
    protected void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        if (hasJumpUrl()){
            if (!isJumpEnd){
                if (!isJumping){//开始跳页
                    if(url.equals(jumpUrl)){
                        isJumpEnd = true;
                        jumpUrl = null;
                        return;
                    }
                    jumpToUrl(jumpUrl);
                    isJumping = true;
                }else {
                    if (TextUtils.isEmpty(url))return;
                    // The check uses contains, so a redirect that appends a query to jumpUrl still
                    // counts as arriving; any other URL keeps waiting.
                    isJumpEnd = url.contains(jumpUrl);
                    if (isJumpEnd){
                        jumpUrl = null;
                        isJumping = false;
                    }else {
                        return;
                    }
                }
            }else {
                if (TextUtils.isEmpty(jumpUrl)){
                    // case_url is set only by the getAppConf response; before that it is null and
                    // the check is skipped.
                    if (case_url != null && url.startsWith(case_url)){
                        finish();
                    }
                }
            }

        }
    }

    public void jumpToUrl(String url) {
        loadPageUrl(url);
    }

    public boolean hasJumpUrl() {
        // Checks the intent rather than the field, so it stays true after jumpUrl is cleared, and
        // the case_url finish check stays reachable.
        return getIntent().hasExtra(Extra_JumpUrl);
    }

    /**
     * Used when getAppConf fails: in test mode the URL bar is set up and the asset page is loaded;
     * otherwise the failure view is shown.
     */
    protected void loadDefaultPage() {
        if (LayoutInflaterUtils.isTestMode()) {
            setUpUrlBarAndLoad();
            mWebView.loadUrl("file:///android_asset/test.html");
        } else {
            showLoadFailView();
        }
    }

    @Override
    protected void initWebView() {
        super.initWebView();
    }

    @Override
    public boolean reloadUrl() {
        // Always reports true, whatever the superclass reload does.
        super.reloadUrl();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so they are already set while the base
        // class's creation runs.
        url = getIntent().getStringExtra(Extra_Url);
        jumpUrl = getIntent().getStringExtra(Extra_JumpUrl);
        super.onCreate(savedInstanceState);
        // A saved url is used only when the intent carried none.
        if (savedInstanceState != null){
            if (TextUtils.isEmpty(url)){
                url = savedInstanceState.getString(Extra_Url);
            }
        }
        // Here only URLs that do not start with "http" are completed, using getCompleteHttpUrl.
        if(!TextUtils.isEmpty(url) && !url.startsWith("http")){
            url = XApplication.getApplication().getCompleteHttpUrl(url);
        }
        // Views must be bound before initWebView and setUpUrlBarAndLoad use mWebView.
        initViews2();
        initWebView();
        // The bridge receives the Extra_Config string, which is absent when the URL bundle was
        // built without a config.
        initJsBridge(getConfigExtra());
        setUpUrlBarAndLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // A successful response scans "list" for named entries: a case_url entry replaces url and
        // sets case_url, while the voice_input conf is only read. The page is then loaded again
        // even if no case_url entry was found. A JSONException, such as a missing "list", skips
        // that load.
        if (event.isEventCode("/cases/base/getAppConf")) {
            if (event.isSuccess()) {
                try {
                    JSONObject jsonObject = event.findReturnParam(JSONObject.class);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    int size = jsonArray.length();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            String key = item.optString("name");
                            if ("voice_input".equals(key)) {
                                try {
                                    item.getJSONObject("conf");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if ("case_url".equals(key)) {
                                url = item.optString("conf");
                                case_url = url;
                            }
                        }
                    }
                    setUpUrlBarAndLoad();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastManager.getInstance().show(R.string.load_fail);
                loadDefaultPage();
            }
        }
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        // Does not call super.onInitAttribute, so only the two attributes set here are configured.
        ba.mActivityLayoutId = R.layout.web_case_activity_webview;
        ba.mSetContentView = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves url, which may already have been replaced from getAppConf; onCreate restores it
        // only when the intent has no url.
        outState.putString(Extra_Url, url);
    }
}
