/*
 * Runs Robolectric tests of the login screen. Before each test, setUp resets the shared
 * SchoolServer returned by AppHost.server() and clears the MainScreen record. Each test then
 * drives LoginActivity through AppHost by view id name: it types into fields, taps, and waits for
 * the next activity or a toast. Every outcome is checked twice: once in the SharedHelper
 * preferences the app writes, and once in the server's store records.
 */
package com.alreto.toparent.activity;

import android.Manifest;

import com.alreto.toparent.fragment.MainScreen;
import com.alreto.toparent.utils.SharedHelper;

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
 * The login screen against the stand-in server: version check, login, its refusals, and the forced
 * change of a weak password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Comes from a static accessor, so the same server serves every test; that is why setUp resets
     * it each time.
     */
    private SchoolServer server;
    private final AppHost host = new AppHost();
    private SharedHelper prefs;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        MainScreen.forgetEarlierTests();
        server.reset();
        prefs = new SharedHelper(AppHost.app());
        // Both storage permissions are granted before any screen opens, so no test here answers a
        // permission request.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens a new LoginActivity on every call, so two calls in one test go through two fresh
     * screens. It does not wait for anything; each caller waits for its own outcome.
     */
    private void login(String account, String password) {
        host.open(new android.content.Intent(AppHost.app(), LoginActivity.class));
        host.type("account", account);
        host.type("password", password);
        host.tap("loginBtn");
    }

    @Test
    public void loginOpensTheMainScreenAndKeepsTheSession() {
        login("13800000001", "sun2024abc");
        // waitFor returns false if MainActivity is not on top within 20 seconds, which fails the
        // assertion.
        assertTrue(host.waitFor(MainActivity.class, 20000));
        assertTrue(prefs.getIsLogin());
        // The token saved on the phone must resolve to a parent in the server's store, so the
        // session belongs to the server and is not only local.
        assertNotNull(server.store.parentByToken(prefs.getToken()));
        assertEquals("p01", prefs.getUserId());
        // The stored value for the account is the server origin without its trailing slash, so the
        // test appends "/" before comparing it with origin().
        assertEquals(server.origin(), prefs.getSthInfo("13800000001") + "/");
        assertEquals("王芳", prefs.getUserNickName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        login("13800000001", "wrong-pass1");
        // runUntil keeps running the main thread until the latest toast carries the server's
        // message, or until 20 seconds pass.
        assertTrue(host.runUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(prefs.getIsLogin());
        // No navigation happened, so the login screen is still the host's current screen.
        assertTrue(host.current instanceof LoginActivity);
    }

    @Test
    public void unknownAccountIsRefusedByTheHostLookup() {
        login("13899999999", "sun2024abc");
        assertTrue(host.runUntil(() -> "该账号未注册".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(prefs.getIsLogin());
    }

    @Test
    public void emptyAccountOrPasswordIsRefusedBeforeAnyRequest() {
        login("", "sun2024abc");
        // Checked right after the tap with no waiting: the toast is already there, so the
        // empty-field check runs before any request.
        assertEquals("请填写账号", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt stored an account name.
        assertEquals("", prefs.getUserAccount());
    }

    @Test
    public void weakPasswordMustBeChangedThenTheNewOneLogsIn() {
        // This seeded account's password is weak, so a successful login leads to the forced change
        // screen instead of the main screen.
        login("13800000002", "12345678");
        assertTrue(host.waitFor(WeakPassWordActivity.class, 20000));
        // A dialog is open when that screen arrives; it must be dismissed before the new-password
        // fields are typed.
        assertNotNull(AppHost.dialog());
        AppHost.dialog().dismiss();
        host.type("newPwd", "better2024");
        host.type("newPwd2", "better2024");
        host.tap("ok");
        assertTrue(host.waitFor(LoginActivity.class, 20000));
        // The new password reaches the server's record, and the app is left logged out on the
        // login screen. A second login with the new password then succeeds.
        assertEquals("better2024", server.store.parentByAccount("13800000002").get("password").getAsString());
        assertFalse(prefs.getIsLogin());
        login("13800000002", "better2024");
        assertTrue(host.waitFor(MainActivity.class, 20000));
    }

    @Test
    public void weakNewPasswordIsRefusedByTheAppsRule() {
        login("13800000002", "12345678");
        assertTrue(host.waitFor(WeakPassWordActivity.class, 20000));
        AppHost.dialog().dismiss();
        // Eight letters meet the length, yet the app refuses them with the toast listing its
        // password rules. The server keeps the old password, so no change was stored.
        host.type("newPwd", "abcdefgh");
        host.type("newPwd2", "abcdefgh");
        host.tap("ok");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("1、密码不少于8位"));
        assertEquals("12345678", server.store.parentByAccount("13800000002").get("password").getAsString());
    }

    @Test
    public void onlyANewerServerVersionOffersTheUpgrade() {
        // The seeded version name is edited before the screen opens, because the screen checks the
        // version when it starts.
        server.store.seed.getAsJsonObject("version").addProperty("versionName", "0.9");
        host.open(new android.content.Intent(AppHost.app(), LoginActivity.class));
        // A condition that is always false just runs the main thread for 1.5 seconds, giving the
        // check time to answer before asserting that no popup appeared.
        host.runUntil(() -> false, 1500);
        assertNull(shadowOf(AppHost.app()).getLatestPopupWindow());
        server.store.seed.getAsJsonObject("version").addProperty("versionName", "2.0.0");
        host.open(new android.content.Intent(AppHost.app(), LoginActivity.class));
        // The two halves pass only if the app's own version is newer than 0.9 and older than
        // 2.0.0.
        assertTrue(host.runUntil(() -> shadowOf(AppHost.app()).getLatestPopupWindow() != null, 20000));
        assertTrue(shadowOf(AppHost.app()).getLatestPopupWindow().isShowing());
    }
}
