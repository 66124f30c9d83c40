/*
 * Robolectric tests of the older main screen's settings tab, each starting from the first parent's
 * login done in setUp. settings selects the tab and returns the view of the fragment tagged 设置;
 * most tests then drive the screens that tab opens, follow them as host.current changes, and hand
 * results back to the main screen by hand. Effects are checked in the server's stored records
 * (devices, profiles, heads, uploads, versions) and in toasts, and newerRelease adds a version
 * record that the version check and the start screen read.
 */
package com.jallalia.app.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;

import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.LoginInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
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
 * The older version's settings tab: head image, details (a bad mobile refused), about and
 * feedback, version check, kept push settings, change the password (a wrong old one is refused,
 * the old one no longer signs in), log out back to the login screen; the login registers the push
 * id.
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

    /**
     * The account is fixed; only the password varies.
     */
    private void login(String password) {
        host.type("usernameEdit", "13800000001");
        host.type("passwordEdit", password);
        host.tap("loginBtn");
    }

    /**
     * The new password goes into both new fields so the confirmation matches and only the old one
     * decides the outcome.
     */
    private void change(String old, String new1) {
        host.type("oldEdit", old);
        host.type("new1Edit", new1);
        host.type("new2Edit", new1);
        host.tap("doneBtn");
    }

    /**
     * The settings tab of the main screen, shown.
     */
    private View settings() {
        // Needs the main screen to be current, else the cast fails; select(3) picks the fourth tab
        // and step lets its fragment attach.
        MainActivity main = (MainActivity) host.current;
        main.select(3);
        host.step();
        return main.getSupportFragmentManager().findFragmentByTag("设置").getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void loginRegistersThePushIdForTheParent() {
        // The first device record holds the push registration id the login sent, with the parent's
        // id as alias.
        JsonObject device = server.store.list("oldDevices").get(0).getAsJsonObject();
        assertEquals(JPushInterface.getRegistrationID(AppHost.app()), device.get("registrationId").getAsString());
        assertEquals("p01", device.get("alias").getAsString());
        // The push library's alias and tags are read back to check the login also set them, with
        // the class tag among the tags.
        assertEquals("p01", JPushInterface.alias);
        assertTrue(JPushInterface.tags.contains("class_101"));
    }

    /**
     * Taps the head image on the settings panel and picks a picture from the album; returns what
     * the server keeps as the image of the key.
     */
    private String pickHead(View panel, String key) throws Exception {
        // Taken before the click, because the album's result must go to this activity.
        Activity main = host.current;
        panel.findViewById(R.id.headImg).performClick();
        host.step();
        host.tap("chooseBtn");
        // The album is started from the main screen, so its intent comes from that activity's
        // queue.
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), album.getComponent().getClassName());
        File picture = File.createTempFile("head", ".jpg");
        Files.write(picture.toPath(), new byte[]{4, 5, 6});
        // Result code 1 with the picked path under PathList, as the album returns a choice.
        shadowOf(main).receiveResult(album, 1, new Intent().putStringArrayListExtra("PathList", new ArrayList<>(Arrays.asList(picture.getPath()))));
        // oldHeads maps a role-and-id key to an upload name; the key is awaited, then the upload's
        // stored content is returned.
        JsonObject heads = server.store.seed.getAsJsonObject("oldHeads");
        assertTrue(host.runUntil(() -> heads.has(key), 10000));
        return server.store.seed.getAsJsonObject("uploads").get(heads.get(key).getAsString()).getAsString();
    }

    @Test
    public void headImageFromTheAlbumIsUploadedAsTheStudents() throws Exception {
        // After a parent's login the head image is kept under the student's key.
        assertEquals("BAUG", pickHead(settings(), "student1001"));
    }

    @Test
    public void teacherPanelShowsTheirInfoAndUploadsTheirHeadImage() throws Exception {
        settings();
        // Logs out: exit, then confirm in the dialog.
        host.tap("exitBtn");
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(LoginActivity.class, 5000));
        // tabRightArea switches the login screen to the account type the teacher signs in with.
        host.tap("tabRightArea");
        host.type("usernameEdit", "13900000001");
        host.type("passwordEdit", "teach2024li");
        host.tap("loginBtn");
        assertTrue(host.waitFor(MainActivity.class, 10000));
        View panel = settings();
        assertTrue(host.runUntil(() -> "李老师".equals(text(panel, R.id.nameText)), 10000));
        // For the teacher the class info shows only the school.
        assertEquals("阳光实验小学", text(panel, R.id.classInfoText));
        assertEquals("BAUG", pickHead(panel, "teacher301"));
        assertTrue(host.runUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void editedMobileIsRefusedUntilValidThenKeptAndShown() {
        // Kept so the edit screen's result can be handed to it later.
        Activity main = host.current;
        View panel = settings();
        assertTrue(host.runUntil(() -> "13800000001".equals(text(panel, R.id.phoneText)), 10000));
        assertEquals("母子", text(panel, R.id.nameText));
        assertEquals("阳光实验小学, 一年级（1）班", text(panel, R.id.classInfoText));
        panel.findViewById(R.id.editBtnArea).performClick();
        assertTrue(host.waitFor(EditParentActivity.class, 5000));
        Activity edit = host.current;
        // An empty mobile is refused at once with a toast.
        host.type("mobileEdit", "");
        host.tap("doneText");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits are refused, but only after a wait, so the toast is polled for.
        host.type("mobileEdit", "1390000123");
        host.tap("doneText");
        assertTrue(host.runUntil(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Eleven digits are accepted; the edit screen then finishes with a success toast.
        host.type("mobileEdit", "13900001234");
        host.tap("doneText");
        assertTrue(host.runUntil(edit::isFinishing, 10000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The edit screen's result code and intent are passed to the main screen, which puts the
        // new mobile on the panel.
        shadowOf(main).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("13900001234", text(panel, R.id.phoneText));
        assertEquals("13900001234", server.store.list("oldProfiles").get(0).getAsJsonObject().get("mobile").getAsString());
    }

    @Test
    public void detailsRefusedOnceAreSentAgainOnTheNextDone() {
        View panel = settings();
        assertTrue(host.runUntil(() -> "13800000001".equals(text(panel, R.id.phoneText)), 10000));
        panel.findViewById(R.id.editBtnArea).performClick();
        assertTrue(host.waitFor(EditParentActivity.class, 5000));
        // The saved token is kept, then replaced so the server refuses the next request.
        String token = LoginInfoHelper.getString(AppHost.app(), "token");
        LoginInfoHelper.putString(AppHost.app(), "token", "expired");
        host.type("mobileEdit", "13900001234");
        host.tap("doneText");
        assertTrue(host.runUntil(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        LoginInfoHelper.putString(AppHost.app(), "token", token);
        // Done is tapped again with the field unchanged, so the refused details are sent again
        // once the token is back.
        host.tap("doneText");
        assertTrue(host.runUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("13900001234", server.store.list("oldProfiles").get(0).getAsJsonObject().get("mobile").getAsString());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheFeedbackPage() {
        settings().findViewById(R.id.aboutArea).performClick();
        assertTrue(host.waitFor(AboutActivity.class, 5000));
        // The about screen shows the app's name and version 1.0.
        assertEquals("象牙塔学安格 v1.0(Android)", ((TextView) host.view("versionText")).getText().toString());
        host.tap("feedbackArea");
        assertTrue(host.waitFor(WebViewActivity.class, 5000));
        // The feedback link carries the app version, phone type, user type and the person's id.
        assertTrue(host.current.getIntent().getStringExtra("StartUrl")
                .endsWith("/schoolApi/api-android/xytFeedback.do?appVersion=1.0&phoneType=1&userType=2&personId=1001"));
    }

    @Test
    public void versionCheckOffersOnlyANewerVersion() {
        View config = settings();
        // With no newer record the check only shows its text and opens no dialog.
        config.findViewById(R.id.checkversion).performClick();
        assertTrue(host.runUntil(() -> config.findViewById(R.id.checkversionText).getVisibility() == View.VISIBLE, 10000));
        assertEquals(null, AppHost.dialog());
        // After a 1.1 release is added, the check opens a dialog with its note.
        newerRelease();
        config.findViewById(R.id.checkversion).performClick();
        assertTrue(host.runUntil(() -> AppHost.dialog() != null, 10000));
        assertTrue(host.describe(), host.texts().contains("新版本1.1：通知可搜索"));
        // Confirming starts a download service with the release's updateUrl; the last started
        // service is read.
        host.tap("surebu");
        List<Intent> started = shadowOf(AppHost.app()).getAllStartedServices();
        assertEquals("files/xyt-1.1.apk", started.get(started.size() - 1).getStringExtra("DownloadUrl"));
    }

    @Test
    public void pushAndUpdateSettingsAreKeptAndFollowed() {
        View config = settings();
        // Tapping the first and third settings turns them off; the second stays on.
        config.findViewById(R.id.setting1Area).performClick();
        config.findViewById(R.id.setting3Area).performClick();
        // A new main screen opened on tab 3 reads the settings back, showing they were kept.
        host.open(new Intent(AppHost.app(), MainActivity.class).putExtra("tab", 3));
        host.step();
        View again = ((MainActivity) host.current).getSupportFragmentManager().findFragmentByTag("设置").getView();
        assertFalse(again.findViewById(R.id.setting1Img).isSelected());
        assertTrue(again.findViewById(R.id.setting2Img).isSelected());
        assertFalse(again.findViewById(R.id.setting3Img).isSelected());
        // With the update check off, the start screen does not stop to offer a newer version.
        newerRelease();
        // The permissions are granted so the start screen does not stop to ask for them.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        host.open(new Intent(AppHost.app(), FlashActivity.class));
        // The start screen moving on to another activity shows it did not stop on an update offer.
        assertTrue(host.describe(), host.runUntil(() -> !(host.current instanceof FlashActivity), 10000));
    }

    private void newerRelease() {
        // A release record newer than the app's 1.0, with the download path and the note the
        // version check shows.
        JsonObject release = new JsonObject();
        release.addProperty("mobileType", "1");
        release.addProperty("versionCode", "1.1");
        release.addProperty("updateUrl", "files/xyt-1.1.apk");
        release.addProperty("note", "新版本1.1：通知可搜索");
        server.store.list("oldVersions").add(release);
    }
    @Test
    public void changedPasswordReplacesTheOldOneAfterLogOut() {
        // Kept to return to after the password screen finishes.
        MainActivity main = (MainActivity) host.current;
        main.select(3);
        host.step();
        host.tap("passwordArea");
        assertTrue(host.waitFor(PasswordActivity.class, 5000));
        // A wrong old password is refused by the server with a toast.
        change("sun2024abd", "sun2025new");
        assertTrue(host.runUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        change("sun2024abc", "sun2025new");
        assertTrue(host.runUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The password screen finishes after a successful change.
        assertTrue(host.current.isFinishing());
        // host.current is moved back so exitBtn is tapped on the main screen.
        host.current = main;
        host.tap("exitBtn");
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(LoginActivity.class, 5000));
        // Logging out stores "0" under logined.
        assertEquals("0", ConfigHelper.getString(AppHost.app(), "logined"));
        login("sun2024abc");
        // The old password no longer signs in; the new one does below.
        assertTrue(host.runUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        login("sun2025new");
        assertTrue(host.waitFor(MainActivity.class, 10000));
    }
}
