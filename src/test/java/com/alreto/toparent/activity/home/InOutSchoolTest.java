/*
 * Drives the school hand-over screen, the child picker and the month history against a
 * SchoolServer whose inOutRecords list both seeds the screens and receives the parent's
 * confirmations. Its static helpers serve the other test classes too: resetServer and enableClicks
 * prepare each test, loggedIn writes the session and current child into SharedHelper, and pick
 * builds calendar taps. Each test logs in, opens the hand-over and waits for a known first row
 * before reading counts, since rows are only there once the list has loaded. The row helpers read
 * the notify list of whichever activity is current.
 */
package com.alreto.toparent.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alreto.toparent.bean.ChildList;
import com.alreto.toparent.utils.SharedHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.jallalia.app.android.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pick-up/drop-off hand-over: today's records, the parent's confirmations, the call
 * to the head teacher, the child picker and the monthly history.
 */
@RunWith(RobolectricTestRunner.class)
public class InOutSchoolTest {
    /**
     * Gson parses this lenient JSON with unquoted names into a ChildList.CardListBean that
     * loggedIn makes the current child.
     */
    static final String S01 = "{studentUuid:s01,studentName:'王小明',classId:c101,className:'一年级（1）班'}";
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = resetServer();
    }

    @After
    public void tearDown() throws Exception {
        enableClicks();
    }

    /** The server as seeded. */
    static SchoolServer resetServer() throws Exception {
        // The server comes from AppHost and is reset rather than made anew, so each test starts
        // from the seeded store.
        SchoolServer server = AppHost.server();
        server.reset();
        enableClicks();
        return server;
    }

    /**
     * ButterKnife re-enables clicks by a main-looper post, which the end of a test leaves unrun: it
     * would drop the next test's taps.
     */
    static void enableClicks() throws Exception {
        // setBoolean with a null target only works because the field is static; setAccessible lets
        // the write through whatever the field's access.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Logs the parent in and makes the child current, as login and the child tab store them. */
    static SharedHelper loggedIn(SchoolServer server, String account, String childJson) {
        SharedHelper prefs = new SharedHelper(AppHost.app());
        prefs.setIsLogin(true);
        // The token comes from a session the store opens for this parent, so the screens' requests
        // are answered for that parent.
        prefs.setToken(server.store.openSession(server.store.parentByAccount(account)));
        prefs.setUserId(server.store.parentByAccount(account).get("userId").getAsString());
        prefs.setUserAccount(account);
        // Other code joins origin() directly with paths such as cweb/goodsDetail.html, so it ends
        // in a slash, which is cut off here.
        prefs.saveSthInfo(account, server.origin().substring(0, server.origin().length() - 1));
        ChildList.CardListBean child = new Gson().fromJson(childJson, ChildList.CardListBean.class);
        // A child string without className, as in the s03 login, leaves that field null and null
        // is what saveClassName stores.
        prefs.setChildId(child.getStudentUuid());
        prefs.setChildName(child.getStudentName());
        prefs.setChildClassId(child.getClassId());
        prefs.saveClassName(child.getClassName());
        // The whole bean is stored as well as its separate fields, so screens reading either find
        // the same child.
        prefs.saveCurrenChild(child);
        return prefs;
    }

    /** Opens the hand-over as the 进出校 module does and waits for today's records. */
    private void openHandOver(String firstRow) {
        // Same goods uuid and detail_url with needBuy=0 as the module passes.
        host.open(new Intent(AppHost.app(), InOutSchoolActivity.class).putExtra("goods_uuid", "30c97daa94dc47da8314965a9dec0d9b")
                .putExtra("detail_url", server.origin() + "cweb/goodsDetail.html?needBuy=0"));
        assertTrue(host.describe(), host.runUntil(() -> host.texts().contains(firstRow), 10000));
    }

    /** The day as the calendar reports a tap on it. */
    static Calendar pick(LocalDate date) {
        // LocalDate's month runs 1 to 12 and is passed on unchanged; every other field of the
        // Calendar keeps its default.
        Calendar day = new Calendar();
        day.setYear(date.getYear());
        day.setMonth(date.getMonthValue());
        day.setDay(date.getDayOfMonth());
        return day;
    }

    private View row(int position, int id) {
        RecyclerView list = (RecyclerView) host.current.findViewById(R.id.recyclerView_notify);
        // Steps.item can give null for a position with no item view, and row passes that null on
        // rather than failing.
        View item = Steps.item(host, list, position);
        return item == null ? null : item.findViewById(id);
    }

    private String rowText(int position) {
        View text = row(position, R.id.content_tv);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    private int rows() {
        return ((RecyclerView) host.current.findViewById(R.id.recyclerView_notify)).getAdapter().getItemCount();
    }

    /**
     * Counts as confirmations only s01-style records of the given child with accessType 2 or more,
     * so the type 1 entries, such as the one the history test adds, are left out.
     */
    private long confirmations(String studentUuid) {
        int n = 0;
        for (JsonElement e : server.store.list("inOutRecords")) {
            JsonObject r = e.getAsJsonObject();
            n += r.get("studentUuid").getAsString().equals(studentUuid) && r.get("accessType").getAsInt() >= 2 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void todaysRecordsThenConfirmArrivalTakeItBackAndCallTheHeadTeacher() {
        loggedIn(server, "13800000001", S01);
        openHandOver("王小明已进校");
        assertEquals(1, rows());
        long before = confirmations("s01");

        // A confirmation goes to the top of the list: row 0 is the parent's record with a visible
        // take-back button, row 1 the school's record with none.
        host.tap("arrive_school");
        assertTrue(host.runUntil(() -> rows() == 2, 10000));
        assertEquals("已确认孩子前往学校", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("确认孩子已经前往学校"));
        assertEquals(before + 1, confirmations("s01"));
        assertEquals(View.INVISIBLE, row(1, R.id.close).getVisibility());
        View close = row(0, R.id.close);
        assertEquals(View.VISIBLE, close.getVisibility());

        // Taking back a fresh confirmation deletes it, so both the row count and the stored count
        // return to where they were.
        close.performClick();
        assertTrue(host.runUntil(() -> rows() == 1, 10000));
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before, confirmations("s01"));

        // Calling the head teacher needs a confirm dialog, then a permission request, and only a
        // granted request starts ACTION_CALL with a tel: URI.
        host.tap("dall_phone2");
        assertTrue(host.texts().contains("确认拨打：13900000001"));
        host.tap("ok");
        // Answering before the request is pending would have nothing to answer, hence the wait on
        // askedPermissions.
        assertTrue(host.runUntil(() -> host.askedPermissions != null, 5000));
        host.answerPermissions(true);
        Intent call = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void aConfirmationTakenBackAfterTenMinutesIsKeptAndLosesItsButton() {
        loggedIn(server, "13800000001", S01);
        openHandOver("王小明已进校");
        host.tap("arrive_home");
        assertTrue(host.runUntil(() -> rows() == 2, 10000));
        View close = row(0, R.id.close);
        assertEquals(View.VISIBLE, close.getVisibility());
        JsonArray records = server.store.list("inOutRecords");
        JsonObject confirmation = records.get(records.size() - 1).getAsJsonObject();
        // Moves the stored confirmation's createTime eleven minutes back, one past the ten-minute
        // limit, in the store's yyyy-MM-dd HH:mm:ss form.
        confirmation.addProperty("createTime", LocalDateTime.now().minusMinutes(11).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        close.performClick();
        // The never-true condition lets a full second pass, after which the list still has two
        // rows and the record is still stored.
        host.runUntil(() -> false, 1000);
        assertEquals(2, rows());
        assertTrue(records.contains(confirmation));
        // Reopening reloads from the server, which now shows the old confirmation first with its
        // button hidden.
        openHandOver("确认孩子已经安全到家");
        assertEquals(View.INVISIBLE, row(0, R.id.close).getVisibility());
    }

    @Test
    public void childListPicksWhichChildsHandOverShows() {
        loggedIn(server, "13800000003", "{studentUuid:s03,studentName:'陈小宇',classId:c101}");
        openHandOver("陈小宇已进校");
        InOutSchoolActivity first = (InOutSchoolActivity) host.current;
        // Two children, each shown in the picker with unit and class joined.
        ArrayList<ChildList.CardListBean> children = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{studentUuid:s03,studentName:'陈小宇',unitName:'阳光实验小学',className:'一年级（1）班',sex:'男'},"
                        + "{studentUuid:s04,studentName:'陈小雨',unitName:'阳光实验小学',className:'二年级（2）班',sex:'女'}]",
                ChildList.CardListBean[].class)));
        host.open(new Intent(AppHost.app(), ChildListActivity.class).putExtra("childList", children));
        RecyclerView list = (RecyclerView) host.current.findViewById(R.id.recyclerView_notify);
        // The RecyclerView only binds rows after measure and layout; without a fixed size here
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        assertTrue(host.texts().contains("阳光实验小学二年级（2）班"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking a child finishes the first hand-over screen and opens a new one for s04, whose
        // seeded row adds a comment after a space and a newline.
        assertTrue(first.isFinishing());
        assertTrue(host.waitFor(InOutSchoolActivity.class, 5000));
        assertTrue(host.runUntil(() -> host.texts().contains("陈小雨已离校 \n身体不适，妈妈接回"), 10000));
    }

    @Test
    public void historyMarksTheMonthsDaysAndShowsAPickedDay() {
        loggedIn(server, "13800000001", S01);
        openHandOver("王小明已进校");
        host.runUntil(() -> false, 500);
        host.tap("inout_history");
        assertTrue(host.waitFor(InOutHistoryActivity.class, 5000));
        InOutHistoryActivity history = (InOutHistoryActivity) host.current;
        CalendarView calendar = (CalendarView) host.view("calendarView");
        LocalDate today = LocalDate.now();
        // Scheme keys are year, two-digit month and two-digit day, so month 3 and day 7 make the
        // tail 0307.
        String month = String.format("%d%02d", today.getYear(), today.getMonthValue());
        assertTrue(host.runUntil(() -> calendar.getSchemeDate().containsKey(month + String.format("%02d", today.getDayOfMonth())), 10000));
        // Yesterday is checked only inside the same month: on the 1st it belongs to the previous
        // month and getDayOfMonth() - 1 would give day 00.
        if (today.minusDays(1).getMonth() == today.getMonth()) {
            assertTrue(calendar.getSchemeDate().containsKey(month + String.format("%02d", today.getDayOfMonth() - 1)));
        }
        // Four days back has no records; the key keeps this month's prefix even when that day
        // falls in the previous month, so it is absent either way.
        assertFalse(calendar.getSchemeDate().containsKey(month + String.format("%02d", today.minusDays(4).getDayOfMonth())));
        assertTrue(host.runUntil(() -> host.texts().contains("今日家校交接情况"), 5000));

        // Yesterday holds four rows, and the second is the pick-up row with its comment.
        history.onCalendarSelect(pick(today.minusDays(1)), true);
        assertTrue(host.runUntil(() -> rows() == 4 && "王小明已离校 \n奶奶接走".equals(rowText(1)), 10000));

        history.onCalendarSelect(pick(today.minusDays(4)), true);
        assertTrue(host.runUntil(() -> host.texts().contains("今日暂无家校交接记录"), 10000));

        // A day of an earlier month is marked in that month, not in the current one.
        LocalDate earlier = today.minusDays(40);
        // Added after the month was loaded and forty days back, so selecting that day must fetch
        // the earlier month afresh for the mark to appear.
        server.store.list("inOutRecords").add(new Gson().fromJson("{id:99,studentUuid:s01,accessType:1,faceUrl:'',comment:'',daysAgo:40,time:'07:50:00'}", JsonObject.class));
        history.onCalendarSelect(pick(earlier), true);
        String earlierDay = String.format("%d%02d%02d", earlier.getYear(), earlier.getMonthValue(), earlier.getDayOfMonth());
        assertTrue(host.runUntil(() -> calendar.getSchemeDate().containsKey(earlierDay), 10000));

        // fl_current returns to today, whose first row is the arrival.
        host.tap("fl_current");
        assertTrue(host.runUntil(() -> "王小明已进校".equals(rowText(0)), 10000));
        // The header shows month and day unpadded, such as 3月7日, and tapping it switches to the
        // year alone.
        assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日", ((TextView) host.view("tv_month_day")).getText().toString());
        host.tap("tv_month_day");
        assertEquals(String.valueOf(today.getYear()), ((TextView) host.view("tv_month_day")).getText().toString());
        host.tap("call");
        assertTrue(host.texts().contains("确认拨打：13900000001"));
        // Dismissing the call dialog places no call.
        AppHost.dialog().dismiss();
        host.step();
        host.tap("back");
        // Back finishes the history screen.
        assertTrue(history.isFinishing());
    }
}
