/*
 * Robolectric tests of the main screen after login: that each bottom-navigation item selects the
 * matching pager page and fragment, what the home tab loads (pop-up ad, child and school, notices,
 * news, hot and chosen modules, banners), and which activity or URL a module tap starts. Tests
 * change the seeded store before logging in to set up purchases, hot flags, a missing child or a
 * new password, since the app reads these when it logs in and loads the home tab. MainScreen's
 * helpers log in, wait for grids and tap an item by its text, returning the intent that tap
 * started or null.
 */
package com.alreto.toparent.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.h5.NewsActivity;
import com.alreto.toparent.activity.home.InOutSchoolActivity;
import com.alreto.toparent.activity.home.InOutSchoolNEW.InOutSchoolNewActivity;
import com.alreto.toparent.activity.home.ask4leave.Ask4LeaveActivity;
import com.alreto.toparent.activity.home.familyphone.FamilyPhoneActivity;
import com.alreto.toparent.activity.home.leavemessage.LeaveMessageListActivity;
import com.alreto.toparent.activity.home.notify.NotifyNewActivity;
import com.alreto.toparent.activity.home.safefile.SafeFileListActivity;
import com.alreto.toparent.activity.home.schoolnear.SchoolNearListActivity;
import com.alreto.toparent.activity.moremoudle.MoreActivity;
import com.alreto.toparent.activity.service.schoolactivities.SchoolActivitiesActivity;
import com.alreto.toparent.bean.HomeMoudleInfo;
import com.alreto.toparent.utils.SharedHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallalia.app.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The main screen's tabs and its home feed against the stand-in server, and where a tap on a
 * home module leads.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeFragmentTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();
    private SharedHelper prefs;

    @Before
    public void setUp() throws Exception {
        // Same order as the other main-screen tests: take the server, let MainScreen forget
        // earlier tests, then reset the store to its seed.
        server = AppHost.server();
        MainScreen.forgetEarlierTests();
        server.reset();
        prefs = new SharedHelper(AppHost.app());
    }

    /**
     * Module names in the adapter's order, so an assertEquals on the list checks both which
     * modules show and their order.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (HomeMoudleInfo.DataBean m : MainScreen.<HomeMoudleInfo.DataBean>data(grid)) {
            names.add(m.getModule_name());
        }
        return names;
    }

    @Test
    public void theFourTabsShowInTheMenusOrder() {
        MainActivity main = MainScreen.login(host, "13800000001", "sun2024abc");
        assertSame(main, MainActivity.instance);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // items, tabs and shows are parallel arrays indexed by pager position.
        int[] items = {R.id.safty, R.id.school, R.id.classSpace, R.id.mine};
        Class<?>[] tabs = {SafeFragment.class, ActiveFragment.class, ClassSpaceFragment.class, MineFragment.class};
        // What each tab shows once it loaded (hobbies and profile load when their tab shows).
        String[] shows = {"安全资讯", "绘画", "班主任:李老师", "138****0001"};
        // Going from the last item down means every tap changes the selection, since the first
        // page is the one showing after login; a tap on the selected item would test nothing.
        for (int i = 3; i >= 0; i--) {
            navigation.findViewById(items[i]).performClick();
            host.step();
            // The menu's order is the pager's order, so item i must select page i.
            assertEquals(i, main.viewPager.getCurrentItem());
            assertTrue(navigation.getMenu().getItem(i).isChecked());
            // The item tapped just before is (i + 1) % 4: for i = 3 that is item 0, the start
            // page, and for i = 2 it is item 3.
            assertFalse(navigation.getMenu().getItem((i + 1) % 4).isChecked());
            Fragment tab = main.fragmentList.get(i);
            assertTrue(tabs[i].isInstance(tab));
            // The lambda cannot capture the changing loop index, so the expected text is copied to
            // a local first.
            String text = shows[i];
            // Tabs load when they show, so the text is waited for rather than read at once.
            assertTrue(text, host.runUntil(() -> MainScreen.texts(tab.getView()).contains(text), 5000));
        }
    }

    @Test
    public void homeShowsBannersAdNewsModulesAndMessagesAndOpensNewsAndBanners() {
        MainActivity main = MainScreen.login(host, "13800000001", "sun2024abc");
        RecyclerView hot = MainScreen.hotModules(host, main, "s01", "进出校");
        View home = main.fragmentList.get(0).getView();
        // The pop-up ad of the day: the one ad of position 03.
        Dialog ad = ShadowDialog.getLatestDialog();
        // count finds exactly one image view in the dialog's tree, meaning it shows a single ad.
        assertEquals(1, count(ad.getWindow().getDecorView()));
        List<String> texts = MainScreen.texts(home);
        assertTrue(texts.containsAll(Arrays.asList("王小明", "阳光实验小学", "作业通知", "学校通知", "新学期安全提示", "预防校园欺凌，家长可以做什么")));
        assertFalse(texts.contains("请假审批"));
        // The hot grid ends with the more module after the hot ones.
        assertEquals(Arrays.asList("进出校", "请假", "每日一报", "更多"), names(hot));
        assertEquals(Arrays.asList("通知", "通话", "110报警", "安全档案"), names(home.findViewById(R.id.normal_module)));
        // The unread notices show on the notice module.
        View notice = (View) MainScreen.find(home.findViewById(R.id.normal_module), "通知").getParent().getParent();
        // Two parents up from the name text reach the module's item, so read_layout is that item's
        // own badge, whose first text is the unread count.
        assertEquals("2", MainScreen.texts(notice.findViewById(R.id.read_layout)).get(0));
        // Six news rows in the adapter, not only those laid out.
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.news_recycle)).getAdapter().getItemCount());
        // The chosen modules open as the hot ones do.
        assertEquals(NotifyNewActivity.class.getName(), MainScreen.tap(home.findViewById(R.id.normal_module), "通知").getComponent().getClassName());

        // An article without a link opens by its uuid; the server counts the click.
        MainScreen.tap(home.findViewById(R.id.news_recycle), "秋季防溺水安全教育：这些水域不要去");
        assertTrue(host.waitFor(NewsActivity.class, 5000));
        // The article's uuid, not a link, is what the news screen receives.
        assertEquals("ar02", host.current.getIntent().getStringExtra("uuid"));
        // The stored click count once the one tap was counted.
        assertEquals(59, article("ar02").get("click_num").getAsInt());
        // A banner with a link opens it; one without opens the school activities.
        ViewGroup banner = home.findViewById(R.id.banner);
        assertEquals(2, banner.getChildCount());
        banner.getChildAt(0).performClick();
        // The uuid check makes sure the current screen is the banner's and not the news screen
        // still current from the article tap, whose intent carries a uuid.
        assertTrue(host.runUntil(() -> host.current.getIntent().getStringExtra("Url") != null
                && !host.current.getIntent().hasExtra("uuid"), 5000));
        assertEquals(server.origin() + "cweb/news.html", host.current.getIntent().getStringExtra("Url"));
        // The banner's page is opened with sharing turned on.
        assertTrue(host.current.getIntent().getBooleanExtra("share", false));
        banner.getChildAt(1).performClick();
        assertTrue(host.waitFor(SchoolActivitiesActivity.class, 5000));
    }

    /**
     * Counts image views by depth-first recursion: an ImageView counts one, a ViewGroup sums its
     * children, any other view counts zero.
     */
    private static int count(View dialog) {
        int n = 0;
        if (dialog instanceof ImageView) {
            return 1;
        }
        if (dialog instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) dialog).getChildCount(); i++) {
                n += count(((ViewGroup) dialog).getChildAt(i));
            }
        }
        return n;
    }

    /**
     * Linear search of the stored articles by uuid; null when none matches, so a missing article
     * fails the caller with a NullPointerException.
     */
    private JsonObject article(String uuid) {
        for (JsonElement e : server.store.list("articles")) {
            if (e.getAsJsonObject().get("uuid").getAsString().equals(uuid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void eachModuleOpensTheScreenItsNameOrGoodsNames() {
        // All modules among the hot ones, and the new attendance bought for the child.
        for (JsonElement e : server.store.list("modules")) {
            e.getAsJsonObject().addProperty("hot", true);
        }
        // A purchase of the attendance goods for the child, ending far in the future so it counts
        // as paid.
        JsonObject bought = new JsonObject();
        bought.addProperty("studentUuid", "s01");
        bought.addProperty("goods_uuid", "5908f0c65d734c38ad7695c1bf95b67c");
        bought.addProperty("endDate", "2099-12-31");
        server.store.list("purchases").add(bought);
        MainActivity main = MainScreen.login(host, "13800000001", "sun2024abc");
        RecyclerView hot = MainScreen.hotModules(host, main, "s01", "到校考勤");
        // Both the safety file and the daily report open SafeFileListActivity; the titleName extra
        // checked below tells them apart.
        Object[][] routes = {
                {"通知", NotifyNewActivity.class}, {"通话", FamilyPhoneActivity.class}, {"进出校", InOutSchoolActivity.class},
                {"到校考勤", InOutSchoolNewActivity.class}, {"请假", Ask4LeaveActivity.class}, {"安全档案", SafeFileListActivity.class},
                {"每日一报", SafeFileListActivity.class}, {"校园周边", SchoolNearListActivity.class},
                {"留言板", LeaveMessageListActivity.class}, {"更多", MoreActivity.class}, {"安全课堂", H5Activity.class}};
        for (Object[] route : routes) {
            Intent started = MainScreen.tap(hot, (String) route[0]);
            // The module name is the failure message, so a wrong route says which tile failed.
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), started.getComponent().getClassName());
        }
        assertEquals("每日一报", MainScreen.tap(hot, "每日一报").getStringExtra("titleName"));
        assertEquals("留言板", MainScreen.tap(hot, "留言板").getStringExtra("titleName"));
        // The in/out module passes its goods uuid to the screen it opens.
        assertEquals("30c97daa94dc47da8314965a9dec0d9b", MainScreen.tap(hot, "进出校").getStringExtra("goods_uuid"));
        // An H5 module opens its link with the session and the child.
        String url = MainScreen.tap(hot, "安全课堂").getStringExtra("Url");
        // The link carries the token login saved, the parent's id and the module's goods uuid,
        // then the child and the school.
        assertTrue(url, url.startsWith(server.origin() + "cweb/safeClass.html?token=" + prefs.getToken() + "&userId=p01&goods_uuid=6a1f0c2e4b7d4e1a9c3b5d7e9f0a1b11"));
        assertTrue(url, url.contains("&studentUuid=s01&schoolCode=u001&studentName=王小明"));
        // The alarm is another app: without it installed, its store page.
        assertEquals("market://details?id=com.safe.peoplesafety", MainScreen.tap(hot, "110报警").getDataString());
    }

    @Test
    public void anUnpaidModuleOpensItsPurchasePage() {
        // The second parent's in/out service ended last school year (their password made strong).
        server.store.parentByAccount("13800000002").addProperty("password", "better2024");
        MainActivity main = MainScreen.login(host, "13800000002", "better2024");
        RecyclerView hot = MainScreen.hotModules(host, main, "s02", "请假");
        Intent started = MainScreen.tap(hot, "进出校");
        // An unpaid module opens the H5 screen instead of its own activity.
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("Url");
        // The purchase page's link carries needBuy=0, the saved token and the in/out goods uuid.
        assertTrue(url, url.startsWith(server.origin() + "cweb/goodsDetail.html?needBuy=0&token=" + prefs.getToken()
                + "&goods_uuid=30c97daa94dc47da8314965a9dec0d9b"));
        // The child s02 and the school name come later in the query, so contains is used.
        assertTrue(url, url.contains("&studentUuid=s02&") && url.contains("&unitName=阳光实验小学"));
        // Paid modules still open as before.
        assertEquals(Ask4LeaveActivity.class.getName(), MainScreen.tap(hot, "请假").getComponent().getClassName());
    }

    @Test
    public void withoutAChildAModuleAsksToBindOne() {
        // Removing the first stored child leaves the logged-in parent with none.
        server.store.list("children").remove(0);
        MainActivity main = MainScreen.login(host, "13800000001", "sun2024abc");
        // The hot grid is taken straight from the home view and waited on until its adapter has
        // items.
        RecyclerView hot = main.fragmentList.get(0).getView().findViewById(R.id.hot_module);
        assertTrue(host.runUntil(() -> hot.getAdapter().getItemCount() > 0, 10000));
        // null means the tap started no activity; a dialog asks instead.
        assertEquals(null, MainScreen.tap(hot, "进出校"));
        assertTrue(MainScreen.texts(AppHost.dialog().getWindow().getDecorView()).contains("您还未绑定孩子，是否现在去绑定？"));
        // Confirms the dialog, which opens the page for binding a child.
        host.tap("ok");
        assertTrue(host.waitFor(H5Activity.class, 3000));
        // The binding page gets the saved token and isNeedCard=0.
        assertEquals(server.origin() + "cweb/addStudent.html?token=" + prefs.getToken() + "&isNeedCard=0",
                host.current.getIntent().getStringExtra("Url"));
        // With no child, the child label offers to add one.
        assertEquals("添加孩子", ((android.widget.TextView) main.fragmentList.get(0).getView().findViewById(R.id.child_tv)).getText().toString());
    }
}
