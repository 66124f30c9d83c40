/*
 * Runs Robolectric tests that take the login screen to RegisterActivity, through either the
 * register link or the forgotten-password link. They pick an area on RegisterAreaListActivity,
 * request an SMS code, and submit. The code a test types is read from the server's smsCodes seed,
 * the same place the server records what it sent. Because AppHost does not track screens that
 * finish, the helpers save the screen below and set host.current back by hand. Results are checked
 * in the server's parent records and in the SharedHelper preferences.
 */
package com.alreto.toparent.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.utils.SharedHelper;
import com.google.gson.JsonObject;

import org.junit.After;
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
 * Registering with an area and an SMS code, and resetting a forgotten password, from the login
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();
    private SharedHelper prefs;

    @Before
    public void setUp() throws Exception {
        // The server is shared through a static accessor, so it is reset before each test to the
        // same seeded store.
        server = AppHost.server();
        server.reset();
        prefs = new SharedHelper(AppHost.app());
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Answers still on their way (the main screen loads its tabs) reach this test's screens, not
     * the next test's.
     */
    @After
    public void settle() {
        // Runs the main thread for 1.5 seconds with nothing to wait for, so late answers are
        // handled while this test's screens still exist.
        host.runUntil(() -> false, 1500);
    }

    /**
     * From the login screen to the register (or forgotten password) screen.
     */
    private Activity openFromLogin(String link) {
        // The login screen is returned so that a test can make it current again after the register
        // or reset screen finishes.
        Activity login = host.open(new Intent(AppHost.app(), LoginActivity.class));
        // Both links open RegisterActivity; the reset variant differs only in what it shows, such
        // as its title.
        host.tap(link);
        assertTrue(host.waitFor(RegisterActivity.class, 10000));
        return login;
    }

    /**
     * Picks the area on the area list the register screen opens, back on the register screen.
     */
    private void pickArea(String name) {
        // Saved because host.current moves to the area list and must be restored afterwards.
        Activity register = host.current;
        host.tap("area_et");
        assertTrue(host.waitFor(RegisterAreaListActivity.class, 10000));
        // The list fills in asynchronously, so the test polls until a TextView with exactly this
        // name exists.
        assertTrue(host.runUntil(() -> find(host.window(), name) != null, 10000));
        ((View) find(host.window(), name).getParent()).performClick();
        // Picking a row finishes the area list. The host does not switch back on its own, so the
        // register screen is made current by hand.
        assertTrue(host.current.isFinishing());
        host.current = register;
    }

    /**
     * A tap, then the main thread runs (the app's click listeners take one tap at a time).
     */
    private void tap(String id) {
        host.tap(id);
        // One main-thread step lets the tap's handler post its toast before the caller asserts on
        // it.
        host.step();
    }

    /**
     * Searches depth first in child order and returns the first TextView whose whole text equals
     * the given text, or null. Partial matches do not count.
     */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The instanceof check is part of the loop condition, so for a leaf view the loop ends at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Asks for the SMS code and answers the code the server sent, or null if none was sent.
     */
    private String requestCode(String phone) {
        // Cleared first so that a toast left from an earlier step cannot end the wait below too
        // early.
        ShadowToast.reset();
        host.type("phoneNum_et", phone);
        host.tap("verification_btn");
        // The wait ends on any toast, or on an on-screen text containing 已存在 (the existing-account
        // message). It asserts nothing if 10 seconds pass.
        host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null || host.texts().toString().contains("已存在"), 10000);
        // The server keeps sent codes keyed by phone, so a phone that got no code, such as an
        // empty one or one that already has an account, gives null.
        JsonObject sent = server.store.seed.getAsJsonObject("smsCodes").getAsJsonObject(phone);
        return sent == null ? null : sent.get("code").getAsString();
    }

    /**
     * Registering asks for confirmation in an AlertDialog; this presses its positive button.
     */
    private void confirm() {
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void registerWithAreaAndCodeThenLandsLoggedInOnTheMainScreen() {
        openFromLogin("register_tv");
        pickArea("演示学区");
        assertEquals("演示学区", ((TextView) host.view("area_et")).getText().toString());
        String code = requestCode("13800000009");
        assertNotNull(code);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // After a code is sent, the code button stays disabled.
        assertFalse(host.view("verification_btn").isEnabled());
        host.type("verification_et", code);
        host.type("password_et", "newuser2024");
        host.tap("register_btn");
        confirm();
        assertTrue(host.waitFor(MainActivity.class, 10000));
        JsonObject parent = server.store.parentByAccount("13800000009");
        assertEquals("newuser2024", parent.get("password").getAsString());
        assertTrue(prefs.getIsLogin());
        // The saved token resolves to the very record created for the new phone.
        assertEquals(parent, server.store.parentByToken(prefs.getToken()));
        // The chosen area's name is stored under the account.
        assertEquals("演示学区", prefs.getDoMainInfo("13800000009"));
    }

    @Test
    public void wrongCodeExistingPhoneAndEmptyFieldsAreRefused() {
        openFromLogin("register_tv");
        // The app's own checks: an area first, a mobile number, a strong password.
        host.type("phoneNum_et", "13800000009");
        tap("verification_btn");
        assertEquals("请先选择区域!", ShadowToast.getTextOfLatestToast());
        // With every field empty, the password rules are the first refusal.
        tap("register_btn");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("1、密码不少于8位"));
        pickArea("演示学区");
        // An empty phone gets the phone-format toast and no stored code.
        assertNull(requestCode(""));
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        // A phone with an account gets no code and is sent to log in.
        assertNull(requestCode("13800000001"));
        assertTrue(host.texts().toString().contains("已存在"));
        AppHost.dialog().dismiss();
        // A wrong code is refused by the server and no account is made.
        String code = requestCode("13800000009");
        // Types any code except the real one: "111111" if the real code is "000000", otherwise
        // "000000".
        host.type("verification_et", code.equals("000000") ? "111111" : "000000");
        host.type("password_et", "newuser2024");
        host.tap("register_btn");
        confirm();
        assertTrue(host.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The server refused the code, so no parent exists for the phone and the screen stays
        // open.
        assertNull(server.store.parentByAccount("13800000009"));
        assertTrue(host.current instanceof RegisterActivity);
    }

    @Test
    public void agreementLinkOpensItsPage() {
        openFromLogin("register_tv");
        host.tap("agreement");
        assertTrue(host.waitFor(H5Activity.class, 10000));
        // The agreement page's Url extra is built from the server origin plus the agreement path.
        assertTrue(host.current.getIntent().getStringExtra("Url").startsWith(server.origin()));
        assertTrue(host.current.getIntent().getStringExtra("Url").endsWith("/cweb/registrationAgreement.html"));
    }

    @Test
    public void forgottenPasswordIsResetByCodeThenOnlyTheNewOneLogsIn() {
        Activity login = openFromLogin("forgetpaw");
        assertEquals("重置密码", ((TextView) host.view("title")).getText().toString());
        // An unknown phone gets no code on the reset screen.
        assertNull(requestCode("13899999999"));
        assertEquals("暂无此手机号用户信息", ShadowToast.getTextOfLatestToast());
        String code = requestCode("13800000001");
        host.type("verification_et", code);
        host.type("password_et", "reset2024xy");
        host.tap("register_btn");
        // On success the reset screen finishes itself, and the saved login screen, whose fields
        // are still usable, is made current again.
        Activity reset = host.current;
        assertTrue(host.runUntil(reset::isFinishing, 10000));
        host.current = login;
        assertEquals("reset2024xy", server.store.parentByAccount("13800000001").get("password").getAsString());
        host.type("account", "13800000001");
        // The old password is now refused by the server; only the reset one logs in.
        host.type("password", "sun2024abc");
        host.tap("loginBtn");
        assertTrue(host.runUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        host.type("password", "reset2024xy");
        host.tap("loginBtn");
        assertTrue(host.waitFor(MainActivity.class, 10000));
    }
}
