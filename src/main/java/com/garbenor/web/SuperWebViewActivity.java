/*
 * Base activity that hosts a bridge web view, loads or posts URLs, reloads the last request from a
 * failure view, and answers page file-upload requests. When the page opens a file chooser, the
 * chrome client stores the pending callback, and the accept types pick a photo, video or file
 * provider or a menu dialog. Each of those paths ends in deliverFileResult, which answers and
 * clears the callback. mChoiceType links the dialogs and the provider cancels, so that a dismissed
 * menu gives a null result only when no item was picked. onCreate registers the providers and
 * plugins before initViews and initWebView.
 */
package com.garbenor.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.garbenor.common.choose.ChooseFileProvider;
import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.MenuFactory;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ContentStatusViewProvider;
import com.garbenor.core.Event;
import com.garbenor.core.FileLogger;
import com.garbenor.core.SimpleViewHolder;
import com.garbenor.core.XApplication;
import com.garbenor.file.FileInfo;
import com.garbenor.jsbridge.BridgeViewClient;
import com.garbenor.jsbridge.BridgeWebView;
import com.garbenor.utils.FileUriUtils;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.LayoutInflaterUtils;
import com.garbenor.utils.WebEnvironment;
import com.garbenor.utils.WebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class SuperWebViewActivity extends BaseActivity implements DownloadListener,ChoiceTypeListener{

	/**
	 * Assigned in initViews from the layout, so it stays null until onCreate has run, and
	 * initJsBridge must not be called before then.
	 */
	protected BridgeWebView mWebView;
	protected WebProgress mProgressbar;
	
	protected VideoChooseProvider videoProvider;
	protected PhotoChooseProvider photoProvider;
	protected ChooseFileProvider fileProvider;
	
	/**
	 * The single-Uri callback from openFileChooser and the array callback from onShowFileChooser,
	 * each set to null once it has been answered.
	 */
	protected ValueCallback<Uri> mFilePathCallbackOne;
	protected ValueCallback<Uri[]> mFilePathCallbackTwo;
	/**
	 * A value of -1 means no menu item has been picked; any other value stops the dismiss and
	 * cancel handlers from delivering null.
	 */
	private int mChoiceType = -1;
	
	private JsBridgeHelper mHelper;
	private JsMethod mJsMethod;
	private DownloadPlugin mDownloadActivityPlugin;
	protected View mViewFailContent;
	protected View mBtnFailExitFullScreen;
	protected View mViewFail;
	/**
	 * Together with mCurrentPostData, this is the last request made through loadUrl or
	 * postUrlData, and reloadUrl replays it.
	 */
	String mCurrentUrl;
	private byte[] mCurrentPostData;
	
	private void initViews(){
		mWebView = (BridgeWebView) findViewById(R.id.case_activity_webview_bridge_web_view);
		mProgressbar = (WebProgress) findViewById(R.id.case_activity_webview_progress_bar);
		mViewFail = findViewById(R.id.viewFail);
		mViewFailContent = findViewById(R.id.viewFailContent);
		mBtnFailExitFullScreen = findViewById(R.id.btnFailExitFullScreen);
	}
	
	
	/**
	 * Answers whichever callback is pending, or both, with the same Uri and then clears it; with
	 * nothing pending the call does nothing, and a null uri reports that no file was chosen.
	 */
	private void deliverFileResult(Uri uri){
		if(mFilePathCallbackOne != null) {
			mFilePathCallbackOne.onReceiveValue(uri);
			mFilePathCallbackOne = null;
		}
		if(mFilePathCallbackTwo != null){
			if(uri == null) {
				mFilePathCallbackTwo.onReceiveValue(null);
			}else {
				mFilePathCallbackTwo.onReceiveValue(new Uri[] { uri });
			}
			mFilePathCallbackTwo = null;
		}
	}
	
	private void handleAcceptTypes(String[] arrAcceptType) {
		if(arrAcceptType != null && arrAcceptType.length > 0) {
			String acceptType = arrAcceptType[0];
			String strParam = findStartingWith(arrAcceptType, "count");
			if(!TextUtils.isEmpty(strParam)) {
				try {
					String params[] = strParam.split("/");
					int count = Integer.valueOf(params[1]);
					chooseMedia(acceptType, count);
					return;
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			handleAcceptType(acceptType);
		}else {
			showChooseDialog();
		}
	}
	
	/**
	 * The click index is the 0-based position (0 photo, 1 video, 2 file), not the Menu id.
	 * mChoiceType is reset first, so a dismiss without a click delivers null, while the dismiss
	 * that follows a click leaves the callback for the provider.
	 */
	private void showChooseDialog() {
		Context context = getDialogContext();
		List<Menu> listMenu = new ArrayList<Menu>(); 
		listMenu.add(new Menu(1, getString(R.string.web_case_camera_take_photo)));
		listMenu.add(new Menu(2, getString(R.string.web_case_camera_take_video)));
		listMenu.add(new Menu(3, getString(R.string.web_case_choice_file)));
		mChoiceType = -1;
		Dialog dialog = MenuFactory.getInstance().createMenuDialog(context, listMenu, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mChoiceType = which;
				if(which == 0) {
					photoProvider.setMediaType(1);
					choosePhoto();
				}else if(which == 1) {
					videoProvider.setMediaType(1);
					chooseVideo();
				}else if(which == 2) {
					chooseFile();
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(mChoiceType == -1) {
					deliverFileResult(null);
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Same pattern as showChooseDialog with two items, so index 0 is video and index 1 is file.
	 */
	private void showVideoChooseDialog() {
		Context context = getDialogContext();
		List<Menu> listMenu = new ArrayList<Menu>(); 
		listMenu.add(new Menu(2, getString(R.string.web_case_camera_take_video)));
		listMenu.add(new Menu(3, getString(R.string.web_case_choice_file)));
		mChoiceType = -1;
		Dialog dialog = MenuFactory.getInstance().createMenuDialog(context, listMenu, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mChoiceType = which;
				if(which == 0) {
					videoProvider.setMediaType(1);
					chooseVideo();
				}else if(which == 1) {
					chooseFile();
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(mChoiceType == -1) {
					deliverFileResult(null);
				}
			}
		});
		dialog.show();
	}
	
	private void handleAcceptType(String acceptType) {
		FileLogger.getInstance("web").log("media accept:"+acceptType);
		try {
			AcceptParams params = JsonParseUtils.parseObject(AcceptParams.class, new JSONObject(acceptType));
			if(params != null) {
				handleChooseParams(params);
				return;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(acceptType)) {
			if("1/*".equals(acceptType)) {
				photoProvider.setMediaType(1);
				choosePhoto();
			}else if("2/*".equals(acceptType)) {
				photoProvider.setMediaType(0);
				choosePhoto();
			}else if("3/*".equals(acceptType)) {
				videoProvider.setMediaType(1);
				chooseVideo();
			}else if("4/*".equals(acceptType)) {
				videoProvider.setMediaType(0);
				chooseVideo();
			}else if("6/*".equals(acceptType)) {
				showVideoChooseDialog();
			}else {
				showChooseDialog();
			}
		}else {
			showChooseDialog();
		}
	}
	
	public Uri getFileUri(File file){
		return FileUriUtils.getUri(this, file);
	}
	
	/**
	 * Returns the first element that starts with prefix, or null when none does.
	 */
	public String findStartingWith(String searchStr[],String prefix){
        for(String string:searchStr){
            if(string.startsWith(prefix)){
                return string;
            }
        }
        
        return null;
    }
	/**
	 * Records a choice index, which stops the null delivery in the dismiss and cancel handlers
	 * while the value is not -1.
	 */
	@Override
	public void setChoiceType(int which) {
		mChoiceType = which;
	}
	
	/**
	 * Called from onReceivedTitle; the default does nothing.
	 */
	protected void onTitleReceived(WebView view, String title) {
		
	}
	
	/**
	 * Uses the same code table as handleAcceptType, except that image codes pass
	 * params.chooseCount on as the maximum.
	 */
	public void handleChooseParams(AcceptParams params) {
		String acceptType = params.acceptType;
		if(!TextUtils.isEmpty(acceptType)) {
			if("1/*".equals(acceptType)) {
				photoProvider.setMediaType(1);
				chooseImages(params.chooseCount);
			}else if("2/*".equals(acceptType)) {
				photoProvider.setMediaType(0);
				chooseImages(params.chooseCount);
			}else if("3/*".equals(acceptType)) {
				videoProvider.setMediaType(1);
				chooseVideo();
			}else if("4/*".equals(acceptType)) {
				videoProvider.setMediaType(0);
				chooseVideo();
			}else if("6/*".equals(acceptType)) {
				showVideoChooseDialog();
			}else {
				showChooseDialog();
			}
		}else {
			showChooseDialog();
		}
	}
	
	/**
	 * Uses "1" as the plugin value.
	 */
	protected void initJsBridge(String name) {
		initJsBridge(name,"1");
	}
	
	/**
	 * Uses the same code table with an explicit image count; it is reached from the "count/N"
	 * accept-type entry.
	 */
	public void chooseMedia(String acceptType,int choiceCount) {
		if(!TextUtils.isEmpty(acceptType)) {
			if("1/*".equals(acceptType)) {
				photoProvider.setMediaType(1);
				chooseImages(choiceCount);
			}else if("2/*".equals(acceptType)) {
				photoProvider.setMediaType(0);
				chooseImages(choiceCount);
			}else if("3/*".equals(acceptType)) {
				videoProvider.setMediaType(1);
				chooseVideo();
			}else if("4/*".equals(acceptType)) {
				videoProvider.setMediaType(0);
				chooseVideo();
			}else if("6/*".equals(acceptType)) {
				showVideoChooseDialog();
			}else {
				showChooseDialog();
			}
		}else {
			showChooseDialog();
		}
	}
	
	/**
	 * Builds the plugin and helper around mWebView and registers the plugin with the activity. It
	 * also creates mJsMethod, which the printSuccessCallback handler from onCreate calls, so this
	 * must run before that event arrives.
	 */
	protected void initJsBridge(String mName,String mValue) {
		JsPlugin jsPlugin = new JsPlugin();
		mHelper = new JsBridgeHelper(mWebView, jsPlugin);
		mHelper.init();
		mJsMethod = new JsMethodHandler(mWebView);
		jsPlugin.setHelper(mHelper);
		jsPlugin.setName(mName);
		jsPlugin.setValue(mValue);
		registerPlugin(jsPlugin);
	}
	
	/**
	 * Does not touch mCurrentUrl, so reloadUrl still replays the last loadUrl or postUrlData
	 * request.
	 */
	public void loadHtmlData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}
	
	/**
	 * Stores the URL and body so that reloadUrl can post them again.
	 */
	public void postUrlData(String url,byte[] postData) {
		mCurrentUrl = url;
		mCurrentPostData = postData;
		mWebView.postUrl(url, postData);
	}
	
	/**
	 * The maximum is at least 1, so 0 becomes 1. Only the first chosen file is delivered, because
	 * each callback here carries a single Uri, and an empty list delivers null. onCancel delivers
	 * null only while mChoiceType is -1, and a canceled activity result also delivers null through
	 * onActivityResult.
	 */
	public void chooseImages(int maxCount) {
		Bundle bundle = new Bundle();
		bundle.putInt("maxchoosecount", Math.max(maxCount, 1));
		chooseProvider(15001, bundle, new PhotoChooseProvider.PhotoChooseCallback() {
			
			@Override
			public void onChoose(Activity context, List<FileInfo> listFileInfo) {
				Uri uri = null;
				if(listFileInfo != null && listFileInfo.size() > 0) {
					File file = new File(listFileInfo.get(0).getPath());
					uri = getFileUri(file);
				}
				deliverFileResult(uri);
			}
			
			@Override
			public void onCancel() {
				if(mChoiceType == -1) {
					deliverFileResult(null);
				}
			}
		});
	}
	
	/**
	 * Called after each onPageFinished; the default does nothing.
	 */
	protected void onPageLoaded(WebView webView,String url) {
	
	}
	
	/**
	 * Clears the saved post body, so a later reload repeats a plain load instead of a post.
	 */
	public void loadUrl(String url) {
		mCurrentUrl = url;
		mCurrentPostData = null;
		mWebView.loadUrl(url);
	}
	
	/**
	 * Navigation and page start both hide the failure view, page finish forwards to onPageLoaded,
	 * and the progress bar is attached to the client before it is returned.
	 */
	protected BridgeViewClient createWebViewClient() {
		ProgressWebViewClient bridgeViewClient = new ProgressWebViewClient(mWebView) {
				
		@Override
		protected boolean shouldOverrideUrl(String url) {
			hideLoadFailView();
			return super.shouldOverrideUrl(url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			onPageLoaded(view,url);
		}
			
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			hideLoadFailView();
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
		}
		
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Every SSL error cancels the request instead of proceeding.
			handler.cancel();
		}
			
	};
	mProgressbar.setColor(Color.parseColor("#ff28479f"));
	bridgeViewClient.setProgressBar(mProgressbar);
	return bridgeViewClient;
	}
	
	/**
	 * Shows the base screen's no-result view, which is built by the LoadFailViewProvider set in
	 * onCreate.
	 */
	public void showLoadFailView() {
		getBaseScreen().showNoResultView();
	}
	
	public void hideLoadFailView() {
		getBaseScreen().hideNoResultView();
	}
	
	/**
	 * Inflates the failure layout, and tapping its layoutTip view calls reloadUrl.
	 */
	private class LoadFailViewProvider implements ContentStatusViewProvider.NoResultViewProvider ,View.OnClickListener{
		@Override
		public View createNoResultView(Context context) {
			View view = LayoutInflaterUtils.inflate(context, R.layout.web_case_web_load_fail);
			SimpleViewHolder.get(view).findView(R.id.layoutTip).setOnClickListener(this);
			return view;
		}
		@Override
		public void onClick(View v) {
			reloadUrl();
		}
	}
	
	/**
	 * Returns early when the layout has no web view. Passing this as the download listener routes
	 * downloads to onDownloadStart.
	 */
	protected void initWebView(){
		if(mWebView == null) {
			return;
		}
		mWebView.setWebViewClient(createWebViewClient());
		mWebView.setDownloadListener(this);
		mWebView.setWebChromeClient(new WebChromeClient() {
			
			// A plain helper rather than an override; it stores the single-Uri callback.
			public void setFilePathCallbackOne(ValueCallback<Uri> filePathCallback) {
				mFilePathCallbackOne = filePathCallback;
			};

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				mProgressbar.setWebProgress(newProgress);
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				onTitleReceived(view, title);
			};
			
			// The callback is stored before handleAcceptTypes because every chooser path answers
			// through it. Returning true tells the web view that this activity will answer it.
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
				mFilePathCallbackTwo = filePathCallback;
				handleAcceptTypes(fileChooserParams.getAcceptTypes());
				return true;
			}
			// 旧版内核的文件选择入口，acceptType 可能包含多个以逗号分隔的类型
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType, String capture) {
				setFilePathCallbackOne(uploadMsg);
				if(acceptType.contains(",")) {
					handleAcceptTypes(acceptType.split(","));
				}else {
					handleAcceptType(acceptType);
				}
			}
		});
	}
	
	/**
	 * Delivers the Uri of the chosen path; this callback has no cancel branch of its own.
	 */
	public void chooseFile(){
		launchFileChoose(new ChooseFileProvider.ChooseFileCallback() {
			
			@Override
			public void onFileChoosed(String path) {
				deliverFileResult(getFileUri(new File(path)));
			}
		});
		
	}

	/**
	 * A single photo, using whatever media type the caller has already set on photoProvider.
	 */
	public void choosePhoto() {
		chooseImages(1);
	}
	
	/**
	 * The caller sets the video media type beforehand, and onCancel follows the same mChoiceType
	 * rule as chooseImages.
	 */
	public void chooseVideo(){
		chooseProvider(15002, new VideoChooseProvider.VideoChooseCallback() {
			
			@Override
			public void onChoose(Activity context, String path, long duration) {
				deliverFileResult(getFileUri(new File(path)));
			}
			
			@Override
			public void onCancel() {
				if(mChoiceType == -1) {
					deliverFileResult(null);
				}
			}
		});
	}
	
	/**
	 * Posts again when a body was saved and otherwise loads again; returns false when no URL has
	 * been loaded or posted yet.
	 */
	public boolean reloadUrl(){
		if(mCurrentUrl != null){
			if(mCurrentPostData != null) {
				postUrlData(mCurrentUrl, mCurrentPostData);
			}else {
				loadUrl(mCurrentUrl);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Any canceled result answers a pending upload callback with null; with none pending this does
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_CANCELED){
			deliverFileResult(null);
		}
	}
	
	/**
	 * Steps back through web history before letting the activity handle back.
	 */
	@Override
	public void onBackPressed() {
		if(mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		}else {
			super.onBackPressed();
		}
	};
	
	@Override
	protected void onCameraResult(Intent data) {
		super.onCameraResult(data);
	}
	
	/**
	 * The providers are registered first because the chooser paths use them. The download plugin
	 * exists before initWebView sets this activity as the download listener, and initViews must
	 * precede initWebView, which needs mWebView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		videoProvider = new VideoChooseProvider(this);
		photoProvider = new PhotoChooseProvider(this);
		fileProvider = new ChooseFileProvider();
		registerChooseProvider(videoProvider);
		registerChooseProvider(photoProvider);
		registerChooseProvider(fileProvider);
		
		getBaseScreen().getContentStatusViewProvider().setNoResultViewProvider(new LoadFailViewProvider());
		registerActivityEventHandlerEx("printSuccessCallback", new ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				if(event.isEventCode("printSuccessCallback")) {
					mJsMethod.onPrintSuccess("0");
				}
			}
		});
		
		registerPlugin(mDownloadActivityPlugin = new DownloadPlugin());
		initViews();
		initWebView();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHelper != null) {
			mHelper.destroy();
		}
		if(mWebView != null){
			WebUtils.clearWebView(mWebView);
			mWebView.destroy();
			WebEnvironment.release();
		}
	}
	
	/**
	 * The file name is taken from the URL alone, and the name lookup and the download both run on
	 * a background thread.
	 */
	@Override
	public void onDownloadStart(final String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		FileLogger.getInstance("web").log("downloadUrl:"+url);
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				String fileName = WebUtils.getFileName(url);
				FileLogger.getInstance("web").log("fileName:"+fileName);
				mDownloadActivityPlugin.download(fileName,url);
			}
		};
		XApplication.runOnBackground(runnable);
	}
	
	/**
	 * This layout must contain the ids that initViews looks up; otherwise mWebView stays null and
	 * initWebView returns early.
	 */
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.web_base_activity;
	}
	
	@Override
	protected void onPictureChooseResult(Intent data) {
		super.onPictureChooseResult(data);
	}
}
