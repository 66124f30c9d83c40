/*
 * Signs a parent in through the login screen, switches the main screen to its school tab and taps
 * tiles in that tab's list, checking which tiles appear and which page or screen each opens.
 * schoolTab and tapTile are package-private static methods, so other test classes in the package
 * can reuse the same sign-in and tap. tapTile scrolls the list to the tile first, because rows
 * that are off screen have no views yet.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older version's school grid: the tiles the login's menu list allows; a tile opens
 * its page with the URL the code builds, or its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSchoolTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();
    /**
     * Kept so that, after a tile's page is finished, the next tile can be tapped on this screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
        main = schoolTab(host);
    }

    /** The older main screen on its school tab, the parent signed in on the login screen. */
    static MainActivity schoolTab(AppHost host) {
        host.open(new Intent(AppHost.app(), LoginActivity.class));
        host.type("usernameEdit", "13800000001");
        host.type("passwordEdit", "sun2024abc");
        host.tap("loginBtn");
        assertTrue(host.describe(), host.waitFor(MainActivity.class, 10000));
        MainActivity main = (MainActivity) host.current;
        // Index 2 selects the school tab; the step lets its fragment build its list.
        main.select(2);
        host.step();
        return main;
    }

    private void tapTile(String name) {
        tapTile(host, main, name);
    }

    /** Taps the school tab's tile of this name as a user does. */
    static void tapTile(AppHost host, MainActivity main, String name) {
        // The school fragment is found by its tag.
        View grid = main.getSupportFragmentManager().findFragmentByTag("学校").getView();
        // Scrolled to the tile first: the rows below the screen are not made yet.
        android.widget.ListView list = (android.widget.ListView) grid.findViewById(R.id.listView);
        // Starts after the header rows, which hold no platform item. setSelection scrolls so that
        // the matching row gets built.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            if (name.equals(((com.jallalia.app.android.obj.SchoolPlatforms) list.getItemAtPosition(i)).platformName)) {
                list.setSelection(i);
            }
        }
        // Waits up to 10 s for the scrolled-to row to be created.
        host.runUntil(() -> OldMsgTest.find(grid, name) != null, 10000);
        View row = OldMsgTest.find(grid, name);
        // The click listener is on the row's contentArea ancestor, not on the text.
        while (row.getId() != R.id.contentArea) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void parentsTilesFollowTheMenuListAndOpenTheirPages() {
        assertTrue(host.texts().contains("智能学生证"));
        assertTrue(host.texts().contains("时光日记"));
        // Not in the school's menu list.
        assertFalse(host.texts().contains("课程表"));
        tapTile("智能学生证");
        assertTrue(host.waitFor(WebViewActivity.class, 5000));
        assertEquals("智能学生证", host.current.getIntent().getStringExtra("Title"));
        assertTrue(host.current.getIntent().getStringExtra("StartUrl")
                .endsWith("/jxyq/api-android-student/lbs!position.do?appVersion=1.0&phoneType=1&studentId=1001"));
        // The page is finished and main made current again, so the next tile is tapped on the
        // school tab.
        host.current.finish();
        host.current = main;
        tapTile("学习成绩");
        assertTrue(host.waitFor(SchoolRecordActivity_P.class, 5000));
    }

    @Test
    public void dutyTileOpensTheDutySchedule() {
        // The parent's isShowDuty is "2" and the school's menu lists it.
        tapTile("电子学生证");
        assertTrue(host.describe(), host.waitFor(DutyActivity.class, 5000));
    }
}
