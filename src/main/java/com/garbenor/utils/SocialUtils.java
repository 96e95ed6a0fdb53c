/*
 * Static helpers that open other screens, other installed apps, a WeChat mini program and intent
 * URIs, and that look up the module list cached in shared preferences under "module_list".
 * launchMoudle uses the cached list through hasModule to choose which report screen to open. Each
 * external launch that succeeds calls VisitedUploadPoints, which posts a points event with status
 * "3" through the AndroidEventManager singleton. Permission requests get a custom notice dialog
 * once permissionsIntercept has installed its interceptor on the PermissionManager singleton.
 * StringToMap and CheckVerificationIsShow parse strings and do not depend on the rest.
 */
package com.garbenor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.core.permission.PermissionManager;
import com.garbenor.infoitem.CustomFieldsSelectActivity;
import com.garbenor.party.place.constructions.PartyBuildingPlaceListActivity;
import com.garbenor.party.report.CasePartyReportActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.base.PermissionNoticeDialog;
import com.garbenor.socialgov.baseinfo.BaseInfoTabActivity;
import com.garbenor.socialgov.casex.CaseFillActivity;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.masses.report.CaseMassesReportActivity;
import com.garbenor.socialgov.points.UpdatePointsWebViewActivity;
import com.garbenor.socialgov.publicity.NoticeInfo;
import com.garbenor.socialgov.publicity.activity.FunctionItemsActivity;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;
import com.garbenor.socialgov.publicity.activity.NoticePraiseActivityResultPlugin;
import com.garbenor.socialgov.publicity.activity.NoticeWebActivity;
import com.garbenor.socialgov.publicity.activity.ScanQrCodeActivity;
import com.garbenor.tlib.base.ParamBuilder;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.view.SimpleDialog;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.choose.SimpleChoosePlugin;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.work.Module;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SocialUtils {

    /**
     * The text "name: value", as CaseUtils.formatInfo makes it.
     */
    public static String formatInfo(int res, String message) {
        return CaseUtils.formatInfo(res, message);
    }

    /**
     * 跳转第三方应用
     *
     * @param packageName 包名
     * @param className 类名
     * @param downUrl 下载地址
     */
    public static void launchThirdAppOrDownload(final Context context, String packageName, String className, final String downUrl) {
        // Stays true only when startActivity returns without throwing, so the finally block awards
        // points for a real launch only.
        boolean isVisited = true;
        try {
            // createPackageContext throws NameNotFoundException when no package with this name is
            // installed, which leads to the download prompt below.
            final Context finalContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            Intent intent = new Intent();
            intent.setClassName(finalContext, className);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finalContext.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            isVisited = false;
            // Only the right-hand button has a listener; it opens downUrl in
            // UpdatePointsWebViewActivity rather than going to a store.
            SimpleDialog.buildYesNoDialog(context)
                    .setText(R.id.tv_title, R.string.diolog_app_not_install_whether_to_install)
                    .setDialogClickListenr(R.id.tv_right, new SimpleDialog.OnDialogClickListenr() {
                        @Override
                        public void onDialogClicked(SimpleDialog dialog, View v) {
                            UpdatePointsWebViewActivity.launch(context, downUrl);
                        }
                    }).show();
        } catch (Exception ex) {
            ToastManager.getInstance().show("跳转出错");
            isVisited = false;
        }finally {
            if (isVisited){
                VisitedUploadPoints();
            }
        }
    }

    /**
     * 跳转第三方应用
     *
     * @param packageName 包名
     * @param className 类名
     */
    public static void launchThirdApp(final Context context, String packageName, String className) {
        // Same flow as launchThirdAppOrDownload, but every failure, a missing package included,
        // ends in the same toast.
        boolean isVisited = true;
        try {
            final Context finalContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            Intent intent = new Intent();
            intent.setClassName(finalContext, className);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finalContext.startActivity(intent);
        } catch (Exception e) {
            ToastManager.getInstance().show(R.string.toast_app_not_install);
            isVisited = false;
        }finally {
            if (isVisited){
                VisitedUploadPoints();
            }
        }
    }

    /**
     * Reads the cached module list on each call and does a linear scan; returns the first module
     * whose id equals id, or null when nothing is stored, the JSON does not parse or no id
     * matches.
     */
    public static Module findModule(String id) {
        String str = WQSharedPreferenceDefine.getStringValue("module_list", "");
        JSONArray jsonaryModules = Utils.jsonStrToJsonAry(str);
        if (jsonaryModules != null) {
            List<Module> mListFunction = JsonParseUtils.parseArrays(jsonaryModules, Module.class);
            for (Module module : mListFunction) {
                if (TextUtils.equals(id, module.getId())) {
                    return module;
                }
            }
        }
        return null;
    }

    /**
     * The outer loop walks the stored list, so the result is the earliest module in storage that
     * matches any given id, not the first id given. For stored [a, b] and ids ("b", "a"), the call
     * returns a.
     */
    public static Module findModule(String... id) {
        String str = WQSharedPreferenceDefine.getStringValue("module_list", "");
        JSONArray jsonaryModules = Utils.jsonStrToJsonAry(str);
        if (jsonaryModules != null) {
            List<Module> mListFunction = JsonParseUtils.parseArrays(jsonaryModules, Module.class);
            for (Module module : mListFunction) {
                for (String ID : id) {
                    if (TextUtils.equals(ID, module.getId())){
                        return module;
                    }
                }
            }
        }
        return null;
    }

    public static boolean hasModule(String id) {
        // With a single String argument Java picks the non-varargs findModule(String) overload.
        return findModule(id) != null;
    }

    public static List<Module> getMoudle() throws JSONException {
        String jsonary = WQSharedPreferenceDefine.getStringValue("module_list", "");
        // Unlike findModule, a value that does not parse is not treated as an empty list; the
        // JSONException goes to the caller.
        JSONArray jsonaryModules = new JSONArray(jsonary);
        List<Module> listModules = JsonParseUtils.parseArrays(jsonaryModules, Module.class);
        return listModules;
    }

    /**
     * Dispatches on the module id string; an id that matches no branch starts nothing. Some
     * branches put "module_id" in the intent and others do not.
     */
    public static void launchMoudle(Context context, String moudle) {
        if ("epidemic_notice".equals(moudle)) {
            BaseInfoTabActivity.launch(context, "5", context.getString(R.string.wuhan_control), new BundleBuilder().
                    putString("module_id", moudle).build());
        } else if ("matter_notice".equals(moudle)) {
            Intent intent = new Intent(context, InfoItemListActivity.class);
            intent.putExtra("module_id", moudle);
            intent.putExtra("title", WUtils.getString(R.string.important_items));
            intent.putExtra("extra_type", "2");
            context.startActivity(intent);
        } else if ("pattern_notice".equals(moudle)) {
            Intent intent = new Intent(context, InfoItemListActivity.class);
            intent.putExtra("title", WUtils.getString(R.string.chuxiong_example));
            intent.putExtra("extra_type", "3");
            context.startActivity(intent);
        } else if ("glamour_notice".equals(moudle)) {
            Intent intent = new Intent(context, FunctionItemsActivity.class);
            intent.putExtra("title", WUtils.getString(R.string.chuxiong_charm));
            context.startActivity(intent);
        }else if ("incorruptibility_notice".equals(moudle)){
            Intent intent = new Intent(context, FunctionItemsActivity.class);
            intent.putExtra("title", WUtils.getString(R.string.chuxiong_clean));
            context.startActivity(intent);
        }else if ("party_place_service".equals(moudle)){
            Intent intent = new Intent(context, PartyBuildingPlaceListActivity.class);
            intent.putExtra("module_id", moudle);
            intent.putExtra("title", WUtils.getString(R.string.party_place_manage));
            context.startActivity(intent);
        }else if ("party_place_venue".equals(moudle)){
            Intent intent = new Intent(context, PartyBuildingPlaceListActivity.class);
            intent.putExtra("title", WUtils.getString(R.string.venue_appointment));
            context.startActivity(intent);
        }else if ("task_report".equals(moudle)) {
            Intent intent;
            // Chooses the report screen by which module is configured, checked in the order
            // task_report, party_member_report, masses_report. When none is, CaseFillActivity is
            // the fallback.
            if (hasModule("task_report")) {
                intent = new Intent(context, CaseFillActivity.class);
            } else if (hasModule("party_member_report")) {
                intent = new Intent(context, CasePartyReportActivity.class);
            } else if (hasModule("masses_report")) {
                intent = new Intent(context, CaseMassesReportActivity.class);
            }else {
                intent = new Intent(context, CaseFillActivity.class);
            }
            intent.putExtra("module_id",moudle);
            intent.putExtra("fun_id", "fun_case");
            context.startActivity(intent);
        }else if ("reform_notice".equals(moudle)) {
            Intent intent = new Intent(context, InfoItemListActivity.class);
            intent.putExtra("module_id", moudle);
            intent.putExtra("title", WUtils.getString(R.string.reform_info_release));
            intent.putExtra("extra_type", "1");
            context.startActivity(intent);
        }

    }

    /**
     * 标记公告已读并打开公告详情网页
     */
    public static void launchNoticeWebActivity(BaseActivity activity, InfoItemListActivity.InfoItem item) {
        // The notice is marked read before its page is opened.
        SocialManager.readedNotice(item.id);
        Intent intent = new Intent(activity, NoticeWebActivity.class);
        intent.putExtra("id", item.id);
        intent.putExtra("data", NoticeInfo.create(item));
        intent.putExtra("url", item.url);
        // The item is handed to the activity's NoticePraiseActivityResultPlugin before the screen
        // starts with request code 11100.
        NoticePraiseActivityResultPlugin.get(activity).setInfoItem(item);
        activity.startActivityForResult(intent, 11100);
    }

    /**
     * 取地址服务器地址数据,调用部门选择界面
     */
    public static void launchChooseAddressActivity(BaseActivity activity, int requestCode) {
        // The result comes back to activity under the caller's requestCode.
        Intent intent = new Intent(activity, CustomFieldsSelectActivity.class);
        intent.putExtra("title", CaseUtils.formatChoose(activity.getString(R.string.address_list_choose)));
        // The choose bundle names the server path that supplies the address options, and
        // "DepartIdHttpKey" names the request key "grid_id".
        intent.putExtras(SimpleChoosePlugin.buildChooseBundle("/core/login/regResidence"));
        intent.putExtra("DepartIdHttpKey", "grid_id");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void LaunchWechatApplet(Context context, String id){
        // A new IWXAPI is created on every call.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // In the WeChat SDK, userName identifies the mini program to open, so id must be that
        // identifier.
        req.userName = id;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        // sendReq returns false when the request cannot be handed to WeChat; only a successful
        // send earns points.
        boolean isSendSuccess = api.sendReq(req);
        if (!isSendSuccess) {
            ToastManager.getInstance().show("请安装微信应用");
        }else {
            VisitedUploadPoints();
        }

    }

    /**
     * Adds a scan icon to the activity's title bar, aligned left and vertically centred with a 10
     * dp left margin. Tapping it opens ScanQrCodeActivity with its title passed in the bundle.
     */
    public static void AddScan(final BaseActivity activity){
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.xuanchuan_bt_saoyisao);
        imageView.setId(R.id.title_scan_bt);
        RelativeLayout.LayoutParams layoutParams  =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = SystemUtils.dipToPixel(activity,10);
        activity.getBaseScreen().getViewTitle().addView(imageView,layoutParams);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_title","扫一扫");
                SystemUtils.launchActivity(activity, ScanQrCodeActivity.class,bundle);
            }
        });

    }

    /**
     * ”&“分割的string转Map
     */
    public static HashMap<String, String> StringToMap(String str){

        // Splits pairs at '&' and splits each pair at its first '=', so a value may itself contain
        // '='. For "a=1&b=x=y" the map is {a=1, b=x=y}. A later duplicate key overwrites an
        // earlier one, and an empty str returns an empty map.
        HashMap<String, String> map = new HashMap<String, String>();
        int len = str.length();
        for(int i=0;i<len;){
            String sub;
            int ep = str.indexOf('&', i);
            // With no further '&' the segment runs to the end of the string, and the loop stops
            // after it.
            ep = (ep ==-1)? str.length():ep;
            sub = str.substring(i, ep);
            int ip = sub.indexOf('=');
            map.put(sub.substring(0,ip), sub.substring(ip+1,sub.length()));
            if(ep==str.length()){
                break;
            }else{
                // Moves past the '&' so the next segment starts right after it.
                i = ++ep;
            }
        }
        return map;
    }

    /**
     * Registers a SimpleRunner for the endpoint before pushing the event, so a runner exists for
     * it even on the first call. Every call registers again and pushes one event with status "3".
     */
    public static void VisitedUploadPoints(){
        AndroidEventManager androidEventManager=AndroidEventManager.getInstance();
        androidEventManager.registerEventRunner("/basicData/integral/add", new SimpleRunner("/basicData/integral/add"));
        androidEventManager.pushEvent("/basicData/integral/add", new ParamBuilder("status","3").build());
    }

    /**
     * NowTime is an epoch time in milliseconds as a decimal string. Returns true while less than
     * two hours (7,200,000 ms) have passed since then. A time in the future also gives true. A
     * non-numeric string makes Long.valueOf throw NumberFormatException.
     */
    public static boolean CheckVerificationIsShow(String NowTime){
        if (NowTime == null){
            return false;
        }
        long A_HoursInteger = 2 * 60 * 60 * 1000;
        long SystemTime = System.currentTimeMillis();
        long time = Long.valueOf(NowTime);
        return SystemTime - time < A_HoursInteger;
    }

    //权限释明
    public static void permissionsIntercept() {
        // Installs the interceptor on the PermissionManager singleton, replacing any interceptor
        // set before it.
        PermissionManager.getInstance().setRequestPermissionsIntercepter(new PermissionManager.RequestPermissionsIntercepter() {
            @Override
            public boolean onInterceptRequestPermissions(BaseActivity activity, String[] permissions, PermissionManager.RequestPermissionsAction action) {
                PermissionNoticeDialog.createDialog(activity, permissions, action);//显示对话框

                return true;// true 会调用自定义对话框 ，false 则按以前的处理
            }
        });
    }

    public static void checkInterceptAndRequestPermission(BaseActivity activity) {
        // The interceptor is installed before the check so that any permission request the check
        // makes goes through PermissionNoticeDialog.
        permissionsIntercept();
        PermissionManager.getInstance().checkAndRequestPermission(activity);
    }

    public static void jumpAlipay(Context context,String uri){
        try {
            // uri must be in intent: scheme form. A malformed uri, or one that no installed app
            // can handle, ends in the catch block and shows an install prompt.
            Intent intent = Intent.parseUri(uri,Intent.URI_INTENT_SCHEME );
            context.startActivity(intent);
        } catch (Exception e) {
            ToastManager.getInstance().show("请安装支付宝应用");
            e.printStackTrace();
        }
    }
}
