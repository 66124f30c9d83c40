/*
 * Opens each tool screen directly by intent, after resetting SchoolServer and setting loginType
 * "2" and studentId 1001 in setUp, then checks the texts the screen loads. The phone book and card
 * count tests switch loginType to "1" before opening. The card count test also stores a session
 * token opened for the first stored teacher. shows polls the screen's texts, because the screens
 * fill in only after their requests return.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.LoginInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older version's school tools, each opened by the intent its school
 * tab uses: duty schedule, phone book, card count, one-card.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSchoolToolsTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
        ConfigHelper.putString(AppHost.app(), "loginType", "2");
        LoginInfoHelper.putString(AppHost.app(), "studentId", "1001");
    }

    private void open(Class<?> screen) {
        host.open(new Intent(AppHost.app(), screen));
    }

    private boolean shows(String text) {
        return host.runUntil(() -> host.texts().contains(text), 10000);
    }

    @Test
    public void dutyScheduleShowsTheWeeksDutiesAndMovesByWeek() {
        open(DutyActivity.class);
        // The week's first row, which shows whatever the day: later days may lie below the screen.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        // The expected label is the ISO date, a space, then the weekday's name.
        assertTrue(host.describe(), shows(monday + " " + weekName(monday)));
        assertTrue(host.texts().contains("擦黑板"));
        // nextArea moves the schedule one week forward.
        host.tap("nextArea");
        LocalDate next = monday.plus(1, ChronoUnit.WEEKS);
        assertTrue(host.describe(), shows(next + " " + weekName(next)));
        // The earlier week's Monday must be gone after the move.
        assertFalse(host.texts().contains(monday + " " + weekName(monday)));
    }

    private static String weekName(LocalDate day) {
        // getValue runs from 1 for Monday to 7 for Sunday, so subtracting 1 indexes the array:
        // Wednesday, 3, gives index 2, 星期三.
        return new String[]{"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"}[day.getDayOfWeek().getValue() - 1];
    }

    @Test
    public void phoneBookListsClassesAndAClassesPupilsWithTheirPhones() {
        // Set before open, so the screen starts under loginType "1".
        ConfigHelper.putString(AppHost.app(), "loginType", "1");
        open(PhoneNumActivity.class);
        assertTrue(host.describe(), shows("一年级（1）班"));
        assertTrue(host.texts().contains("二年级（2）班"));
        ExpandableListView list = (ExpandableListView) host.view("listView");
        // Clicking the first class's itemArea loads that class's pupils.
        list.getChildAt(0).findViewById(R.id.itemArea).performClick();
        assertTrue(host.describe(), shows("王小明"));
        // The phone number is shown with its middle digits masked.
        assertTrue(host.texts().contains("138****0001"));
        // The pupil without an older account is not listed, nor the other class's.
        assertFalse(host.texts().contains("陈小宇"));
        assertFalse(host.texts().contains("刘小红"));
    }

    @Test
    public void cardCountShowsTheTeachersClassAndItsCardHolders() {
        ConfigHelper.putString(AppHost.app(), "loginType", "1");
        // A session token for the first stored teacher, so the server knows which class to count.
        LoginInfoHelper.putString(AppHost.app(), "token",
                server.store.openSession(server.store.list("teachers").get(0).getAsJsonObject()));
        open(CardNumActivity.class);
        assertTrue(host.describe(), shows("一年级（1）班"));
        // Class size 2, of whom 1 has a card.
        assertEquals("2人", ((TextView) host.view("classnumText")).getText().toString());
        assertEquals("1人", ((TextView) host.view("carnumText")).getText().toString());
    }

    @Test
    public void oneCardShowsBalanceAndSpendingAndAPupilWithoutACardIsTold() {
        open(UniCardActivity.class);
        // Waiting for the balance means the card data has loaded.
        assertTrue(host.describe(), shows("36.50"));
        assertEquals("88000123", ((TextView) host.view("txtCardNum")).getText().toString());
        assertEquals("王小明", ((TextView) host.view("txtName")).getText().toString());
        // A spending record is shown as a negative amount together with its time.
        assertTrue(host.texts().contains("-7.50"));
        assertTrue(host.texts().contains("2026-12-12 09:30"));
        // Pupil 1002 has no card, so the refresh gives a toast and hides the record list.
        LoginInfoHelper.putString(AppHost.app(), "studentId", "1002");
        host.tap("refreshBtnArea");
        assertTrue(host.runUntil(() -> "未绑定一卡通".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.GONE, host.view("lvRecord").getVisibility());
    }
}
