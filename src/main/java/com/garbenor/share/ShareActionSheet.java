/*
 * Shows a bottom-anchored, full-width dialog of share targets built from the xdialog_share layout.
 * A caller constructs it with the share data and a result listener, optionally chooses which
 * targets appear, then calls show. The first show runs onCreate, which wires every button to
 * onClick. Each click either passes the share data and listener to the matching ShareUtils method
 * or copies the link, and then closes the dialog.
 */
package com.garbenor.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;

import com.garbenor.core.ToastManager;
import com.garbenor.share.sharesdk.ShareUtils;

public class ShareActionSheet extends Dialog implements View.OnClickListener{

    protected Activity mActivity;
    private ShareUtils.ShareInfo mShareInfo;
    private PlatformActionListener mPlatformActionListener;
    private TextView mTextViewWeChatMoments,mTextViewWeChat,mTextViewQQ,mTextViewQZone;
    /**
     * Digits 1 to 4 naming share targets; read only once, in init.
     */
    private String mShareType;

    public ShareActionSheet(Activity activity,ShareUtils.ShareInfo shareInfo,
                            PlatformActionListener listener) {
        super(activity,R.style.dialog);
        this.mActivity=activity;
        this.mShareInfo = shareInfo;
        this.mPlatformActionListener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xdialog_share);
        init();
    }

    private void init() {
        mTextViewWeChatMoments=findViewById(R.id.tv_share_wechat_moments);
        mTextViewWeChat=findViewById(R.id.tv_share_wechat);
        mTextViewQQ=findViewById(R.id.tv_share_qq);
        mTextViewQZone=findViewById(R.id.tv_share_qzone);
        TextView tvUrl=findViewById(R.id.tvUrl);
        // The copy-link entry is hidden when there is no site URL.
        tvUrl.setVisibility(TextUtils.isEmpty(mShareInfo.site_url)?View.GONE:View.VISIBLE);
        tvUrl.setOnClickListener(this);
        mTextViewWeChatMoments.setOnClickListener(this);
        mTextViewWeChat.setOnClickListener(this);
        mTextViewQQ.setOnClickListener(this);
        mTextViewQZone.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Targets are only ever switched to VISIBLE here, so their starting visibility comes from
        // the layout, and an empty or unset type leaves the layout unchanged. Each digit is
        // matched anywhere in the string, so "1,3" reveals the WeChat friend and QQ entries.
        if (!TextUtils.isEmpty(mShareType)) {
            if (mShareType.contains("1")) {
                mTextViewWeChat.setVisibility(View.VISIBLE);
            }if (mShareType.contains("2")) {
                mTextViewWeChatMoments.setVisibility(View.VISIBLE);
            }if (mShareType.contains("3")) {
                mTextViewQQ.setVisibility(View.VISIBLE);
            }if (mShareType.contains("4")) {
                mTextViewQZone.setVisibility(View.VISIBLE);
            }
        }
        setCanceledOnTouchOutside(true);
        Window window=getWindow();
        window.setWindowAnimations(R.style.share_popup_animtion);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * 1:微信好友 2:微信朋友圈 3:QQ 4:QQ空间
     * @param shareType "1,2,3,4"
     */
    public void setShareTypeVisibility(String shareType){
        // Must be called before the first show, because init reads the value during onCreate and
        // later changes are not applied.
        this.mShareType=shareType;
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show; makes the sheet span the full width, with its height following the
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id==R.id.tv_share_wechat_moments){
            ShareUtils.shareWeChatMoments(getContext(),mShareInfo,mPlatformActionListener);
        }else if (id==R.id.tv_share_wechat){
            ShareUtils.shareWeChat(getContext(),mShareInfo,mPlatformActionListener);
        }else if (id==R.id.tv_share_qq){
            ShareUtils.shareQQ(getContext(),mShareInfo,mPlatformActionListener);
        }else if (id==R.id.tv_share_qzone){
            ShareUtils.shareQZone(getContext(),mShareInfo,mPlatformActionListener);
        }else if (id==R.id.tvUrl){
            if (!TextUtils.isEmpty(mShareInfo.site_url)) {
                // The clip is a raw URI labelled with the app name. Below API 11 this click only
                // closes the dialog.
                if (Build.VERSION.SDK_INT >= 11) {//把网址放到剪切板
                    ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(v.getContext().CLIPBOARD_SERVICE);
                    ClipData cd = ClipData.newRawUri(v.getContext().getString(R.string.app_name), Uri.parse(mShareInfo.site_url));
                    cmb.setPrimaryClip(cd);
                    ToastManager.getInstance().show(R.string.share_url_copy_complete);
                }
            }
        }
        // Every click, including cancel and link copy, closes the sheet; share results arrive
        // later through the listener.
        dismiss();
    }
}
