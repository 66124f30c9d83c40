/*
 * Checks the school tab of MainActivity, ActiveFragment, after a real login through MainScreen.
 * The child's card, the hobby list and the service grid are filled from server answers, and taps
 * on them are read as the intents they start, without opening them. Set-up forgets earlier tests'
 * activities, resets the store and adds a second free service whose link is a web page, so the
 * grid holds both a native screen and a web one. The second test removes the child to reach the
 * add-child state.
 */
package com.alreto.toparent.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.service.homework.HomeWorkActivity;
import com.alreto.toparent.activity.service.schoolactivities.SchoolAddrActivity;
import com.alreto.toparent.bean.HobbyBean;
import com.alreto.toparent.utils.SharedHelper;
import com.google.gson.JsonObject;
import com.jallalia.app.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The school/child tab: the current child's card, hobbies and service grid, or the add-child
 * prompt without a child.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveFragmentTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();
    private SharedHelper prefs;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // This must run before the reset and before this test's SharedHelper is made. Otherwise
        // late answers from earlier tests could point the shared preferences back at their app.
        MainScreen.forgetEarlierTests();
        server.reset();
        prefs = new SharedHelper(AppHost.app());
        // A second school service, a web page.
        JsonObject growth = new JsonObject();
        growth.addProperty("goods_uuid", "6a1f0c2e4b7d4e1a9c3b5d7e9f0a1b20");
        growth.addProperty("module_name", "成长档案");
        growth.addProperty("type", "校园");
        growth.addProperty("free", true);
        growth.addProperty("link_url", "cweb/growth.html");
        server.store.list("modules").add(growth);
    }

    /**
     * Selects the tab through its bottom-navigation item, runs one looper step for the fragment
     * switch, and takes the fragment at index 1 of fragmentList.
     */
    private ActiveFragment showTab(MainActivity main) {
        main.findViewById(R.id.navigation).findViewById(R.id.school).performClick();
        host.step();
        return (ActiveFragment) main.fragmentList.get(1);
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheChildsCardHobbiesAndServices() {
        ActiveFragment tab = showTab(MainScreen.login(host, "13800000001", "sun2024abc"));
        View view = tab.getView();
        // The hobbies and the grid arrive in separate answers, so the test waits for both before
        // reading any text.
        assertTrue(host.runUntil(() -> tab.hobbyList.size() > 0 && tab.items.getAdapter().getItemCount() > 0, 10000));
        assertEquals("王小明", text(view, R.id.username_tv));
        assertEquals("一年级（1）班", text(view, R.id.className_tv));
        assertEquals("阳光实验小学", text(view, R.id.schoolName_tv));
        assertEquals("手环未绑定", text(view, R.id.phoneNum_tv));
        List<String> hobbies = new ArrayList<>();
        for (HobbyBean h : tab.hobbyList) {
            hobbies.add(h.getName());
        }
        // Hobby names are compared in the order the answer lists them.
        assertEquals(Arrays.asList("绘画", "游泳"), hobbies);
        // The current child is what the other screens read; the school offers the paid services.
        assertEquals(Arrays.asList("s01", "c101", "u001", "一年级（1）班"),
                Arrays.asList(prefs.getChildId(), prefs.getChildClassId(), prefs.getUnitId(), prefs.getClassName()));
        assertEquals("李老师", prefs.getCurrenChild(AppHost.app()).getTeacherName());
        // Payable gets its own wait; it is not yet checked to be set when the card is shown.
        assertTrue(host.runUntil(() -> prefs.getPayable() == 1, 3000));

        // MainScreen.tap returns the started intent without opening the activity, so several taps
        // can be checked on the same tab.
        Intent homework = MainScreen.tap(tab.items, "作业");
        assertEquals(HomeWorkActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals("s01", homework.getStringExtra("studentId"));
        // The web module's URL is the server origin plus its link_url, with the token, child id
        // and child name appended as query parameters, giving
        // cweb/growth.html?token=<token>&studentUuid=s01&studentName=… for the seeded child.
        assertEquals(server.origin() + "cweb/growth.html?token=" + prefs.getToken() + "&studentUuid=s01&studentName=王小明",
                MainScreen.tap(tab.items, "成长档案").getStringExtra("Url"));
        Intent school = MainScreen.tap(view, "阳光实验小学");
        assertEquals(SchoolAddrActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("u001", school.getStringExtra("unitId"));
        assertEquals(server.origin() + "cweb/studentDetail.html?token=" + prefs.getToken() + "&studentUuid=s01&unitId=u001",
                MainScreen.tap(view, "孩子信息").getStringExtra("Url"));
        // The child's picture opens the same page.
        tab.user_icon.performClick();
        assertEquals(server.origin() + "cweb/studentDetail.html?token=" + prefs.getToken() + "&studentUuid=s01&unitId=u001",
                shadowOf(AppHost.app()).getNextStartedActivity().getStringExtra("Url"));
    }

    @Test
    public void withoutAChildItOffersToAddOne() {
        // With the seeded child removed, the login lands on the tab with no current child.
        server.store.list("children").remove(0);
        ActiveFragment tab = showTab(MainScreen.login(host, "13800000001", "sun2024abc"));
        // Both the grid and the add icon depend on answers, so the test waits for both before
        // checking.
        assertTrue(host.runUntil(() -> tab.items.getAdapter().getItemCount() > 0 && tab.add_img.getVisibility() == View.VISIBLE, 10000));
        assertEquals("添加孩子", tab.child_tv.getText().toString());
        assertEquals(View.GONE, tab.childinfo_layout.getVisibility());
        assertEquals("", prefs.getChildId());
        assertEquals(0, prefs.getPayable());
        // Services wait for a child.
        assertNull(MainScreen.tap(tab.items, "作业"));
        // Unlike the grid taps, this click opens its activity, so waitFor sees the H5Activity. Its
        // Url extra carries only the token.
        tab.add_img.performClick();
        assertTrue(host.waitFor(H5Activity.class, 3000));
        assertEquals(server.origin() + "cweb/addStudent.html?token=" + prefs.getToken(), host.current.getIntent().getStringExtra("Url"));
    }
}
