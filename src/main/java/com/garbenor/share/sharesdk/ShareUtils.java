/*
 * Builds ShareSDK share parameters from a ShareInfo, sends them to one of four platforms and
 * reports the outcome to the caller's listener. The static block initialises ShareSDK with the
 * application when the class is first used, so it runs before any share method. Every method picks
 * its image in the same order: the bitmap if set, else image_url if non-empty, else a default
 * picture that getPicPath copies into the cache. The WeChat targets send a webpage link via
 * setUrl. QQ and QZone link the title via setTitleUrl instead, and QZone also names the app as the
 * site.
 */
package com.garbenor.share.sharesdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garbenor.core.XApplication;
import com.garbenor.share.R;
import com.garbenor.utils.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareUtils {

    static {
        // Runs once per class load, before any share method can call ShareSDK.getPlatform.
        ShareSDK.initSDK(XApplication.getApplication());
    }

    /**
     * 微信好友分享
     */
    public static void shareWeChat(Context context, ShareInfo shareInfo, PlatformActionListener listener) {
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareInfo.title);
        shareParams.setText(shareInfo.content);
        shareParams.setUrl(shareInfo.site_url);
        // An in-memory bitmap takes priority over image_url; the bundled default is used only when
        // both are absent.
        if (shareInfo.imageData != null) {
            shareParams.setImageData(shareInfo.imageData);
        } else {
            if (TextUtils.isEmpty(shareInfo.image_url)) {
                shareParams.setImagePath(getPicPath(context));
            } else {
                shareParams.setImageUrl(shareInfo.image_url);
            }
        }
        // Sent as a webpage share, so site_url is the link target.
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // The listener is attached before share so that the result of this call reaches it.
        wechat.setPlatformActionListener(listener);
        wechat.share(shareParams);
    }

    /**
     * 微信朋友圈分享
     */
    public static void shareWeChatMoments(Context context, ShareInfo shareInfo, PlatformActionListener listener) {
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareInfo.title);
        shareParams.setText(shareInfo.content);
        shareParams.setUrl(shareInfo.site_url);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        if (shareInfo.imageData != null) {
            shareParams.setImageData(shareInfo.imageData);
        } else {
            if (TextUtils.isEmpty(shareInfo.image_url)) {
                shareParams.setImagePath(getPicPath(context));
            } else {
                shareParams.setImageUrl(shareInfo.image_url);
            }
        }
        Platform wechatmoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatmoments.setPlatformActionListener(listener);
        wechatmoments.share(shareParams);
    }

    /**
     * QQ分享
     */
    public static void shareQQ(Context context, ShareInfo shareInfo, PlatformActionListener listener) {
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareInfo.title);
        // QQ takes the link as the title URL rather than through setUrl.
        shareParams.setTitleUrl(shareInfo.site_url);
        shareParams.setText(shareInfo.content);
        if (shareInfo.imageData != null) {
            shareParams.setImageData(shareInfo.imageData);
        } else {
            if (TextUtils.isEmpty(shareInfo.image_url)) {
                shareParams.setImagePath(getPicPath(context));
            } else {
                shareParams.setImageUrl(shareInfo.image_url);
            }
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(listener);
        qq.share(shareParams);
    }

    /**
     * QQ空间分享
     */
    public static void shareQZone(Context context, ShareInfo shareInfo, PlatformActionListener listener) {
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareInfo.title);
        shareParams.setTitleUrl(shareInfo.site_url);
        shareParams.setText(shareInfo.content);
        if (shareInfo.imageData != null) {
            shareParams.setImageData(shareInfo.imageData);
        } else {
            if (TextUtils.isEmpty(shareInfo.image_url)) {
                shareParams.setImagePath(getPicPath(context));
            } else {
                shareParams.setImageUrl(shareInfo.image_url);
            }
        }
        // QZone also receives the app name as the site and site_url as the site link.
        shareParams.setSite(context.getString(R.string.app_name));
        shareParams.setSiteUrl(shareInfo.site_url);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(listener);
        qzone.share(shareParams);
    }

    /**
     * 从raw中取默认图片，写入缓存文件，返回文件路径
     */
    private static String getPicPath(Context context) {
        Resources resources = context.getResources();
        InputStream inputStream = resources.openRawResource(R.raw.gen_share_default);
        // The copy uses a fixed name in the external cache directory, so it is written once and
        // reused on later calls.
        File file = new File(SystemUtils.getExternalCachePath(context) + File.separator + "gen_share_default.png");
        if (!file.exists()) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1 KB chunks; read returns -1 at the end of the stream, which ends the
                // loop.
                while ((len = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is returned even if the copy threw, since exceptions are only printed.
        return file.getAbsolutePath();
    }


    /**
     * Plain data holder filled by the caller; the share methods read title, content, site_url,
     * image_url and imageData.
     */
    public static class ShareInfo {
        public String site,site_url,title,title_url,content,image_url;
        public Bitmap imageData;
    }
}
