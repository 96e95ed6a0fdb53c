/*
 * Builds a three-part list: a tip, one row per installed app returned by
 * UploadLocationRunner.getInstallSecuritySoftwares(), and a closing gray note. On Xiaomi devices
 * where the auto-start check returns false, an extra "MIUI" row is placed before the app rows.
 * Tapping the MIUI row opens the Xiaomi auto-start screen through WUtils. Tapping any other row
 * opens SecurityGuideActivity with that row's package name. Pull-to-refresh is turned off when the
 * screen is created, so the list is built once.
 */
package com.garbenor.waiqing.activity.main;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.SimpleTextViewAdapter;
import com.garbenor.waiqing.locate.UploadLocationRunner;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class SecuritySoftwareListActivity extends PullToRefreshTabButtonActivity{
	
	/**
	 * Renders each InfoItem as a name with an optional left icon on a table-style background.
	 */
	private static class SoftAdapter extends SetBaseAdapter<InfoItem>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when there is no recycled view to reuse.
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_security_soft);
			}
			final InfoItem item = (InfoItem) getItem(position);
			final TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
			final View viewBg = convertView.findViewById(R.id.viewBg);
			// A zero mNameIcon is passed as a zero resource id, which leaves the left drawable
			// empty.
			tvName.setCompoundDrawablesWithIntrinsicBounds(item.mNameIcon, 0, 0, 0);
			tvName.setText(item.mName);
			// Passes the row count and this row's position so WUtils can pick one of the four
			// table backgrounds.
			WUtils.setBackground(viewBg, getCount(), position, 
					R.drawable.selector_gen_table_top, 
					R.drawable.selector_gen_table_middle, 
					R.drawable.selector_gen_table_bottom,
					R.drawable.selector_gen_table_single);
			return convertView;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nothing here reloads data, so refresh is disabled and the adapter built in
		// onCreateAdapter stays as it is.
		disableRefresh();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.home_common_security_list;
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter sectionAdapter = new SectionAdapter();
		{
			final SimpleTextViewAdapter sta = new SimpleTextViewAdapter(this);
			sta.getTextView().setText(R.string.home_common_security_tip);
			sta.setPadding(12, 12, 12, 20);
			sectionAdapter.addSection(sta);
		}
		List<PackageInfo> listSoft = UploadLocationRunner.getInstallSecuritySoftwares();
		SoftAdapter softAdapter = new SoftAdapter();
		{
			// The row id "MIUI" is the literal that onInfoItemClicked tests to choose the Xiaomi
			// auto-start screen.
			if(WUtils.isXiaoMi() && WUtils.canAutoStartCheckXiaoMi() == false){
				final InfoItem item = InfoItemAdapter.InfoItem.build("MIUI", getString(R.string.home_common_miui_security));
				item.info(getString(R.string.home_common_auto_start_guide)).infoColorResId(R.color.gray).showArrow(true).nameIcon(R.drawable.icon_miui);
				softAdapter.addItem(item);
			}
			PackageManager pm = getPackageManager();
			for(PackageInfo pInfo : listSoft){
				// The package name becomes the row id, and onInfoItemClicked passes it on as the
				// "pkg" extra.
				final InfoItem item = InfoItemAdapter.InfoItem.build(pInfo.packageName, String.valueOf(pInfo.applicationInfo.loadLabel(pm)));
				item.info(getString(R.string.home_common_auto_start_guide)).infoColorResId(R.color.gray).showArrow(true);
				softAdapter.addItem(item);
				// The item is already in the adapter, but the icon is set on that same object, so
				// the row still shows it; packages not listed here get no icon.
				if(pInfo.packageName.equals("com.lbe.security")){
					item.nameIcon(R.drawable.icon_lbe);
				}else if(pInfo.packageName.equals("com.qihoo360.mobilesafe")){
					item.nameIcon(R.drawable.icon_360);
				}else if(pInfo.packageName.equals("com.cleanmaster.mguard_cn")){
					item.nameIcon(R.drawable.icon_liebao);
				}else if(pInfo.packageName.equals("com.tencent.qqpimsecure")){
					item.nameIcon(R.drawable.icon_tx);
				}else if(pInfo.packageName.equals("com.huawei.systemmanager")){
					item.nameIcon(R.drawable.icon_emui);
				}else if(pInfo.packageName.equals("com.ijinshan.mguard")){
					item.nameIcon(R.drawable.icon_jinshan);
				}
			}
		}
		// Section order is tip, app rows, then the gray note; onInfoItemClicked only ever receives
		// items from the app rows.
		sectionAdapter.addSection(softAdapter);
		{
			SimpleTextViewAdapter sta = new SimpleTextViewAdapter(this);
			TextView tv = sta.getTextView();
			tv.setText(R.string.home_common_security_no_tip);
			SystemUtils.setTextColorResId(tv, R.color.gray);
			sta.setPadding(12, 14, 12, 0);
			sectionAdapter.addSection(sta);
		}
		return sectionAdapter;
	}
	
	@Override
	protected void onInfoItemClicked(InfoItem item, View v) {
		super.onInfoItemClicked(item, v);
		Bundle b = new Bundle();
		// Every id other than "MIUI" is treated as a package name.
		if("MIUI".equals(item.getId())){
			WUtils.launchXiaoMiAutoStart(this);
		}else{
			b.putString("pkg", item.getId());
			SystemUtils.launchActivity(this, SecurityGuideActivity.class, b);
		}
	}
}
