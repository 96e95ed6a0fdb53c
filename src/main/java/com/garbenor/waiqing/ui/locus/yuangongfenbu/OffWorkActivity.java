/*
 * Lists the subordinates that the parent tab activity has classed as off work, one row each with
 * avatar, name, a department and duty suffix, and elapsed off-duty time. Pull-to-refresh is
 * disabled, and data arrives only through the loading hooks. startLoadingProgressAnimate empties
 * the list. stopLoadingProgressAnimate pulls the current entries from a BaseLocusTabActivity
 * parent, switches the empty view and passes the stop on to the header plugins. Tapping a row
 * opens LocusActivity for that subordinate. The activity is also the click listener that every row
 * holder shares for its phone icon and avatar.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity.BaseAttribute;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.view.RoundAngleImageView;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.locus.LocusActivity;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.LocationUserInfo;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.LookSubordinateViewAnimateListener;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.SubordinateLocation;
import com.garbenor.waiqing.utils.WUtils;

public class OffWorkActivity extends PullToRefreshActivity implements LookSubordinateViewAnimateListener,OnClickListener{
	
	private OffWorkAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calling the stop hook here fills the list at once from data the parent already holds.
		// When the parent is a BaseLocusTabActivity this dereferences adapter, so onCreateAdapter
		// must already have run during super.onCreate.
		disableRefresh();
		stopLoadingProgressAnimate();
	}
	
	@Override
	protected void onInitPullToRefreshPlugin() {
		super.onInitPullToRefreshPlugin();
		// The header plugin reports margin changes back to this activity, and
		// stopLoadingProgressAnimate later tells it that loading has ended.
		registerPlugin(new AutoChangeListViewHeaderViewPlugin().setMarginListener(this));
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.pulltorefresh;
		mBaseAttribute.mHasTitle = false;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		adapter = new OffWorkAdapter();
		// Every row holder receives this listener, so clicks on the icon and avatar in every row
		// reach onClick below.
		adapter.listener = this;
		return adapter;
	}

	@Override
	public void startLoadingProgressAnimate() {
		// Emptying the list when a load starts keeps stale rows from showing while new locations
		// are fetched.
		adapter.clear();
	}

	@Override
	public void stopLoadingProgressAnimate() {
		// The parent keeps a separate list for each child tab, keyed by the child's class name.
		// Outside such a parent the list is left as it is, but the plugins below are still
		// stopped.
		if (getParent() != null && getParent() instanceof BaseLocusTabActivity) {
			BaseLocusTabActivity ba = (BaseLocusTabActivity) getParent();
			adapter.replaceAll(ba.getSubordinateLocation(getClass().getName()));
			if (adapter.getCount() <= 0) {
				showNoResultView();
				setNoResultTextId(R.string.locus_realtimereview_nooffworkdata);
			}else {
				hideNoResultView();
			}
		}
		// Every AutoChangeListViewHeaderViewPlugin is notified, whether or not a parent supplied
		// data.
		for (AutoChangeListViewHeaderViewPlugin plugin : getPlugins(AutoChangeListViewHeaderViewPlugin.class)) {
			plugin.stopLoadingProgressAnimate();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View v) {
		super.onItemClick(parent, item, v);
		// Items are SubordinateLocation, the adapter's element type, so the cast matches what
		// getView binds.
		SystemUtils.launchIDAndNameActivity(this, LocusActivity.class,
				((SubordinateLocation) item).subordinate.getId(), ((SubordinateLocation) item).subordinate.getName());
	}

	private static class OffWorkAdapter extends SetBaseAdapter<SubordinateLocation>{
		
		/**
		 * Copied into each holder on every getView call, so recycled rows always carry the current
		 * listener.
		 */
		private View.OnClickListener listener;
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder vh = null;
			// A new row is inflated only when there is no view to recycle. Otherwise the holder
			// stored in the tag is reused.
			if(view == null){
				view = SystemUtils.inflate(parent.getContext(), R.layout.locus_realtimereview_adapter_offwork);
				vh = new ViewHolder(view);
				view.setTag(vh);
			}else {
				vh = (ViewHolder) view.getTag();
			}
			vh.listener = listener;
			vh.update((SubordinateLocation)getItem(position));
			return view;
		}
		
		public static class ViewHolder extends SimpleViewHolder{
			
			RoundAngleImageView	head;
			TextView name;
			TextView status;
			ImageView phoneicon;
			private View.OnClickListener listener;
			
			public ViewHolder(View view){
				super(view);
				head=(RoundAngleImageView) findView(R.id.head);
				name=(TextView) findView(R.id.name);
				status=(TextView) findView(R.id.status);
				phoneicon=(ImageView) findView(R.id.icon);
			}
			
			public void update(SubordinateLocation subordinateLocation){
				XApplication.setBitmap(head,
						subordinateLocation.subordinate.getPicUrl(),
						R.drawable.avatar_user);
				// The suffix joins department and duty with "-" only when both are present. For
				// example, department "Sales" and duty "Lead" give "Sales-Lead", while duty "Lead"
				// alone gives "Lead".
				StringBuffer desc=new StringBuffer(TextUtils.isEmpty(subordinateLocation.subordinate.statu.dept_name)?"":subordinateLocation.subordinate.statu.dept_name	);
				if(!TextUtils.isEmpty(subordinateLocation.subordinate.statu.duty_name)){
					if(desc.length()>0){
						desc.append("-");
					}
					desc.append(subordinateLocation.subordinate.statu.duty_name);
				}
				// The text becomes, for example, "Ann (Sales-Lead)". Both spans start at the end
				// of the name, so only the bracketed suffix is 14sp and gray, and with no suffix
				// the spans cover an empty range.
				SpannableString ss2=new SpannableString(subordinateLocation.subordinate.getName()+	(desc.length()>0?" ("+desc.toString()+")":""));
				ss2.setSpan(new AbsoluteSizeSpan(14, true), subordinateLocation.subordinate.getName().length(), ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss2.setSpan(new ForegroundColorSpan(name.getResources().getColor(R.color.gray)),subordinateLocation.subordinate.getName().length(), ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				name.setText(ss2);
				status.setText(getOffWorkTime(subordinateLocation.subordinate.statu.offduty_time));
				// The icon and the avatar both carry the subordinate as their tag. onClick acts
				// only on the icon id, so an avatar click reaches it but does nothing.
				phoneicon.setOnClickListener(listener);
				phoneicon.setTag(subordinateLocation.subordinate);
				head.setOnClickListener(listener);
				head.setTag(subordinateLocation.subordinate);
			}
			
			/**
			 * Time is in seconds. 0 gives an empty duration. Values under an hour give whole
			 * minutes, with 60 or less shown as 1 minute. 3725 gives 1 hour plus 125/60 = 2
			 * minutes, and 3630 leaves a remainder of 30, which is shown as 1 minute.
			 */
			protected SpannableString getOffWorkTime(int time){
				String timeStr="";
				if(time==0){
					timeStr="";
				}else if(time<3600){
					timeStr=time>60?(time/60+WUtils.getString(R.string.fenzhong)):("1"+WUtils.getString(R.string.fenzhong));
				}else {
					String hourStr=(time/3600)+WUtils.getString(R.string.hour);
					int remain=time%3600;
					timeStr=remain>60?(hourStr+(remain/60)+WUtils.getString(R.string.fenzhong)):(hourStr+"1"+WUtils.getString(R.string.fenzhong));
				}
				SpannableString ss=new SpannableString(WUtils.getString(R.string.locus_realtimereview_offworktime,timeStr));
				// From 1800 seconds (30 minutes) upward, the text is colored red from its fifth
				// character to the end.
				if(time>=30*60){
					ss.setSpan(new ForegroundColorSpan(status.getResources().getColor(R.color.red)), 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				return ss;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the phone icon is handled, and only when its tag is a LocationUserInfo. Any other
		// tag or view is ignored.
		if (v.getId() == R.id.icon) {
			Object o=v.getTag();
			if(o != null){
				if(o instanceof LocationUserInfo){
					LocationUserInfo info=(LocationUserInfo) o;
					WUtils.showClickContactDialog(this, info.getId(),info.phone);
				}
			}
		}
	}
}
