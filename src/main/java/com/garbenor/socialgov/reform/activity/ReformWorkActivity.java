/*
 * Builds a fixed, sectioned menu screen of department work functions, each group shown as a grid
 * of icon items under a header with a gray divider band above. onCreateAdapter assembles the
 * SectionAdapter and creates one ServiceAdapter per group, kept in fields; onCreate then fills
 * each of those adapters with FunctionItem lists, so the adapters must exist before that filling
 * code runs. Every item carries its own action: opening a web page, another list or tab screen, or
 * an external app, and some entries are added only when SocialUtils.hasModule reports their
 * module. A tap reaches onGridItemClicked, which fetches the FunctionItem from the tapped grid's
 * wrapped adapter and runs it with this activity as the context.
 */
package com.garbenor.socialgov.reform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.baseinfo.BaseInfoFixTabActivity;
import com.garbenor.socialgov.baseinfo.BaseInfoListActivity;
import com.garbenor.socialgov.baseinfo.BaseInfoTabActivity;
import com.garbenor.socialgov.casex.CaseFunItemLauncher;
import com.garbenor.socialgov.casex.base.SimpleItemInfoProvider;
import com.garbenor.socialgov.casex.salvation.SalvationWebActivity;
import com.garbenor.socialgov.mine.FunctionItem;
import com.garbenor.socialgov.mine.MineTitleRightPlugin;
import com.garbenor.socialgov.mine.ServiceGridActivity;
import com.garbenor.socialgov.points.UpdatePointsWebViewActivity;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;
import com.garbenor.socialgov.reform.help.HelpListActivity;
import com.garbenor.utils.SocialUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门工作
 */
public class ReformWorkActivity extends PullToRefreshActivity {
    /**
     * Each ServiceAdapter field backs one grid section; it is created in onCreateAdapter and
     * filled once in onCreate through replaceAll, so it stays null until the list adapter has been
     * built.
     */
    private ServiceGridActivity.ServiceAdapter mDeveloperServiceAdapter;//深化改革
    private ServiceGridActivity.ServiceAdapter mGovServiceAdapter;//开放政务
    private ServiceGridActivity.ServiceAdapter mPollutionControl;//环境污染防治
    private ServiceGridActivity.ServiceAdapter mECommerce;//双创+文旅
    private ServiceGridActivity.ServiceAdapter mScienceWork;//科普
    private ServiceGridActivity.ServiceAdapter mPovertyServiceAdapter;//扶贫帮扶
    private ServiceGridActivity.ServiceAdapter mLiuWenServiceAdapter;//联合交管
    private ServiceGridActivity.ServiceAdapter mLiuChengServiceAdapter;//幸福楚雄
    private ServiceGridActivity.ServiceAdapter mHefuServiceAdapter;//河湖长制
    private ServiceGridActivity.ServiceAdapter mSecurityWork;//安全工作
    private ServiceGridActivity.ServiceAdapter mVillageProsperAdapter;//乡村振兴

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        // No back button in the title bar; back handling is left to onBackPressed, which depends
        // on whether the screen is embedded in a parent activity.
        ba.mAddBackButton = false;
        ba.mTitleTextStringId = R.string.reform_development_title;
    }

    @Override
    public void onBackPressed() {
        // getParent() is non-null only when this activity is embedded inside another activity; in
        // that case back goes to SystemUtils.launchHome, and the default handling runs only for a
        // standalone screen.
        if(getParent() == null) {
            super.onBackPressed();
        }else {
            SystemUtils.launchHome(ReformWorkActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // The fields filled below are assigned in onCreateAdapter, and every replaceAll call needs
        // them non-null, so all filling must come after the list adapter has been created.
        super.onCreate(arg0);
        getListView().setBackgroundColor(WUtils.getColor(R.color.white));

        // The menu is built from fixed local entries, so pull-to-refresh is turned off.
        disableRefresh();
        registerPlugin(new MineTitleRightPlugin());

        // The scan entry is added for every role except masses.
        if (!SocialManager.getInstance().isRole(SocialManager.UserRole.masses))
        SocialUtils.AddScan(this);

        // Each section follows the same pattern: build a FunctionItem list, then replaceAll on
        // that section's adapter. An item gets either a web URL or a Function callback that runs
        // on tap.
        List<FunctionItem> developerService = new ArrayList<>();
        //深化改革--信息发布
        developerService.add(createBaseInfoFunctionItem(R.string.reform_dev_news, R.drawable.gaige_bt_kuaibao, "8", "1"));
        developerService.add(createBaseInfoFunctionItem(R.string.reform_dev_experience, R.drawable.gaige_bt_jingyan,"1","1"));
        developerService.add(createBaseInfoFunctionItem(R.string.reform_dev_job, R.drawable.gaige_bt_dongtai,"1","2"));
        mDeveloperServiceAdapter.replaceAll(developerService);

        //深化改革--开放政务
        List<FunctionItem> govService = new ArrayList<>();
        // Web entries carry only a URL through setLaunchWebUrl; opening it is left to
        // FunctionItem.run.
        govService.add(new FunctionItem(R.string.tongzhigonggao, R.drawable.gaige_bt_tongzhi).setLaunchWebUrl("http://www.cxz.gov.cn/dtyw/tzgg.htm"));
        govService.add(new FunctionItem(R.string.gov_file, R.drawable.gaige_bt_zhenfu).setLaunchWebUrl("http://www.cxz.gov.cn/shouji/sjlist.jsp?urltype=tree.TreeTempUrl&wbtreeid=1373"));
        govService.add(new FunctionItem(R.string.policy_understand, R.drawable.gaige_bt_jiedu).setLaunchWebUrl("http://www.cxz.gov.cn/shouji/sjlist.jsp?urltype=tree.TreeTempUrl&wbtreeid=1384"));
        govService.add(new FunctionItem(R.string.gov_meeting, R.drawable.gaige_bt_huiyi).setLaunchWebUrl("http://www.cxz.gov.cn/shouji/sjlist.jsp?urltype=tree.TreeTempUrl&wbtreeid=1385"));
        govService.add(new FunctionItem(R.string.human_info, R.drawable.gaige_bt_renshi).setLaunchWebUrl("http://www.cxz.gov.cn/shouji/sjlist.jsp?urltype=tree.TreeTempUrl&wbtreeid=1383"));
        govService.add(new FunctionItem(R.string.item_fazhanguihua, R.drawable.gaige_bt_fazhanguihua).setLaunchWebUrl("http://www.cxz.gov.cn/shouji/sjlist.jsp?urltype=tree.TreeTempUrl&wbtreeid=1386"));
        govService.add(new FunctionItem(R.string.item_difangfagui, R.drawable.gaige_bt_dffagui).setLaunchWebUrl("http://www.cxz.gov.cn/shouji/sjlist.jsp?urltype=tree.TreeTempUrl&wbtreeid=1923"));
        govService.add(new FunctionItem(R.string.item_guifanxinwenjian, R.drawable.gaige_bt_gfxwenjian).setLaunchWebUrl("http://www.cxz.gov.cn/shouji/sjlist.jsp?urltype=tree.TreeTempUrl&wbtreeid=1926"));
        mGovServiceAdapter.replaceAll(govService);

        //扶贫帮扶
        govService.clear();
        // The poverty-help grid has four fixed entries and two that depend on modules (help_visit
        // and appeal_report), so it holds between four and six items.
        govService.add(new FunctionItem(R.string.social_help_poor, R.drawable.gaige_bt_fupinban).setFunction(new FunctionItem.Function() {
            @Override
            public void run(Context context) {
                // The callback hands SocialUtils.launchThirdAppOrDownload a package name, an entry
                // activity class name and a download page; no launch logic lives in this class.
                SocialUtils.launchThirdAppOrDownload(context,"com.helplove.shbf",
                        "com.helplove.shbf.view.SplashActivity",
                        "https://sj.qq.com/myapp/search.htm?kw=社会扶贫");
            }
        }));
        govService.add(new FunctionItem(R.string.jiandanglika, R.drawable.gaige_bt_fupintong).setFunction(new FunctionItem.Function() {
            @Override
            public void run(Context context) {
                SocialUtils.launchThirdAppOrDownload(context,"com.ai.chinafpb.main",
                        "com.ai.fndj.partybuild.MainActivity",
                        "https://cpadis.cpad.gov.cn:1443/cpad_par/admin/sys/sysApp/download");
            }
        }));
        govService.add(new FunctionItem(R.string.one_by_one_fuping, R.drawable.gaige_bt_jzfupin).setFunction(new FunctionItem.Function() {
            @Override
            public void run(Context context) {
                // Opens the tab screen for type code 6, with this item's own label as the title.
                BaseInfoTabActivity.launch(context, "6", getString(R.string.one_by_one_fuping));
            }
        }));
        // The visit entry appears only when the help_visit module is on; when present it sits
        // between the per-household entry and the salvation entry.
        if (SocialUtils.hasModule("help_visit")) {
            govService.add(new FunctionItem(R.string.reform_help, R.drawable.gaige_bt_bfzoufang).setFunction(new FunctionItem.Function() {
                @Override
                public void run(Context context) {
                    HelpListActivity.launch(context, "6", getString(R.string.reform_help));
                }
            }));
        }
        govService.add(new FunctionItem(R.string.salvation, R.drawable.gaige_kunnanjiuzhu).setFunction(new FunctionItem.Function() {
            @Override
            public void run(Context context) {
                // The cast to Activity holds because onGridItemClicked passes this activity to
                // run. The bundle gives SalvationWebActivity a server address built by
                // WQApplication.requestUrl, a report flag set to true, and the title.
                SystemUtils.launchActivity((Activity) context, SalvationWebActivity.class,
                        new BundleBuilder()
                                .putString("url", WQApplication.requestUrl("/notice/difficult/info"))
                                .putBoolean("extra_is_report", true)
                                .putString("title", WUtils.getString(R.string.salvation))
                                .build());
            }
        }));
        //问题反映
        if (SocialUtils.hasModule("appeal_report")) {
            // The provider and launcher are made once while the menu is built and captured by the
            // click callback, so every tap reuses the same launcher; neither is created when
            // appeal_report is off.
            SimpleItemInfoProvider provider = new SimpleItemInfoProvider("appeal_report", getString(R.string.case_problems_reflect));
            CaseFunItemLauncher itemLauncher = new CaseFunItemLauncher(R.drawable.gaige_bt_suqiu, provider, "2");
            govService.add(new FunctionItem(R.string.case_problems_reflect, R.drawable.gaige_bt_suqiu).setFunction(new FunctionItem.Function() {
                                      @Override
                                      public void run(Context context) {
                                          itemLauncher.onLaunch(context);
                                      }
                                  }));
        }
        mPovertyServiceAdapter.replaceAll(govService);

        //环境污染防治
        List<FunctionItem> pollutionControl = new ArrayList<>();
        // Each pollution entry opens BaseInfoListActivity with type 33, its own subtype 1 to 4,
        // and notice type 24, through createBaseInfoInstitutionsFunctionItem.
        pollutionControl.add(createBaseInfoInstitutionsFunctionItem(R.string.pollution_information_publication, R.drawable.gaige_bt_xinxigogkai, "33", "1", "24"));
        pollutionControl.add(createBaseInfoInstitutionsFunctionItem(R.string.pollution_legislation,R.drawable.gaige_bt_falvfagui,"33","2","24"));
        pollutionControl.add(createBaseInfoInstitutionsFunctionItem(R.string.pollution_working_condition,R.drawable.gaige_bt_gongzuodongtai,"33","3","24"));
        pollutionControl.add(createBaseInfoInstitutionsFunctionItem(R.string.pollution_development_plan, R.drawable.gaige_bt_tpfazhanguihua,"33","4","24"));
        mPollutionControl.replaceAll(pollutionControl);

        //联合交管
        List<FunctionItem> liuwen = new ArrayList<>();
        // The address is split across two string literals, which the compiler joins into one
        // constant.
        liuwen.add(new FunctionItem(R.string.reform_liuwen_file, R.drawable.gaige_bt_zhengce).setLaunchWebUrl("http://www.cxz.gov.cn/shouji/sjlist.jsp?urltype=tree" +
                ".TreeTempUrl&wbtreeid=1945"));
        liuwen.add(new FunctionItem(R.string.reform_liuwen_job, R.drawable.gaige_bt_gzdongtai).setLaunchWebUrl("http://www.cxz.gov.cn/zwzt/lwlbgz/gzdt.htm"));
        liuwen.add(new FunctionItem(R.string.reform_liuwen_info, R.drawable.gaige_bt_tjxinxi).setLaunchWebUrl("http://www.cxz.gov.cn/shouji/sjlist.jsp?urltype=tree" +
                ".TreeTempUrl&wbtreeid=1946"));
        //数据报表
        if (SocialUtils.hasModule("data_report")) {
            // Data reports appear only with the data_report module; each tap builds a fresh Bundle
            // with type 14 and hands it to ReformDataListActivity along with code 18, an empty
            // string and the label.
            liuwen.add(new FunctionItem(R.string.reform_liuwen_data, R.drawable.gaige_bt_sjbaobiao).setFunction(new FunctionItem.Function() {
                @Override
                public void run(Context context) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "14");
                    ReformDataListActivity.launch(context, "18", "", getString(R.string.reform_liuwen_data), bundle);
                }
            }));
        }
        mLiuWenServiceAdapter.replaceAll(liuwen);

        //知元幸福--幸福楚雄
        List<FunctionItem> liucheng = new ArrayList<>();
        // Six tab entries share one factory and differ only in label, icon and the type code, 9
        // through 14, passed to BaseInfoTabActivity.
        liucheng.add(createBaseInfoTabFunctionItem(R.string.reform_liucheng_1,R.drawable.gaige_bt_civilizedcity,"9"));
        liucheng.add(createBaseInfoTabFunctionItem(R.string.reform_liucheng_2, R.drawable.gaige_bt_healthcity, "10"));
        liucheng.add(createBaseInfoTabFunctionItem(R.string.reform_liucheng_3, R.drawable.gaige_bt_gardencity, "11"));
        liucheng.add(createBaseInfoTabFunctionItem(R.string.reform_liucheng_4,R.drawable.gaige_bt_peacecity,"12"));
        liucheng.add(createBaseInfoTabFunctionItem(R.string.reform_liucheng_5,R.drawable.gaige_bt_forestcity,"13"));
        liucheng.add(createBaseInfoTabFunctionItem(R.string.reform_liucheng_6,R.drawable.gaige_bt_wisdomcity,"14"));
        mLiuChengServiceAdapter.replaceAll(liucheng);

        //乡村振兴
        List<FunctionItem> villageProsper = new ArrayList<>();
        // The rural section mixes two plain list entries (type 19, subtypes 1 and 2) with two
        // fixed-tab entries whose tabs come from IdAndName lists.
        villageProsper.add(createBaseInfoFunctionItem(R.string.working_condition, R.drawable.gaige_bt_gongzuodt, "19", "1"));

        ArrayList<IdAndName> params = new ArrayList<>();
        params.clear();
        // Three tabs with ids 3, 4 and 5. The list is captured by the factory's callback and put
        // into the launch bundle on every tap, so changing it after this point would change later
        // launches.
        params.add(new IdAndName("3","国家级"));
        params.add(new IdAndName("4","省级"));
        params.add(new IdAndName("5","州级"));
        villageProsper.add(createBaseInfoFixTabFunctionItem(R.string.major_policy,R.drawable.gaige_bt_zhongdazc,"19",params));

        // A separate list gives the second fixed-tab entry its own two tabs, ids 6 and 7, instead
        // of sharing the list above.
        ArrayList<IdAndName> experienceParams = new ArrayList<>();
        experienceParams.add(new IdAndName("6","楚雄州典型经验"));
        experienceParams.add(new IdAndName("7","他山之石"));
        villageProsper.add(createBaseInfoFixTabFunctionItem(R.string.typical_experience,R.drawable.gaige_bt_dianxingjy,"19",experienceParams));

        villageProsper.add(createBaseInfoFunctionItem(R.string.beautiful_village, R.drawable.gaige_bt_meilicz, "19","2"));
        mVillageProsperAdapter.replaceAll(villageProsper);

        //河湖长制
        List<FunctionItem> hefuAdapter = new ArrayList<>();
        // River-and-lake section: two list entries (type 7, subtypes 1 and 2), an external-app
        // entry, and a reporting entry that exists only with the rivers_report module, giving
        // three or four items.
        hefuAdapter.add(createBaseInfoFunctionItem(R.string.reform_hefu_base, R.drawable.gaige_bt_jibenqk,"7", "1"));
        hefuAdapter.add(createBaseInfoFunctionItem(R.string.reform_hefu_job, R.drawable.gaige_bt_gzdt2,"7", "2"));
        hefuAdapter.add(new FunctionItem(R.string.reform_hefu, R.drawable.gaige_bt_hehuz).setFunction(new FunctionItem.Function() {
            @Override
            public void run(Context context) {
                SocialUtils.launchThirdAppOrDownload(context,"com.lh.rm",
                        "com.lonh.lanch.rl.guard.module.splash.SplashActivity",
                        "http://api.lonhcloud.net/wap/download.html?projectid=hzzzhxxglxt");
            }
        }));
        //违法举报
        if(SocialUtils.hasModule("rivers_report")){
            // As with the appeal entry, provider and launcher are built once and reused by every
            // tap; the case screen title comes from reform_hefu_case_title while the grid label
            // uses reform_hefu_case.
            SimpleItemInfoProvider provider = new SimpleItemInfoProvider("rivers_report", getString(R.string.reform_hefu_case_title));
            CaseFunItemLauncher itemLauncher = new CaseFunItemLauncher(R.drawable.gaige_bt_wentisb,provider,"3");
            hefuAdapter.add(new FunctionItem(R.string.reform_hefu_case, R.drawable.gaige_bt_wentisb).setFunction(new FunctionItem.Function() {
                                       @Override
                                       public void run(Context context) {
                                           itemLauncher.onLaunch(context);
                                       }
                                   }));
        }
        mHefuServiceAdapter.replaceAll(hefuAdapter);

        //安全工作
        List<FunctionItem> securityWork = new ArrayList<>();
        // Security entries use type 25, subtypes 1 to 3, and notice type 19.
        securityWork.add(createBaseInfoInstitutionsFunctionItem(R.string.security_work_trend,R.drawable.gaige_bt_gzdongtai_work,"25","1","19"));
        securityWork.add(createBaseInfoInstitutionsFunctionItem(R.string.security_policies_regulations,R.drawable.gaige_bt_zsfagui,"25","2","19"));
        securityWork.add(createBaseInfoInstitutionsFunctionItem(R.string.security_warning_education,R.drawable.gaige_bt_jsjiaoyu,"25","3","19"));
        mSecurityWork.replaceAll(securityWork);

        //电子商务
        List<FunctionItem> eCommerce = new ArrayList<>();
        // This section mixes one list entry (type 23, subtype 1, notice type 18), a page opened in
        // UpdatePointsWebViewActivity, a list screen and an external app.
        eCommerce.add(createBaseInfoInstitutionsFunctionItem(R.string.e_commerce_work_news,R.drawable.gaige_bt_dsjinnongcun,"23","1","18"));
        eCommerce.add(new FunctionItem(R.string.e_commerce_urban_rural, R.drawable.gaige_bt_chengxiangda).setFunction(new FunctionItem.Function() {
            @Override
            public void run(Context context) {
                // This page is opened through UpdatePointsWebViewActivity directly rather than
                // through setLaunchWebUrl, so it does not go through FunctionItem's web handling.
                UpdatePointsWebViewActivity.launch(context,"http://www.chengxiangda.cn");
            }
        }));
        eCommerce.add(new FunctionItem(R.string.e_commerce_platform, R.drawable.gaige_bt_dspingtai).setFunction(new FunctionItem.Function() {
            @Override
            public void run(Context context) {
                // ECommerceListActivity receives code 24, an empty string, code 18 and the label
                // read through WUtils.getString.
                ECommerceListActivity.launch(context,"24","","18",WUtils.getString(R.string.e_commerce_platform));
            }
        }));
        eCommerce.add(new FunctionItem(R.string.e_commerce_cloud, R.drawable.e_commerce_cloud).setFunction(new FunctionItem.Function() {
            @Override
            public void run(Context context) {
                SocialUtils.launchThirdAppOrDownload(context,"plus.yunpinhui",
                        "io.dcloud.PandoraEntry",
                        "https://sj.qq.com/myapp/detail.htm?apkName=plus.yunpinhui&info=1422FF4A5DD9460578CE5E6894F329A2");
            }
        }));
        mECommerce.replaceAll(eCommerce);

        //科普
        List<FunctionItem> scienceWork = new ArrayList<>();
        // The science section holds one external-app entry and one web entry.
        scienceWork.add(new FunctionItem(R.string.science_chain,R.drawable.gaige_bt_kpzhongguo).setFunction(new FunctionItem.Function() {
            @Override
            public void run(Context context) {
                SocialUtils.launchThirdAppOrDownload(context,"com.sevenplus.chinascience",
                        "com.sevenplus.chinascience.activity.SplashActivity",
                        "https://sj.qq.com/myapp/detail.htm?apkName=com.sevenplus.chinascience");
            }
        }));
        scienceWork.add(new FunctionItem(R.string.science_chuxiong, R.drawable.gaige_bt_cxkepu).setLaunchWebUrl("http://www.cxzkx.org.cn/wap_2018/index.html" +
                "?source=zlt"));
        mScienceWork.replaceAll(scienceWork);
    }

    @Override
    public ListAdapter onCreateAdapter() {
        // Sections are added in display order: for each of the eleven groups, a gray divider, a
        // header, then the grid wrapping that group's ServiceAdapter. The display order differs
        // from the order onCreate fills them, which does not matter because each grid is reached
        // through its own field.
        SectionAdapter adapter = new SectionAdapter();

        addDividerLineAdapter(adapter);
        // setNewStyle(true) is applied to every header on this screen, so all section titles share
        // one look.
        adapter.addSection(new ServiceGridActivity.HeaderAdapter(WUtils.getString(R.string.reform_info_release)).setNewStyle(true));
        mDeveloperServiceAdapter = new ServiceGridActivity.ServiceAdapter();
        // Every grid registers this activity as its click listener, so all taps end in
        // onGridItemClicked; all eleven grids are wrapped with the same value, 4.
        adapter.addSection(new GridAdapterWrapper(mDeveloperServiceAdapter, 4).setOnGridItemClickListener(this));

        //开放政务
        addDividerLineAdapter(adapter);
        adapter.addSection(new ServiceGridActivity.HeaderAdapter(WUtils.getString(R.string.open_gov_info)).setNewStyle(true));
        mGovServiceAdapter = new ServiceGridActivity.ServiceAdapter();
        adapter.addSection(new GridAdapterWrapper(mGovServiceAdapter, 4).setOnGridItemClickListener(this));

        // Two divider calls in a row put two 10dp bands, 20dp in all, above the poverty-help
        // header, where every other section gets one.
        addDividerLineAdapter(adapter);
        //扶贫攻坚之战
        addDividerLineAdapter(adapter);
        adapter.addSection(new ServiceGridActivity.HeaderAdapter(WUtils.getString(R.string.help_poverty_war)).setNewStyle(true));
        mPovertyServiceAdapter = new ServiceGridActivity.ServiceAdapter();
        adapter.addSection(new GridAdapterWrapper(mPovertyServiceAdapter, 4).setOnGridItemClickListener(this));

        //环境污染防治
        addDividerLineAdapter(adapter);
        adapter.addSection(new ServiceGridActivity.HeaderAdapter(WUtils.getString(R.string.pollution_control)).setNewStyle(true));
        mPollutionControl = new ServiceGridActivity.ServiceAdapter();
        adapter.addSection(new GridAdapterWrapper(mPollutionControl, 4).setOnGridItemClickListener(this));

        //联合交管
        addDividerLineAdapter(adapter);
        adapter.addSection(new ServiceGridActivity.HeaderAdapter(WUtils.getString(R.string.reform_liuwen)).setNewStyle(true));
        mLiuWenServiceAdapter = new ServiceGridActivity.ServiceAdapter();
        adapter.addSection(new GridAdapterWrapper(mLiuWenServiceAdapter, 4).setOnGridItemClickListener(this));

        //知元幸福
        addDividerLineAdapter(adapter);
        adapter.addSection(new ServiceGridActivity.HeaderAdapter(WUtils.getString(R.string.reform_cities_create)).setNewStyle(true));
        mLiuChengServiceAdapter = new ServiceGridActivity.ServiceAdapter();
        adapter.addSection(new GridAdapterWrapper(mLiuChengServiceAdapter, 4).setOnGridItemClickListener(this));

        //乡村振兴
        addDividerLineAdapter(adapter);
        adapter.addSection(new ServiceGridActivity.HeaderAdapter(WUtils.getString(R.string.village_prosper)).setNewStyle(true));
        mVillageProsperAdapter = new ServiceGridActivity.ServiceAdapter();
        adapter.addSection(new GridAdapterWrapper(mVillageProsperAdapter, 4).setOnGridItemClickListener(this));

        //河湖长
        addDividerLineAdapter(adapter);
        adapter.addSection(new ServiceGridActivity.HeaderAdapter(WUtils.getString(R.string.reform_hefu)).setNewStyle(true));
        mHefuServiceAdapter = new ServiceGridActivity.ServiceAdapter();
        adapter.addSection(new GridAdapterWrapper(mHefuServiceAdapter, 4).setOnGridItemClickListener(this));

        //安全工作
        addDividerLineAdapter(adapter);
        adapter.addSection(new ServiceGridActivity.HeaderAdapter(WUtils.getString(R.string.security_work)).setNewStyle(true));
        mSecurityWork = new ServiceGridActivity.ServiceAdapter();
        adapter.addSection(new GridAdapterWrapper(mSecurityWork, 4).setOnGridItemClickListener(this));

        //双创+文旅
        addDividerLineAdapter(adapter);
        adapter.addSection(new ServiceGridActivity.HeaderAdapter(WUtils.getString(R.string.e_commerce_demonstration_state)).setNewStyle(true));
        mECommerce = new ServiceGridActivity.ServiceAdapter();
        adapter.addSection(new GridAdapterWrapper(mECommerce, 4).setOnGridItemClickListener(this));

        //科普
        addDividerLineAdapter(adapter);
        adapter.addSection(new ServiceGridActivity.HeaderAdapter(WUtils.getString(R.string.science_work)).setNewStyle(true));
        mScienceWork = new ServiceGridActivity.ServiceAdapter();
        adapter.addSection(new GridAdapterWrapper(mScienceWork, 4).setOnGridItemClickListener(this));

        return adapter;
    }

    /**
     * Appends a 10dp-high blank section in bg_gray as a divider band; dipToPixel converts for the
     * device density, so 10dp becomes 30px at density 3.
     */
    private void addDividerLineAdapter(SectionAdapter adapter){
        BlankAdapter blankAdapter = new BlankAdapter(SystemUtils.dipToPixel(this,10));
        blankAdapter.setBackgroundColor(WUtils.getColor(R.color.bg_gray));
        adapter.addSection(blankAdapter);
    }

    /**
     * Single-row adapter showing a full-width banner image that opens InfoItemListActivity with
     * extra_type 1 and the reform_info_release title.
     */
    public static class ReformHeaderAdapter extends SetBaseAdapter{

        @Override
        public int getCount() {
            // Always one row: the banner.
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The view is built only when no recycled view is offered; a recycled convertView is
            // returned as it is, since the banner content never changes.
            if (convertView == null){
                LinearLayout lly = new LinearLayout(parent.getContext());
                lly.setOrientation(LinearLayout.HORIZONTAL);
                int margin = WUtils.dipToPixel(15);
                lly.setPadding(margin,margin,margin,margin);
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setBackgroundResource(R.drawable.gaige_bt_gaigexuanchuan);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), InfoItemListActivity.class);
                        intent.putExtra("title",WUtils.getString(R.string.reform_info_release));
                        intent.putExtra("extra_type","1");
                        v.getContext().startActivity(intent);
                    }
                });
                // Width is the screen minus the 15dp padding on both sides, and the height keeps a
                // 3.625 to 1 ratio. For example, on a 1080px screen at density 3: 1080 - 90 = 990,
                // and 990 / 3.625 = 273.1, truncated to 273px.
                int width = XApplication.getScreenWidth() - WUtils.dipToPixel(30);
                lly.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (width / 3.625)));
                convertView = lly;
            }
            return convertView;
        }
    }

    @Override
    public void onGridItemClicked(GridAdapterWrapper parent, View v, int position) {
        // The superclass handler runs first. The item is then looked up in the wrapped adapter, so
        // position is the index among that grid's own items, not among the whole list.
        super.onGridItemClicked(parent, v, position);
        Object o = parent.getWrappedAdapter().getItem(position);
        // Items that are not a FunctionItem are ignored. run receives this activity, which the
        // salvation entry relies on when it casts the context to Activity.
        if (o instanceof FunctionItem) {
            FunctionItem item = (FunctionItem) o;
            item.run(this);
        }
    }

    /**
     * Returns an item that, on each tap, opens BaseInfoTabActivity for the given type, with the
     * label looked up from nameId at tap time as the screen title.
     */
    public FunctionItem createBaseInfoTabFunctionItem(final int nameId, final int iconId, final String type) {
        return new FunctionItem(nameId, iconId).setFunction(new FunctionItem.Function() {
            @Override
            public void run(Context context) {
                BaseInfoTabActivity.launch(context, type, getString(nameId));
            }
        });
    }

    /**
     * Works like the tab factory but opens BaseInfoListActivity with both a type and a subtype id;
     * the parameters are final so the anonymous callback can capture them.
     */
    public FunctionItem createBaseInfoFunctionItem(final int nameId, final int iconId, final String type, final String type_id) {
        return new FunctionItem(nameId, iconId).setFunction(new FunctionItem.Function() {
            @Override
            public void run(Context context) {
                BaseInfoListActivity.launch(context, type,type_id, getString(nameId));
            }
        });
    }

    /**
     * Opens BaseInfoFixTabActivity with the tabs list stored under extra_save_params in a new
     * Bundle per tap; the same list instance goes in every time, so each item needs its own list.
     */
    public FunctionItem createBaseInfoFixTabFunctionItem(final int nameId, final int iconId, final String type, final ArrayList<IdAndName> tabs) {
        return new FunctionItem(nameId, iconId).setFunction(new FunctionItem.Function() {
            @Override
            public void run(Context context) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_save_params",tabs);
                BaseInfoFixTabActivity.launch(context, type, getString(nameId),bundle);
            }
        });
    }

    /**
     * Passes notice_type as its own argument to the five-argument BaseInfoListActivity.launch,
     * alongside the type, the subtype and the label looked up at tap time.
     */
    public FunctionItem createBaseInfoInstitutionsFunctionItem(final int nameId, final int iconId,final String type, final String type_id, final String notice_type) {
        return new FunctionItem(nameId, iconId).setFunction(new FunctionItem.Function() {
            @Override
            public void run(Context context) {
                Bundle bundle = new Bundle();
                bundle.putString("notice_type", notice_type);
                BaseInfoListActivity.launch(context, type, type_id, notice_type, getString(nameId));
            }
        });
    }
}
