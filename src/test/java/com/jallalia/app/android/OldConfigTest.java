package com.jallalia.app.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jallalia.app.android.config.ConfigHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older version's settings tab (job J6): change the password (a wrong old one is refused, the
 * old one no longer signs in), log out back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OldConfigTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
        host.open(new Intent(AppHost.app(), LoginActivity.class));
        login("sun2024abc");
        assertTrue(host.describe(), host.waitFor(MainActivity.class, 10000));
    }

    private void login(String password) {
        host.type("usernameEdit", "13800000001");
        host.type("passwordEdit", password);
        host.tap("loginBtn");
    }

    private void change(String old, String new1) {
        host.type("oldEdit", old);
        host.type("new1Edit", new1);
        host.type("new2Edit", new1);
        host.tap("doneBtn");
    }

    @Test
    public void changedPasswordReplacesTheOldOneAfterLogOut() {
        MainActivity main = (MainActivity) host.current;
        main.select(3);
        host.step();
        host.tap("passwordArea");
        assertTrue(host.waitFor(PasswordActivity.class, 5000));
        change("sun2024abd", "sun2025new");
        assertTrue(host.runUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        change("sun2024abc", "sun2025new");
        assertTrue(host.runUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(host.current.isFinishing());
        host.current = main;
        host.tap("exitBtn");
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(LoginActivity.class, 5000));
        assertEquals("0", ConfigHelper.getString(AppHost.app(), "logined"));
        login("sun2024abc");
        assertTrue(host.runUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        login("sun2025new");
        assertTrue(host.waitFor(MainActivity.class, 10000));
    }
}
