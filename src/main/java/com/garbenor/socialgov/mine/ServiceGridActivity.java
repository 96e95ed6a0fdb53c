/*
 * Builds a single screen of citizen service shortcuts. onCreateAdapter stacks five titled grids,
 * each preceded by a gray spacer, into one SectionAdapter. onCreate then fills each grid's
 * ServiceAdapter with FunctionItem entries through initAdapterData, which dereferences the five
 * adapter fields that only onCreateAdapter assigns, so that method must already have run. A tap on
 * a cell reaches onGridItemClicked, which reads the item back from the wrapped adapter and runs
 * it: opening a web address, handing off to another app through SocialUtils, starting an in-app
 * screen or showing a sheet of further choices. The class also implements the WeChat SDK
 * event-handler callbacks.
 */
package com.garbenor.socialgov.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.party.place.constructions.PartyBuildingPlaceListActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.utils.SocialUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceGridActivity extends PullToRefreshActivity implements IWXAPIEventHandler{

    /**
     * One adapter per grid section. Each is created empty in onCreateAdapter, filled once by
     * initAdapterData, and wrapped by GridAdapterWrapper, so click handling must read items back
     * through getWrappedAdapter.
     */
    private ServiceAdapter mGovServiceAdapter;
    private ServiceAdapter mLawServiceAdapter;
    private ServiceAdapter mLiveServiceAdapter;
    private ServiceAdapter mLifeServiceAdapter;
    private ServiceAdapter mVolunteerServiceAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content is built locally with no fetch, so pull-to-refresh is switched off.
		disableRefresh();
		getListView().setBackgroundColor(WUtils.getColor(R.color.white));
		registerPlugin(new MineTitleRightPlugin());
		// Only users whose role is not masses get the scan entry from SocialUtils.AddScan; masses
		// users see the screen without it.
		if (!SocialManager.getInstance().isRole(SocialManager.UserRole.masses)) {
			SocialUtils.AddScan(this);
		}

		// Must come after super.onCreate: the adapter fields it fills are assigned in
		// onCreateAdapter, and a null field here would throw.
		initAdapterData();
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// The title bar gets no back button; back presses are handled in onBackPressed instead.
		baseAttribute.mAddBackButton = false;
		baseAttribute.mTitleTextStringId = R.string.people_service;

	}

	@Override
	public ListAdapter onCreateAdapter() {
	    // Section order is spacer, header, grid, repeated for each of the five services, and the
	    // last grid has no trailing spacer. That gives five spacers, five headers and five grids,
	    // fifteen sections in all.
	    SectionAdapter sectionAdapter = new SectionAdapter();
	    addDividerLineAdapter(sectionAdapter);
	    // setNewStyle(true) makes each header draw the small red marker bar before its title.
	    sectionAdapter.addSection(new HeaderAdapter(WUtils.getString(R.string.gov_service)).setNewStyle(true));
	    // Each call to onCreateAdapter replaces these fields with empty adapters, so
	    // initAdapterData has to run again afterwards or the grids stay empty.
	    mGovServiceAdapter = new ServiceAdapter();
		sectionAdapter.addSection(adapterWrapper(mGovServiceAdapter));
		addDividerLineAdapter(sectionAdapter);
		sectionAdapter.addSection(new HeaderAdapter(WUtils.getString(R.string.law_service)).setNewStyle(true));
        mLawServiceAdapter = new ServiceAdapter();
		sectionAdapter.addSection(adapterWrapper(mLawServiceAdapter));
		addDividerLineAdapter(sectionAdapter);
		
		sectionAdapter.addSection(new HeaderAdapter(WUtils.getString(R.string.live_service)).setNewStyle(true));
        mLiveServiceAdapter = new ServiceAdapter();
		sectionAdapter.addSection(adapterWrapper(mLiveServiceAdapter));
		addDividerLineAdapter(sectionAdapter);
		
		sectionAdapter.addSection(new HeaderAdapter(WUtils.getString(R.string.life_service)).setNewStyle(true));
        mLifeServiceAdapter = new ServiceAdapter();
		sectionAdapter.addSection(adapterWrapper(mLifeServiceAdapter));
		addDividerLineAdapter(sectionAdapter);
		
		sectionAdapter.addSection(new HeaderAdapter(WUtils.getString(R.string.volunteer_service)).setNewStyle(true));
		mVolunteerServiceAdapter = new ServiceAdapter();
		sectionAdapter.addSection(adapterWrapper(mVolunteerServiceAdapter));
		
		return sectionAdapter;
	}
	
	/**
	 * Each list is built in display order and passed to replaceAll, so cell order in a grid equals
	 * add order. Entries get either a Function callback, which receives a Context, or a web
	 * address through setLaunchWebUrl. Labels come from a string resource id or from a literal
	 * string.
	 */
	private void initAdapterData() {
	    List<FunctionItem> govs = new ArrayList<>();
        govs.add(new FunctionItem(R.string.banshitong,R.drawable.bianmin_bt_banshitong).setFunction(new FunctionItem.Function() {
            
            @Override
            public void run(Context context) {
                // The deep link is passed as written to SocialUtils.jumpAlipay; its url parameter
                // is already percent-encoded, so it must not be encoded a second time.
                SocialUtils.jumpAlipay(context, "alipays://platformapi/startapp?appId=20000178&bizScenario=F22201123597&url=%2Fwww%2Findex.html%3FcityCode%3D530100%26appCode%3DI100001605495465034");
            }
        }));
        govs.add(new FunctionItem(R.string.bm_civic_center, R.drawable.bianmin_shimingzhongxin).setFunction(new FunctionItem.Function() {
            
            @Override
            public void run(Context context) {
                SocialUtils.jumpAlipay(context, "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224970&url=%2Fwww%2Findex.html%3FcityCode%3D532300");
            }
        }));
        govs.add(new FunctionItem("政民互动", R.drawable.bianmin_bt_zhengmin).setLaunchWebUrl("http://www.cxz.gov.cn/interact.jsp?urltype=tree.TreeTempUrl&wbtreeid=1005"));
        mGovServiceAdapter.replaceAll(govs);
        
        List<FunctionItem> laws = new ArrayList<>();
        laws.add(new FunctionItem("法律咨询", R.drawable.bianmin_bt_fa).setLaunchWebUrl("https://yn.lvpin100.com/"));
        laws.add(new FunctionItem("裁判文书查询", R.drawable.bianmin_bt_caipanwenshu).setLaunchWebUrl("http://wenshu.court.gov.cn/"));
        laws.add(new FunctionItem("执行信息公开", R.drawable.bianmin_bt_zhixingxinxi).setLaunchWebUrl("http://zxgk.court.gov.cn/"));
        laws.add(new FunctionItem("诉讼资产查询", R.drawable.bianmin_bt_susongzichan).setLaunchWebUrl("https://www.rmfysszc.gov.cn/"));
        laws.add(new FunctionItem("审判信息查询", R.drawable.bianmin_bt_shenpan).setLaunchWebUrl("https://splcgk.court.gov.cn/gzfwww/"));
        laws.add(new FunctionItem("矛盾纠纷化解", R.drawable.bianmin_bt_maodun).setLaunchWebUrl("https://yunjf.gov.cn/"));
        // LaunchWechatApplet is given only the context and an id string; the cell itself holds no
        // web address.
        laws.add(new FunctionItem("自助诉讼", R.drawable.bianmin_bt_zizhu).setFunction(new FunctionItem.Function() {
            
            @Override
            public void run(Context context) {
                SocialUtils.LaunchWechatApplet(context, "gh_72dd17bdbcc5");
            }
        }));
        laws.add(new FunctionItem("阳光执行", R.drawable.bianmin_bt_yangguangzx).setFunction(new FunctionItem.Function() {
            
            @Override
            public void run(Context context) {
                SocialUtils.LaunchWechatApplet(context, "gh_a35431c9791f");
            }
        }));
        mLawServiceAdapter.replaceAll(laws);
        
        List<FunctionItem> helps = new ArrayList<>();
        helps.add(new FunctionItem(R.string.bm_epidemic_service,R.drawable.bianmin_yiqingfuwu).setFunction(new FunctionItem.Function() {
            
            @Override
            public void run(Context context) {
                SocialUtils.jumpAlipay(context, "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224718&url=%2Fwww%2Findex.html%3FcityCode%3D532300%26categoryCode%3D008_fuwufenlei_yiqingfuwuzhuanqu");
            }
        }));
        helps.add(new FunctionItem(R.string.bm_travel_card,R.drawable.bianmin_travel_card).setFunction(new FunctionItem.Function() {
            
            @Override
            public void run(Context context) {
                SocialUtils.jumpAlipay(context, "alipays://platformapi/startapp?appId=2019011763060066&page=pages%2fbase%2fbase%3furl%3dhttps%253A%252F%252Fxc.caict.ac.cn%252F%253Fcode%253D101%2526ad%253D1");
            }
        }));
        helps.add(new FunctionItem("新冠肺炎实时救助平台", R.drawable.bianmin_bt_xinguanfeiyan).setLaunchWebUrl("https://promo.guahao.com/topic/area/pneumonia?chb=yunnan_cx&source=546&hideheart=1"));
        helps.add(new FunctionItem("就业通", R.drawable.bianmin_bt_jiuyetong).setLaunchWebUrl("http://wxfw.ylzms.com/ynjycyhfive/commonMenu"));
        helps.add(new FunctionItem("招考信息", R.drawable.bianmin_bt_zhaosheng).setLaunchWebUrl("http://www.ynzs.cn/"));
        // The four hospital entries are created only when this cell is tapped. They appear in the
        // sheet in the order they are added.
        helps.add(new FunctionItem("医疗健康", R.drawable.bianmin_bt_yiliao).setFunction(new FunctionItem.Function() {
            
            @Override
            public void run(Context context) {
                FunctionItem hos1 = new FunctionItem("楚雄州人民医院", R.drawable.bianmin2_bt_zhouyiyuan).setLaunchWebUrl("http://www.cxzrmyy.com");
                FunctionItem hos2 = new FunctionItem("楚雄州精神病医院", R.drawable.bianmin2_bt_eryiyuan).setLaunchWebUrl("https://www.cxzdermyy.com/");
                FunctionItem hos3 = new FunctionItem("楚雄州中医院", R.drawable.bianmin2_bt_zhongyiyuan).setLaunchWebUrl("http://www.cxzzyyy.cn/index.html");
                FunctionItem hos4 = new FunctionItem("楚雄州妇幼保健院", R.drawable.bianmin2_bt_fuyou).setLaunchWebUrl("http://www.cxzfybjy.com/wap_2018/index.html");
                // The dialog is built on the activity itself rather than on the context argument,
                // so it is tied to this screen's window.
                new FunctionSheetDialog(ServiceGridActivity.this)
                .addAction(hos1)
                .addAction(hos2)
                .addAction(hos3)
                .addAction(hos4)
                .show();
            }
        }));
        helps.add(new FunctionItem(R.string.bm_medical_insurance,R.drawable.bianmin_yibao).setFunction(new FunctionItem.Function() {
            
            @Override
            public void run(Context context) {
                SocialUtils.jumpAlipay(context, "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224323&url=%2Fwww%2Findex.html%3FcityCode%3D532300%26categoryCode%3D008_fuwufenlei_yibao");
            }
        }));
        helps.add(new FunctionItem(R.string.bm_public_security_traffic,R.drawable.bianmin_gonganjiaoguan).setFunction(new FunctionItem.Function() {
            
            @Override
            public void run(Context context) {
                SocialUtils.jumpAlipay(context, "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224007&url=%2Fwww%2Findex.html%3FcityCode%3D532300%26categoryCode%3D008_fuwufenlei_gongan");

            }
        }));
        helps.add(new FunctionItem(R.string.bm_social_security,R.drawable.bianmin_shebao).setFunction(new FunctionItem.Function() {
            
            @Override
            public void run(Context context) {
                SocialUtils.jumpAlipay(context, "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224795&url=%2Fwww%2Findex.html%3FcityCode%3D532300%26categoryCode%3D008_fuwufenlei_shebao");

            }
        }));
        helps.add(new FunctionItem("医保药品信息", R.drawable.bianmin_bt_yibao).setLaunchWebUrl("http://ylbz.yn.gov.cn/index.php?s=form&c=ybypml&m=page"));
        helps.add(new FunctionItem("价格监管", R.drawable.bianmin_bt_jiage).setLaunchWebUrl("http://fgw.cxz.gov.cn/zfxxgkpt/bm_lby.jsp?urltype=tree.TreeTempUrl&wbtreeid=1267"));
        helps.add(new FunctionItem("公积金", R.drawable.bianmin_bt_gongjijin).setLaunchWebUrl("http://cxzfgjjfw.com/ish/"));
        helps.add(new FunctionItem(R.string.bm_people_letter,R.drawable.bianmin_renminxinfang).setLaunchWebUrl("https://xfservice.yn.gov.cn/web/mobile/index"));
        mLiveServiceAdapter.replaceAll(helps);
        
        List<FunctionItem> lives = new ArrayList<>();
        lives.add(new FunctionItem("游云南", R.drawable.bianmin_bt_youyunnan).setFunction(new FunctionItem.Function() {
            
            @Override
            public void run(Context context) {
                // Takes a package name, an activity class name within that package, and a web
                // address, in that order. All three must stay consistent with each other.
                SocialUtils.launchThirdAppOrDownload(context, "com.tengyun.yyn", "com.tengyun.yyn.ui.SplashActivity", "https://sj.qq.com/myapp/search.htm?kw=游云南");
            }
        }));
        lives.add(new FunctionItem("铁路12306", R.drawable.bianmin_bt_12306).setFunction(new FunctionItem.Function() {
            
            @Override
            public void run(Context context) {
                SocialUtils.launchThirdAppOrDownload(context, "com.MobileTicket", "com.alipay.mobile.quinox.LauncherActivity", "https://sj.qq.com/myapp/detail.htm?apkName=com.MobileTicket&info=1B906EA1F8950222D9D1E9B8A6160913");
            }
        }));
        lives.add(new FunctionItem("楚雄交运", R.drawable.bianmin_bt_jiaoyun).setLaunchWebUrl("http://cxwx.yndar.net/index2019.html?v=2019"));
        lives.add(new FunctionItem("车来了", R.drawable.bianmin_bt_chelaile).setFunction(new FunctionItem.Function() {
            
            @Override
            public void run(Context context) {
                SocialUtils.launchThirdAppOrDownload(context, "com.ygkj.chelaile.standard", "dev.xesam.chelaile.app.module.func.SplashActivity", "https://sj.qq.com/myapp/search.htm?kw=车来了");
            }
        }));
        lives.add(new FunctionItem(R.string.bm_living_payment,R.drawable.bianmin_shenghuojiaofei).setFunction(new FunctionItem.Function() {
        	@Override
        	public void run(Context context) {
        		SocialUtils.jumpAlipay(context, "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224582&url=%2Fwww%2Findex.html%3FcityCode%3D532300%26categoryCode%3D008_fuwufenlei_shenghuojiaofei");
        	}
        }));
        lives.add(new FunctionItem(R.string.bm_car_owners_living,R.drawable.bianmin_chezhushenghuo).setFunction(new FunctionItem.Function() {
        	@Override
        	public void run(Context context) {
        		SocialUtils.jumpAlipay(context, "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224138&url=%2Fwww%2Findex.html%3FcityCode%3D532300%26categoryCode%3D008_fuwufenlei_chezhufuwu");
        	}
        }));
        lives.add(new FunctionItem(R.string.bm_voucher_center,R.drawable.bianmin_bt_huafei).setFunction(new FunctionItem.Function() {
        	@Override
        	public void run(Context context) {
        		SocialUtils.jumpAlipay(context, "alipays://platformapi/startapp?appId=20000178&bizScenario=O12201224069&url=%2Fwww%2Findex.html%3FcityCode%3D532300%26categoryCode%3D008_fuwufenlei_chongzhizhongxin");
        	}
        }));
        // The label is resolved to a String here, unlike the resource-id constructors around it,
        // because the same text is reused as the title extra below.
        lives.add(new FunctionItem(WUtils.getString(R.string.venue_appointment),R.drawable.bianmin_bt_yuyue).setFunction(new FunctionItem.Function() {
        	@Override
        	public void run(Context context) {
        		Intent intent = new Intent(context,PartyBuildingPlaceListActivity.class);
        		// Sent under the "title" key to PartyBuildingPlaceListActivity.
        		intent.putExtra("title", WUtils.getString(R.string.venue_appointment));
        		// No FLAG_ACTIVITY_NEW_TASK is needed because onGridItemClicked passes the
        		// activity itself as the context.
        		context.startActivity(intent);
        	}
        }));
        lives.add(new FunctionItem(R.string.bianmin_self_shui,R.drawable.bianmin_bt_gerensds).setFunction(new FunctionItem.Function() {
            @Override
            public void run(Context context) {
                SocialUtils.launchThirdAppOrDownload(context, "cn.gov.tax.its","cn.gov.tax.its.MainActivity","https://sj.qq.com/myapp/search.htm?kw=个人所得税");
            }
        }));
        lives.add(new FunctionItem(R.string.cloud_companies_borrow,R.drawable.cloud_companies_borrow).setFunction(new FunctionItem.Function() {
            @Override
            public void run(Context context) {
                SocialUtils.launchThirdAppOrDownload(context, "com.ccbft.yqd","com.ccbft.yqd.home.SplashActivity","https://fin.yn.gov.cn/static/download/download.html");
            }
        }));
        // ServiceAdapter.getView casts every item to FunctionItem, so only FunctionItem objects
        // may be put into these lists.
        mLifeServiceAdapter.replaceAll(lives);
        
        List<FunctionItem> voluntarys = new ArrayList<>();
        voluntarys.add(new FunctionItem("楚雄青年网", R.drawable.bianmin_bt_qingnian).setLaunchWebUrl("http://www.cxyouth.com/volunteer/index"));
        voluntarys.add(new FunctionItem(R.string.bm_statistics_volunteer_data, R.drawable.bianmin_zhiyuanzheshuju).setLaunchWebUrl("http://mobile.yiyouth.net/volunteer_open_show/index"));
        voluntarys.add(new FunctionItem(R.string.bm_volunteer_activities_list,R.drawable.bianmin_zhiyuanzhehuodong).setLaunchWebUrl("http://mobile.yiyouth.net/volunteer_open_show/activity_list?region_id=1"));
	    mVolunteerServiceAdapter.replaceAll(voluntarys);
	}
	
	/**
	 * Adds a BlankAdapter spacer with the gray background, not a DividerLineAdapter. Its size is
	 * 10dp converted to pixels for this screen, so on a density-3 display it becomes 30px.
	 */
	private void addDividerLineAdapter(SectionAdapter sectionAdapter){
		BlankAdapter blankAdapter = new BlankAdapter(SystemUtils.dipToPixel(this, 10));
		blankAdapter.setBackgroundColor(WUtils.getColor(R.color.bg_gray));
		sectionAdapter.addSection(blankAdapter);
	}
	
	/**
	 * The 8dp gap is applied both horizontally and vertically. Registering this activity as the
	 * click listener is how taps on any of the five grids reach onGridItemClicked.
	 */
	private GridAdapterWrapper adapterWrapper(ListAdapter adapter) {
		int padding = WUtils.dipToPixel(8);
		return new GridAdapterWrapper(adapter, 4)
		.setHorizontalSpace(padding)
		.setVerticalSpace(padding)
		.setOnGridItemClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// getParent() is non-null when this activity is embedded as a child of another activity.
		// In that case back sends the user to the home screen through SystemUtils.launchHome
		// instead of letting the child finish.
		if (getParent() == null) {
			super.onBackPressed();
		} else {
			SystemUtils.launchHome(this);
		}
	}
	
	@Override
    public void onGridItemClicked(GridAdapterWrapper grid, View view, int position) {
        super.onGridItemClicked(grid, view, position);
        // The item is taken from the wrapped adapter, not the grid, with position used as its
        // index. Objects that are not FunctionItem are ignored, so a tap on them does nothing.
        Object obj = grid.getWrappedAdapter().getItem(position);
        if (obj instanceof FunctionItem) {
            ((FunctionItem) obj).run(this);
        }
    }
	
	/**
	 * Single-row adapter showing one section title. The text is fixed at construction, and
	 * setNewStyle returns this so it can be chained after the constructor.
	 */
	public static class HeaderAdapter extends SetBaseAdapter{
		
		private String mText;
        private boolean mIsNewStyle;
		
		public HeaderAdapter(String text){
			mText = text;
		}
		

        public HeaderAdapter setNewStyle(boolean isNewStyle) {
            mIsNewStyle = isNewStyle;
            return this;
        }


		@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		// The row is built only once. Because of that, a later setNewStyle call does not add
    		// or remove the marker on a row that already exists.
    		if (convertView == null) {
    			LinearLayout linearLayout = new LinearLayout(parent.getContext());
    			convertView = linearLayout;
    			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
    			int p = WUtils.dipToPixel(15);
    			int p_y = WUtils.dipToPixel(10);
    			// Padding is 15dp on the sides and 10dp at the top and bottom.
    			linearLayout.setPadding(p, p_y, p, p_y);
    			
    			if(mIsNewStyle){
    			    View view = new View(parent.getContext());
                    view.setBackgroundColor(WUtils.getColor(R.color.red_C32929));
                    // The marker is a 3dp by 12dp bar with an 8dp gap before the title text.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WUtils.dipToPixel(3), WUtils.dipToPixel(12));
                    lp.rightMargin = WUtils.dipToPixel(8);
                    linearLayout.addView(view, lp);
    			}
    			
    			TextView tv = new TextView(parent.getContext());
    			// Without extra font padding, the row's height is set by the 10dp padding and the
    			// text size alone.
    			tv.setIncludeFontPadding(false);
    			tv.setId(R.id.tv);
    			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    			tv.setTextColor(WUtils.getColor(R.color.black_1B1B1B));
    			linearLayout.addView(tv);
    		}
    		// The text is found again by R.id.tv and set on every call, so a reused row always
    		// shows this adapter's title.
    		TextView tv = (TextView) convertView.findViewById(R.id.tv);
    		tv.setText(mText);
    		return convertView;
    	}
    	
    	
    	@Override
    	public int getCount() {
    		// Always exactly one row, whatever data the base class holds.
    		return 1;
    	}
	}
	
	/**
	 * Grid cell with an icon above a label, centred in a FrameLayout at least 70dp high. The items
	 * come from SetBaseAdapter, filled through replaceAll.
	 */
	public static class ServiceAdapter extends SetBaseAdapter{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				Context context = parent.getContext();
				FrameLayout fl = new FrameLayout(context);
				convertView = fl;
				fl.setMinimumHeight(WUtils.dipToPixel(70));
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				flp.gravity = Gravity.CENTER_HORIZONTAL;
				fl.addView(linearLayout,flp);
				
				ImageView iv = new ImageView(context);
				iv.setId(R.id.iv);
				linearLayout.addView(iv,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
				TextView tv = new TextView(context);
				// Labels wider than 60dp wrap onto extra lines and stay centred under the icon.
				tv.setMaxWidth(WUtils.dipToPixel(60));
				tv.setGravity(Gravity.CENTER);
				tv.setId(R.id.tv);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv.setTextColor(WUtils.getColor(R.color.gray_333333));
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				llp.topMargin = WUtils.dipToPixel(8);
				linearLayout.addView(tv,llp);
				
			}
			// The holder looks up views by R.id.iv and R.id.tv, the ids set when the cell is
			// built, so the two places must use the same ids.
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			ImageView iv = (ImageView) holder.findView(R.id.iv);
			TextView tv = (TextView) holder.findView(R.id.tv);
			
			// The cast is unchecked: any item that is not a FunctionItem throws ClassCastException
			// here. iconId and name are read directly from the item.
			FunctionItem s = (FunctionItem) getItem(position);
			iv.setImageResource(s.iconId);
			tv.setText(s.name);
			
			return convertView;
		}

	}

	/**
	 * Single-row adapter drawing the pic_line image across the row, inset 15dp from each side. It
	 * holds no item data and ignores position.
	 */
	public static class DividerLineAdapter extends SetBaseAdapter{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    // The line view is built only for a new row; a reused row is returned unchanged, since
		    // it has no per-row content.
		    if(convertView == null){
		        FrameLayout flContainer = new FrameLayout(parent.getContext());
		        convertView = flContainer;
		        
		        ImageView iv = new ImageView(parent.getContext());
		        iv.setBackgroundResource(R.drawable.pic_line);
		        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		        flp.leftMargin = WUtils.dipToPixel(15);
		        flp.rightMargin = WUtils.dipToPixel(15);
		        flContainer.addView(iv,flp);
		    }
			return convertView;
		}

		@Override
		public int getCount() {
			// Always one row, so each instance added as a section shows exactly one line.
			return 1;
		}
		
	}
    @Override
    public void onResp(BaseResp resp) {
        if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData =launchMiniProResp.extMsg;
        }
        
    }
    

    @Override
    public void onReq(BaseReq req) {
        
    }
	
	
}
