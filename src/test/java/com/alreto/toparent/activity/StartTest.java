/*
 * Drives the app from launch under Robolectric and checks where startup lands. A first run shows
 * the privacy dialog, then the storage explanation, then the guide pages the server supplies. A
 * user without a valid session passes through the ad splash, and a live token reaches the main
 * screen. Each test seeds the SchoolServer store or the preferences first, then launches through
 * an AppHost that taps views by id name and waits for the next activity. setUp must clear
 * MainScreen and reset the server before any launch so one test's state cannot reach the next.
 */
package com.alreto.toparent.activity;

import android.Manifest;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alreto.toparent.activity.h5.H5AdActivity;
import com.alreto.toparent.activity.h5.WebView1Activity;
import com.alreto.toparent.fragment.MainScreen;
import com.alreto.toparent.utils.SharedHelper;
import com.google.gson.JsonObject;
import com.jallalia.app.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start chain from the launcher: privacy consent, storage permission, and the routing by
 * first open, login and token.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();
    private SharedHelper prefs;

    @Before
    public void setUp() throws Exception {
        // Taken from AppHost rather than built here, so the server the app talks to is the one
        // these tests seed and inspect.
        server = AppHost.server();
        MainScreen.forgetEarlierTests();
        server.reset();
        prefs = new SharedHelper(AppHost.app());
    }

    /**
     * A returning user who agreed and granted storage before.
     */
    private void agreedAndGranted() {
        // In the first test, agreeing leaves getIsAgreePrivacy false, so false is the state a
        // returning user who agreed carries.
        prefs.setIsAgreePrivacy(false);
        prefs.setIsFirstOpen(false);
        // Granting both storage permissions up front skips the explanation and request that the
        // first test walks through, so launch goes straight to routing.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void firstRunAgreesThenAsksStorageThenGuideFromServerLeadsToLogin() {
        JsonObject page = new JsonObject();
        page.addProperty("image_url", "guide1.png");
        // The same page object is added twice because only the page count and the last page matter
        // to the pager checks below.
        server.store.list("guide").add(page);
        server.store.list("guide").add(page);
        host.launch();
        assertNotNull(AppHost.dialog());
        host.tap("okBtn");
        assertFalse(prefs.getIsAgreePrivacy());
        assertTrue(prefs.getBoolean("canInitPrivacy", false));
        // Storage is not granted: the explanation comes first, and startup goes on when refused.
        assertEquals("开启象牙塔", ((TextView) host.view("ok")).getText().toString());
        host.tap("ok");
        // The permission request arrives asynchronously, so the refusal can only be given once
        // askedPermissions is set; runUntil polls for up to 20000 ms.
        assertTrue(host.runUntil(() -> host.askedPermissions != null, 20000));
        // Refusing still lets startup go on, and because this is a first open it leads to the
        // guide rather than the ad splash.
        host.answerPermissions(false);
        assertTrue(host.waitFor(GuideActivity.class, 20000));
        assertFalse(prefs.getIsFirstOpen());
        ViewPager pager = host.current.findViewById(R.id.vp);
        // The adapter fills only after the guide list comes back from the server, so the count of
        // two is awaited rather than read once.
        assertTrue(host.runUntil(() -> pager.getAdapter().getCount() == 2, 20000));
        pager.setCurrentItem(1);
        // Lets the page change settle so the ok tap lands on the last guide page, which is where
        // it leads to login.
        host.step();
        host.tap("ok");
        assertTrue(host.waitFor(LoginActivity.class, 20000));
    }

    @Test
    public void privacyLinkOpensTheStatement() {
        host.launch();
        TextView msg = (TextView) host.view("msg2");
        ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class)[0].onClick(msg);
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(WebView1Activity.class.getName(), next.getComponent().getClassName());
        // Built from the server origin plus the page path, so the check holds whatever origin the
        // server uses.
        assertEquals(server.origin() + "cweb/privacyStatement.html", next.getStringExtra("Url"));
    }

    @Test
    public void notLoggedInShowsTheAdThenLogin() {
        agreedAndGranted();
        host.launch();
        // Without a login the launch passes through AdSplashActivity before LoginActivity.
        assertTrue(host.waitFor(AdSplashActivity.class, 20000));
        // The ad came from the server: the skip button shows its countdown.
        assertTrue(host.runUntil(() -> host.texts().toString().contains("跳过"), 20000));
        assertTrue(host.waitFor(LoginActivity.class, 20000));
    }

    @Test
    public void tappingTheAdOpensItsPage() {
        agreedAndGranted();
        host.launch();
        assertTrue(host.runUntil(() -> host.texts().toString().contains("跳过"), 20000));
        host.tap("ad_bg");
        assertTrue(host.waitFor(H5AdActivity.class, 20000));
        assertEquals(server.origin() + "cweb/news.html", host.current.getIntent().getStringExtra("Url"));
    }

    @Test
    public void validTokenGoesToTheMainScreen() {
        agreedAndGranted();
        prefs.setIsLogin(true);
        // The token comes from a session the server opens for a seeded parent, so it is one the
        // server accepts.
        prefs.setToken(server.store.openSession(server.store.parentByAccount("13800000001")));
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 20000));
        // Four bottom navigation items show that the main screen finished building.
        assertEquals(4, ((com.google.android.material.bottomnavigation.BottomNavigationView)
                host.current.findViewById(R.id.navigation)).getMenu().size());
    }

    @Test
    public void expiredTokenGoesToLogin() {
        agreedAndGranted();
        prefs.setIsLogin(true);
        // The server never issued this token, so routing treats the user as logged out and goes
        // through the ad splash to login.
        prefs.setToken("expired");
        host.launch();
        assertTrue(host.waitFor(AdSplashActivity.class, 20000));
        assertTrue(host.waitFor(LoginActivity.class, 20000));
    }
}
