/*
 * Drives the teacher's send form through its screens and checks what reaches the server and the
 * parents. setUp resets the shared SchoolServer and signs the teacher in. openForm reaches
 * SendActivity by long-pressing a notice on the message tab. answer hands each finished picker's
 * result back to the form and makes the form current again, which every later tap on the form
 * depends on. The first test sends to a pupil with a picture and a recording, then follows the
 * message into the store and onto the parent's list; the second meets each refusal in the order
 * the form checks them, then a lost session.
 */
package com.jallalia.app.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.sortlistview.SideBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static com.jallalia.app.android.OldMsgTest.find;
import static com.jallalia.app.android.OldMsgTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's teacher sending a notification, reached as the app reaches
 * it: a long press on a notice of the teacher's message tab, "转发".
 */
@RunWith(RobolectricTestRunner.class)
public class OldSendTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // The reset comes before the login because a reset drops open sessions: the second test
        // shows that sending right after a reset gets the re-login toast.
        server.reset();
        login("1", "13900000001", "teach2024li");
    }

    /**
     * True once a view with this text is found in the window and is shown, rechecked through
     * host.runUntil for up to 10000 ms; the first find only guards the second against null.
     */
    private boolean shows(String text) {
        return host.runUntil(() -> find(host.window(), text) != null && find(host.window(), text).isShown(), 10000);
    }

    /**
     * From the teacher's message tab to the send form, with the forwarded notice filled in.
     */
    private Activity openForm() {
        // Tab extra 1 opens the message tab, where the notice named by OldMsgTest.FIRE must show
        // before it can be long-pressed.
        host.open(new Intent(AppHost.app(), MainActivity.class).putExtra("tab", 1));
        assertTrue(host.describe(), shows(OldMsgTest.FIRE));
        // The long press brings up the list read as "list"; clicking its position 1 with a null
        // view leads to SendActivity, so that list's listener works from the position alone.
        find(host.window(), OldMsgTest.FIRE).performLongClick();
        ((ListView) host.view("list")).performItemClick(null, 1, 1);
        // The form is returned so the caller can deliver picker results to it later, after
        // host.current has moved on to other screens.
        assertTrue(host.waitFor(SendActivity.class, 5000));
        return host.current;
    }

    /**
     * The screen the form started finishes: its answer goes back to the form.
     */
    private void answer(Activity form, Activity done) {
        // Robolectric matches the finished screen's starting intent against the form's requests
        // for a result to recover the request code, so this works only for screens the form
        // started for a result.
        shadowOf(form).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // Later taps and typing go to host.current, so it is pointed back at the form.
        host.current = form;
    }

    @Test
    public void aNoticeToAPupilWithAPictureAndARecordingReachesTheParentsList() throws Exception {
        Activity form = openForm();
        host.type("contentEdit", "明天上午九点开家长会。");
        host.tap("userImg");
        assertTrue(host.waitFor(UserActivity.class, 5000));
        // Clicks go to the label's parent row rather than the label; clicking the class row is
        // what brings its pupil into view.
        assertTrue(host.describe(), shows("一年级（1）班"));
        ((View) find(host.window(), "一年级（1）班").getParent()).performClick();
        assertTrue(host.describe(), shows("王小明"));
        ((View) find(host.window(), "王小明").getParent()).performClick();
        host.tap("confirmText");
        answer(form, host.current);
        // Its only pupil checked, the class is checked whole and sent as the class.
        assertTrue(host.describe(), host.texts().contains("一年级（1）班"));
        // A picture from the album.
        File picture = File.createTempFile("send", ".png");
        // Three known bytes, so the upload can be compared after sending.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The chooser needs one step before chooseBtn exists. ImageSelectActivity is only recorded
        // as started, not run, so the form gets the album's answer directly: code 1 and the path
        // list under PathList.
        host.tap("addArea");
        host.step();
        host.tap("chooseBtn");
        Intent album = shadowOf(form).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(form).receiveResult(album, 1, new Intent().putStringArrayListExtra("PathList", picked));
        // A recording: the host's recorder writes no sound, the file stands for what it would.
        host.current = form;
        host.tap("soundArea");
        assertTrue(host.waitFor(RecordActivity.class, 5000));
        host.tap("controlImg");
        host.tap("controlImg");
        host.tap("confirmText");
        String sound = shadowOf(host.current).getResultIntent().getStringExtra("SoundPath");
        // Files.write creates no missing folders, so the recording's folder is made first.
        new File(sound).getParentFile().mkdirs();
        Files.write(new File(sound).toPath(), new byte[]{4, 5});
        answer(form, host.current);
        host.tap("sendText");
        assertTrue(host.describe(), host.runUntil(form::isFinishing, 10000));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The new message is read at index 6 of the store's messages list, and its parentId must
        // be p01.
        JsonObject sent = server.store.list("messages").get(6).getAsJsonObject();
        assertEquals("p01", sent.get("parentId").getAsString());
        // imgs and sound hold names prefixed "upload/". The rest of each name keys the store's
        // uploads object, whose entries must be the encodings of the bytes written to the picture
        // and the recording.
        String image = sent.get("imgs").getAsString();
        assertEquals("AQID", server.store.seed.getAsJsonObject("uploads").get(image.substring("upload/".length())).getAsString());
        assertEquals("BAU=", server.store.seed.getAsJsonObject("uploads").get(sent.get("sound").getAsString().substring("upload/".length())).getAsString());
        // The parent's message tab shows it.
        login("2", "13800000001", "sun2024abc");
        host.open(new Intent(AppHost.app(), MainActivity.class).putExtra("tab", 1));
        assertTrue(host.describe(), shows(OldMsgTest.FIRE));
        // It comes last: scrolled to.
        ListView list = (ListView) host.view("listView");
        // Position count − 2 scrolls to the end of the list, e.g. 9 of 11 rows, where the newest
        // message sits.
        list.setSelection(list.getCount() - 2);
        assertTrue(host.describe(), shows("明天上午九点开家长会。"));
        // With its picture and its recording.
        View row = find(host.window(), "明天上午九点开家长会。");
        // Climbs from the text to its first ancestor holding a contentSoundArea, the message's
        // row, so the grid and sound area checked below belong to this message and not to another
        // row.
        while (row.findViewById(R.id.contentSoundArea) == null) {
            row = (View) row.getParent();
        }
        assertTrue(row.findViewById(R.id.gridView).isShown());
        assertTrue(row.findViewById(R.id.contentSoundArea).isShown());
    }

    @Test
    public void sendingIsRefusedWithoutReceiversTagContentOrSession() throws Exception {
        // The empty compose screen: the rebuilt main screen starts it only to forward, so the
        // host opens it by its intent, signed in as the teacher.
        LoginInfoHelper.putString(AppHost.app(), "token", server.store.openSession(server.store.list("teachers").get(0).getAsJsonObject()));
        Activity form = host.open(new Intent(AppHost.app(), SendActivity.class));
        // The form checks receivers, then tag, then content, each refusal shown as a toast, so
        // each check is met only once the one before passes.
        host.tap("sendText");
        assertEquals("请选择接收人！", ShadowToast.getTextOfLatestToast());
        // A teacher, found with the letter bar of the sorted list.
        host.tap("userImg");
        // Tab 1 of the picker lists teachers; 陈老师 showing means that list is filled.
        assertTrue(host.waitFor(UserActivity.class, 5000));
        ((TabWidget) host.view("tabWidget")).getChildTabViewAt(1).performClick();
        assertTrue(host.describe(), shows("陈老师"));
        SideBar bar = (SideBar) host.view("sidrbar");
        ListView teachers = ((View) bar.getParent()).findViewById(R.id.listView);
        // The y of the middle of W's band on the bar. For example, with W at index 22 of 27
        // letters on a 540-pixel bar: (22 + 0.5) × 540 / 27 = 450.
        float w = (Arrays.asList(SideBar.LETTERS).indexOf("W") + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;
        // One down event at x 5 is enough; after a step, the list's first child must be 王老师, the
        // teacher under W.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, w, 0));
        host.step();
        View top = teachers.getChildAt(0);
        assertEquals("王老师", ((TextView) top.findViewById(R.id.nameText)).getText().toString());
        top.findViewById(R.id.itemArea).performClick();
        host.tap("confirmText");
        answer(form, host.current);
        // The label opens the chosen receivers' list.
        host.tap("userLabelText");
        assertTrue(host.waitFor(SendUserActivity.class, 5000));
        assertTrue(host.texts().contains("王老师"));
        host.tap("confirmText");
        answer(form, host.current);
        host.tap("sendText");
        assertEquals("请选择标签！", ShadowToast.getTextOfLatestToast());
        find(host.window(), "通知").performClick();
        host.tap("sendText");
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        host.type("contentEdit", "周五下午教研活动改到三楼。");
        // The session is gone (the server restarted): the server's answer shows, the form stays.
        server.reset();
        host.tap("sendText");
        assertTrue(host.runUntil(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(!form.isFinishing() && server.store.list("oldSent").size() == 1);
        // A new token lets the same form send again with its receivers, tag and text kept; the
        // entry at index 1 lists only the chosen teacher's id.
        LoginInfoHelper.putString(AppHost.app(), "token", server.store.openSession(server.store.list("teachers").get(0).getAsJsonObject()));
        host.tap("sendText");
        assertTrue(host.runUntil(form::isFinishing, 10000));
        assertEquals("[\"w01\"]", server.store.list("oldSent").get(1).getAsJsonObject().get("teachers").toString());
    }
}
