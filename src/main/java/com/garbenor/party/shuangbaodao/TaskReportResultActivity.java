/*
 * Shows a form for reporting a task result, saved to "party/taskop/report". The form has up to
 * nine pictures, one video, a location filled in automatically and not editable, a required
 * description, and voice. The picture and video items catch the "take" click and show a
 * three-choice action sheet. The third choice opens SelectPicsFromServerActivity for the
 * task_assign_id held in mSaveParams.
 */
package com.garbenor.party.shuangbaodao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.EditMultiLineSheetItem;
import com.garbenor.tlib.sheet.LocationSheetItem;
import com.garbenor.tlib.sheet.PicsSheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;
import com.garbenor.tlib.sheet.VideoSheetItem;
import com.garbenor.tlib.sheet.VoiceSheetItem;
import com.garbenor.tlib.view.ActionSheet;

import java.util.ArrayList;
import java.util.List;

public class TaskReportResultActivity extends BaseSheetActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Put in before super.onCreate, so the intent already carries the save URL while the base
		// class creates itself.
		getIntent().putExtra("extra_save_url","party/taskop/report");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		String title = getIntent().getStringExtra("title");
		if(TextUtils.isEmpty(title)){
			baseAttribute.mTitleTextStringId = R.string.party_report_result;
		}else{
			baseAttribute.mTitleText = title;
		}
	}
	
	@Override
	protected List<BaseSheetItem> getSheetItemList() {
		List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
		
		SheetItemModel model = new SheetItemModel("pics", "", "pics");
		PicsSheetItem picsItem = new PicsSheetItem().setMaxSize(9);
		picsItem.registerPlugin(new BaseSheetItem.OnItemClickedPlugin() {
			@Override
			public boolean onItemClick(BaseSheetItem item,
					View view) {
				// Only the view tagged local_key_take_pic gets the action sheet; returning true
				// marks the click as handled here, and false leaves it to other handling.
				if("local_key_take_pic".equals((String) view.getTag())){
					new ActionSheet(view.getContext())
					.addAction(com.garbenor.tlib.R.string.photograph)
					.addAction(com.garbenor.tlib.R.string.choose_from_albums)
					.addAction("处置结果中选择")
					.setActionOnClickListener(new ActionSheet.OnActionClickListener() {
						
						@Override
						public void onActionClicked(ActionSheet actionSheet,
								int pos) {
							// pos follows the order the actions were added: 0 takes a photo, 1
							// picks from the album, 2 picks from the results.
							if(pos == 0){
								picsItem.launchTakePhotoActivity();
							}else if(pos == 1){
								picsItem.launchChoosePhotoActivity();
							}else if(pos == 2){
								Intent intent = new Intent(picsItem.getActivity(), SelectPicsFromServerActivity.class);
								// Passes the current selection limit and the pictures already
								// chosen. The request uses PicsSheetItem.CHOOSE_REQUEST_CODE, the
								// constant that item defines for choosing.
								intent.putExtra("extra_max_size", picsItem.getCurrentMaxSelectSize());
								intent.putExtra("extra_pics", picsItem.getSelectItems());
								// mSaveParams is read when the action is tapped, not when the form
								// is built, so task_assign_id must be in it by then.
								intent.putExtra("extra_task_assign_id", mSaveParams.get("task_assign_id"));
								picsItem.getActivity().startActivityForResult(intent, PicsSheetItem.CHOOSE_REQUEST_CODE);
								
								picsItem.setAsStartActivityItem();
							}
						}
					})
					.show();
					return true;
				}else{
					return false;
				}
			}
		});
		picsItem.init(this, model);
		list.add(picsItem);
		
		model = new SheetItemModel("videos", "", "video");
		VideoSheetItem videoItem = new VideoSheetItem().setMaxSize(1);
		videoItem.registerPlugin(new BaseSheetItem.OnItemClickedPlugin() {
			@Override
			public boolean onItemClick(BaseSheetItem item,
					View view) {
				if("local_key_take_video".equals((String) view.getTag())){
					new ActionSheet(view.getContext())
					.addAction(com.garbenor.tlib.R.string.tlib_video_record)
					.addAction(com.garbenor.tlib.R.string.choose_from_albums)
					.addAction("处置结果中选择")
					.setActionOnClickListener(new ActionSheet.OnActionClickListener() {
						
						@Override
						public void onActionClicked(ActionSheet actionSheet,
								int pos) {
							if(pos == 0){
								videoItem.launchVideoRecordActivty();
							}else if(pos == 1){
								videoItem.launchChooseVideoActivity();
							}else if(pos == 2){
								Intent intent = new Intent(videoItem.getActivity(), SelectPicsFromServerActivity.class);
								// Unlike the picture branch, this one passes getMaxSelectSize and
								// sets extra_select_video to true for the same picker screen.
								intent.putExtra("extra_max_size", videoItem.getMaxSelectSize());
								intent.putExtra("extra_pics", videoItem.getSelectItem());
								intent.putExtra("extra_select_video",true);
								intent.putExtra("extra_task_assign_id", mSaveParams.get("task_assign_id"));
								videoItem.getActivity().startActivityForResult(intent, VideoSheetItem.CHOOSE_REQUEST_CODE);
								
								videoItem.setAsStartActivityItem();
							}
						}
					})
					.show();
					return true;
				}else{
					return false;
				}
			}
		});
		videoItem.init(this, model);
		list.add(videoItem);
		
		// Items are added in this order: pictures, video, location, description, voice. The
		// description is the only field marked as required.
		list.add(new LocationSheetItem().setAutoLocation().setEditable(false).init(this, new SheetItemModel("location", R.string.party_handle_addr, "location")));
		list.add(new EditMultiLineSheetItem().setHintText("输入文字内容").init(this, new SheetItemModel("desc", "", "textarea").setMustFill()).hideBottomLine());
		list.add(new VoiceSheetItem().init(this, new SheetItemModel("voices", "", "voice")).hideBottomLine());
		return list;
	}
	
}
