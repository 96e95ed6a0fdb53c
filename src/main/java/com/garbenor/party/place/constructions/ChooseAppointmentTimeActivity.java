/*
 * Lets the user pick a day on a calendar and then one or more time slots for a place, and passes
 * the choice on to a confirmation screen. Only days whose weekday appears in the open_period extra
 * can be clicked. Choosing a day pushes a /party/placeReservation/times event with the place id
 * and the day in seconds, and the reply is parsed into PlaceTimeList and shown in three horizontal
 * lists. Item clicks toggle slots in mStartAndEndTimes. Submitting sorts the slots, rejects past
 * ones for today and launches PartyBuildingPlaceSubscribeActivity, and a successful
 * /party/placeReservation/edit event closes this screen.
 */
package com.garbenor.party.place.constructions;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.party.place.adapter.TimeButtonAdapter;
import com.garbenor.party.place.bean.PlaceTimeList;
import com.garbenor.socialgov.R;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.CalendarMonthWeekView;
import com.garbenor.waiqing.view.MonthView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *选择预约时间段
 */
public class ChooseAppointmentTimeActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        ChooseDayTimeActivityPlugin.OnDayTimeChoosedListener,
        View.OnClickListener {

    @ViewInject(idString = "hlv_am_time")
    HListView mHListViewAm;
    @ViewInject(idString = "hlv_afternoon_time")
    HListView mHListViewAfternoon;
    @ViewInject(idString = "hlv_night_time")
    HListView mHListViewEvening;
    @ViewInject(idString = "line_am")
    LinearLayout mLineAm;
    @ViewInject(idString = "line_afternoon")
    LinearLayout mLineAfternoon;
    @ViewInject(idString = "line_evening")
    LinearLayout mLineEvening;
    @ViewInject(idString = "bt_submit")
    Button mSubmitBt;
    
    TimeButtonAdapter mAmTimeButtonAdapter;
    TimeButtonAdapter  mAfternoonTimeButtonAdapter;
    TimeButtonAdapter  mEveningTimeButtonAdapter;

    private MonthView.OnDayTimeClickChecker mOnDayTimeClickChecker;
    private long mSelectedDay;
    private List<PlaceTimeList.StartAndEndTime> mStartAndEndTimes = new ArrayList<>();
    private String mPlaceId;
    private ArrayList<String> mOpenPeriodList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       
        // The extras are read before super.onCreate. getStringArrayListExtra returns null when the
        // extra is absent, and that null then reaches the day checker and PlaceUtils.getMinTime.
        mOpenPeriodList = getIntent().getStringArrayListExtra("open_period");
        mPlaceId = getIntent().getStringExtra("place_id");

        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields by their id names; this must run before initTimesAdapter
        // and initCalendar, which use those views.
        FinalActivity.initInjectedView(this);
        // onTimeChoosed pushes this event, and onEventRunEnd handles its result.
        mEventManager.registerEventRunner("/party/placeReservation/times", new SimpleRunner("/party/placeReservation/times"));
        registerActivityEventHandlerEx("/party/placeReservation/edit", new ActivityEventHandler() {
            @Override
            public void onHandleEventEnd(Event event, BaseActivity baseActivity) {
                if (event.isSuccess()) {
                    finish();
                }
            }
        });
        
        initTimesAdapter();
        initCalendar();
        mSubmitBt.setOnClickListener(this);
    }

    public void initTimesAdapter() {

        // All three lists share this activity as their click listener, and onItemClick reads the
        // slot and adapter from whichever list was clicked.
        mHListViewAm.setOnItemClickListener(this);
        mAmTimeButtonAdapter = new TimeButtonAdapter();
        mHListViewAm.setAdapter(mAmTimeButtonAdapter);
        mHListViewAm.setSelector(new ColorDrawable(0));  //不使用水波纹效果
        mHListViewAm.setDividerWidth(SystemUtils.dipToPixel(this,5));

        mHListViewAfternoon.setOnItemClickListener(this);
        mAfternoonTimeButtonAdapter = new TimeButtonAdapter();
        mHListViewAfternoon.setAdapter(mAfternoonTimeButtonAdapter);
        mHListViewAfternoon.setSelector(new ColorDrawable(0));  //不使用水波纹效果
        mHListViewAfternoon.setDividerWidth(SystemUtils.dipToPixel(this,5));

        mHListViewEvening.setOnItemClickListener(this);
        mEveningTimeButtonAdapter = new TimeButtonAdapter();
        mHListViewEvening.setAdapter(mEveningTimeButtonAdapter);
        mHListViewEvening.setSelector(new ColorDrawable(0));  //不使用水波纹效果
        mHListViewEvening.setDividerWidth(SystemUtils.dipToPixel(this,5));

    }

    public void initCalendar() {
        CalendarMonthWeekView calendarMonthWeekView = (CalendarMonthWeekView) findViewById(R.id.mv);

        mOnDayTimeClickChecker = new MonthView.OnDayTimeClickChecker() {
            @Override
            public boolean onDayTimeEnable(long dayTime) {

                // A day is enabled only when its weekday from PlaceUtils.timeToWeek, converted to
                // a string, equals an entry of open_period; a null or empty list disables every
                // day.
                if (mOpenPeriodList != null && !mOpenPeriodList.isEmpty()){
                    for (String week: mOpenPeriodList){
                        if (week.equals(String.valueOf(PlaceUtils.timeToWeek(dayTime)))){
                            return true;
                        }
                    }
                }
                return false;
            }
        };
        long minTime = PlaceUtils.getMinTime(mOpenPeriodList);
        calendarMonthWeekView.setOnDayTimeClickChecker(mOnDayTimeClickChecker);
        // The calendar minimum is set one day before minTime, a shift of 86,400,000 ms.
        calendarMonthWeekView.setMinTime(minTime - TimeUnit.DAYS.toMillis(1));
        ChooseDayTimeActivityPlugin chooseDayTimePlugin = new ChooseDayTimeActivityPlugin()
                .setOnDayTimeChoosedListener(this);
        registerPlugin(chooseDayTimePlugin);
        // Passes minTime to the plugin, whose listener is this activity, so slots for the first
        // open day can be requested without a user tap.
        chooseDayTimePlugin.onDayClicked(minTime);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = parent.getItemAtPosition(position);
        SetBaseAdapter adapter= (SetBaseAdapter) parent.getAdapter();

        if (tag == null || adapter == null){
            return;
        }

        if (tag instanceof PlaceTimeList.StartAndEndTime){

            PlaceTimeList.StartAndEndTime startAndEndTime = (PlaceTimeList.StartAndEndTime) tag;
            long fixSystemTime = XApplication.getFixSystemTime();

            // contains and remove match the same slot object the adapter holds, so a second tap on
            // a selected slot deselects it.
            if (mStartAndEndTimes.contains(startAndEndTime)) {
                mStartAndEndTimes.remove(startAndEndTime);
                adapter.removeSelectItem(startAndEndTime);
            }else if (DateUtils.isToday(mSelectedDay) && (fixSystemTime - WUtils.getDayZeroClockMillis(fixSystemTime))/1000 > startAndEndTime.start_time) {
                ToastManager.getInstance().show("您选择的当前时段不能预约了，请重新选择。");
            }else {
                adapter.addSelectItem(startAndEndTime);
                mStartAndEndTimes.add(startAndEndTime);
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onInitAttribute(BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        // The title comes from the title extra; when it is empty, the place_booking string
        // resource is used instead.
        baseAttribute.mActivityLayoutId = R.layout.party_building_place_activity_choose_limt_time;
        baseAttribute.mTitleText = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(baseAttribute.mTitleText)){
            baseAttribute.mTitleTextStringId = R.string.place_booking;
        }
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.isEventCode("/party/placeReservation/times") && event.isSuccess()){
            // Each new slot response clears the selection, so mStartAndEndTimes never keeps slots
            // from a previously chosen day.
            if (mStartAndEndTimes != null){
                mStartAndEndTimes.clear();
            }
            JSONObject jsonObject = event.findReturnParam(JSONObject.class);
            PlaceTimeList timeList = new PlaceTimeList(jsonObject);
            updataAdapter(timeList);
        }
    }

    private void updataAdapter(PlaceTimeList timeList) {
       //am
        if (timeList.am_times.isEmpty()){
            mLineAm.setVisibility(View.GONE);
        }else {
            mLineAm.setVisibility(View.VISIBLE);
            if (mAmTimeButtonAdapter != null){
                mAmTimeButtonAdapter.replaceAll(timeList.am_times);
            }
        }
       //afternoon
        if (timeList.afternoon_times.isEmpty()){
            mLineAfternoon.setVisibility(View.GONE);
        }else {
            mLineAfternoon.setVisibility(View.VISIBLE);
            if (mAfternoonTimeButtonAdapter!= null){
                mAfternoonTimeButtonAdapter.replaceAll(timeList.afternoon_times);
            }
        }
        //evening
        if (timeList.evening_times.isEmpty()){
            mLineEvening.setVisibility(View.GONE);
        }else {
            mLineEvening.setVisibility(View.VISIBLE);
            if (mEveningTimeButtonAdapter != null){
                mEveningTimeButtonAdapter.replaceAll(timeList.evening_times);
            }
        }
    }

    @Override
    public void onTimeChoosed(long dayTime) {
        // Kept for the today checks in onItemClick and onClick, and sent as day_time on submit.
        mSelectedDay = dayTime;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mPlaceId);
        // The server receives seconds, so for example 1,700,000,000,000 ms is sent as
        // "1700000000".
        map.put("time", (dayTime / 1000) + "");
        pushEvent("/party/placeReservation/times", map);
    }

    /**
     * Builds the time_ranges value as a JSON array of objects with string start_time and end_time,
     * such as [{"start_time":"32400","end_time":"35999"}]. A JSONException only skips that slot's
     * fields, and the object is still added.
     */
    public String getTimeMap(List<PlaceTimeList.StartAndEndTime> times){

        JSONArray jsonArray = new JSONArray();
        for (PlaceTimeList.StartAndEndTime timeList: times){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("start_time",timeList.start_time + "");
                jsonObject.put("end_time",timeList.end_time + "");
            }catch (JSONException e){
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }

        return jsonArray.toString();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.bt_submit){
            // With no slot selected, the user gets a toast and stays on this screen.
            if (mStartAndEndTimes.isEmpty()){
                ToastManager.getInstance().show("时间为空，请先选择时间！");
                return;
            }

            Bundle bundle = new Bundle();
            if (mPlaceId != null){
                bundle.putString("place_id",mPlaceId);
            }
            // The sorted list feeds both the past-slot check and the show_time text; the ArrayList
            // casts below hold only if TimesBubbleSort returns an ArrayList.
            List<PlaceTimeList.StartAndEndTime> times = PlaceUtils.TimesBubbleSort(mStartAndEndTimes);
            // A slot that was allowed when tapped may have started since, so today's selection is
            // checked again at submit.
            if (DateUtils.isToday(mSelectedDay) && PlaceUtils.isBeyondCurrentTime((ArrayList<PlaceTimeList.StartAndEndTime>) times)){
               ToastManager.getInstance().show("您选择的当前时段中有过期时间段，请重新选择。");
               return;
            }

            bundle.putString("show_time", PlaceUtils.getSubsectionTime((ArrayList<PlaceTimeList.StartAndEndTime>) times,mSelectedDay));
            Map<String,String> params = new HashMap<>();
            params.put("day_time", (mSelectedDay/1000) + "");
            // This parameter is built from mStartAndEndTimes, while show_time is built from the
            // sorted times list.
            params.put("time_ranges",getTimeMap(mStartAndEndTimes));
            params.put("party_place_id",mPlaceId);
            // HashMap implements Serializable, so this cast succeeds for the map built above.
            bundle.putSerializable("extra_save_params",(Serializable) params);
            bundle.putString("title",getIntent().getStringExtra("title"));
            SystemUtils.launchActivity(this,PartyBuildingPlaceSubscribeActivity.class,bundle);
        }
    }
}
