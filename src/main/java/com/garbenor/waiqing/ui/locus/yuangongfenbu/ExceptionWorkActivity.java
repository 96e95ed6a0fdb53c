/*
 * Lists subordinates handed over by a parent BaseLocusTabActivity, showing each one's avatar, name
 * with department and duty, status text and a phone icon. Pull-to-refresh is turned off. The list
 * is filled from the parent whenever loading stops and cleared when loading starts. Tapping a
 * row's phone icon reaches onClick, which opens a contact dialog for the tagged user, and the
 * activity also serves as the margin listener for the header plugin it registers.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.view.RoundAngleImageView;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

public class ExceptionWorkActivity extends PullToRefreshActivity implements LookSubordinatePlugin.LookSubordinateViewAnimateListener, View.OnClickListener{

	private ExceptionWorkAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calling stopLoadingProgressAnimate here loads the parent's data at once; adapter is
		// assigned only in onCreateAdapter, so that must already have run.
		disableRefresh();
		stopLoadingProgressAnimate();
	}

	@Override
	protected void onInitPullToRefreshPlugin() {
		super.onInitPullToRefreshPlugin();
		registerPlugin(new AutoChangeListViewHeaderViewPlugin().setMarginListener(this));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.pulltorefresh;
		mBaseAttribute.mHasTitle = false;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		adapter = new ExceptionWorkAdapter();
		adapter.listener = this;
		return adapter;
	}

	@Override
	public void startLoadingProgressAnimate() {
		adapter.clear();
	}

	@Override
	public void stopLoadingProgressAnimate() {
		// Without a BaseLocusTabActivity parent the list is left as it is, but the header plugins
		// are still told that loading stopped.
		if(getParent() != null && getParent() instanceof BaseLocusTabActivity){
			BaseLocusTabActivity parentActivity = (BaseLocusTabActivity)getParent();
			// Entries are looked up by this class's full name, so the parent must store this tab's
			// data under that key.
			adapter.replaceAll(parentActivity.getSubordinateLocation(getClass().getName()));
			if(adapter.getCount() <= 0){
				showNoResultView();
				setNoResultTextId(R.string.locus_realtimereview_noexcptiondata);
			}else{
				hideNoResultView();
			}
		}
		
		for(AutoChangeListViewHeaderViewPlugin plugin : getPlugins(AutoChangeListViewHeaderViewPlugin.class)){
			plugin.stopLoadingProgressAnimate();
		}
	}

	@Override
	public void onClick(View v) {
		// In the adapter shown, only the phone icon gets this listener, and its tag is the row's
		// subordinate; any other tag type is ignored.
		Object object = v.getTag();
		if(object != null){
			if(object instanceof LookSubordinatePlugin.LocationUserInfo){
				LookSubordinatePlugin.LocationUserInfo user = (LookSubordinatePlugin.LocationUserInfo) object;
				WUtils.showClickContactDialog(this, user.getId(),user.phone);
			}
		}
	}
	
	private static class ExceptionWorkAdapter extends SetBaseAdapter<LookSubordinatePlugin.SubordinateLocation>{
		
		private View.OnClickListener listener;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(),
						R.layout.locus_realtimereview_adapter_offwork);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// Reapplied on every bind so that recycled row views, whose holders come back from
			// getTag, also carry the activity's listener.
			viewHolder.listener = listener;
			viewHolder.update((LookSubordinatePlugin.SubordinateLocation) getItem(position));
			return convertView;
		}
		
		public static class ViewHolder extends SimpleViewHolder{
			
			private View.OnClickListener listener;
			
			RoundAngleImageView head = (RoundAngleImageView) findView(R.id.head);
			TextView name = (TextView) findView(R.id.name);
			TextView status = (TextView) findView(R.id.status);
			ImageView phoneicon = (ImageView)findView(R.id.icon);
			
			public ViewHolder(View view) {
				super(view);
			}
			
			public void update(LookSubordinatePlugin.SubordinateLocation subordinateLocation){
				XApplication.setBitmap(head, subordinateLocation.subordinate.getPicUrl(), R.drawable.avatar_user);
				// Department and duty are joined with a dash only when both are present: "Sales"
				// and "Manager" give "Sales-Manager", while "Sales" with an empty duty gives
				// "Sales".
				StringBuffer string = new StringBuffer(TextUtils.isEmpty(subordinateLocation.subordinate.statu.dept_name) ? "" : subordinateLocation.subordinate.statu.dept_name);
				if (!TextUtils.isEmpty(subordinateLocation.subordinate.statu.duty_name)) {
					if (string.length() > 0) {
						string.append("-");
					}
					string.append(subordinateLocation.subordinate.statu.duty_name);
				}
				// For example, the name "Li" with "Sales" becomes "Li (Sales)", and the spans
				// below cover index 2 to the end, so the bracketed part shows at 14 dp in gray;
				// when neither field is set the spans are empty and only the name shows.
				SpannableString spanStr = new SpannableString(subordinateLocation.subordinate.getName() + (string.length() > 0 ? " (" + string.toString() + ")" : ""));
				spanStr.setSpan(new AbsoluteSizeSpan(14, true), subordinateLocation.subordinate.getName().length(), spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(new ForegroundColorSpan(name.getResources().getColor(R.color.gray)), subordinateLocation.subordinate.getName().length(), spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);              
				name.setText(spanStr);
				status.setText(subordinateLocation.subordinate.statu.text);
				phoneicon.setOnClickListener(listener);
				// The tag lets onClick find the user behind the tapped icon.
				phoneicon.setTag(subordinateLocation.subordinate);
			}
		}
	}
}
