/*
 * Builds a sectioned grid of launch items. onCreateAdapter creates a SectionAdapter and fills it
 * with hard-coded test data: three classifies, each holding ten modules made from JSON with a
 * numeric name and a fixed alias. layoutClassify gives each classify its own ItemAdapter, shown as
 * a three-column grid under a group header. Each module becomes an InfoItem that carries a
 * FunItemLauncher as its extra, and getIcon gives every module the same icon. ItemAdapter draws
 * each cell with a name, an icon, an optional unread badge and an optional description.
 */
package com.garbenor.socialgov.bianmin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.wrapper.GroupTopAdapterWrapper;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder.FunItemLauncher;
import com.garbenor.waiqing.xunfang.ui.work.Classify;
import com.garbenor.waiqing.xunfang.ui.work.Module;
import com.garbenor.waiqing.xunfang.ui.work.WorkActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class BianMinActivity extends WorkActivity{

	@Override
	public ListAdapter onCreateAdapter() {
		// The field is assigned before layoutClassify runs, so the adapter that is filled and
		// returned is the same one stored in mSectionAdapter.
		mSectionAdapter = new SectionAdapter();
		layoutClassify(mSectionAdapter, buildClassifes());
		return mSectionAdapter;
	}
	
	/**
	 * A null list is passed in, so onBuildClassify always creates a fresh list. Overriding
	 * onBuildClassify is the way to change the data.
	 */
	public final List<Classify> buildClassifes(){
		List<Classify> listClassify = null;
		listClassify = onBuildClassify(listClassify);
		return listClassify;
	};
	
	protected List<Classify> onBuildClassify(List<Classify> listClassify){
		if(listClassify == null){
			listClassify = new ArrayList<Classify>();
		}
		// The result is three classifies named "1" to "3", each with ten modules named "0" to "9",
		// which makes 30 items in total.
		for(int i = 0;i< 3;i++){
			Classify classify = new Classify(String.valueOf(i+1));
			classify.moduleList = new ArrayList<Module>();
			listClassify.add(classify);
			for(int j = 0;j < 10;j++){
				// If building one module's JSON fails, only that module is skipped and the loop
				// goes on with the next one.
				try {
					JSONObject json = new JSONObject();
					json.put("name", String.valueOf(j)); 
					json.put("alias", "云岭先锋"); 
					classify.moduleList.add(new Module(json));
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return listClassify;
	}
	public static class ItemAdapter extends SetBaseAdapter<InfoItem>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// First use inflates the cell and binds the holder fields through FinalActivity's
			// id-string injection. Recycled views reuse the holder stored in the tag.
			ViewHolder2 viewHolder = null;
			if(convertView == null){
				Context context = parent.getContext();
				convertView = SystemUtils.inflate(context, com.garbenor.waiqing_xunfang.R.layout.adapter_lunchitem);
				viewHolder = new ViewHolder2();
				FinalActivity.initInjectedView(viewHolder, convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder2) convertView.getTag();
			}
			
			InfoItem infoItem = (InfoItem) getItem(position);
			viewHolder.mTextViewName.setText(infoItem.mName);
			viewHolder.img.setImageResource(infoItem.mNameIcon);
			// The "unread" extra must be an Integer. A value such as 3 shows a badge reading "3",
			// while 0, a negative value or a missing value hides it. Both branches set visibility
			// explicitly because a recycled cell keeps its previous state.
			Object obj = infoItem.getExtra("unread");
			if(obj != null){
				int unread = (Integer)obj;
				if(unread > 0){
					viewHolder.mViewUnread.setVisibility(View.VISIBLE);
					viewHolder.mViewUnread.setText(String.valueOf(unread));
				}else{
					viewHolder.mViewUnread.setVisibility(View.GONE);
				}
			}else{
				viewHolder.mViewUnread.setVisibility(View.GONE);
			}
			
			// The "discribe" extra must be a String when present. When it is absent the
			// description view is hidden so text from a recycled cell does not stay on screen.
			obj = infoItem.getExtra("discribe");
			if(obj != null){
				viewHolder.tvDescribe.setVisibility(View.VISIBLE);
				viewHolder.tvDescribe.setText((String)obj);
			}else{
				viewHolder.tvDescribe.setVisibility(View.GONE);
			}

			return convertView;
		}

	}
	
	/**
	 * Fields are looked up by the idString names through FinalActivity.initInjectedView, so the
	 * inflated layout must contain views with these ids.
	 */
	private static class ViewHolder2{
		@ViewInject(idString="img")
		ImageView img;
		@ViewInject(idString="tvName")
		TextView mTextViewName;
		@ViewInject(idString="ivUnread")
		TextView mViewUnread;
		@ViewInject(idString="tvDescribe")
		TextView tvDescribe;
	}

	SectionAdapter mSectionAdapter;
	
	/**
	 * A null or empty list leaves the adapter with no sections. Each classify wraps a new
	 * ItemAdapter in a 3-column GridAdapterWrapper and then in a header wrapper labelled with
	 * classify.name, and its items are filled after the section is added.
	 */
	public void layoutClassify(SectionAdapter adapter,List<Classify> listClassify){
		if(listClassify == null || listClassify.isEmpty()){
			return;
		}
		for(Classify classify:listClassify){
			ItemAdapter itemAdapter = new ItemAdapter();
			adapter.addSection(new GroupTopAdapterWrapper(new GridAdapterWrapper(itemAdapter,3),classify.name));
			itemAdapter.replaceAll(buildInfoItem(classify.moduleList));
		}
	}
	
	/**
	 * Produces one InfoItem per module, in list order. The list must not be null.
	 */
	public List<InfoItem> buildInfoItem(List<Module> list){
		List<InfoItem> listInfo = new ArrayList<InfoItem>();
		for(Module module:list){
			listInfo.add(buildInfoItem(module));
		}
		return listInfo;
	}
	/**
	 * The item is labelled with module.alias and uses the launcher's icon. The launcher itself is
	 * stored as the item's extra, and its onLaunch only delegates to the superclass.
	 */
	public InfoItem buildInfoItem(Module module){
		FunItemLauncher itemLauncher = new FunItemLauncher(getIcon(module),null){
			@Override
			public void onLaunch(Context context) {
				super.onLaunch(context);
			}
		};
		return InfoItemAdapter.InfoItem
				.build(module.alias)
				.nameIcon(itemLauncher.itemIcon())
				.extra(itemLauncher);
	}
	/**
	 * Returns the same drawable for every module, whatever the module contains.
	 */
	public int getIcon(Module module){
		return R.drawable.workbench_bt_p_report;
	}

}
