/*
 * Drives the app under Robolectric against the server from AppHost.server(), whose store the tests
 * both prepare and read back. setUp resets the store, main signs an account in and lands on
 * MainActivity, and each test taps through screens via AppHost while checking widgets and the live
 * store records. The helpers do what a device would: lay out RecyclerViews so rows exist, hand
 * activity results back, feed a picked image, reach the page's JS bridge and send the page's own
 * HTTP requests.
 */
package com.alreto.toparent.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alreto.toparent.activity.expansion.sign.SignActivity;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.h5.NativeMethod;
import com.alreto.toparent.activity.mine.UserInfoEditActivity;
import com.alreto.toparent.activity.mine.settings.SetValueActivity;
import com.alreto.toparent.activity.service.ChildDetailActivity;
import com.alreto.toparent.activity.service.ChildmangerActivity;
import com.alreto.toparent.activity.service.HobbyActivity;
import com.alreto.toparent.fragment.ActiveFragment;
import com.alreto.toparent.fragment.ClassSpaceFragment;
import com.alreto.toparent.fragment.MineFragment;
import com.alreto.toparent.fragment.MainScreen;
import com.alreto.toparent.utils.SharedHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallalia.app.android.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parent's children and own profile against the stand-in server: adding a child on the
 * server's page, switching and unbinding, the child's details, wristband and hobbies, the profile
 * and the growth-coin sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();
    private SharedHelper prefs;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // The store is shared across tests, so each test starts from the seed data, and edits one
        // test makes do not leak into the next.
        server.reset();
        prefs = new SharedHelper(AppHost.app());
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Logged in as the account (as the login screen leaves it), on the main screen.
     */
    private void main(String account) {
        // Keeps the MainActivity that MainScreen.signedIn returns; show and tab look up the
        // navigation and fragments on it.
        main = MainScreen.signedIn(host, server, account);
    }

    /**
     * Taps the bottom navigation's item; its tab loads when first shown.
     */
    private void show(int item) {
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Selecting by menu item id runs the same listener as a tap. Index 3 is the tab holding
        // MineFragment in these tests.
        navigation.setSelectedItemId(navigation.getMenu().getItem(item).getItemId());
    }

    private View tab(Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the type. The throw means the tab was
        // never created, for example because it was never shown.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new IllegalStateException("no tab " + type);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private JsonObject record(String list, String key, String value) {
        // Returns the live JsonObject inside the store rather than a copy. A test can therefore
        // edit server data before the app reads it and can see the app's writes at once. Gives
        // null when no record matches.
        for (JsonElement e : server.store.list(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The screen is on top and done loading.
     */
    private boolean arrive(Class<? extends Activity> screen) {
        // True only if the screen is on top within 5 seconds and the loading dialog has closed
        // within 10.
        return host.waitFor(screen, 5000) && host.runUntil(() -> AppHost.dialog() == null, 10000);
    }

    private boolean toast(String text) {
        // Polls the latest toast only, so a later toast hides an earlier one that the test did not
        // wait for.
        return host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * A list laid out as on a screen, so its rows exist, once it holds count rows.
     */
    private RecyclerView rows(int id, int count) {
        RecyclerView list = host.current.findViewById(id);
        // Waits for the adapter to reach the count before laying out, so rows are not measured
        // from stale data.
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == count, 10000));
        // A 480 by 2000 exact layout makes the RecyclerView create its row views, so getChildAt(i)
        // is the i-th visible row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * Picks the labelled choice of the picker on top.
     */
    private void pick(String label) {
        ListView choices = ((AlertDialog) AppHost.dialog()).getListView();
        for (int i = 0; i < choices.getCount(); i++) {
            if (label.equals(choices.getItemAtPosition(i).toString())) {
                // Clicks every row whose text equals the label; the null view is enough for the
                // dialog's item listener.
                choices.performItemClick(null, i, i);
            }
        }
    }

    private void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) AppHost.dialog();
        // DatePicker months start at 0, so month 10 is passed as 9.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the positive button's listener run before the test checks its
        // effect.
        host.step();
    }

    /**
     * The current screen closes and the one below, which started it for a result, gets it.
     */
    private void back(Activity below) {
        Activity top = host.current;
        // The result is read from the top screen before it is destroyed, then delivered to below,
        // which becomes host.current.
        shadowOf(below).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(top);
        host.current = below;
    }

    /**
     * Picks a picture on the system's gallery for the screen's avatar.
     */
    private void pickPicture(String avatarId) throws Exception {
        host.tap(avatarId);
        // Takes the gallery intent the avatar tap started, so the result can be matched to that
        // request.
        Intent picker = shadowOf(AppHost.app()).getNextStartedActivity();
        File file = new File(AppHost.app().getCacheDir(), "picked.png");
        // Copies a fixture picture into the cache. The screen reads its path from the image_Path
        // extra of the result.
        Files.copy(new File("stubs/backend/files/home_icon1.png").toPath(), file.toPath());
        shadowOf(host.current).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("image_Path", file.getPath()));
    }

    /**
     * The JS bridge of the web page on screen.
     */
    private NativeMethod bridge() {
        WebView web = host.current.findViewById(R.id.x5);
        // The x5 WebView wraps a platform WebView, whose shadow keeps the object registered under
        // the name NativeMethod.
        return (NativeMethod) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("NativeMethod");
    }

    /**
     * What the page's script does: a request to the server, the answer's text.
     */
    private String http(String path, String form) throws Exception {
        // A GET when form is null, otherwise a form POST encoded in UTF-8, as the page's script
        // would send it.
        HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void childAddedOnTheServersPageShowsOnTheChildTab() throws Exception {
        // Removing the s02 record leaves the second account with no child, so the tab's child
        // label starts with its no-child text.
        server.store.list("children").remove(record("children", "studentUuid", "s02"));
        main("13800000002");
        assertEquals("添加孩子", text(tab(ActiveFragment.class), R.id.child_tv));
        tab(ActiveFragment.class).findViewById(R.id.add_img).performClick();
        assertTrue(arrive(H5Activity.class));
        String url = ((WebView) host.current.findViewById(R.id.x5)).getUrl();
        // The page is opened with the session token in its query, so the server knows which parent
        // adds the child.
        assertEquals(server.origin() + "cweb/addStudent.html?token=" + prefs.getToken(), url);
        String page = http(url.substring(server.origin().length()), null);
        assertTrue(page.contains("action=\"/cweb/addStudent/submit\""));
        // Submits the page's form as the browser would; the server answers with the success text
        // and creates the record.
        assertTrue(http("cweb/addStudent/submit", "token=" + prefs.getToken() + "&studentName=赵小刚&classId=c102&cardId=").contains("添加成功"));
        // The bridge call both finishes the page and has the tab reload the children, so the new
        // child shows and becomes current.
        bridge().finishWithRefrsh();
        assertTrue(host.current.isFinishing());
        assertTrue(host.runUntil(() -> "赵小刚".equals(text(tab(ActiveFragment.class), R.id.child_tv)), 10000));
        // The new child gets the next id after the seed's, s06, and is saved as the current child.
        assertEquals("s06", prefs.getChildId());
    }

    @Test
    public void addStudentPageWithCardRefusesUnknownStudentsAndTakenCards() throws Exception {
        // Gives s01 card 88000001, so that card counts as taken in the submissions below.
        record("children", "studentUuid", "s01").addProperty("cardId", "88000001");
        main("13800000002");
        host.open(new Intent(AppHost.app(), H5Activity.class).putExtra("Url", server.origin() + "cweb/news.html"));
        // Passing "1" adds isNeedCard=1 to the page URL, as the assertion below checks.
        bridge().jump2AddChild(prefs.getToken(), "1");
        host.step();
        String url = ((WebView) host.current.findViewById(R.id.x5)).getUrl();
        assertTrue(url.endsWith("/cweb/addStudent.html?token=" + prefs.getToken() + "&isNeedCard=1"));
        String form = "token=" + prefs.getToken() + "&classId=c102&studentName=";
        // Each refused submission is checked by the message the server returns: an unknown
        // student, a card bound to another student, and a child this parent already has.
        assertTrue(http("cweb/addStudent/submit", form + "赵小明&cardId=88000002").contains("未找到该学生"));
        assertTrue(http("cweb/addStudent/submit", form + "赵小刚&cardId=88000001").contains("该手环已被其他学生绑定"));
        assertTrue(http("cweb/addStudent/submit", form + "刘小红&cardId=").contains("您已绑定该孩子"));
        assertTrue(http("cweb/addStudent/submit", form + "赵小刚&cardId=88000002").contains("添加成功"));
        // Only the last submission creates a record, s06, owned by p02 and holding the new card.
        JsonObject added = record("children", "studentUuid", "s06");
        assertEquals("p02", added.get("parentId").getAsString());
        assertEquals("88000002", added.get("cardId").getAsString());
    }

    @Test
    public void switchingTheChildShowsItOnTheTabsAndUnbindingDropsIt() {
        // A deep copy of the first roster entry becomes a second child of p01, leaving the roster
        // entry itself unchanged.
        JsonObject sister = server.store.list("roster").get(0).getAsJsonObject().deepCopy();
        sister.addProperty("parentId", "p01");
        server.store.list("children").add(sister);
        main("13800000001");
        assertEquals("王小明", text(tab(ActiveFragment.class), R.id.child_tv));
        tab(ActiveFragment.class).findViewById(R.id.child_tv).performClick();
        assertTrue(arrive(ChildmangerActivity.class));
        // Tapping the second row makes that child current, and both tabs then show its name.
        rows(R.id.recyclerView_notify, 2).getChildAt(1).findViewById(R.id.lyaout_index).performClick();
        assertTrue(host.runUntil(() -> "李小华".equals(text(tab(ActiveFragment.class), R.id.child_tv)), 10000));
        assertEquals("李小华", text(tab(ClassSpaceFragment.class), R.id.child_tv));
        assertEquals("s05", prefs.getChildId());

        tab(ActiveFragment.class).findViewById(R.id.child_tv).performClick();
        host.step();
        // The delete button on the second row asks for confirmation first; the positive button
        // sends the unbind.
        rows(R.id.recyclerView_notify, 2).getChildAt(1).findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toast("解绑成功"));
        // Waits for the list to shrink to one row after the unbind.
        rows(R.id.recyclerView_notify, 1);
        assertNull(record("children", "studentUuid", "s05"));
        assertTrue(host.runUntil(() -> "王小明".equals(text(tab(ActiveFragment.class), R.id.child_tv)), 10000));
        // With the current child unbound, the tabs and the saved current child fall back to s01.
        assertEquals("s01", prefs.getChildId());
    }

    @Test
    public void childDetailsAreSavedFromThePickersAndTheAvatarUpload() throws Exception {
        main("13800000001");
        tab(ActiveFragment.class).findViewById(R.id.edit).performClick();
        assertTrue(arrive(ChildDetailActivity.class));
        assertEquals("男", text(host.current.getWindow().getDecorView(), R.id.sex_tv));
        assertEquals("120CM", text(host.current.getWindow().getDecorView(), R.id.height_tv));
        JsonObject child = record("children", "studentUuid", "s01");
        // host.tap takes the view's id name. The picked label is saved at once, and the server
        // stores sex as the code "2".
        host.tap("sex");
        pick("女");
        assertTrue(toast("修改成功"));
        assertEquals("2", child.get("sex").getAsString());
        host.tap("birthday");
        pickDate(2017, 10, 5);
        // The server keeps the birthday zero-padded and the height without its unit, as picked on
        // the dialogs.
        assertTrue(host.runUntil(() -> child.get("birthday").getAsString().equals("2017-10-05"), 10000));
        host.tap("sg");
        pick("125CM");
        assertTrue(host.runUntil(() -> child.get("height").getAsString().equals("125"), 10000));
        pickPicture("icon");
        assertTrue(host.runUntil(() -> child.has("img"), 10000));
        // The stored path is compared with the first key of the store's uploads, so this expects
        // exactly one upload.
        assertEquals(child.get("img").getAsString(), "upload/" + server.store.seed.getAsJsonObject("uploads").keySet().iterator().next());
    }

    @Test
    public void wristbandIsBoundAfterTheEmptyAndUnknownIdsAreRefusedThenUnbound() {
        main("13800000001");
        tab(ActiveFragment.class).findViewById(R.id.edit).performClick();
        assertTrue(arrive(ChildDetailActivity.class));
        // Kept to return to, since the bind screen is opened on top of it.
        Activity detail = host.current;
        host.tap("bind_tv");
        assertTrue(arrive(SetValueActivity.class));
        assertEquals("绑定手环", text(host.current.getWindow().getDecorView(), R.id.title2));
        host.tap("save");
        // An empty id is refused on the phone before any request, so the toast is checked without
        // waiting.
        assertEquals("请您输入手环id", ShadowToast.getTextOfLatestToast());
        host.type("neckname", "99999999");
        host.tap("save");
        assertTrue(toast("手环ID不存在，请核对后重新输入"));
        // An unknown id leaves the page open, so the user can correct the id.
        assertFalse(host.current.isFinishing());
        host.type("neckname", "88000002");
        host.tap("save");
        assertTrue(toast("绑定成功"));
        JsonObject child = record("children", "studentUuid", "s01");
        assertEquals("88000002", child.get("cardId").getAsString());
        // The child has the phone service, so the page closes.
        assertTrue(host.runUntil(() -> host.current.isFinishing(), 10000));
        assertEquals("88000002", text(detail.getWindow().getDecorView(), R.id.ring_tv));
        // host.current is set back by hand because the closed page is not tracked.
        host.current = detail;
        host.tap("bind_tv");
        // sure_btn confirms the unbind, which empties cardId in the store and turns the label back
        // to its bind text.
        host.tap("sure_btn");
        assertTrue(toast("解绑成功"));
        assertEquals("", child.get("cardId").getAsString());
        assertEquals("绑定", text(detail.getWindow().getDecorView(), R.id.bind_tv));
    }

    @Test
    public void hobbiesAreChosenUpToThreeSavedAndShownOnTheChild() {
        // With no hobbies stored, the detail screen shows its placeholder text and the hobby page
        // starts with none chosen.
        record("children", "studentUuid", "s01").remove("hobbies");
        main("13800000001");
        tab(ActiveFragment.class).findViewById(R.id.edit).performClick();
        assertTrue(arrive(ChildDetailActivity.class));
        Activity detail = host.current;
        assertTrue(host.runUntil(() -> "待完善".equals(text(detail.getWindow().getDecorView(), R.id.hobby)), 10000));
        host.tap("hobby");
        assertTrue(arrive(HobbyActivity.class));
        // With none chosen yet, the page starts with nothing picked.
        rows(R.id.hobby, 0);
        // Saving with none chosen is refused with a toast and no request.
        host.tap("ok");
        assertEquals("请您选择爱好", ShadowToast.getTextOfLatestToast());
        // Of the eight choices, the fourth tap is refused with the limit toast, so only the first
        // three stay chosen.
        RecyclerView choices = rows(R.id.add, 8);
        for (int i = 0; i < 4; i++) {
            choices.getChildAt(i).findViewById(R.id.root).performClick();
        }
        assertEquals("最多添加3个爱好", ShadowToast.getTextOfLatestToast());
        host.tap("ok");
        host.tap("ok");
        assertTrue(toast("保存成功"));
        // The server stores the chosen ids 1, 2 and 3 as a JSON array of strings.
        assertEquals("[\"1\",\"2\",\"3\"]", record("children", "studentUuid", "s01").get("hobbies").toString());
        // The detail screen joins the hobby names with a space after each, including the last.
        assertTrue(host.runUntil(() -> "阅读 绘画 音乐 ".equals(text(detail.getWindow().getDecorView(), R.id.hobby)), 10000));
    }

    @Test
    public void profileEditsAreSavedAndShownOnTheMineTab() throws Exception {
        main("13800000001");
        // Index 3 opens the tab holding MineFragment; its view exists only after this.
        show(3);
        tab(MineFragment.class).findViewById(R.id.person_layout).performClick();
        assertTrue(arrive(UserInfoEditActivity.class));
        Activity edit = host.current;
        assertTrue(host.runUntil(() -> "王芳".equals(text(edit.getWindow().getDecorView(), R.id.neckname)), 10000));
        host.tap("name");
        assertTrue(arrive(SetValueActivity.class));
        // An empty name is refused with a toast, so the screen stays open.
        host.type("neckname", "");
        host.tap("save");
        assertEquals("请您输入姓名", ShadowToast.getTextOfLatestToast());
        host.type("neckname", "王芳芳");
        host.tap("save");
        // The edit screen gets the new name as the name screen's result and saves it to the
        // server.
        back(edit);
        JsonObject parent = server.store.parentByAccount("13800000001");
        assertTrue(host.runUntil(() -> parent.get("name").getAsString().equals("王芳芳"), 10000));
        host.tap("sex");
        pick("男");
        // The picked label is stored as the number 1.
        assertTrue(host.runUntil(() -> parent.has("sex") && parent.get("sex").getAsInt() == 1, 10000));
        host.tap("edu");
        pick("本科");
        assertTrue(host.runUntil(() -> parent.get("qualifications").getAsString().equals("本科"), 10000));
        host.tap("birthday");
        pickDate(1987, 6, 1);
        // Only year and month are stored, even though a day was picked.
        assertTrue(host.runUntil(() -> parent.get("birthday").getAsString().equals("1987-06"), 10000));
        pickPicture("icon");
        assertTrue(host.runUntil(() -> parent.get("avatarUrl").getAsString().startsWith("upload/"), 10000));
        // Fields the test does not touch, such as job, keep their seed values.
        assertEquals("医生", parent.get("job").getAsString());
        host.tap("back");
        // Destroying the edit screen returns to the tab, which shows the saved name.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(edit);
        assertTrue(host.runUntil(() -> "王芳芳".equals(text(tab(MineFragment.class), R.id.username_tv)), 10000));
    }

    @Test
    public void signInAsksForTheMissingJobSavesItThenOpensTheSignInPage() {
        // A blank job makes the sign-in button open the form that asks for it.
        server.store.parentByAccount("13800000001").addProperty("job", "");
        main("13800000001");
        show(3);
        assertTrue(host.runUntil(() -> "王芳".equals(text(tab(MineFragment.class), R.id.username_tv)), 10000));
        tab(MineFragment.class).findViewById(R.id.score).performClick();
        assertTrue(arrive(SignActivity.class));
        assertEquals("王芳", text(host.current.getWindow().getDecorView(), R.id.name));
        host.tap("submit");
        // Submitting without a job is refused with a toast before any request.
        assertEquals("请您输入职业", ShadowToast.getTextOfLatestToast());
        host.type("job", "教师");
        host.tap("time");
        pickDate(1986, 5, 1);
        host.tap("submit");
        // Submitting saves the job and birthday first, then opens the web page.
        assertTrue(host.waitFor(H5Activity.class, 10000));
        JsonObject parent = server.store.parentByAccount("13800000001");
        assertEquals("教师", parent.get("job").getAsString());
        assertEquals("1986-05", parent.get("birthday").getAsString());
        // The page goes through the shop's autologin with the parent's id and type 1, followed by
        // a redirect.
        String signIn = server.origin() + "schoolEcology_c/android/shopping/autologin?userId=p01&type=1&redirect=";
        assertTrue(host.current.getIntent().getStringExtra("Url").startsWith(signIn));
        // Asked once: the next time goes straight to the page.
        host.open(new Intent(AppHost.app(), SignActivity.class));
        // With the job saved, SignActivity goes straight on to the web page.
        host.step();
        assertTrue(host.current instanceof H5Activity);
    }
}
