/*
 * Provides a tab bar for the patriotic home screen whose "more" label, shown in both the normal
 * and the sticky copy of the bar, opens PatrioticTabActivity with a code chosen from the current
 * tab.
 */
package com.garbenor.socialgov.patriotic.home;

import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.ui.a.tab.SimpleTabAdapter;

public class PatrioticTabAdapter extends SimpleTabAdapter{

	public PatrioticTabAdapter(BaseActivity activity) {
		super(activity, R.layout.common_tab2_container);
		// The sticky copy is a separate view, so its "more" label is shown and wired on its own as
		// well.
		View tvMore = getConvertView().findViewById(R.id.tvMore);
		tvMore.setVisibility(View.VISIBLE);
		tvMore.setOnClickListener(this);
		View stickyMore = getStickyView().findViewById(R.id.tvMore);
		stickyMore.setVisibility(View.VISIBLE);
		stickyMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tvMore){
			// The classroom, document and trend tabs pass "1", "2" and "3"; on any other tab the
			// "more" click does nothing.
			String tabId = getCurrentTabId();
			if(PatrioticActivity.tabId_classroom.equals(tabId)){
				PatrioticTabActivity.launch(getContext(), "1");
			}else if(PatrioticActivity.tabId_document.equals(tabId)){
				PatrioticTabActivity.launch(getContext(), "2");
			}else if(PatrioticActivity.tabId_trend.equals(tabId)){
				PatrioticTabActivity.launch(getContext(), "3");
			}
		}else{
			// Clicks on anything other than "more" fall through to SimpleTabAdapter.
			super.onClick(v);
		}
	}
}
