/*
 * Form screen for filing a new collect record, built on FillActivity. onCreate registers a
 * SimpleAddRunner for "/mission/collect/add" and makes it the fill event, so submitting goes to
 * that endpoint as a Collect. onAddFieldsItem builds the form in this order: photos, location,
 * event level, event type, then the text-and-voice content field. Gray separators split these into
 * groups. Whenever the location value changes, onSetDataContext copies its display text into the
 * content field. Offline drafts are stored as JingQing with jq_type "1", which
 * CollectUtils.isCollectDraft uses to recognise them.
 */
package com.garbenor.waiqing.xunfang.ui.collect;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.http.SimpleAddRunner;
import com.garbenor.waiqing.ui.a.customfields.BaseCustomFieldsListener;
import com.garbenor.waiqing.ui.a.customfields.FillCustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.EmptyRemoveFieldsDataLoader;
import com.garbenor.waiqing.ui.a.fieldsitem.GraySeperatorFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.view.GraySeperatorViewProviderWrapper;
import com.garbenor.waiqing.ui.a.fieldsitem.view.InfoItemAdapterCreator2;
import com.garbenor.waiqing.xunfang.ui.AlertDialogItemChooseInfoItemLaunchProvider;
import com.garbenor.waiqing.xunfang.ui.ChooseAlbumPictureProvider;
import com.garbenor.waiqing.xunfang.ui.jingqing.JQChooseTypeActivity;
import com.garbenor.waiqing.xunfang.ui.jingqing.JingQing;
import com.garbenor.waiqing.xunfang.ui.xftask.EditAndVoiceFieldsItemWithAutoLocation;
import com.garbenor.waiqing.xunfang.ui.xftask.LocationRemoveProvincesFieldsItem;
import com.garbenor.waiqing.xunfang.ui.xftask.TaskPhotoViewProviderVersion2;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectFillActivity extends FillActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The runner and setFillEventCode below use the same path string, so submission reaches
		// this runner; if either path changes, change the other to match.
		mEventManager.registerEventRunner("/mission/collect/add", new SimpleAddRunner(
				"/mission/collect/add", Collect.class));
		setFillEventCode("/mission/collect/add", Collect.class, "id");
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.xf_collect_fill;
	}
	
	@Override
	protected void onAddFieldsItem() {
		super.onAddFieldsItem();
		// Created after super.onAddFieldsItem, so every field added below uses this listener and
		// its InfoItemAdapterCreator2.
		BaseCustomFieldsListener customFieldsListener = new FillCustomFieldsListener(this, mSectionAdapter);
		customFieldsListener.setInfoItemAdapterCreator(new InfoItemAdapterCreator2());
		setDefaultCustomFieldsListener(customFieldsListener);
		// 图片
		ArrayList picList = (ArrayList) getIntent().getSerializableExtra("exportpics");
		// Photos are prefilled from the "exportpics" intent extra, hold at most 9 pictures and may
		// be left empty.
		new PhotoFieldsItem("pics")
			.setMaxCount(9)
			.setSimplePhotoValuesDataContextCreator()
			.setChoosePictureProvider(new ChooseAlbumPictureProvider())
			.setInfoItemViewProvider(new GraySeperatorViewProviderWrapper(new TaskPhotoViewProviderVersion2()))
			.setDataContext(PhotoFieldsItem.buildFindResult(picList))
			.setName("").setCanEmpty(true).addToBuild(this);
		// Gray separators only split the form into visual groups; they carry no value.
		new GraySeperatorFieldsItem().addToBuild(this);
		// 定位
		new LocationRemoveProvincesFieldsItem("location", R.string.xunfang_jq_location)
				.setIsRemoveProvinces(true)
				.setNeedChooseLocation(WQSharedPreferenceDefine.getBooleanValue("can_modify_mission_location", false))
				.setSimpleValuesDataContextCreator().setCanEmpty(true).addToBuild(this);
		new GraySeperatorFieldsItem().addToBuild(this);
		// 事件级别
		new SimpleFieldsItem("level_id", R.string.xunfang_eventlevel)
		.setTwoParamHttpProviderAndValuesDataCreator("level_id", "level_name")
		.setLaunchProvider(new AlertDialogItemChooseInfoItemLaunchProvider("/alarm/index/getConfig"))
		.setCanEmpty(true)
		.setFieldsDataLoader(new EmptyRemoveFieldsDataLoader("/alarm/index/getConfig", this))
		.addToBuild(this);
		// 事件类型
		new SimpleFieldsItem("type_id", R.string.xunfang_eventtype)
		.setTwoParamHttpProviderAndValuesDataCreator("type_id", "type_name")
		.setLaunchProvider(new FillActivity.LaunchActivityInfoItemLaunchProvider(JQChooseTypeActivity.class))
		.setCanEmpty(true)
		.setFieldsDataLoader(new EmptyRemoveFieldsDataLoader("/alarm/index/typeList", this))
		.addToBuild(this);
		new GraySeperatorFieldsItem().addToBuild(this);
		// 记录
		new EditAndVoiceFieldsItemWithAutoLocation("content")
				.setSimpleValuesDataContextCreator().setCanEmpty(true).addToBuild(this);
	}
	
	/**
	 * Runs for every field change; only a "location" change also updates the content field.
	 */
	@Override
	public void onSetDataContext(String id, DataContext dc) {
		super.onSetDataContext(id, dc);
		if(id.equals("location")) {
			// The content field may not have a data context yet, for example before anything is
			// typed, so an empty one is created here.
			DataContext dataContext = getDataContext("content");
			if (dataContext == null) {
				dataContext = new DataContext("");
			}
			if (dataContext.object == null) {
				dataContext.object = new EditAndVoiceFieldsItemWithAutoLocation.VoiceInfoWithLocation();
			}
			// This cast requires content's object to be a VoiceInfoWithLocation; any other type
			// would throw ClassCastException.
			EditAndVoiceFieldsItemWithAutoLocation.VoiceInfoWithLocation voiceInfo =
					(EditAndVoiceFieldsItemWithAutoLocation.VoiceInfoWithLocation) dataContext.object;
			if(id.equals("location")) {
				voiceInfo.autoContentLocation = dc.showString;
			}
			// Writes the content value back and redraws it, so the auto-filled location shows at
			// once.
			setDataContextUpdateUI("content", dataContext);
		}
	}
	
	@Override
	public Class<?> getDraftClass() {
		// Drafts are saved with the same JingQing class as other drafts; the jq_type value below
		// is what tells them apart.
		return JingQing.class;
	}
	
	@Override
	public void onBuildOfflineHttpValues(HashMap<String, String> mapParams) {
		super.onBuildOfflineHttpValues(mapParams);
		// "1" is the value CollectUtils.isCollectDraft looks for, so drafts saved here later open
		// as collect drafts.
		mapParams.put("jq_type", "1");
	}
	
	@Override
	protected boolean onInitCheckInfoItemEmpty() {
		// When both photos and content are empty this returns false without asking the base check;
		// otherwise the base rule decides.
		if(checkEmpty("pics") && checkEmpty("content")) {
			return false;
		}
		return super.onInitCheckInfoItemEmpty();
	}

}
