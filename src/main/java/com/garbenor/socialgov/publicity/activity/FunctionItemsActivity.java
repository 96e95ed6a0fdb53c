/*
 * Builds a fixed set of function entries, chosen by the "title" intent extra, and shows them in a
 * list that cannot be pulled to refresh. onCreate compares the title with two string resources to
 * pick the entry set, then fills the adapter that onCreateAdapter created. onItemClick hands the
 * tapped entry back to its own run method. Each entry carries either a web address or a Function
 * callback, and the animation entry goes through cartoonLaunch.
 */
package com.garbenor.socialgov.publicity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.party.FunctionItemAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.mine.FunctionItem;
import com.garbenor.socialgov.publicity.cartoon.ArtCartoonListActivity;
import com.garbenor.socialgov.publicity.festival.FestivalListActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class FunctionItemsActivity extends PullToRefreshActivity{
	
	/**
	 * Assigned only in onCreateAdapter, so onCreate relies on that having run before it calls
	 * replaceAll.
	 */
	private FunctionItemAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The entries are built locally and never reloaded, so pull-to-refresh is switched off.
		disableRefresh();
		// A title that matches neither resource, including a missing (null) title, fails both
		// equals checks and leaves the list empty.
		String title=getIntent().getStringExtra("title");
		
		List<FunctionItem> functionItems = new ArrayList<>();
		if(WUtils.getString(R.string.chuxiong_charm).equals(title)){//初雄魅力
			FunctionItem brief = new FunctionItem(WUtils.getString(R.string.chuxiong_brief), R.drawable.xuanchuan_ml_bt_jianjie);
			brief.setLaunchWebUrl("http://www.cxz.gov.cn/mlcx.htm");
			functionItems.add(brief);

			FunctionItem view = new FunctionItem(WUtils.getString(R.string.chuxiong_view), R.drawable.xuanchuan_ml_bt_jingqu);
			view.setLaunchWebUrl("http://www.wenlvchuxiong.com/yxyx/index.html");
			functionItems.add(view);

			FunctionItem video = new FunctionItem(WUtils.getString(R.string.chuxiong_video), R.drawable.xuanchuan_ml_bt_shipin);
			video.setLaunchWebUrl("http://www.yztyn.com/Soft/Index.asp");
			functionItems.add(video);

			// Unlike its siblings, this entry opens a native list screen through a Function
			// instead of a web address.
			functionItems.add(new FunctionItem(WUtils.getString(R.string.chuxiong_festival), R.drawable.xuanchuan_ml_bt_jieqing)
					.setFunction(new FunctionItem.Function() {
						@Override
						public void run(Context context) {
							Intent intent=new Intent(context, FestivalListActivity.class);
							context.startActivity(intent);
						}
					}));
		}else if(WUtils.getString(R.string.chuxiong_clean).equals(title)){//初雄清风
			FunctionItem party = new FunctionItem(WUtils.getString(R.string.overall_strengthen_party), R.drawable.qingfengcx_bt_quanmiancyzd);
			party.setLaunchWebUrl("http://www.cxlz.gov.cn/file_list.aspx?nid=-301&ztid=39");
			functionItems.add(party);

			FunctionItem cartoon = new FunctionItem(WUtils.getString(R.string.micro_animation_works), R.drawable.xuanchuan_qf_bt_dongman);
			// The callback ignores the context it is given and calls cartoonLaunch on this
			// activity, which builds its own launch bundle.
			cartoon.setFunction(new FunctionItem.Function() {
				@Override
				public void run(Context context) {
					cartoonLaunch();
				}
			});
			functionItems.add(cartoon);

			FunctionItem report = new FunctionItem(WUtils.getString(R.string.reporting_exposure), R.drawable.xuanchuan_qf_bt_xinxi);
			report.setLaunchWebUrl("http://www.cxlz.gov.cn/wap/file_list.aspx?nid=7");
			functionItems.add(report);

			FunctionItem discipline = new FunctionItem(WUtils.getString(R.string.party_discipline_and_regulations), R.drawable.xuanchuan_qf_bt_dangji);
			discipline.setLaunchWebUrl("http://www.cxlz.gov.cn/wap/file_list.aspx?nid=10");
			functionItems.add(discipline);

			FunctionItem supervise = new FunctionItem(WUtils.getString(R.string.party_member_supervise), R.drawable.qingfengcx_bt_jiandujubao);
			supervise.setLaunchWebUrl("https://yunnan.12388.gov.cn/chuxiongzhou/html/jb_form.html");
			functionItems.add(supervise);
		}
		// Replaces whatever the adapter held with the entries built above; an unmatched title
		// shows an empty list.
		mAdapter.replaceAll(functionItems);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		// Only FunctionItem rows are acted on; run receives this activity as the context for
		// whatever the entry launches.
		if(item instanceof FunctionItem){
			((FunctionItem)item).run(this);
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton=true;
		// The bar title reads the same extra that selects the entry set, so the heading matches
		// the chosen group.
		baseAttribute.mTitleText=getIntent().getStringExtra("title");
	}

	@Override
	public ListAdapter onCreateAdapter() {
		mAdapter = new FunctionItemAdapter();
		return mAdapter;
	}

	/**
	 * Opens FindActivityGroup hosting ArtCartoonListActivity, passing the entry's label as "title"
	 * and the fixed value "21" as "type".
	 */
	public void cartoonLaunch() {
		Class<?> cls = FindActivityGroup.class;
		// buildBundle supplies the hosted class, and BundleBuilder adds the two string keys on top
		// of it before build.
		Bundle bundle = new BundleBuilder(FindActivityGroup.buildBundle(ArtCartoonListActivity.class))
				.putString("title", WUtils.getString(R.string.micro_animation_works))
				.putString("type","21")
				.build();
		SystemUtils.launchActivity(FunctionItemsActivity.this,cls,bundle);
	}
}
