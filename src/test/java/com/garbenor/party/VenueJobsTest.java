package com.garbenor.party;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.id;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.nextStarted;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.view;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventManager;
import com.garbenor.party.place.PartyBuildingPlaceFillActivity;
import com.garbenor.party.place.constructions.ChooseAppointmentTimeActivity;
import com.garbenor.party.place.constructions.ChooseDayTimeActivityPlugin;
import com.garbenor.party.place.constructions.PartyBuildingPlaceDetailActivity;
import com.garbenor.party.place.constructions.PartyBuildingPlaceListActivity;
import com.garbenor.party.place.constructions.PartyBuildingPlaceSubscribeActivity;
import com.garbenor.party.place.constructions.PlaceMyBookingListActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.mine.ChuxiongMineActivity;
import com.garbenor.socialgov.organizebuild.activity.BuildWorkActivity;
import com.garbenor.socialgov.start.AccountTest;
import com.garbenor.tlib.sheet.BaseSheetActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The party venues listed on the organize-build tab; book one with an SMS-checked form, see the
 * booking under Mine and cancel it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class VenueJobsTest {

    @Before
    public void loginAsPartyMember() {
        AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
    }

    /**
     * The venue tile lists the venues; venue → detail → a time slot some days ahead → booking form
     * with SMS code → my bookings.
     */
    @Test
    public void bookAVenue() throws Exception {
        book(1, "hlv_am_time", AccountTest.newPhone());
        PlaceMyBookingListActivity list = launchStarted(PlaceMyBookingListActivity.class);
        assertTrue(shows(list, day(1) + " 09:00-10:00"));
        assertTrue(shows(list, "预约成功"));
    }

    /** Mine → "my appointment" lists the booking; cancelling it (after the confirm) marks it cancelled. */
    @Test
    public void seeAndCancelMyBooking() throws Exception {
        book(2, "hlv_afternoon_time", AccountTest.newPhone());
        nextStarted(1000);
        PlaceMyBookingListActivity list = follow(launch(ChuxiongMineActivity.class), "我的预约",
                PlaceMyBookingListActivity.class);
        String time = day(2) + " 14:00-15:00";
        assertTrue(shows(list, time));
        row(list, time, "bt_cancle_subscribe").findViewById(id(list, "bt_cancle_subscribe")).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(com.garbenor.tlib.R.id.tv_right).performClick();
        assertTrue(waitUntil(() -> {
            View r = row(list, time, "tv_subscribe_status");
            return r != null && "已取消预约".contentEquals(((TextView) r.findViewById(id(list, "tv_subscribe_status"))).getText());
        }, 10000));
    }

    /**
     * Once the server's answer to party/basic/auth is in, the venue list shows its add button, with its
     * picture, to party members, and not to grid workers.
     */
    @Test
    public void onlyPartyMembersMayAddVenues() {
        ImageView add = authorisedAddButton();
        assertEquals("no add button", View.VISIBLE, add.getVisibility());
        assertNotNull("the add button shows no picture", add.getDrawable());
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        assertEquals("a grid worker may add", View.GONE, authorisedAddButton().getVisibility());
    }

    /**
     * The party member's add button on the venue list opens the venue form, whose 提交 stays off while a
     * required field is empty; the two venues saved there show in the list.
     */
    @Test
    public void addVenuesFromTheList() {
        ImageView add = authorisedAddButton();
        PartyBuildingPlaceListActivity places = (PartyBuildingPlaceListActivity) add.getContext();
        String name = "西苑社区活动室 " + System.nanoTime();
        for (String n : new String[] {name + " 一", name + " 二"}) {
            tap(add);
            PartyBuildingPlaceFillActivity form = launchStarted(PartyBuildingPlaceFillActivity.class);
            fill(form, "name", n);
            PartyTaskJobsTest.typeLocation(form, "address", "楚雄市西苑路10号");
            fill(form, "belong_mission", "{\"id\":\"p2\",\"type\":\"dept\",\"name\":\"机关第一党支部\"}");
            fill(form, "manager_name", "王党员");
            assertFalse("提交 is on without a phone", findText(form, "提交").isEnabled());
            fill(form, "manager_phone", "13800000102");
            tapText(form, "提交");
            assertTrue("save failed: " + ShadowToast.getTextOfLatestToast(), waitUntil(form::isFinishing, 15000));
        }
        assertTrue(shows(places, name + " 一"));
        assertTrue(shows(places, name + " 二"));
    }

    /** The add button of the venue list, opened from the organize-build tab, after the list's auth answer came. */
    private static ImageView authorisedAddButton() {
        AtomicBoolean answered = new AtomicBoolean();
        EventManager.OnEventListener listener = event -> answered.set(true);
        AndroidEventManager.getInstance().addEventListener("party/basic/auth", listener);
        PartyBuildingPlaceListActivity places = follow(launch(BuildWorkActivity.class), "党组织阵地",
                PartyBuildingPlaceListActivity.class);
        assertTrue("no auth answer", waitUntil(answered::get, 10000));
        AndroidEventManager.getInstance().removeEventListener("party/basic/auth", listener);
        return places.findViewById(id(places, "iv_add"));
    }

    /** The row around the shown text that holds the view with id name child, or null. */
    private static View row(PlaceMyBookingListActivity list, String text, String child) {
        View r = findText(list, text);
        while (r != null && r.findViewById(id(list, child)) == null) {
            r = (View) r.getParent();
        }
        return r;
    }

    /** Books venue 301 for the first slot of the list slots, days ahead; ends on the booking form's success. */
    private void book(int days, String slots, String phone) throws Exception {
        PartyBuildingPlaceListActivity places = follow(launch(BuildWorkActivity.class), "党组织阵地",
                PartyBuildingPlaceListActivity.class);
        assertTrue(shows(places, "西苑社区党群服务中心"));
        PartyBuildingPlaceDetailActivity detail = follow(places, "西苑社区党群服务中心", PartyBuildingPlaceDetailActivity.class);
        assertTrue("booking not offered", waitUntil(
                () -> detail.findViewById(id(detail, "line_bottom")).getVisibility() == View.VISIBLE, 10000));
        tap(detail, "bt_appointment");
        ChooseAppointmentTimeActivity choose = launchStarted(ChooseAppointmentTimeActivity.class);
        // the user taps a day on the calendar
        ChooseDayTimeActivityPlugin calendar = choose.getPlugins(ChooseDayTimeActivityPlugin.class).get(0);
        calendar.onDayClicked(dayMillis(days));
        HListView hlv = view(choose, slots);
        assertTrue("no slots", waitUntil(() -> hlv.getChildCount() > 0 && hlv.isShown(), 10000));
        hlv.performItemClick(hlv.getChildAt(0), 0, 0);
        tap(choose, "bt_submit");
        PartyBuildingPlaceSubscribeActivity form = launchStarted(PartyBuildingPlaceSubscribeActivity.class);
        fill(form, "dept_name", "机关第一党支部");
        fill(form, "member_num", "12");
        fill(form, "contact_name", "王党员");
        fill(form, "contact_phone", phone);
        fill(form, "remark", "组织生活会");
        int sent = AccountTest.smsCount(phone);
        form.getWindow().getDecorView().findViewWithTag("verification_code").performClick();
        fill(form, "verify_code", AccountTest.smsCode(phone, sent));
        tapText(form, "提交");
        assertTrue("booking failed: " + ShadowToast.getTextOfLatestToast(), waitUntil(form::isFinishing, 15000));
        assertEquals("恭喜您，您已成功预约该场地。", ShadowToast.getTextOfLatestToast());
    }

    static void fill(BaseSheetActivity a, String name, String value) {
        a.getSheetAdapter().findSheetItem(name).setValue(value);
        a.getSheetAdapter().notifyDataSetChanged();
        waitUntil(() -> false, 100);
    }

    private static long dayMillis(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String day(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(dayMillis(days)));
    }
}
