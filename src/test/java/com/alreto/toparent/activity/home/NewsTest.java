/*
 * Robolectric tests drive the news list, the article page and visitor mode against the
 * SchoolServer that AppHost provides, and check both what the screens show and what the server's
 * store records. setUp resets the server, grants storage permissions and registers the test on the
 * default EventBus, so every EventConfig action the app posts lands in events in order. newsList
 * logs a parent in through SharedHelper and opens NewsListActivity. visitor reaches
 * VisitorNewActivity through login's skip button, and tab finds one of its fragments' views.
 * article and sharedText read back the server's article records and the text handed to the share
 * chooser.
 */
package com.alreto.toparent.activity.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alreto.toparent.activity.LoginActivity;
import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.activity.h5.H5ForXiaoEActivity;
import com.alreto.toparent.activity.h5.NewsActivity;
import com.alreto.toparent.activity.service.schoolactivities.SchoolActivitiesActivity;
import com.alreto.toparent.activity.vistor.VisitorNewActivity;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.fragment.visitor.ClassSpaceFragment;
import com.alreto.toparent.fragment.visitor.MineFragment;
import com.alreto.toparent.fragment.visitor.SafeFragment;
import com.alreto.toparent.fragment.visitor.SchoolFragment;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.SharedHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallalia.app.android.R;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CMS news against the stand-in server and the visitor mode a user enters from login's
 * skip.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Reset in setUp, so click counts and articles added by one test never carry into the next.
     */
    private SchoolServer server;
    private final AppHost host = new AppHost();
    private SharedHelper prefs;
    /**
     * Actions of every EventConfig the app posts while a test runs, in posting order. The list is
     * compared whole, so any extra event fails the news test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
        prefs = new SharedHelper(AppHost.app());
        // Both storage permissions are granted before any screen opens, so code that checks them
        // finds them already held.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registration routes the app's EventConfig posts into on, and through it into events.
        EventBus.getDefault().register(this);
    }

    /**
     * With EventBus's default thread mode this runs on the posting thread, so events is filled
     * before the post returns.
     */
    @Subscribe
    public void on(EventConfig event) {
        events.add(event.getAction());
    }

    /**
     * Logged in as 13800000001 with the child of school u001 chosen, on the news list the home's
     * "more" (or a page's bridge) opens.
     */
    private RecyclerView newsList() {
        // The parent record is looked up by account so that its server session can be opened
        // below.
        JsonObject parent = server.store.parentByAccount("13800000001");
        prefs.setIsLogin(true);
        // The token from openSession is stored as the app's login token, tying the app's requests
        // to this parent's server session.
        prefs.setToken(server.store.openSession(parent));
        prefs.setUserId("p01");
        prefs.setUserAccount("13800000001");
        // Article URLs are checked as origin + "cweb/…", so the origin ends in a slash. It is
        // saved for this account without that final slash.
        prefs.saveSthInfo("13800000001", server.origin().replaceAll("/$", ""));
        prefs.setChildId("s01");
        prefs.setUnitId("u001");
        // needCount 1 is the logged-in case. The visitor's "look all" sends 0, as the visitor test
        // checks.
        host.open(new Intent(AppHost.app(), NewsListActivity.class).putExtra("needCount", 1));
        RecyclerView list = host.current.findViewById(R.id.recyclerView_news);
        // The list fills only once the server answers, so this waits up to 5 s for three rows. A
        // failed wait fails here rather than at a later row index.
        assertTrue(host.runUntil(() -> list.getChildCount() >= 3, 5000));
        return list;
    }

    private android.webkit.WebView page() {
        // getView unwraps the SDK's WebView to the platform WebView beneath it, which is what
        // Robolectric's shadow can report loaded URLs and data for.
        return (android.webkit.WebView) ((WebView) host.current.findViewById(R.id.x5)).getView();
    }

    /**
     * Linear scan of the server's article records, giving null when no uuid matches. The course
     * test relies on edits to the returned object reaching what the server serves.
     */
    private JsonObject article(String uuid) {
        for (JsonElement e : server.store.list("articles")) {
            if (e.getAsJsonObject().get("uuid").getAsString().equals(uuid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String sharedText() {
        // The next started activity is the share chooser. Its EXTRA_INTENT carries the send
        // intent, whose EXTRA_TEXT is the shared text. Each call consumes one started activity.
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void newsListOpensArticlesByContentOrLinkAndCountsTheClick() {
        RecyclerView list = newsList();
        // All seven articles for this school are held, although only three rows need to be laid
        // out.
        assertEquals(7, ((NewsListActivity) host.current).Cmsdata.size());
        assertTrue(host.texts().contains("阳光实验小学秋季运动会安全须知"));
        // An article without a link: its content from the server, images made tappable.
        list.getChildAt(1).findViewById(R.id.lyaout_index).performClick();
        assertTrue(host.waitFor(NewsActivity.class, 5000));
        assertTrue(host.runUntil(() -> shadowOf(page()).getLastLoadDataWithBaseURL() != null, 5000));
        String html = shadowOf(page()).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("不私自下水游泳"));
        assertTrue(html.contains("OpenNativeMethod.showImages(imgSrc, this.index)"));
        // The click is counted on the server, and the app posts REFRESH_NEWS_COUNT exactly once,
        // with no other event.
        assertEquals(59, article("ar02").get("click_num").getAsInt());
        assertEquals(Arrays.asList("REFRESH_NEWS_COUNT"), events);
        host.tap("share");
        // The shared text is the article's title twice, then the share page URL carrying the
        // article's uuid, one per line.
        assertEquals("秋季防溺水安全教育：这些水域不要去\n秋季防溺水安全教育：这些水域不要去\n" + server.origin() + "cweb/shareAds.html?uuid=ar02", sharedText());
        host.tap("back");
        // An article with a link: the page the server redirects to.
        host.open(new Intent(AppHost.app(), NewsListActivity.class).putExtra("needCount", 1));
        RecyclerView again = host.current.findViewById(R.id.recyclerView_news);
        assertTrue(host.runUntil(() -> again.getChildCount() >= 3, 5000));
        again.getChildAt(0).findViewById(R.id.lyaout_index).performClick();
        assertTrue(host.waitFor(NewsActivity.class, 5000));
        // A linked article is loaded by URL, not by data, so the last loaded URL is checked
        // instead of loadDataWithBaseURL.
        assertEquals(server.origin() + "cweb/news.html", shadowOf(page()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, host.view("share").getVisibility());
        // The linked article's click is counted too.
        assertEquals(37, article("ar01").get("click_num").getAsInt());
    }

    @Test
    public void courseShopArticleOpensTheShopAndAnArticleOnlyForAnotherSchoolIsNotListed() {
        // The course article copies ar01 and overrides its uuid, name, link and create time. Row 0
        // is then expected to be this article.
        JsonObject lesson = article("ar01").deepCopy();
        lesson.addProperty("uuid", "ar20");
        lesson.addProperty("name", "安全优质课：防拐骗");
        lesson.addProperty("link", "https://app1.h5.xiaoe-tech.com/detail/l_20");
        lesson.addProperty("create_time", "2024-09-13 09:00:00");
        server.store.list("articles").add(lesson);
        // Giving ar03 another school's unitId keeps it out of this parent's list. The size stays
        // seven because the added course article takes its place.
        article("ar03").addProperty("unitId", "u002");
        RecyclerView list = newsList();
        assertEquals(7, ((NewsListActivity) host.current).Cmsdata.size());
        assertFalse(host.texts().contains("阳光实验小学秋季运动会安全须知"));
        list.getChildAt(0).findViewById(R.id.lyaout_index).performClick();
        assertTrue(host.waitFor(H5ForXiaoEActivity.class, 5000));
        // A course-shop link opens H5ForXiaoEActivity, with the link passed unchanged as the URL
        // extra.
        assertEquals("https://app1.h5.xiaoe-tech.com/detail/l_20", host.current.getIntent().getStringExtra("URL"));
        assertTrue(host.texts().contains("安全优质课：防拐骗"));
    }

    private VisitorNewActivity visitor() {
        // Login's "jump" button is the visitor's way in.
        host.open(new Intent(AppHost.app(), LoginActivity.class));
        host.tap("jump");
        assertTrue(host.waitFor(VisitorNewActivity.class, 5000));
        return (VisitorNewActivity) host.current;
    }

    /**
     * Finds the visitor screen's fragment by type and returns its view. Throws if that tab's
     * fragment has not been created.
     */
    private View tab(VisitorNewActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new IllegalStateException("no tab " + type);
    }

    @Test
    public void visitorBrowsesBannersNewsAndTheSchoolPage() {
        VisitorNewActivity screen = visitor();
        BottomNavigationView navigation = screen.findViewById(R.id.navigation_view);
        // The bottom navigation holds exactly these four items in this order. Page indices of the
        // pager follow it.
        assertEquals(Arrays.asList(R.id.safty, R.id.school, R.id.classSpace, R.id.mine), Arrays.asList(navigation.getMenu().getItem(0).getItemId(),
                navigation.getMenu().getItem(1).getItemId(), navigation.getMenu().getItem(2).getItemId(), navigation.getMenu().getItem(3).getItemId()));
        View home = tab(screen, SafeFragment.class);
        RecyclerView news = home.findViewById(R.id.news_recycle);
        ViewGroup banner = home.findViewById(R.id.youthBanner);
        // Waits until the news adapter has items and the banner holds both of its children.
        assertTrue(host.runUntil(() -> news.getAdapter().getItemCount() > 0 && banner.getChildCount() == 2, 5000));
        // Six of the news for everyone; the school's own article is not among them.
        assertEquals(6, news.getAdapter().getItemCount());
        // The school's own article text is absent from the visitor's home.
        assertFalse(host.texts().contains("阳光实验小学秋季运动会安全须知"));
        // Banner clicks start activities without the host switching screens, so each target is
        // read from the next started intent.
        banner.getChildAt(0).performClick();
        Intent page = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.origin() + "cweb/safeClass.html", page.getStringExtra("Url"));
        // The bean passed with the page carries the banner article's name.
        assertEquals("游客专享：安全课堂", ((CmsBean.ArticlePageBean.ListBean) page.getSerializableExtra("bean")).getName());
        banner.getChildAt(1).performClick();
        assertEquals(SchoolActivitiesActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.news_lookall).performClick();
        Intent more = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), more.getComponent().getClassName());
        // The visitor's "look all" passes needCount 0, unlike the 1 that newsList uses.
        assertEquals(0, more.getIntExtra("needCount", -1));
        navigation.setSelectedItemId(R.id.school);
        // Selecting the school item moves the pager to page 1, its place in the menu.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        WebView school = tab(screen, SchoolFragment.class).findViewById(R.id.webview);
        // The school tab loads the server's comment page into its WebView.
        assertEquals(server.origin() + "cweb/commentInApp.html", shadowOf((android.webkit.WebView) school.getView()).getLastLoadedUrl());
    }

    private void asksToLogIn(int button) {
        // Checks the visitor-mode prompt, presses the given dialog button, then runs one host step
        // so the button's action takes effect.
        assertEquals("您目前处于游客模式，请您登录后进行查看", ((android.widget.TextView) AppHost.dialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) AppHost.dialog()).getButton(button).performClick();
        host.step();
    }

    @Test
    public void everyOtherVisitorTapAsksToLogInAndLoginLeavesVisitorMode() {
        VisitorNewActivity screen = visitor();
        tab(screen, ClassSpaceFragment.class).findViewById(R.id.empty_root).performClick();
        // The positive button dismisses the prompt and leaves the visitor on the same screen.
        asksToLogIn(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.current == screen);
        tab(screen, MineFragment.class).findViewById(R.id.root_mine).performClick();
        asksToLogIn(DialogInterface.BUTTON_POSITIVE);
        tab(screen, SchoolFragment.class).findViewById(R.id.scrollview).performClick();
        asksToLogIn(DialogInterface.BUTTON_POSITIVE);
        tab(screen, SafeFragment.class).findViewById(R.id.module_view).performClick();
        // On this prompt the negative button is the one that leads to login.
        asksToLogIn(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(host.current instanceof LoginActivity);
        // Login opened from visitor mode is marked "visitor" and hides its own skip button.
        assertEquals("visitor", host.current.getIntent().getStringExtra("from"));
        assertEquals(View.GONE, host.view("jump").getVisibility());
        host.type("account", "13800000001");
        host.type("password", "sun2024abc");
        host.tap("loginBtn");
        // Logging in reaches MainActivity, allowing up to 20 s.
        assertTrue(host.waitFor(MainActivity.class, 20000));
        // The visitor screen underneath is finished by the login.
        assertTrue(screen.isFinishing());
    }
}
