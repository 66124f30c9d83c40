/*
 * Drives the new attendance screen and the personal record screen it opens, against a SchoolServer
 * reset before every test and an AppHost that opens activities, taps views by id name and waits on
 * conditions. Each test first logs a parent in through InOutSchoolTest.loggedIn and only then
 * calls openToday, because the screen reads the current child from the stored session. Checks read
 * both the visible texts and the records the server's store saved. tearDown turns ButterKnife
 * clicks back on, so a debounce left by one test cannot drop the next test's taps.
 */
package com.alreto.toparent.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.home.InOutSchoolNEW.InOutSchoolNewActivity;
import com.alreto.toparent.activity.home.InOutSchoolNEW.PersonalAttendanceRecordActivity;
import com.alreto.toparent.activity.home.notify.RollCallNotifyGoSchoolActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new attendance day log and the personal attendance record it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // resetServer also re-enables clicks, so each test starts from the seeded store with taps
        // accepted.
        server = InOutSchoolTest.resetServer();
    }

    @After
    public void tearDown() throws Exception {
        InOutSchoolTest.enableClicks();
    }

    /** Opens today's attendance as the 到校考勤 module does, for the current child. */
    private InOutSchoolNewActivity openToday(String status) {
        // startActivity is given a plain Activity, built and set up by Robolectric, as the
        // launching context; waitFor then checks that the new screen became current.
        InOutSchoolNewActivity.startActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        assertTrue(host.waitFor(InOutSchoolNewActivity.class, 5000));
        // Passing host.describe() as the message puts the screen's state into the failure report
        // when the status text does not appear within ten seconds.
        assertTrue(host.describe(), host.runUntil(() -> host.texts().contains(status), 10000));
        return (InOutSchoolNewActivity) host.current;
    }

    private String text(String id) {
        // Delegates to the shared lookup, which resolves the id name at run time.
        return FamilyPhoneTest.text(host.current, id);
    }

    @Test
    public void dayLogReportArrivedHomeAndAnalysisPage() {
        InOutSchoolTest.loggedIn(server, "13800000001", InOutSchoolTest.S01);
        openToday("正常到校");
        host.tap("btn_in_out_log");
        // The day log opens in a popup window, not in an activity, so its list is found through
        // Robolectric's latest popup, and it is dismissed before the next step.
        View popup = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        RecyclerView log = popup.findViewById(com.jallalia.app.android.R.id.recycler_view);
        assertEquals(1, log.getAdapter().getItemCount());
        shadowOf(AppHost.app()).getLatestPopupWindow().dismiss();

        host.step();
        host.tap("btn_back_home");
        AlertDialog confirm = (AlertDialog) AppHost.dialog();
        assertTrue(host.texts().contains("确认接到孩子/孩子安全到家？"));
        // Confirming saves a record; the newest attendLogs entry is read because that is where the
        // appended record lands.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> "已到家".equals(text("in_out_status")), 10000));
        JsonArray logs = server.store.list("attendLogs");
        JsonObject saved = logs.get(logs.size() - 1).getAsJsonObject();
        assertEquals("s01", saved.get("studentId").getAsString());
        // The saved record must name s01 and carry the opttype and batchnum values the
        // confirmation sends.
        assertEquals(4, saved.get("opttype").getAsInt());
        assertEquals("B-c101-0", saved.get("batchnum").getAsString());

        host.step();
        host.tap("btn_attend_analysis");
        assertTrue(host.waitFor(H5Activity.class, 5000));
        // The analysis page opens in H5Activity with a Url extra made of the server origin, the
        // stuAttendSta page path and a token query.
        assertTrue(host.current.getIntent().getStringExtra("Url").startsWith(server.origin() + "cweb/stuAttendSta.html?token="));
    }

    @Test
    public void anExceptionConfirmedByTheTeacherOpensTheRollCallNotice() {
        InOutSchoolTest.loggedIn(server, "13800000002", "{studentUuid:s02,studentName:'刘小红',classId:c102,className:'二年级（2）班'}");
        // For s02 today's status is an exception, and in that state the go-school button stays
        // hidden while the status itself leads to the roll-call notice.
        openToday("异常");
        assertEquals(View.GONE, host.view("btn_go_school").getVisibility());
        host.tap("btn_status");
        assertTrue(host.waitFor(RollCallNotifyGoSchoolActivity.class, 5000));
        Intent opened = host.current.getIntent();
        // The notice receives the attendance id and the confirming teacher's user id from the
        // seeded record.
        assertEquals("at04", opened.getStringExtra("attendId"));
        assertEquals("t02", opened.getStringExtra("teacheruserId"));
    }

    @Test
    public void personalRecordMarksTheMonthAndShowsADaysLastStatus() {
        InOutSchoolTest.loggedIn(server, "13800000001", InOutSchoolTest.S01);
        openToday("正常到校");
        host.tap("btn_month");
        assertTrue(host.waitFor(PersonalAttendanceRecordActivity.class, 5000));
        PersonalAttendanceRecordActivity record = (PersonalAttendanceRecordActivity) host.current;
        assertTrue(host.runUntil(() -> "正常到校".equals(text("status_of_day")), 10000));
        CalendarView calendar = (CalendarView) host.view("calendarView");
        LocalDate today = LocalDate.now();
        // CalendarView scheme keys are the date without dashes, so a day printed as YYYY-MM-DD is
        // looked up as YYYYMMDD.
        assertTrue(calendar.getSchemeDate().containsKey(today.toString().replace("-", "")));

        // Calls the select listener directly instead of tapping the calendar; pick sets only year,
        // month and day, and true passes it as a click.
        record.onCalendarSelect(InOutSchoolTest.pick(today.minusDays(2)), true);
        RecyclerView dayLog = host.current.findViewById(com.jallalia.app.android.R.id.recycleview_history);
        // Both conditions must hold at once, so a status from the earlier day cannot pass together
        // with a stale list.
        assertTrue(host.runUntil(() -> "迟到".equals(text("status_of_day")) && dayLog.getAdapter().getItemCount() == 1, 10000));
        record.onCalendarSelect(InOutSchoolTest.pick(today.minusDays(5)), true);
        assertTrue(host.runUntil(() -> "暂无考勤".equals(text("status_of_day")) && dayLog.getAdapter().getItemCount() == 0, 10000));
    }
}
