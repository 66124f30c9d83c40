/*
 * Robolectric tests drive the leave-message list, add and details screens through AppHost and
 * check each change against the SchoolServer's own store. setUp logs in before every test, and
 * each test first opens the board, which waits until rows exist because later steps index them.
 * Writing starts with openWrite, which waits until the add screen has loaded its teacher and
 * phrase texts. record then fills the first recorded clip's file with known bytes so the upload
 * can be compared. After a child screen finishes, the tests set host.current back to the board by
 * hand, since assertions read views through it.
 */
package com.alreto.toparent.activity.home.leavemessage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alreto.toparent.activity.home.Steps;
import com.alreto.toparent.bean.LeaveMsgBean;
import com.alreto.toparent.bean.RecordItem;
import com.alreto.toparent.weiget.audio.MediaPlay;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static com.alreto.toparent.activity.home.Steps.tapText;
import static com.alreto.toparent.activity.home.Steps.menu;
import static com.alreto.toparent.activity.home.Steps.tickTeachers;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The parents' message board against the stand-in server: the child's messages,
 * a voice clip played, deleting, the day check, the empty view; writing and editing a message.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveMessageTest {
    /**
     * Kept from setUp so tests can read the server's store and build file URLs from its origin.
     */
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // Steps.loggedIn runs before every test, so each test starts with a logged-in parent and
        // the seeded board of two messages.
        server = Steps.loggedIn();
    }

    /** Opens the board as the home module "留言板" does. */
    private LeaveMessageListActivity openBoard() {
        host.open(new Intent(AppHost.app(), LeaveMessageListActivity.class).putExtra("titleName", "留言板"));
        // Every later step indexes rows, so the board must hold data within the 10000 limit or the
        // test fails here.
        assertTrue(host.runUntil(() -> ((LeaveMessageListActivity) host.current).dataList.size() > 0, 10000));
        return (LeaveMessageListActivity) host.current;
    }

    /**
     * Looks up a child view by its id name inside the item at this position of the recycler_view
     * list.
     */
    private View row(int position, String idName) {
        return Steps.row(host, "recycler_view", position, idName);
    }

    /**
     * Presumes the dialog on screen is an androidx AlertDialog; its positive button carries out
     * the confirmed action.
     */
    private void confirm() {
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private Activity openWrite() {
        menu(host, "写留言");
        assertTrue(host.waitFor(LeaveMessageAddActivity.class, 5000));
        Activity add = host.current;
        // Both texts must be present, which shows the teacher list and the preset phrases have
        // both loaded before any tap.
        assertTrue(host.runUntil(() -> host.texts().contains("李老师") && host.texts().contains("请提醒孩子按时吃药。"), 10000));
        return add;
    }

    /** Presses the record button for two seconds; the microphone stand-in's clip is written to its file. */
    private void record(byte[] sound) throws Exception {
        View button = host.view("audio_img");
        // The press starts at time 0. host.step lets the permission request appear before it is
        // answered.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        host.step();
        host.answerPermissions(true);
        // Two seconds between down and up give the clip length of 2 that the write test later
        // reads as audioTime "2".
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The adapter keeps its items in BaseQuickAdapter's private mData field, so reflection
        // reads the RecordItem the release just added at index 0.
        Field data = BaseQuickAdapter.class.getDeclaredField("mData");
        data.setAccessible(true);
        RecordItem clip = (RecordItem) ((List<?>) data.get(((RecyclerView) host.view("audio_recycleView")).getAdapter())).get(0);
        // Overwriting the recorded file with known bytes lets the test compare the uploaded file
        // byte for byte.
        Files.write(new File(clip.getPath()).toPath(), sound);
    }

    @Test
    public void boardListsPlaysDeletesAndShowsTheEmptyView() {
        LeaveMessageListActivity board = openBoard();
        assertTrue(host.texts().containsAll(List.of("今天由爷爷接孩子放学。", "一年级（1）班王小明", "阳光实验小学")));
        // With only the seeded messages, the day check must settle to false; it turns true only
        // after a message is written today.
        assertTrue(host.runUntil(() -> !board.getLeaveWordsByDay, 5000));
        // the older message has a voice clip: its row plays the server's file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.origin() + "files/board_voice.amr"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The first click starts playback, and host.step lets the player prepare. The 1000 ms
        // media info lets the clip end within the 3000 limit below.
        row(1, "audio_layout").performClick();
        host.step();
        assertTrue(MediaPlay.isPlaying());
        assertTrue(row(1, "audio_anime").getBackground() instanceof AnimationDrawable);
        // A second click on the same row stops playback and removes the running animation.
        row(1, "audio_layout").performClick();
        assertFalse(MediaPlay.isPlaying());
        assertFalse(row(1, "audio_anime").getBackground() instanceof AnimationDrawable);
        row(1, "audio_layout").performClick();
        host.step();
        assertTrue(MediaPlay.isPlaying());
        // The result is not asserted here; the animation check that follows shows that playback
        // ended on its own and reset the row.
        host.runUntil(() -> !MediaPlay.isPlaying(), 3000);
        assertFalse(row(1, "audio_anime").getBackground() instanceof AnimationDrawable);

        // Row 1 is the older message with the voice clip, so after this delete the store keeps
        // only the other message.
        row(1, "del_btn").performClick();
        assertTrue(host.texts().contains("您确认删除留言信息吗？"));
        confirm();
        assertTrue(host.runUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, board.dataList.size());
        assertEquals(1, server.store.list("leaveWords").size());
        assertEquals("今天由爷爷接孩子放学。", server.store.list("leaveWords").get(0).getAsJsonObject().get("content").getAsString());
        // Deleting the last message leaves the list empty, and the empty view with its "去留言"
        // prompt appears.
        row(0, "del_btn").performClick();
        confirm();
        assertTrue(host.runUntil(() -> board.dataList.isEmpty(), 10000));
        assertTrue(host.texts().contains("去留言"));
        assertEquals(View.VISIBLE, host.view("emptyView").getVisibility());
    }

    @Test
    public void writeWithTagTeachersAndVoiceThenEditIt() throws Exception {
        LeaveMessageListActivity board = openBoard();
        Activity add = openWrite();
        assertEquals("留言板", ((TextView) host.view("titleName")).getText().toString());
        tapText(host, "请提醒孩子按时吃药。");
        // Teachers are ticked in one order but listed in another below, and receiverId is
        // "t01,t03", so the order of ticking does not matter.
        tickTeachers(host, "teacher_linear", "陈老师(数学)", "李老师(班主任)");
        assertEquals("李老师, 陈老师", ((TextView) host.view("teacherName")).getText().toString());
        // Arbitrary bytes that begin with the AMR header text; record writes them over the clip.
        byte[] sound = "#!AMR\n recorded".getBytes(StandardCharsets.UTF_8);
        record(sound);
        host.tap("btn");
        assertTrue(host.runUntil(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A successful save finishes the add screen by itself.
        assertTrue(add.isFinishing());
        host.current = board;
        // The new message is today's, so the list grows to three and the day check turns true.
        assertTrue(host.runUntil(() -> board.dataList.size() == 3 && board.getLeaveWordsByDay, 10000));
        // The store appends the new record at index 2, while the board shows it at row 0.
        JsonObject saved = server.store.list("leaveWords").get(2).getAsJsonObject();
        assertEquals("请提醒孩子按时吃药。", saved.get("content").getAsString());
        assertEquals("t01,t03", saved.get("receiverId").getAsString());
        assertEquals("2", saved.get("audioTime").getAsString());
        // fileUrl is relative to the server's files path; reading it back must return exactly the
        // recorded bytes.
        assertArrayEquals(sound, new java.net.URL(server.origin() + "files/" + saved.get("fileUrl").getAsString()).openStream().readAllBytes());
        assertEquals(View.VISIBLE, row(0, "audio_layout").getVisibility());

        row(0, "edit_btn").performClick();
        assertTrue(host.waitFor(LeaveMessageAddActivity.class, 5000));
        // The screen shows a loading dialog while it fetches the message; the content is read only
        // after that dialog closes.
        assertTrue(host.runUntil(() -> AppHost.dialog() == null, 5000));
        assertEquals("请提醒孩子按时吃药。", ((TextView) host.view("content")).getText().toString());
        host.type("content", "请提醒孩子按时吃药，饭后一片。");
        host.tap("btn");
        assertTrue(host.runUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        host.current = board;
        assertTrue(host.runUntil(() -> host.texts().contains("请提醒孩子按时吃药，饭后一片。"), 10000));
        // saved is the store's own object, so the edit shows in it without reading the list again.
        assertEquals("请提醒孩子按时吃药，饭后一片。", saved.get("content").getAsString());

        // The details screen is opened through its static starter with the list's bean, not
        // through a row tap.
        LeaveMessageDetailsActivity.startActivity(board, (LeaveMsgBean) board.dataList.get(0));
        host.step();
        assertTrue(host.current instanceof LeaveMessageDetailsActivity);
        assertTrue(host.texts().containsAll(List.of("留言详情", "一年级（1）班王小明", "请提醒孩子按时吃药，饭后一片。")));

        // today's message warns that the school's screen drops it; once gone, today has none
        host.current = board;
        // Row 0 is today's message, which is why this confirmation text differs from the one in
        // the first test.
        row(0, "del_btn").performClick();
        assertTrue(host.texts().contains("删除后，学校大屏将不再显示此留言"));
        confirm();
        // Removing the only message from today brings the list back to two and resets the day
        // check to false.
        assertTrue(host.runUntil(() -> board.dataList.size() == 2 && !board.getLeaveWordsByDay, 10000));
    }

    @Test
    public void messageWithoutTextOrReaderIsRefused() {
        openBoard();
        openWrite();
        // With empty content the refusal about content comes before any check of readers.
        host.tap("btn");
        assertEquals("请您输入留言内容", ShadowToast.getTextOfLatestToast());
        host.type("content", "明天请假一天。");
        // Passing no teacher names leaves no reader ticked, so only the reader check can refuse
        // the send.
        tickTeachers(host, "teacher_linear");
        host.tap("btn");
        assertEquals("请您选择谁可以查看", ShadowToast.getTextOfLatestToast());
        // Neither refused send reached the server: the store still holds only the two seeded
        // messages.
        assertEquals(2, server.store.list("leaveWords").size());
    }
}
