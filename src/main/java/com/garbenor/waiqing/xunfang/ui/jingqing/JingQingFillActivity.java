/*
 * Builds the form for adding or editing a JingQing record from photo, location, level, type,
 * content and participant fields, and sends it with the "/alarm/index/alt" event. onCreate
 * registers the event runners and plugins, and onAddFieldsItem adds the fields in the order they
 * appear on screen. onSetDataContext copies the chosen location and type text into the content
 * field's VoiceInfoWithLocation, so that field's auto text follows those choices. Before sending,
 * pushAddEvent and pushModifyEvent stop when no type_id was chosen and XUtils.isForceAlarmtype()
 * is true. DeleteDraft deletes the drafts and closes the screen when the alt event fails with
 * errorid "10003".
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.ActivityScreen;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.function.common.FillEmptyLocationDialogPlugin;
import com.garbenor.waiqing.function.common.UserAndDepartFillFindResultToHttpProvider;
import com.garbenor.waiqing.function.common.UserAndDepartOfflineHttpValueProvider;
import com.garbenor.waiqing.function.common.UserAndDeptValuesDataContextCreator;
import com.garbenor.waiqing.http.SimpleAddRunner;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing.ui.ModifyIdProviderHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.UserInfoHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.customfields.BaseCustomFieldsListener;
import com.garbenor.waiqing.ui.a.customfields.FillCustomFieldsListener;
import com.garbenor.waiqing.ui.a.draft.DraftFillActivityPlugin;
import com.garbenor.waiqing.ui.a.fieldsitem.EmptyRemoveFieldsDataLoader;
import com.garbenor.waiqing.ui.a.fieldsitem.GraySeperatorFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.view.GraySeperatorViewProviderWrapper;
import com.garbenor.waiqing.ui.a.fieldsitem.view.InfoItemAdapterCreator2;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.XUtils;
import com.garbenor.waiqing.xunfang.ui.AlertDialogItemChooseInfoItemLaunchProvider;
import com.garbenor.waiqing.xunfang.ui.ChooseAlbumPictureProvider;
import com.garbenor.waiqing.xunfang.ui.ChooseWaterAlbumAndSystemAlbumPictureProvider;
import com.garbenor.waiqing.xunfang.ui.XFScreen;
import com.garbenor.waiqing.xunfang.ui.xftask.EditAndVoiceFieldsItemWithAutoLocation;
import com.garbenor.waiqing.xunfang.ui.xftask.LocationRemoveProvincesFieldsItem;
import com.garbenor.waiqing.xunfang.ui.xftask.TaskPhotoViewProviderVersion2;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class JingQingFillActivity extends FillActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReadDraft = false;
        // The level field built in buildRelatedEventFieldsItems gives this same code to its dialog
        // launch provider and its data loader, so this runner serves both.
        mEventManager.registerEventRunner("/alarm/index/getConfig", new GetConfigListRunner());
        // One runner serves add and modify, since pushAddEvent and pushModifyEvent both push this
        // code. DeleteDraft also matches on this code string, so the three must stay the same.
        mEventManager.registerEventRunner("/alarm/index/alt",new SimpleAddRunner("/alarm/index/alt",JingQing.class).useParamSetValue(true));

        registerPlugin(new UserInfoHttpParamActivityPlugin());
        // onBuildOfflineHttpValues also fills alarm_id, copying it from id.
        registerPlugin(new ModifyIdProviderHttpParamActivityPlugin("alarm_id"));
        registerPlugin(new FillEmptyLocationDialogPlugin());
        registerPlugin(new DeleteDraft());

        findViewById(R.id.viewActivityBg).setBackgroundColor(getResources().getColor(R.color.xunfang_gray_light));
        XUtils.setTitleBackText(getButtonBack(), R.string.cancel);
    }

    @Override
    protected void onInitAttribute(BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mTitleTextStringId = R.string.xunfang_jq_upload;
    }

    /**
     * The screen's title back button is a TextView with a back icon and white text, so it can show
     * a label such as the cancel text set in onCreate.
     */
    @Override
    protected ActivityScreen onCreateScreen(BaseAttribute ba) {
        return new ExXFScreen(this, ba);
    }

    @Override
    protected void onAddFieldsItem() {
        super.onAddFieldsItem();
        // The listener is set as the default before any field is added, so it is in place for
        // every field built below.
        BaseCustomFieldsListener listener = new FillCustomFieldsListener(this, mSectionAdapter);
        listener.setInfoItemAdapterCreator(new InfoItemAdapterCreator2());
        setDefaultCustomFieldsListener(listener);
        // The extra is optional. When it is absent the list is null, and that null goes straight
        // into PhotoFieldsItem.buildFindResult.
        ArrayList<String> mExportpics = (ArrayList<String>) getIntent().getSerializableExtra("exportpics");
        // Up to 9 photos, and the field may stay empty. The can_local_photo_upload preference
        // (default false) picks the picker: true gives the water-album plus system-album provider,
        // false gives the album-only provider.
        new PhotoFieldsItem("pics")
                .setMaxCount(9)
                .setSimplePhotoValuesDataContextCreator()
                .setChoosePictureProvider(WQSharedPreferenceDefine.getBooleanValue("can_local_photo_upload", false)
                        ? new ChooseWaterAlbumAndSystemAlbumPictureProvider()
                        : new ChooseAlbumPictureProvider())
                .setInfoItemViewProvider(new GraySeperatorViewProviderWrapper(new TaskPhotoViewProviderVersion2()))
                .setDataContext(PhotoFieldsItem.buildFindResult(mExportpics))
                .setName("")
                .setCanEmpty(true)
                .addToBuild(this);

        new GraySeperatorFieldsItem()
                .addToBuild(this);
        // The can_modify_alarm_location preference (default false) decides whether the user may
        // choose the location by hand.
        new LocationRemoveProvincesFieldsItem("location",R.string.xunfang_jq_location)
                .setIsRemoveProvinces(true)
                .setNeedChooseLocation(WQSharedPreferenceDefine.getBooleanValue("can_modify_alarm_location",false))
                .setSimpleValuesDataContextCreator()
                .setCanEmpty(true)
                .addToBuild(this);
        new GraySeperatorFieldsItem()
                .addToBuild(this);
        // Passing true adds the type_id field, which onSetDataContext and the forced-type check in
        // pushAddEvent and pushModifyEvent rely on.
        buildRelatedEventFieldsItems(this, true);
    }

    @Override
    protected boolean onInitCheckInfoItemEmpty() {
        // When checkEmpty holds for both pics and content, the method returns false without asking
        // the parent class. In every other case the parent decides.
        if (checkEmpty("pics") && checkEmpty("content")) {
            return false;
        } else {
            return super.onInitCheckInfoItemEmpty();
        }
    }

    @Override
    public void onSetDataContext(String field, DataContext dc) {
        super.onSetDataContext(field, dc);
        // field must not be null, because equals is called on it. Other fields only get the
        // parent's handling.
        if (field.equals("location") || field.equals("type_id")) {
            DataContext dataContext = getDataContext("content");
            // The content field may have no data context yet. In that case a new one with an empty
            // string is made and stored by setDataContextUpdateUI below.
            if (dataContext == null) {
                dataContext = new DataContext("");
            }
            if (dataContext.object == null) {
                dataContext.object = new EditAndVoiceFieldsItemWithAutoLocation.VoiceInfoWithLocation();
            }
            EditAndVoiceFieldsItemWithAutoLocation.VoiceInfoWithLocation vi = (EditAndVoiceFieldsItemWithAutoLocation.VoiceInfoWithLocation) dataContext.object;
            if (field.equals("location")) {
                // A null or empty location string is stored as it is.
                vi.autoContentLocation = dc.showString;
            } else if (field.equals("type_id")) {
                // type names come as "parent-child"; only the part after the first dash is shown
                if (!TextUtils.isEmpty(dc.showString) && dc.showString.contains("-")) {
                    // Only the first dash splits the string: "a-b-c" gives "b-c", and "a-" gives
                    // "".
                    vi.autoContentType = dc.showString.substring(dc.showString.indexOf("-") + 1);
                } else {
                    // A null, empty or dash-free name is kept whole.
                    vi.autoContentType = dc.showString;
                }
            }
            // The changed context is set back so the content field's view shows the new location
            // and type text.
            setDataContextUpdateUI("content", dataContext);
        }
    }

    /**
     * Static and package-visible, so any FillActivity can add the same level, optional type,
     * content and participant fields. hasType decides whether the type_id field is added.
     */
    static void buildRelatedEventFieldsItems(FillActivity activity, boolean hasType) {
        new SimpleFieldsItem("level_id", R.string.xunfang_eventlevel)
                .setTwoParamHttpProviderAndValuesDataCreator("level_id", "level_name")
                .setLaunchProvider(new AlertDialogItemChooseInfoItemLaunchProvider("/alarm/index/getConfig"))
                .setCanEmpty(true)
                .setFieldsDataLoader(new EmptyRemoveFieldsDataLoader("/alarm/index/getConfig", activity))
                .addToBuild(activity);
        if (hasType) {
            // The type is chosen in JQChooseTypeActivity. Its data loader uses
            // "/alarm/index/typeList", but the level field uses getConfig.
            new SimpleFieldsItem("type_id", R.string.xunfang_eventtype)
                    .setTwoParamHttpProviderAndValuesDataCreator("type_id", "type_name")
                    .setLaunchProvider(new LaunchActivityInfoItemLaunchProvider(JQChooseTypeActivity.class))
                    .setCanEmpty(true)
                    .setFieldsDataLoader(new EmptyRemoveFieldsDataLoader("/alarm/index/typeList", activity))
                    .addToBuild(activity);
        }

        new GraySeperatorFieldsItem()
                .addToBuild(activity);
        new EditAndVoiceFieldsItemWithAutoLocation("content")
                .setSimpleValuesDataContextCreator()
                .setCanEmpty(true)
                .addToBuild(activity);

        // These options open OrgActivity as a multi-choice picker that allows departments and an
        // empty choice. The bundle also carries InputHttpValueActivityPlugin and auth_type 2.
        Bundle bundle = new BundleBuilder().putBoolean("choose", true)
                .putBoolean("multichoose", true).putBoolean("departselect", true)
                .putBoolean("can_choose_empty", true).build();
        ActivityValueTransfer.addPluginClassName(bundle, InputHttpValueActivityPlugin.class);
        ActivityValueTransfer.addHttpMapValue(bundle, "auth_type", 2);
        // The picked users and departments go out as join_uid_str and join_dept_str, and offline
        // values use join_user and join_dept. The field starts with the local user under the
        // user's own name.
        new SimpleFieldsItem("join_uid_str", R.string.xunfang_jq_participants)
                .setHttpProvider(new UserAndDepartFillFindResultToHttpProvider(
                        "join_uid_str", "join_dept_str"))
                .setValuesDataContextCreator(new UserAndDeptValuesDataContextCreator(
                        "join_user",
                        "join_dept"))
                .setLaunchProvider(new LaunchActivityInfoItemLaunchProvider(OrgActivity.class)
                        .setBundle(bundle))
                .setDataContext(new DataContext(IMKernel.getLocalUser(), WUtils.getSelfName()))
                .setCanEmpty(true)
                .setOfflineHttpValueProvider(new UserAndDepartOfflineHttpValueProvider(
                        "join_user",
                        "join_dept"))
                .addToBuild(activity);
    }

    @Override
    protected void pushAddEvent() {
        // The parent's pushAddEvent runs before the type check, so it runs even when the check
        // below stops the push.
        super.pushAddEvent();
        HashMap<String, String> values = buildHttpValuesByFillProvider();
        // The check uses the built values, so a type_id that is empty and left out of those values
        // counts as missing.
        if (!values.containsKey("type_id") && XUtils.isForceAlarmtype()) {
            showYesNoDialog(R.string.sure, 0, R.string.xunfang_jq_pleaseselecttype, null);
            return;
        }
        // The same values that passed the check are pushed with the add-success message.
        pushEventSuccessFinish("/alarm/index/alt", R.string.toast_add_success, values);
    }

    @Override
    protected void pushModifyEvent() {
        super.pushModifyEvent();
        HashMap<String, String> values = buildHttpValuesByFillProvider();
        // Same check as in pushAddEvent. The only difference is the modify-success message below.
        if (!values.containsKey("type_id") && XUtils.isForceAlarmtype()) {
            showYesNoDialog(R.string.sure, 0, R.string.xunfang_jq_pleaseselecttype, null);
            return;
        }
        pushEventSuccessFinish("/alarm/index/alt", R.string.toast_modify_success, values);
    }

    @Override
    protected void onBuildHttpValues(HashMap<String, String> values) {
        super.onBuildHttpValues(values);
        // The fixed system time in milliseconds is divided by 1000 to give whole seconds: 12345678
        // ms gives "12345".
        values.put("time", String.valueOf(XApplication.getFixSystemTime() / 1000));
    }

    @Override
    public void onBuildOfflineHttpValues(HashMap<String, String> values) {
        super.onBuildOfflineHttpValues(values);
        // If there is no id, get returns null and alarm_id is stored with a null value.
        values.put("alarm_id", values.get("id"));
    }

    /**
     * Registered in onCreate, this runs after each activity event. Successful events and failures
     * of other event codes are ignored.
     */
    public class DeleteDraft implements OnActivityEventEndPlugin{

		@Override
		public void onActivityEventEnd(Event event) {
			if(!event.isSuccess()){
				// If the failed event has no JSONObject return param, findReturnParam may give
				// null, and then the draft is kept.
				if(event.getStringCode().equals("/alarm/index/alt")
						&& event.findReturnParam(JSONObject.class) != null
						&& event.findReturnParam(JSONObject.class).optString("errorid").equals("10003")){
					// Every DraftFillActivityPlugin deletes its draft before the screen closes. If
					// none is registered, the screen only closes.
					for(DraftFillActivityPlugin plugin : getPlugins(DraftFillActivityPlugin.class)){
						plugin.deleteDraft();
					}
					finish();
				}
			}
		}
    }

    /**
     * Only the title back button differs from XFScreen.
     */
    private static class ExXFScreen extends XFScreen{

        public ExXFScreen(Activity activity, BaseAttribute ba) {
            super(activity, ba);
        }

        @Override
        public View onCreateTitleBackButton() {
            TextView tv = new TextView(mContext);
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_btn_back,
                    0, 0, 0);
            // There is 8 dp between the icon and the text, 7 dp of padding above and below, and 20
            // dp on the right.
            tv.setCompoundDrawablePadding(SystemUtils.dipToPixel(mContext, 8));
            tv.setPadding(0, WUtils.dipToPixel(7),WUtils.dipToPixel(20),WUtils.dipToPixel(7));
            tv.setTextColor(Color.WHITE);
            return tv;
        }

    }

}
