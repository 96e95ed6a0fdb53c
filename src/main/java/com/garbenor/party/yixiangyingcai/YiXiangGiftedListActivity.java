package com.garbenor.party.yixiangyingcai;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.IDObject;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialURL;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.utils.BundleBuilder;

/**
 * Talent wanted: lists the units' talent demands; tapping one opens the application.
 */
public class YiXiangGiftedListActivity extends ListItemActivity<YiXiangGiftedListActivity.Gifted>{
	
	/**
	 * One talent demand.
	 */
	public static class Gifted extends IDObject{
		private static final long serialVersionUID = 1L;
		
		public String name;
		public String describe;
		public String dept_name;
		public long time;
		
		public Gifted(String id) {
			super(id);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEventManager.registerEventRunner(SocialURL.GiftedList, new SimpleGetListRunner(SocialURL.GiftedList, Gifted.class));
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mTitleText = getIntent().getStringExtra("title");
		if(attribute.mTitleText == null){
			attribute.mTitleTextStringId = R.string.organizebuild;
		}
	}
	
	@Override
	protected String getAddAdapterText() {
		return null;
	}

	@Override
	protected SetBaseAdapter<Gifted> onCreateSetAdapter() {
		return new GiftedAdapter();
	}

	@Override
	public String onGetLoadEventCode() {
		return SocialURL.GiftedList;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		if(item instanceof Gifted){
			Gifted g = (Gifted) item;
			SystemUtils.launchActivity(this, YiXiangGiftedFillActivity.class, new BundleBuilder()
					.putString("id", g.getId())
					.putString("title", g.name)
					.build());
		}
	}
	
	private static class GiftedAdapter extends SetBaseAdapter<Gifted>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), android.R.layout.simple_list_item_2);
			}
			Gifted g = (Gifted) getItem(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(g.name);
			((TextView) convertView.findViewById(android.R.id.text2)).setText(
					CaseUtils.safeValue(g.dept_name) + "  " + CaseUtils.formatTime(g.time) + "\n" + CaseUtils.safeValue(g.describe));
			return convertView;
		}
	}
}
