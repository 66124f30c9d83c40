package com.jallalia.app.android;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alreto.toparent.APPAplication;
import com.jallalia.app.android.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's start (job J1), from the host by its intent: flash screen, first-run guide,
 * login.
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
        assertSame(AppHost.app(), BaseApplication.instance);
        assertTrue(AppHost.app() instanceof APPAplication);
        assertNotNull(BaseApplication.options);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        host.open(new Intent(AppHost.app(), FlashActivity.class));
        assertTrue(host.describe(), host.waitFor(NavigationActivity.class, 10000));
        ViewPager pager = find(host.window(), ViewPager.class);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        host.step();
        find(host.window(), Button.class).performClick();
        assertTrue(host.describe(), host.waitFor(LoginActivity.class, 10000));
    }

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
