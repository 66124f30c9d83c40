/*
 * Logs the seeded parent in through LoginActivity and MainActivity, then exercises the settings
 * screens and checks the results in both the SchoolServer store and the app's SharedHelper
 * preferences. setUp resets the shared server itself and grants storage permissions before any
 * screen opens, so those permissions are already held. requestCode reads the SMS code straight
 * from the server's seed, so password changes need no real message. The @After wait lets late
 * responses from the main screen land before the next test starts.
 */
package com.alreto.toparent.activity.mine.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.alreto.toparent.activity.LoginActivity;
import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.activity.RegisterTest;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.utils.SharedHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings from the mine tab: changing the password by SMS code, switching the area, the push
 * flag, cache, sharing, the about pages and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();
    /**
     * Reads the same preferences the app writes, to check the token, host, push flag and login
     * state.
     */
    private SharedHelper prefs;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // The reset undoes password and area changes made by earlier tests on the shared server.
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
        // A condition that is never true makes runUntil simply run the app for the full 1.5
        // seconds.
        host.runUntil(() -> false, 1500);
    }

    /**
     * Logs in as 13800000001 and opens the settings from the mine tab.
     */
    private Activity openSettings() {
        host.open(new Intent(AppHost.app(), LoginActivity.class));
        host.type("account", "13800000001");
        host.type("password", "sun2024abc");
        host.tap("loginBtn");
        assertTrue(host.waitFor(MainActivity.class, 10000));
        // The home tab pops up the school's ad first; the user closes it.
        assertTrue(host.runUntil(() -> RegisterTest.find(host.window(), "✕") != null, 10000));
        // The ad has to be closed before the settings entry behind it can be tapped.
        RegisterTest.find(host.window(), "✕").performClick();
        host.tap("linear_settings");
        assertTrue(host.waitFor(SettingsActivity.class, 10000));
        return host.current;
    }

    private void openChangePassword() {
        openSettings();
        host.tap("safe");
        assertTrue(host.waitFor(AccountSafeActivity.class, 10000));
        // The account screen shows the logged-in phone number.
        assertEquals("13800000001", ((TextView) host.view("phone")).getText().toString());
        host.tap("modify_pwd");
        assertTrue(host.waitFor(ChangePWDActivity.class, 10000));
    }

    private String requestCode(String phone) {
        // The field is captured before typing so the wait below polls that same view; it turns
        // disabled once a code has been sent, which means the server has stored one.
        View field = host.view("phone");
        host.type("phone", phone);
        host.tap("getCode");
        host.runUntil(() -> !field.isEnabled(), 10000);
        // The server keeps sent codes in its seed under "smsCodes", keyed by phone number.
        return server.store.seed.getAsJsonObject("smsCodes").getAsJsonObject(phone).get("code").getAsString();
    }

    private void fill(String code, String pwd1, String pwd2) {
        host.type("code", code);
        host.type("pwd1", pwd1);
        host.type("pwd2", pwd2);
        host.tap("ok");
    }

    @Test
    public void changePasswordWithCodeThenBackToLogin() {
        openChangePassword();
        String code = requestCode("13800000001");
        // The code button stays disabled right after a code is sent.
        assertFalse(host.view("getCode").isEnabled());
        fill(code, "changed2024", "changed2024");
        assertTrue(host.waitFor(LoginActivity.class, 10000));
        // The new password is saved on the server, and the emptied token shows the app also ended
        // the session.
        assertEquals("changed2024", server.store.parentByAccount("13800000001").get("password").getAsString());
        assertEquals("", prefs.getToken());
    }

    @Test
    public void changePasswordRefusesEmptyMismatchedWeakAndWrongCode() {
        openChangePassword();
        // The form checks phone, then code, then that the two passwords match, then password
        // strength; with no code requested yet, each of these refusals comes from those checks in
        // turn.
        fill("", "changed2024", "changed2024");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        host.type("phone", "13800000001");
        fill("", "changed2024", "changed2024");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        fill("123456", "changed2024", "changed2025");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        fill("123456", "abcdefgh", "abcdefgh");
        // An 8-letter password without digits is refused, with a toast that starts by listing the
        // password rules.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("1、密码不少于8位"));
        String code = requestCode("13800000001");
        // Picks a code certain to differ from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        fill(code.equals("000000") ? "111111" : "000000", "changed2024", "changed2024");
        // A wrong code is refused by the server, so the toast only arrives after the reply, and
        // the password stays unchanged.
        assertTrue(host.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("sun2024abc", server.store.parentByAccount("13800000001").get("password").getAsString());
    }

    @Test
    public void switchAreaLogsInAgainOnTheOtherHost() {
        openSettings();
        // The old main screen is kept to show that switching builds a new one and finishes this
        // one.
        Activity main = MainActivity.instance;
        host.tap("switch_area");
        assertTrue(host.waitFor(SwitchAreaActivity.class, 10000));
        assertTrue(host.runUntil(() -> RegisterTest.find(host.window(), "东城学区") != null, 10000));
        ((View) RegisterTest.find(host.window(), "东城学区").getParent()).performClick();
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The switch counts as done once a new MainActivity instance exists and is the current
        // screen.
        assertTrue(host.runUntil(() -> MainActivity.instance != main && host.current == MainActivity.instance, 10000));
        assertTrue(main.isFinishing());
        assertEquals("东城学区", server.store.parentByAccount("13800000001").get("area").getAsString());
        // Both areas are served by the same server, so the saved host is localhost with its port.
        assertEquals("localhost:" + server.port(), prefs.getHost());
        assertEquals("东城学区", prefs.getDoMainInfo("13800000001"));
        // A token the server recognises shows the app logged in again after the switch.
        assertNotNull(server.store.parentByToken(prefs.getToken()));
    }

    @Test
    public void settingsKeepPushClearCacheShareAndShowAboutPages() throws Exception {
        Activity settings = openSettings();
        ((Switch) host.view("push")).setChecked(false);
        // Turning the switch off writes the flag to the preferences at once, with no save step.
        assertFalse(prefs.getOpenPush());
        assertEquals("关闭将无法收到孩子的消息更新", ((TextView) host.view("push_tips")).getText().toString());
        // The file sits in a subfolder of the cache, so clearing the cache has to reach nested
        // folders for it to disappear.
        File cached = new File(AppHost.app().getCacheDir(), "img/a.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        host.tap("cache");
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        host.tap("share");
        // Sharing starts a chooser; the send intent wrapped inside it carries text ending with the
        // download page on the server.
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.origin() + "cweb/download.html"));
        host.tap("about_us");
        assertTrue(host.waitFor(AboutUsActivity.class, 10000));
        Activity about = host.current;
        host.tap("agreement");
        assertTrue(host.waitFor(H5Activity.class, 10000));
        // The app's URL joins the origin, which ends with a slash, to a path with a doubled slash,
        // so replace removes one before comparing.
        assertEquals(server.origin() + "cweb/privacyStatement.html", host.current.getIntent().getStringExtra("Url").replace("//cweb", "/cweb"));
        host.current = about;
        host.tap("privacy");
        assertTrue(host.waitFor(H5Activity.class, 10000));
        assertEquals(server.origin() + "cweb/registrationAgreement.html", host.current.getIntent().getStringExtra("Url").replace("//cweb", "/cweb"));
        host.current = settings;
        // A freshly opened settings screen shows the switch still off, which proves the flag was
        // kept.
        host.open(new Intent(AppHost.app(), SettingsActivity.class));
        assertFalse(((Switch) host.view("push")).isChecked());
    }

    @Test
    public void logoutClearsTheSessionAndTheNextStartGoesToLogin() {
        openSettings();
        // Logging out needs the logout row and then the confirm button.
        host.tap("loginout_layout");
        host.tap("sure_btn");
        assertTrue(host.waitFor(LoginActivity.class, 10000));
        assertTrue(MainActivity.instance.isFinishing());
        assertFalse(prefs.getIsLogin());
        assertEquals("", prefs.getToken());
        assertEquals("", prefs.getChildId());
        // Both flags are set false before launch, and the launch, now logged out, ends on
        // LoginActivity.
        prefs.setIsAgreePrivacy(false);
        prefs.setIsFirstOpen(false);
        host.launch();
        assertTrue(host.waitFor(LoginActivity.class, 10000));
    }
}
