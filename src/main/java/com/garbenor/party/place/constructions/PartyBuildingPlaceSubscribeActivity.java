/*
 * Shows the place booking form as a sheet of fields and saves it to the reservation edit path,
 * with a phone verification code step before saving. getSheetItemList builds the fields from
 * intent extras. A click on the code row's button lands in onClick, which checks the phone and
 * pushes a signed code request, and onEventRunEnd handles both the code reply and the saved
 * booking. The timer runnable, the code button view and the code start time are shared by onClick,
 * onEventRunEnd and onDestroy.
 */
package com.garbenor.party.place.constructions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.EditMultiLineSheetItem;
import com.garbenor.tlib.sheet.EditSingleLineSheetItem;
import com.garbenor.tlib.sheet.LineSheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;
import com.garbenor.utils.Encrypter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartyBuildingPlaceSubscribeActivity extends BaseSheetActivity {

    private TextView                           tvVerificationCode;
    private EditSingleLineSheetItem            mEditSingleLineSheetItem;
    private long                               mVerificationCodeStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The save path is put into the launching intent before super.onCreate, so it is already
        // there when base-class setup runs; the same path is the event code onEventRunEnd matches
        // for a saved booking.
        getIntent().putExtra("extra_save_url", PlaceUrls.placeReservationEdit);
        super.onCreate(savedInstanceState);
        getListView().setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
        // Registers a runner for the code request path so that the pushEvent in onClick with that
        // code has something to run it.
        mEventManager.registerEventRunner("/core/verify/getcode",new SimpleRunner("/core/verify/getcode"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown tick; without this, the 300 ms reposts would keep running
        // after the screen is gone.
        WQApplication.getApplication().getMainThreadHandler().removeCallbacks(timer);
        timer = null;
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        //设置整个页面顶部标题
        ba.mTitleText = getIntent().getStringExtra("title");
        // The title extra wins; when it is missing or empty, the default booking string resource
        // is used instead.
        if (TextUtils.isEmpty(ba.mTitleText)){
            ba.mTitleTextStringId = R.string.place_booking;
        }
    }

    /**
     * @Description：设置每个的详细列表数据
     */
    @Override
    protected List<BaseSheetItem> getSheetItemList() {
        List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();

        list.add(new LineSheetItem().init(this, new SheetItemModel("", WUtils.getString(R.string.please_fill_in_the_following_booking_message), "line").setHideFill()));

        //预约时间，只用于显示
        list.add(new NameAndValueSheetItem().init(this, new SheetItemModel("time_ranges", WUtils.getString(R.string.case_apply_time), "name_and_value").setShowValue(getIntent().getStringExtra("show_time"))));
        //预约方，选择单位时才显示单位名称
        list.addAll(PlaceUtils.getBookingPartySheetItems(this));

        //参与人数
        String title = getIntent().getStringExtra("title");
        // A null or any other title makes the negated equals true, so the participant count field
        // is left out only for the venue booking title.
        if (!WUtils.getString(R.string.venue_booking).equals(title)) {
            list.add(new EditSingleLineSheetItem().init(this, new SheetItemModel("member_num", WUtils.getString(R.string.number_of_participants), "int").setMustFill()));
        }
        //联系人姓名
        list.add(new EditSingleLineSheetItem().init(this, new SheetItemModel("contact_name", WUtils.getString(R.string.contact_erson), "input").setMustFill()));
        //联系人电话
        mEditSingleLineSheetItem = (EditSingleLineSheetItem) new EditSingleLineSheetItem().init(this, new SheetItemModel("contact_phone", WUtils.getString(R.string.phone_number), "int").setMustFill());
        // An empty phone value always fails, while the 11-character rule and its toast apply only
        // when bNotify is true, so a silent check passes any non-empty value.
        mEditSingleLineSheetItem.registerPlugin(new BaseSheetItem.OnCheckValuePlugin() {
            @Override
            public boolean checkValue(BaseSheetItem item, boolean bNotify) {
                String value = item.getValue();
                if (TextUtils.isEmpty(value)) {
                    return false;
                }
                if (bNotify && value.length() != 11) {
                    ToastManager.getInstance().show(R.string.mobile_phone_number_has_error);
                    return false;
                }
                return true;
            }
        });
        list.add(mEditSingleLineSheetItem);
        //验证码
        list.add(new VerificationCodeSheetItem().init(this, new SheetItemModel("verify_code", null,"verification_code").setMustFill()));
        //申请用途
        list.add(new NameAndValueSheetItem().init(this, new SheetItemModel("", WUtils.getString(R.string.application_purpose), "name_and_value").setMustFill()));
        // The purpose label row above has an empty key, so the text typed here under remark is
        // what carries the purpose; the special requirements field below is the only optional
        // textarea.
        list.add(new EditMultiLineSheetItem().setHintText(WUtils.getString(R.string.please_input_application_purpose)).init(this, new SheetItemModel("remark", "", "textarea").setMustFill()));
        //特殊要求
        list.add(new EditMultiLineSheetItem().setHintText(WUtils.getString(R.string.fill_in_special_requirements)).init(this, new SheetItemModel("requirements", "", "textarea")));

        return list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the code row's info view matches, because VerificationCodeSheetItem gives it this
        // id and the verification_code tag.
        if (v.getId() == R.id.tlib_tv_info&&v.getTag().equals("verification_code")) {
            tvVerificationCode = (TextView) v;
            WUtils.setViewEnable(v, false);
            WQApplication.getApplication().getMainThreadHandler().post(timer);
            if (mEditSingleLineSheetItem != null) {
                String phone = mEditSingleLineSheetItem.getShowValue();
                phone = phone.trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastManager.getInstance().show(WUtils.getString(R.string.mobile_phone_number_cannot_be_empty));
                } else if (phone.length() != 11) {
                    ToastManager.getInstance().show(WUtils.getString(R.string.mobile_phone_number_has_error));
                } else {
                    // Unix time in whole seconds, e.g. 1700000000123 ms gives "1700000000"; the
                    // same string is both sent and signed.
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("phone",phone);
                    map.put("time",time);
                    //短信模板类型：场地预约为2，其他为3
                    String title = getIntent().getStringExtra("title");
                    // The SMS template type is "2" only when the title extra equals the place
                    // booking string; a missing title gives "3".
                    map.put("template_type", WUtils.getString(R.string.place_booking).equals(title)?"2":"3");
                    // The signature is the MD5 of a fixed key string joined with this phone and
                    // time, so it must be rebuilt whenever either value changes.
                    map.put("code_sign", Encrypter.encryptByMD5("key=CODE_SIGN_KEY&phone=" + phone + "&time=" + time));
                    pushEvent("/core/verify/getcode", new Object[]{map});
                }
            }
        }
    }

    @Override
    protected void onTitleRightButtonClicked(View v) {
        super.onTitleRightButtonClicked(v);
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.isSuccess()) {
            if (event.isEventCode(PlaceUrls.placeReservationEdit)) {
                ToastManager.getInstance().show("恭喜您，您已成功预约该场地。");
                SystemUtils.launchActivity(this, PlaceMyBookingListActivity.class);
                finish();
            }
            // Code sent: the start time is taken here, so the countdown measures from the
            // successful reply rather than from the click.
            if (event.isEventCode("/core/verify/getcode")){//获取验证码
                mVerificationCodeStartTime = System.currentTimeMillis();
                WUtils.setViewEnable(tvVerificationCode, false);
                WQApplication.getApplication().getMainThreadHandler().post(timer);
            }
        }
    }

    /**
     * Countdown tick on the main thread: remaining = 60 - elapsed whole seconds, e.g. 15.4 s after
     * the start gives 60 - 15 = 45, shown as "  45  ". It reposts every 300 ms until the value
     * reaches 0 or below, then re-enables the button and restores its label.
     */
    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            int num = (int) (60 - (System.currentTimeMillis() - mVerificationCodeStartTime) / 1000);
            if (num > 0) {
                tvVerificationCode.setText("  " + String.valueOf(num) + "  ");
                WQApplication.getApplication().getMainThreadHandler().postDelayed(timer, 300);
            } else {
                WUtils.setViewEnable(tvVerificationCode, true);
                tvVerificationCode.setText(R.string.register_code);
            }
        }
    };


}
