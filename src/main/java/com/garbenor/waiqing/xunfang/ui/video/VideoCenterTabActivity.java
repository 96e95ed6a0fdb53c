package com.garbenor.waiqing.xunfang.ui.video;

import android.os.Bundle;

import com.garbenor.waiqing.activity.TitleTabViewPagerActivityGroup;
import com.garbenor.waiqing_xunfang.R;

/**
 * Video centre: three tabs, live streams, recordings and videos forwarded to me.
 */
public class VideoCenterTabActivity extends TitleTabViewPagerActivityGroup{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTab(R.string.xunfang_video_back, VideoLiveListActivity.class);
		addTab(R.string.xunfang_video_record, VideoRecordListActivity.class);
		addTab(R.string.xunfang_video_translate_toyou, VideoTranspondListActivity.class);
		initViewPager();
	}
}
