/*
 * Starts the app from FlashActivity with its permissions granted and follows it through the guide
 * to the login screen, after checking that the application object is set up. The second test lists
 * a newer release on the server and expects the flash screen to offer it, to pass its download
 * path to a started service, and still to go on to the guide.
 */
package com.jallalia.app.android;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alreto.toparent.APPAplication;
import com.google.gson.JsonObject;
import com.jallalia.app.android.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's start, from the host by its intent: flash screen, update check
 * (login!checkForUpdate.do), first-run guide, login.
 */
@RunWith(RobolectricTestRunner.class)
public class OldStartTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
    }

    @Test
    public void flashLeadsThroughGuideToLogin() {
        // Before any screen opens, the application must already be the registered BaseApplication
        // instance, an APPAplication, with options set.
        assertSame(AppHost.app(), BaseApplication.instance);
        assertTrue(AppHost.app() instanceof APPAplication);
        assertNotNull(BaseApplication.options);
        // Granted before the flash screen opens, so no permission check holds up the start.
        grantAll();
        host.open(new Intent(AppHost.app(), FlashActivity.class));
        assertTrue(host.describe(), host.waitFor(NavigationActivity.class, 10000));
        ViewPager pager = find(host.window(), ViewPager.class);
        // Jumps to the last guide page, whose button leads to LoginActivity; find takes the first
        // visible Button in tree order, so that button must come first.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        host.step();
        find(host.window(), Button.class).performClick();
        assertTrue(host.describe(), host.waitFor(LoginActivity.class, 10000));
    }

    @Test
    public void newerVersionOffersTheDownload() {
        JsonObject release = new JsonObject();
        release.addProperty("mobileType", "1");
        release.addProperty("versionCode", "1.1");
        release.addProperty("updateUrl", "files/xyt-1.1.apk");
        release.addProperty("note", "新版本1.1：通知可搜索");
        server.store.list("oldVersions").add(release);
        grantAll();
        host.open(new Intent(AppHost.app(), FlashActivity.class));
        assertTrue(host.describe(), host.runUntil(() -> AppHost.dialog() != null, 10000));
        assertTrue(host.describe(), host.texts().contains("新版本1.1：通知可搜索"));
        host.tap("surebu");
        // The DownloadUrl passed to the service is the release's updateUrl, a relative path,
        // unchanged.
        assertEquals("files/xyt-1.1.apk", shadowOf(AppHost.app()).getNextStartedService().getStringExtra("DownloadUrl"));
        assertTrue(host.describe(), host.waitFor(NavigationActivity.class, 10000));
    }

    private static void grantAll() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Depth-first, parent before children: a visible match is returned at once. A hidden view of
     * the type is skipped but its children are still searched, even under a hidden parent. Returns
     * null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
