/*
 * Logs in by filling LoginActivity's fields and tapping its button through AppHost, then reads
 * back what the app stored in LoginInfoHelper and ConfigHelper. The SchoolServer store is used to
 * map the returned token back to an account. Every test starts from a reset server and a newly
 * opened LoginActivity. The teacher cases tap tabRightArea before typing. The drop-down case seeds
 * UserCacheHelper and opens the activity again, so the cached accounts are present when it starts.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.config.UserCacheHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's login, from the host by its intent: login!checkLogin.do for the
 * parent and teacher tabs, what LoginInfoHelper keeps, then the older MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OldLoginTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // The server is reset before LoginActivity opens, so its first requests already see the
        // seeded accounts.
        server = AppHost.server();
        server.reset();
        host.open(new Intent(AppHost.app(), LoginActivity.class));
    }

    /**
     * Only fills both fields and taps loginBtn. The answer arrives later, so callers wait for an
     * activity or a toast.
     */
    private void login(String user, String password) {
        host.type("usernameEdit", user);
        host.type("passwordEdit", password);
        host.tap("loginBtn");
    }

    @Test
    public void parentLogsInWithTheirChildsClass() {
        login("13800000001", "sun2024abc");
        assertTrue(host.describe(), host.waitFor(MainActivity.class, 10000));
        // A parent login stores the child's name, id and class under LoginInfoHelper.
        assertEquals("王小明", info("stuName"));
        assertEquals("1001", info("studentId"));
        assertEquals("一年级（1）班", info("className"));
        // The stored token is looked up on the server and belongs to the parent 王芳, so the session
        // is the typed account's.
        assertEquals("王芳", server.store.parentByToken(info("token")).get("name").getAsString());
        // logined becomes "1" only after a successful login; the refused case below leaves it at
        // "0".
        assertEquals("1", ConfigHelper.getString(AppHost.app(), "logined"));
        // Neither remember nor auto-login was ticked.
        assertEquals("0", ConfigHelper.getString(AppHost.app(), "isAuto"));
    }

    @Test
    public void teacherTabLogsInAsTeacher() {
        host.tap("tabRightArea");
        login("13900000001", "teach2024li");
        assertTrue(host.describe(), host.waitFor(MainActivity.class, 10000));
        // The teacher tab stores loginType "1", and the teacher's id and name are kept.
        assertEquals("1", ConfigHelper.getString(AppHost.app(), "loginType"));
        assertEquals("301", info("teacherId"));
        assertEquals("李老师", info("name"));
        // Nothing stores studentId for a teacher, so it reads back as null.
        assertNull(info("studentId"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        // The password differs only in its last character. The toast shows the server's own
        // message, and the screen stays on LoginActivity.
        login("13800000001", "sun2024abd");
        assertTrue(host.runUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(host.current instanceof LoginActivity);
        assertEquals("0", ConfigHelper.getString(AppHost.app(), "logined"));
        // A parent's account is no teacher's.
        host.tap("tabRightArea");
        login("13800000001", "sun2024abc");
        // The parent's correct password is refused on the teacher tab, so a second toast with the
        // same message is counted.
        assertTrue(host.runUntil(() -> ShadowToast.shownToastCount() == 2, 10000));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(host.current);
        assertTrue(host.current instanceof LoginActivity);
    }

    @Test
    public void cachedAccountsDropDownFillsTheChosenAccount() {
        // Accounts kept by earlier logins on the parent tab.
        UserCacheHelper.putUser(AppHost.app(), "2", "13800000001", "sun2024abc");
        UserCacheHelper.putUser(AppHost.app(), "2", "13800000002", "12345678");
        // Opened again after seeding, so the new activity reads both cached accounts.
        host.open(new Intent(AppHost.app(), LoginActivity.class));
        host.tap("cacheImg");
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // One step lets the popup's list lay out its rows before it is searched.
        host.step();
        // Clicking a cached account fills both fields with its stored values and dismisses the
        // popup.
        OldMsgTest.find(popup.getContentView(), "13800000002").performClick();
        assertFalse(popup.isShowing());
        assertEquals("13800000002", ((TextView) host.view("usernameEdit")).getText().toString());
        assertEquals("12345678", ((TextView) host.view("passwordEdit")).getText().toString());
    }

    /**
     * Returns null for a key that was never stored, which the teacher case relies on.
     */
    private static String info(String key) {
        return LoginInfoHelper.getString(AppHost.app(), key);
    }
}
