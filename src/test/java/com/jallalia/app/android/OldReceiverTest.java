/*
 * Runs the push and boot receivers under Robolectric against a reset in-process school server,
 * with a parent signed in before each test. Each test sends a broadcast or a JPush delivery, then
 * polls the host's loop until the server's store or the shadowed system services show the outcome.
 * push() is shared by the two notification tests: it delivers one notification and waits for
 * exactly one stored receipt, which relies on setUp's reset leaving oldReceipts empty.
 */
package com.jallalia.app.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.service.TimingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;
import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's receivers: a JPush notification is shown and its receipt confirmed
 * (notification!confirmReceive.do), signing in again when the session has lapsed; after boot push
 * and the timing service start again only for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class OldReceiverTest {
    /**
     * The host's shared server; it is reset in setUp so every stored list starts from its seed in
     * each test.
     */
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // Reset before the sign-in, so the session the login creates lands in a fresh store.
        server.reset();
        OldMsgTest.login("2", "13800000001", "sun2024abc");
        // Push is on (an earlier signing out stops it).
        JPushInterface.resumePush(AppHost.app());
    }

    /**
     * Delivers one notification with a JSON extra, then waits up to 10 s for a receipt; the userId
     * check ties that receipt to the account signed in during setUp.
     */
    private void push() {
        JPushInterface.deliverNotification(AppHost.app(), "学校通知", OldMsgTest.FIRE, "{\"id\":\"msg01\"}");
        assertTrue(host.runUntil(() -> server.store.list("oldReceipts").size() == 1, 10000));
        assertEquals("p01", server.store.list("oldReceipts").get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void pushedNotificationIsShownAndItsReceiptConfirmed() {
        // A session opened on the server for the seeded parent, so the receipt request is accepted
        // without a new sign-in.
        LoginInfoHelper.putString(AppHost.app(), "token", server.store.openSession(server.store.parentByAccount("13800000001")));
        push();
        NotificationManager nm = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification held by the shadowed manager must carry the delivered message as
        // its body text.
        assertEquals(OldMsgTest.FIRE, shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aLapsedSessionSignsInAgainWithTheKeptAccountToConfirm() {
        // A token the server does not know, so confirming the receipt first has to sign in with
        // the kept account; push() still expects exactly one receipt.
        LoginInfoHelper.putString(AppHost.app(), "token", "lapsed");
        push();
        // The student name is written by that fresh sign-in, which shows that it took place.
        assertEquals("王小明", LoginInfoHelper.getString(AppHost.app(), "stuName"));
    }

    @Test
    public void bootRestartsPushAndTheTimingServiceOnlyWhenSignedIn() {
        // Push is stopped first so the later check can tell whether boot resumed it.
        JPushInterface.stopPush(AppHost.app());
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Lets the receiver run before checking that it started nothing.
        host.step();
        assertNull(shadowOf(AppHost.app()).getNextStartedService());
        assertTrue(JPushInterface.isPushStopped(AppHost.app()));
        // With both flags set to "1", the receiver treats the user as signed in; only then does
        // the second boot start the timing service and resume push.
        ConfigHelper.putString(AppHost.app(), "logined", "1");
        ConfigHelper.putString(AppHost.app(), "isAuto", "1");
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.step();
        assertEquals(TimingService.class.getName(), shadowOf(AppHost.app()).getNextStartedService().getComponent().getClassName());
        assertFalse(JPushInterface.isPushStopped(AppHost.app()));
    }
}
