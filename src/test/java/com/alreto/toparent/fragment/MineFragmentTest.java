/*
 * Robolectric tests that log a parent in, switch the bottom navigation to its fourth item and
 * check what MineFragment shows: the name, the masked phone, points, order count and whether the
 * member row is visible. showTab is the shared path: it logs in, taps the item, then waits until
 * the separately loaded fields and the child id in SharedHelper are all filled, since the
 * assertions and the member link read them. Each menu view is then tapped in turn, and the
 * activity it starts is read from Robolectric's queue of started intents.
 */
package com.alreto.toparent.fragment;

import android.content.Intent;
import android.view.View;

import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.activity.expansion.sign.SignActivity;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.h5.H5ForCustomServiceActivity;
import com.alreto.toparent.activity.h5.H5ForDuiBaStoreActivity;
import com.alreto.toparent.activity.home.notify.NotifyListActivity;
import com.alreto.toparent.activity.mine.CouponActivity;
import com.alreto.toparent.activity.mine.UserInfoEditActivity;
import com.alreto.toparent.activity.mine.address.AddressListActivity;
import com.alreto.toparent.activity.mine.help.HelpCmsCenterMainActivity;
import com.alreto.toparent.activity.mine.order.OrderFormActivity;
import com.alreto.toparent.activity.mine.service.AllServiceActivity;
import com.alreto.toparent.activity.mine.service.LatestOrderActivity;
import com.alreto.toparent.activity.mine.settings.SettingsActivity;
import com.alreto.toparent.utils.SharedHelper;
import com.jallalia.app.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "mine" tab: profile, points and order count from the stand-in, and the screens its menu
 * opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();
    private SharedHelper prefs;

    @Before
    public void setUp() throws Exception {
        // The store is reset after MainScreen.forgetEarlierTests, so every test logs in against
        // the same seeded records.
        server = AppHost.server();
        MainScreen.forgetEarlierTests();
        server.reset();
        // Reads what the app saved at login, such as the child id and the job, through
        // SharedHelper over the application context.
        prefs = new SharedHelper(AppHost.app());
    }

    private MineFragment showTab(String account, String password) {
        MainActivity main = MainScreen.login(host, account, password);
        main.findViewById(R.id.navigation).findViewById(R.id.mine).performClick();
        // host.step lets the click's posted work run, so the pager has switched before the
        // fragment is taken.
        host.step();
        // Index 3 is the mine tab, matching the menu's order of safe, school, class space and
        // mine.
        MineFragment tab = (MineFragment) main.fragmentList.get(3);
        // The fields fill from separate requests, so all four are awaited; a false result within
        // the 10000 limit fails here rather than on an empty text later.
        assertTrue(host.runUntil(() -> tab.score_tip.length() > 0 && tab.order_num.length() > 0 && tab.username_tv.length() > 0
                && !prefs.getChildId().isEmpty(), 10000));
        return tab;
    }

    @Test
    public void showsProfilePointsAndOrdersAndItsMenuOpensItsScreens() {
        MineFragment tab = showTab("13800000001", "sun2024abc");
        // The phone keeps its first three and last four digits with the middle masked; 120 and 2
        // are the first parent's seeded points and orders.
        assertEquals(Arrays.asList("王芳", "138****0001", "120", "2"), Arrays.asList(tab.username_tv.getText().toString(),
                tab.phoneNum_tv.getText().toString(), tab.score_tip.getText().toString(), tab.order_num.getText().toString()));
        // A member (a bought member module) has the member row.
        assertEquals(View.VISIBLE, tab.vip_item.getVisibility());
        assertEquals("医生", prefs.getUserJob());
        // Each pair is a tappable view and the activity class its tap must start; the member row
        // only shows for a member, so it is only in this test's table.
        Object[][] menu = {{tab.personLayout, UserInfoEditActivity.class}, {tab.booklist, OrderFormActivity.class},
                {tab.coupon, CouponActivity.class}, {tab.score, SignActivity.class}, {tab.linear_all_service, AllServiceActivity.class},
                {tab.linear_recent, LatestOrderActivity.class}, {tab.linear_address, AddressListActivity.class},
                {tab.linear_help_center, HelpCmsCenterMainActivity.class}, {tab.linear_shop_mail, H5ForDuiBaStoreActivity.class},
                {tab.linear_custom_service, H5ForCustomServiceActivity.class}, {tab.linear_settings, SettingsActivity.class},
                {tab.msg_root, NotifyListActivity.class}, {tab.vip_item, H5Activity.class}};
        for (Object[] item : menu) {
            // getNextStartedActivity removes the intent it returns, so this loop drains the queue
            // until it yields null.
            while (shadowOf(AppHost.app()).getNextStartedActivity() != null) {
                // Forgets the starts before the tap.
            }
            ((View) item[0]).performClick();
            Intent started = shadowOf(AppHost.app()).getNextStartedActivity();
            // A tap that started nothing leaves started null, which fails here with an exception.
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
        }
        // The loop already consumed the member row's intent, so a second tap gives a fresh one
        // whose extras can be read.
        tab.vip_item.performClick();
        String url = shadowOf(AppHost.app()).getNextStartedActivity().getStringExtra("Url");
        // startsWith lets further query parameters follow the parent and child pairs taken from
        // the seeded records.
        assertTrue(url, url.startsWith(server.origin() + "cweb/vip.html?parentName=王芳&parentUUID=p01&childName=王小明&childUUID=s01"));
    }

    @Test
    public void aParentWithoutAMemberModuleHasNoMemberRow() {
        // The second parent's bought service was not a member module, and it ended.
        server.store.parentByAccount("13800000002").addProperty("password", "better2024");
        MineFragment tab = showTab("13800000002", "better2024");
        assertEquals(Arrays.asList("刘强", "138****0002", "35", "1"), Arrays.asList(tab.username_tv.getText().toString(),
                tab.phoneNum_tv.getText().toString(), tab.score_tip.getText().toString(), tab.order_num.getText().toString()));
        // GONE rather than INVISIBLE, so the row takes no space.
        assertEquals(View.GONE, tab.vip_item.getVisibility());
    }
}
