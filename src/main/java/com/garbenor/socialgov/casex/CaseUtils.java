/*
 * Static helpers for the case screens that turn case codes, times, ratings and names into display
 * strings, and apply status text, colours and outlined backgrounds to TextViews. Other helpers
 * build CustomField form fields and filter items for case type, source, assignee, media and voice
 * input. Some bind video thumbnails into single views or grid lists. One reads the cached case
 * module tree from shared preferences. The class keeps no state: overload families pass fixed
 * defaults down to one general version, which does the work.
 */
package com.garbenor.socialgov.casex;

import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.FileAdapter;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.common.choose.ChooseVideoProvider;
import com.garbenor.core.FilePaths;
import com.garbenor.core.IDObject;
import com.garbenor.core.XApplication;
import com.garbenor.field.FieldItem;
import com.garbenor.file.FileInfo;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.infoitem.CustomFieldLayoutAudioAndText;
import com.garbenor.infoitem.CustomFieldsSelectActivity;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.infoitem.photo.UIParamBuilder;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.base.VideoClickListener;
import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.socialgov.field.VideoFieldPlugin;
import com.garbenor.tlib.base.Utils;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.choose.MultiLevelChooseActivity;
import com.garbenor.waiqing.activity.choose.SimpleChoosePlugin;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;
import com.garbenor.waiqing.ui.a.filteritem.SimpleChooseFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.SimpleFilterItem;
import com.garbenor.waiqing.ui.a.video.Video;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.work.Module;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseUtils {

	/**
	 * Produces "alias: message"; for example, ("Phone", null) gives "Phone: " because the message
	 * goes through safeValue.
	 */
	public static String formatInfo(String alias,String message){
		return formatInfo("%s: %s",alias,message);
	}
	
	public static String formatInfo(int res,String message){
		return formatInfo("%s: %s",WUtils.getString(res),message);
	}
	
	/**
	 * Same as formatInfo but joins with a single space and no colon, e.g. "Phone 123".
	 */
	public static String formatInfo2(String alias,String message){
		return formatInfo("%s %s",alias,message);
	}
	
	public static String formatInfo2(int res,String message){
		return formatInfo("%s %s",WUtils.getString(res),message);
	}
	
	/**
	 * Only the message is null-guarded; a null alias is printed by String.format as the text
	 * "null".
	 */
	public static String formatInfo(String format,String alias,String message){
		return String.format(format, alias,safeValue(message));
	}
	
	public static String safeValue(String value){
		return value == null ? "" : value;
	}
	
	/**
	 * Zero or negative timestamps yield an empty string, so unset times show blank rather than the
	 * epoch.
	 */
	public static String formatTime(long time){
		if(time > 0)
			return DateFormatUtils.format(time, DateFormatUtils.getDateFormat("yyyy-MM-dd HH:mm:ss"));
		else
			return "";
	}
	
	/**
	 * Builds a group field holding two photo sub-fields keyed "1" and "2", both with the add-photo
	 * alias and no add-photo caption.
	 */
	public static CustomField buildFieldPhotoAndVideo(String key,String name){
		CustomField field = new CustomFieldBuilder().setHttpKey(key).setAlias(name).build("group");
		field.addCustomField(new CustomFieldBuilder().setHttpKey("1")
				.setAlias(R.string.add_photo)
				.buildPhoto(new UIParam().setAddPhotoText(false)));
		field.addCustomField(new CustomFieldBuilder().setHttpKey("2")
				.setAlias(R.string.add_photo)
				.buildPhoto(new UIParam().setAddPhotoText(false)));
		return field;
	}
	
	/**
	 * Maps a field's name to its leading icon; "time" and "overall_time" share one icon, and any
	 * unmatched name returns 0, meaning no drawable.
	 */
	public static int findFieldIcon(FieldItem item) {
		if ("type_name".equals(item.fieldName) || "subtype_name".equals(item.fieldName)) {
			return R.drawable.case_ic_type;
		} else if ("source_name".equals(item.fieldName)) {
			return R.drawable.case_ic_source;
		} else if ("grid_name".equals(item.fieldName)) {
			return R.drawable.case_ic_grid;
		} else if ("user_name".equals(item.fieldName)) {
			return R.drawable.case_ic_name;
		} else if ("phone".equals(item.fieldName)) {
			return R.drawable.case_ic_phone;
		} else if ("time".equals(item.fieldName)) {
			return R.drawable.case_ic_totaltime;
		} else if ("location".equals(item.fieldName)) {
			return R.drawable.case_ic_site;
		} else if ("overall_time".equals(item.fieldName)) {
			return R.drawable.case_ic_totaltime;
		} else if ("party_name".equals(item.fieldName)) {
			return R.drawable.case_ic_party;
		}

		return 0;
	}
	
	/**
	 * Delegates to the two-argument version, so the type argument has no effect on the result.
	 */
	public static void formatStatus(TextView tv,String type,String status){
		formatStatus(tv, status);
	}

	/**
	 * Codes "0" to "6" are case task states and "10" to "13" are party states. String resources
	 * are not numbered like the codes: "1" shows case_task_status_2. Each state sets the same
	 * colour on the text and on the 1dp outline. Any other code, including null, hides the view
	 * and clears its background.
	 */
	public static void formatStatus(TextView tv,String status) {
		tv.setVisibility(View.VISIBLE);
		if ("0".equals(status)) {// 待上报
			tv.setText(R.string.case_task_status_0);
			SystemUtils.setTextColorResId(tv, R.color.red_ff3000);
			tv.setBackgroundDrawable(buildGradientDrawableColorResId(R.color.red_ff3000));
		} else if ("1".equals(status)) {// 待受理
			tv.setText(R.string.case_task_status_2);
			SystemUtils.setTextColorResId(tv, R.color.orange);
			tv.setBackgroundDrawable(buildGradientDrawableColorResId(R.color.orange));
		} else if ("2".equals(status)) {// 处置中
			tv.setText(R.string.case_task_status_3);
			SystemUtils.setTextColorResId(tv, R.color.green_00d089);
			tv.setBackgroundDrawable(buildGradientDrawableColorResId(R.color.green_00d089));
		} else if ("3".equals(status)) {// 待审核
			tv.setText(R.string.case_task_status_4);
			SystemUtils.setTextColorResId(tv, R.color.red_e4007f);
			tv.setBackgroundDrawable(buildGradientDrawableColorResId(R.color.red_e4007f));
		} else if ("4".equals(status)) {// 待验证
			tv.setText(R.string.case_task_status_5);
			SystemUtils.setTextColorResId(tv, R.color.red_e4007f);
			tv.setBackgroundDrawable(buildGradientDrawableColorResId(R.color.red_e4007f));
		} else if ("5".equals(status)) {// 结案
			tv.setText(R.string.case_task_status_6);
			SystemUtils.setTextColorResId(tv, R.color.purple_a25dff);
			tv.setBackgroundDrawable(buildGradientDrawableColorResId(R.color.purple_a25dff));
		} else if ("6".equals(status)) {// 回访
			tv.setText(R.string.case_task_status_7);
			SystemUtils.setTextColorResId(tv, R.color.gray);
			tv.setBackgroundDrawable(buildGradientDrawableColorResId(R.color.gray));
		} else if ("10".equals(status)) {// 待处理
			tv.setText(R.string.case_party_status_1);
			SystemUtils.setTextColorResId(tv, R.color.bule_2f91dc);
			tv.setBackgroundDrawable(buildGradientDrawableColorResId(R.color.bule_2f91dc));
		} else if ("11".equals(status)) {// 待审核
			tv.setText(R.string.case_party_status_2);
			SystemUtils.setTextColorResId(tv, R.color.red_ff3000);
			tv.setBackgroundDrawable(buildGradientDrawableColorResId(R.color.red_ff3000));
		} else if ("12".equals(status)) {// 待复评
			tv.setText(R.string.case_party_status_3);
			SystemUtils.setTextColorResId(tv, R.color.green_00d089);
			tv.setBackgroundDrawable(buildGradientDrawableColorResId(R.color.green_00d089));
		} else if ("13".equals(status)) {// 结案
			tv.setText(R.string.case_party_status_4);
			SystemUtils.setTextColorResId(tv, R.color.gray);
			tv.setBackgroundDrawable(buildGradientDrawableColorResId(R.color.gray));
		} else {
			tv.setVisibility(View.GONE);
			tv.setBackgroundResource(0);
		}
	}
	

	/**
	 * Party-only subset of formatStatus: just codes "10" to "13" are shown, and task codes such as
	 * "0" to "6" hide the view.
	 */
	public static void formatList2Status(TextView tv, String status) {
		tv.setVisibility(View.VISIBLE);
		if ("10".equals(status)) {// 待处理
			tv.setText(R.string.case_party_status_1);
			SystemUtils.setTextColorResId(tv, R.color.bule_2f91dc);
			tv.setBackgroundDrawable(buildGradientDrawableColorResId(R.color.bule_2f91dc));
		} else if ("11".equals(status)) {// 待审核
			tv.setText(R.string.case_party_status_2);
			SystemUtils.setTextColorResId(tv, R.color.red_ff3000);
			tv.setBackgroundDrawable(buildGradientDrawableColorResId(R.color.red_ff3000));
		} else if ("12".equals(status)) {// 待复评
			tv.setText(R.string.case_party_status_3);
			SystemUtils.setTextColorResId(tv, R.color.green_00d089);
			tv.setBackgroundDrawable(buildGradientDrawableColorResId(R.color.green_00d089));
		} else if ("13".equals(status)) {// 结案
			tv.setText(R.string.case_party_status_4);
			SystemUtils.setTextColorResId(tv, R.color.gray);
			tv.setBackgroundDrawable(buildGradientDrawableColorResId(R.color.gray));
		} else {
			tv.setVisibility(View.GONE);
			tv.setBackgroundResource(0);
		}
	}

	/**
	 * Resolves the colour resource first, because buildGradientDrawable expects a colour value
	 * rather than a resource id.
	 */
	public static GradientDrawable buildGradientDrawableColorResId(int colorResId){
		return buildGradientDrawable(WUtils.getColor(colorResId));
	}
	
	public static GradientDrawable buildGradientDrawable(int color) {
		return buildGradientDrawable(color, 3);
	}

	/**
	 * Draws only a 1dp outline in the given colour with no fill set, so the view's text stays
	 * readable over the parent background; the corner radius is in pixels, so the default 3 is not
	 * scaled by density.
	 */
	public static GradientDrawable buildGradientDrawable(int color, float corner) {
		GradientDrawable draw = new GradientDrawable();
		draw.setStroke(WUtils.dipToPixel(1), color);
		draw.setCornerRadius(corner);
		return draw;
	}
	
	/**
	 * A subType of "2" takes precedence over any type and always titles the screen as awaiting
	 * verification/closure.
	 */
	public static String formatTitle(String type, String subType) {
		if("2".equals(subType)){
			return WUtils.getString(R.string.case_wait_verify_close);
		}else{
			return formatTitle(type);
		}
	}

	/**
	 * Types "4" and "5" share the verify/close title, and every other value, including null, falls
	 * back to the problem-detail title.
	 */
	public static String formatTitle(String type) {
		if ("0".equals(type)) {// 待上报
			return WUtils.getString(R.string.case_task_status_0);
		} else if ("1".equals(type)) {// 待受理
			return WUtils.getString(R.string.case_task_status_2);
		} else if ("2".equals(type)) {// 处置中
			return WUtils.getString(R.string.case_task_status_3);
		} else if ("3".equals(type)) {// 待审核
			return WUtils.getString(R.string.case_task_status_4);
		} else if ("4".equals(type) || "5".equals(type)) {// 待验证已转发
			return WUtils.getString(R.string.case_wait_verify_close);
		} else {
			return WUtils.getString(R.string.case_problem_deatil);
		}
	}
	
	/**
	 * String-only form of the status mapping; an unknown code is returned unchanged, so null stays
	 * null and "7" stays "7".
	 */
	public static String formatStatus(String status){
		if ("0".equals(status)) {// 待上报
			return WUtils.getString(R.string.case_task_status_0);
		} else if ("1".equals(status)) {// 待受理
			return WUtils.getString(R.string.case_task_status_2);
		} else if ("2".equals(status)) {// 处置中
			return WUtils.getString(R.string.case_task_status_3);
		} else if ("3".equals(status)) {// 待审核
			return WUtils.getString(R.string.case_task_status_4);
		} else if ("4".equals(status)) {// 待验证
			return WUtils.getString(R.string.case_task_status_5);
		} else if ("5".equals(status)) {// 结案
			return WUtils.getString(R.string.case_task_status_6);
		} else if ("6".equals(status)) {// 回访
			return WUtils.getString(R.string.case_task_status_7);
		} else if ("10".equals(status)) {// 当事人待处理
			return WUtils.getString(R.string.case_party_status_1);
		} else if ("11".equals(status)) {// 当事人待审核
			return WUtils.getString(R.string.case_party_status_2);
		} else if ("12".equals(status)) {// 当事人复评
			return WUtils.getString(R.string.case_party_status_3);
		} else if ("13".equals(status)) {// 当事人结案
			return WUtils.getString(R.string.case_party_status_4);
		}
		return status;
	}
	
	/**
	 * Empty or "0" hides the label; otherwise the label appears with a traffic-light icon on its
	 * right. Codes other than "1" to "3" give icon 0, which sets no drawable.
	 */
	public static void formatCurrentStatus(TextView tv,String status){
		if(TextUtils.isEmpty(status) || "0".equals(status)){
			tv.setVisibility(View.GONE);
		}else{
			tv.setVisibility(View.VISIBLE);
			tv.setText(R.string.case_current_status);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
					getCurrentStatusIcon(status), 0);
		}
	}
	/**
	 * Same rules as formatCurrentStatus, but with the overall-status label.
	 */
	public static void formatAllStatus(TextView tv,String status){
		if(TextUtils.isEmpty(status) || "0".equals(status)){
			tv.setVisibility(View.GONE);
		}else{
			tv.setVisibility(View.VISIBLE);
			tv.setText(R.string.case_overall_status);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
					getCurrentStatusIcon(status), 0);
		}
	}
	
	public static int getCurrentStatusIcon(String status){
		if("1".equals(status)){
			return R.drawable.case_ic_greenlight;
		}else if("2".equals(status)){
			return R.drawable.case_ic_yellowlight;
		}else if("3".equals(status)){
			return R.drawable.case_ic_redlight;
		}
		return 0;
	}
	
	/**
	 * Buckets a star value by upper bounds: 0.5 and below-zero values give rating 1, 3.5 gives
	 * rating 4, and anything above 5 (or NaN, since every comparison fails) gives an empty string.
	 */
	public static String formatStar(float s){
		if(s <= 1){
			return WUtils.getString(R.string.case_rating_1);
		}else if(s <= 2){
			return WUtils.getString(R.string.case_rating_2);
		}else if(s <= 3){
			return WUtils.getString(R.string.case_rating_3);
		}else if(s <= 4){
			return WUtils.getString(R.string.case_rating_4);
		}else if(s <= 5){
			return WUtils.getString(R.string.case_rating_5);
		}
		return "";
	}
	
	/**
	 * Joins type and subtype with a dash, e.g. ("A", "B") gives "A-B". An empty type returns
	 * subType as is, which may be null.
	 */
	public static String formatCaseType(String type,String subType){
		if(TextUtils.isEmpty(type)){
			return subType;
		}else{
			StringBuilder sb = new StringBuilder(type);
			if(!TextUtils.isEmpty(subType)){
				sb.append("-").append(subType);
			}
			return sb.toString();
		}
	}
	
	/**
	 * Skips null and empty parts and dashes only between kept ones, so ("A", null, "", "C") gives
	 * "A-C" and no usable parts give "".
	 */
	public static String formatCaseType(String ...args){
		StringBuilder sb = new StringBuilder();
		for(String arg : args){
			if(!TextUtils.isEmpty(arg)){
				if(sb.length() > 0){
					sb.append("-").append(arg);
				}else{
					sb.append(arg);
				}
			}
		}
		return sb.toString();
	}
	
	public static String formatChoose(String s){
		return new StringBuilder(WUtils.getString(R.string.case_choose_pre))
				.append(safeValue(s)).toString();
	}
	
	/**
	 * The overloads fill in defaults: key "type_id", tree type "1" and level 0.
	 */
	public static CustomField buildCaseTypeField(){
		return buildCaseTypeField("type_id", "1", 0);
	}
	
	public static CustomField buildCaseTypeField(int level){
		return buildCaseTypeField("type_id", "1", level);
	}
	
	public static CustomField buildCaseTypeField(String key){
		return buildCaseTypeField(key, "1", 0);
	}
	
	public static CustomField buildCaseTypeField(String key,int level){
		return buildCaseTypeField(key, "1", level);
	}
	
	/**
	 * The select field loads its options from "/task/basics/typeTree". The bundle turns off
	 * department selection, caps the selectable depth at level, and carries typeId as the "type"
	 * HTTP value. The field may be left empty.
	 */
	public static CustomField buildCaseTypeField(String key,String typeId,int level){
		Bundle b = new BundleBuilder()
		.putBoolean("departselect", false)
		.putInt("custom_max_select_level", level)
		.build();
		ActivityValueTransfer.addHttpMapValue(b, "type", typeId);
		return new CustomFieldBuilder()
		.setHttpKey(key)
		.setAlias(R.string.case_type)
		.setCanEmpty(true)
		.buildSelect("/task/basics/typeTree", b);
	}
	
	/**
	 * Same field as buildCaseTypeField but with tree type "2".
	 */
	public static CustomField buildCaseType2Field(int level){
		return buildCaseTypeField("type_id", "2", level);
	}
	
	public static CustomField buildVideoField(){
		return new CustomFieldBuilder().setHttpKey("videos").setAlias(R.string.add_photo)
				.setParam(new UIParamBuilder().buildVideo(), new VideoFieldPlugin(), new ChooseVideoProvider()).build("video");
	}
	
	/**
	 * A missing video or one with an empty URL hides the view. Otherwise the URL is stored as the
	 * view's tag next to the click listener, and the cover image loads with default_pic as the
	 * placeholder.
	 */
	public static void updateVideo(final View vVideo,Video video){
		if(video == null || TextUtils.isEmpty(video.url)){
			vVideo.setVisibility(View.GONE);
		}else{
			vVideo.setVisibility(View.VISIBLE);
			ImageView iv = (ImageView)vVideo.findViewById(R.id.ivVideo);
			vVideo.setOnClickListener(new VideoClickListener());
			vVideo.setTag(video.url);
			WQApplication.setBitmap(iv, video.getCoverUrl(),R.drawable.default_pic);
		}
	}
	
	/**
	 * Looks for a thumbnail file derived from the video path and uses it if present. Otherwise the
	 * thumbnail is extracted and saved on a background thread, then loaded through View.post so
	 * the ImageView is only touched on the UI thread.
	 */
	public static void updateVideo(final View vVideo,final String path){
		if(TextUtils.isEmpty(path)){
			vVideo.setVisibility(View.GONE);
		}else{
			vVideo.setVisibility(View.VISIBLE);
			final ImageView iv = (ImageView)vVideo.findViewById(R.id.ivVideo);
			vVideo.setOnClickListener(new VideoClickListener());
			vVideo.setTag(path);
			
			final String thumbPath = FilePaths.generateVideoThumbPath(path);
			if(FileHelper.isFileExists(thumbPath)){
				WQApplication.setBitmap(iv, thumbPath,R.drawable.default_pic);
			}else{
				XApplication.runOnBackground(new Runnable() {
					
					@Override
					public void run() {
						FileHelper.saveBitmapToFile(thumbPath, SystemUtils.getVideoThumbnail(path));
						vVideo.post(new Runnable() {
							
							@Override
							public void run() {
								WQApplication.setBitmap(iv, thumbPath,R.drawable.default_pic);
							}
						});
					}
				});
			}
		}
	}
	
	/**
	 * The FileAdapter is cached under the layoutVideo tag key, so repeated binds of the same list
	 * reuse the grid wrapper and its click listener and only replace the items. The plain tag
	 * holds the current video list.
	 */
	public static void updateVideo(LinearListView llv,List<FileInfo> videos){
		if(videos != null && !videos.isEmpty()){
			llv.setVisibility(View.VISIBLE);
			FileAdapter adapter = (FileAdapter)llv.getTag(R.id.layoutVideo);
			if(adapter == null){
				adapter = new FileAdapter();
				final int space = WUtils.dipToPixel(10);
				final int padding = WUtils.dipToPixel(1);
				// Wraps the adapter into a three-column grid with 10dp gaps and 1dp padding.
				llv.setAdapter(new GridAdapterWrapper(adapter, 3)
						.setHorizontalSpace(space)
						.setVerticalSpace(space)
						.setPadding(padding)
						.setOnGridItemClickListener(new VideoClickListener()));
				llv.setTag(R.id.layoutVideo, adapter);
			}
			adapter.replaceAll(videos);
			llv.setTag(videos);
		}else{
			llv.setVisibility(View.GONE);
		}
	}
	
	public static CustomField buildAssignCustomField(String key,String customLayout){
		return buildAssignCustomField(key,customLayout, null);
	}
	
	/**
	 * Required field that opens OrgActivity in choose mode with department selection enabled. A
	 * null bundle is replaced by a new Bundle before the two flags are put.
	 */
	public static CustomField buildAssignCustomField(String key,String customLayout,Bundle b){
		return new CustomFieldBuilder()
						.setName(key).setAlias(R.string.case_deal_target_choose)
						.setCanEmpty(false)
						.buildSelect(customLayout)
						.setParam(new FillActivity.LaunchActivityInfoItemLaunchProvider(OrgActivity.class)
						.setBundle(new BundleBuilder(b == null ? new Bundle() : b)
								.putBoolean("choose", true)
								.putBoolean("departselect", true)
								.build()));
	}
	
	/**
	 * Options come from the users converted by list2JsonArray, so a null user list gives a select
	 * with no options.
	 */
	public static CustomField buildAssignType(String key,List<BaseUser> users){
		return new CustomFieldBuilder()
		.setHttpKey(key).setAlias(R.string.case_assign_type)
		.setOption(list2JsonArray(users))
		.buildSelect();
	}
	

	/**
	 * Any exception from close is swallowed and reported as false; a null argument throws
	 * NullPointerException inside the try, so it also returns false.
	 */
	public static boolean close(Closeable c){
		try{
			c.close();
			return true;
		}catch (Exception e) {}
		return false;
	}

	/**
	 * Same contract as close, for Cursor.
	 */
	public static boolean closeCursor(Cursor cursor) {
		try {
			cursor.close();
			return true;
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * A null list gives an empty array; every element is converted with
	 * JsonParseUtils.itemToJSONObject and appended in list order.
	 */
	public static <E> JSONArray list2JsonArray(List<E> list) {
		JSONArray jsonArray = new JSONArray();
		if (list != null) {
			for (E object : list) {
				JSONObject j = JsonParseUtils.itemToJSONObject(object);
				if(object instanceof JSONObject){
					try {
						j.put("id", ((IDObject)object).getId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				jsonArray.put(j);
			}
		}
		return jsonArray;
	}
	
	/**
	 * Writes "<case type label>: <type name>", with a null name shown as blank.
	 */
	public static void setCaseType(TextView tv,CaseInfo ci){
		tv.setText(formatInfo(R.string.case_type,ci.fomartTypeName()));
	}

	public static SimpleFilterItem createCaseTypeFilterItem(int level) {
		return createCaseTypeFilterItem("1",level);
	}
	
	public static SimpleFilterItem createCaseType2FilterItem() {
		return createCaseTypeFilterItem("2",0);
	}
	
	/**
	 * Unlike buildCaseTypeField, the filter allows department selection and opens
	 * CustomFieldsSelectActivity, using the same type tree and level cap.
	 */
	public static SimpleFilterItem createCaseTypeFilterItem(String type,int level) {
		return createCaseTypeFilterItem("type_id",type,level);
	}
	
	public static SimpleFilterItem createCaseTypeFilterItem(String key,String type,int level) {
		Bundle b = new BundleBuilder(
				SimpleChoosePlugin.buildChooseBundle("/task/basics/typeTree"))
				.putBoolean("departselect", true)
				.putInt("custom_max_select_level", level)
				.build();
		ActivityValueTransfer.addHttpMapValue(b, "type", type);
		return new SimpleFilterItem(key, WUtils.getString(R.string.case_type))
		.setLaunchClass(CustomFieldsSelectActivity.class).setBundle(b);
	}
	
	public static SimpleFilterItem createSourceFilterItem() {
		return createSourceFilterItem("source_id");
	}
	
	/**
	 * Loads sources from "task/basics/sourceList" with "has_builtin" set to "1".
	 */
	public static SimpleFilterItem createSourceFilterItem(String key) {
		return new SimpleChooseFilterItem(key, WUtils.getString(R.string.case_form))
				.setChoose("task/basics/sourceList")
				.setBundle(new BundleBuilder().putHttpValue("has_builtin", "1").build());
	}
	
	/**
	 * Requires a name: ("Li", "B") gives "Li-B", but an empty name returns "" even when part is
	 * set.
	 */
	public static String formatName(String name,String part){
		if(!TextUtils.isEmpty(name)){
			StringBuilder sb = new StringBuilder(name);
			if(!TextUtils.isEmpty(part)){
				sb.append("-").append(part);
			}
			return sb.toString();
		}else{
			return "";
		}
	}
	
	/**
	 * Module paths "3", "4" and "5" get their own search hints; any other path, including null,
	 * gets the task hint.
	 */
	public static int getSearchHint(String modulePath) {
		if ("3".equals(modulePath)) {
			return R.string.case_approval_search_hint;
		} else if ("4".equals(modulePath)) {
			return R.string.case_check_search_hint;
		} else if("5".equals(modulePath)){
			return R.string.case_close_search_hint;
		}
		return R.string.case_task_search_hint;
	}

	/**
	 * Treats the message as epoch milliseconds. Any parse or format failure, including a null
	 * message, returns the input unchanged.
	 */
	public static String formatTime(String message){
		try{
			return DateFormatUtils.format(Long.valueOf(message),DateFormatUtils.getBarsYMdHm());
		}catch (Exception e) {}
		return message;
	}
	
	/**
	 * Parses the cached "module_list" JSON and returns the children of the "task_handling_center"
	 * module. A missing or unparsable value, or no such module, gives an immutable empty list.
	 */
	public static List<Module> getCaseModuleList(){
		String json = WQSharedPreferenceDefine.getStringValue("module_list", "");
		JSONArray jsonAry = Utils.jsonStrToJsonAry(json);
		if(jsonAry != null){
			List<Module> ms = JsonParseUtils.parseArrays(jsonAry, Module.class);
			for(Module m : ms){
				if("task_handling_center".equals(m.getId())){
					return m.childs;
				}
			}
		}
		return Collections.emptyList();
	}
	
	/**
	 * Searches only the direct children returned by getCaseModuleList and returns null when no id
	 * matches.
	 */
	public static Module findCaseModule(String id){
		List<Module> ms = getCaseModuleList();
		for(Module m : ms){
			if(TextUtils.equals(id, m.getId())){
				return m;
			}
		}
		return null;
	}
	
	public static CustomField buildCustomListField(String alias,String name,String customLayout,Class cls){
		return buildDispatchCustomField(alias, name, customLayout, cls, null);
	}
	
	/**
	 * Required select field that launches MultiLevelChooseActivity. Its bundle is built from the
	 * layout path, the given class and the bundle, or a new Bundle when it is null.
	 * buildCustomListField calls this with a null bundle.
	 */
	public static CustomField buildDispatchCustomField(String alias,String name,String customLayout,Class cls,Bundle bundle){
		return new CustomFieldBuilder(name)
						.setName(name).setAlias(alias)
						.setCanEmpty(false)
						.buildSelect(customLayout)
						.setParam(new FillActivity.LaunchActivityInfoItemLaunchProvider(MultiLevelChooseActivity.class)
						.setBundle(SimpleChoosePlugin.buildChooseBundle(customLayout, cls, bundle == null ? new Bundle() : bundle)));
	}
	
	/**
	 * Builds a text content field whose HTTP value provider is given voiceKey, and nests an audio
	 * sub-field under that same voiceKey. This lets the text and the recordings be filled as one
	 * item.
	 */
	public static CustomField buildContentVoice(String key,String voiceKey){
		 return new CustomFieldBuilder()
		 		.setHttpKey(key)
		 		.setParam(new CustomFieldLayoutAudioAndText.VoicesFillDataContextHttpValueProvider(voiceKey))
				.buildContent()
				.addCustomField(new CustomFieldBuilder()
					.setHttpKey(voiceKey)
					.buildAudio());
	}
}
