/*
 * Drives the homework screens from the logged-in main screen against the SchoolServer's seeded
 * store. Set-up resets the store, clears the shared photo selection and taps into the homework
 * list; each test then walks from the list to a detail, or from a detail to the reply screen.
 * Assertions check what the screen shows (host texts, toasts, the dialog) and what the server kept
 * in its store lists. Each step first waits with runUntil or waitFor, because every answer arrives
 * asynchronously.
 */
package com.alreto.toparent.activity.service.homework;

import android.app.Activity;
import android.content.Intent;

import com.alreto.toparent.utils.photo_picker.PhotoPickerActivity;
import com.alreto.toparent.utils.photo_picker.util.AlbumHelper;
import com.alreto.toparent.utils.photo_picker.util.ImageItem;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static com.alreto.toparent.SchoolWorkSteps.photo;
import static com.alreto.toparent.SchoolWorkSteps.returnResult;
import static com.alreto.toparent.SchoolWorkSteps.tapText;
import static com.alreto.toparent.SchoolWorkSteps.toMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Homework from the home screen's homework message: the child's list, a task's detail (marked
 * read, with its replies, my reply deleted), and a reply with a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // The reset comes before toMainScreen, so the login and list answers come from the fresh
        // seed. tempSelectBitmap is a static list that outlives a test, so a photo added in an
        // earlier test would otherwise still be in it.
        server.reset();
        AlbumHelper.tempSelectBitmap.clear();
        toMainScreen(host, server);
        tapText(host, "作业通知");
        assertTrue(host.waitFor(HomeWorkActivity.class, 3000));
    }

    @Test
    public void childsHomeworkOpensMarkedReadWithRepliesAndMyReplyCanBeDeleted() {
        // Adds a copy of the first seeded reply, changed to come from the logged-in parent p01,
        // before the detail loads. The detail therefore lists one reply the user owns. deepCopy
        // leaves the seeded reply itself unchanged.
        JsonObject mine = server.store.list("taskReplies").get(0).getAsJsonObject().deepCopy();
        mine.addProperty("uuid", "reply02");
        mine.addProperty("replyUserId", "p01");
        mine.addProperty("studentName", "王小明");
        mine.addProperty("replyContent", "已完成，请老师检查");
        server.store.list("taskReplies").add(mine);
        // Waiting for one listed task first proves the list answer arrived; otherwise the absence
        // check below would also pass on a still-empty list.
        assertTrue(host.runUntil(() -> host.texts().contains("朗读课文(语文)"), 5000));
        // The other class's homework is not listed.
        assertFalse(host.texts().contains("单词抄写(英语)"));
        tapText(host, "口算练习(数学)");
        assertTrue(host.waitFor(HomeWorkDetailActivity.class, 3000));
        assertTrue(host.runUntil(() -> host.texts().contains("王小明的家长:"), 5000));
        assertTrue(host.texts().contains("李老师:"));
        // Opening the detail records the read. The first taskReads entry names the tapped task and
        // the current child.
        JsonObject read = server.store.list("taskReads").get(0).getAsJsonObject();
        assertEquals("task02", read.get("taskId").getAsString());
        assertEquals("s01", read.get("studentId").getAsString());
        // Only my own reply offers to be deleted.
        tapText(host, "请大家注意书写工整，明天上课前交。");
        assertNull(AppHost.dialog());
        tapText(host, "已完成，请老师检查");
        // sure_btn confirms the delete. The store then holds one reply again, because the added
        // copy is the one removed.
        host.tap("sure_btn");
        assertTrue(host.runUntil(() -> !host.texts().contains("已完成，请老师检查"), 5000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.list("taskReplies").size());
    }

    @Test
    public void replyWithTextAndAPickedPhotoIsStoredAndShownOnTheDetail() throws Exception {
        tapText(host, "朗读课文(语文)");
        assertTrue(host.waitFor(HomeWorkDetailActivity.class, 3000));
        // The detail is kept because returnResult delivers the reply screen's result back to the
        // activity that started it.
        Activity detail = host.current;
        host.tap("reply");
        assertTrue(host.waitFor(HomeWorkReplyActivity.class, 3000));
        Activity reply = host.current;
        // Tapping ok before any text is typed is refused with a toast.
        host.tap("ok");
        assertEquals("请您输入内容", ShadowToast.getTextOfLatestToast());
        host.type("context", "已朗读三遍，家长已签字");
        // The add tile opens the photo picker; the photo the user picks there comes back.
        host.tap("img");
        // getNextStartedActivity takes the picker intent without launching it. The test then plays
        // the picker: it adds an item to the shared AlbumHelper list and hands result code 1 back
        // to the reply screen.
        Intent picker = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.setImagePath(photo("IMG_0001.jpg"));
        AlbumHelper.tempSelectBitmap.add(item);
        shadowOf(reply).receiveResult(picker, 1, null);
        host.tap("ok");
        returnResult(host, detail, reply);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.runUntil(() -> host.texts().contains("已朗读三遍，家长已签字"), 5000));
        // Index 1 is the new reply, behind the single seeded one. Its imgs value is an upload path
        // whose part after "upload/" must be a key in the store's uploads, so the photo itself
        // reached the server. For example, "upload/a.jpg" is looked up as "a.jpg".
        JsonObject stored = server.store.list("taskReplies").get(1).getAsJsonObject();
        assertEquals("task01", stored.get("taskId").getAsString());
        assertEquals("p01", stored.get("replyUserId").getAsString());
        String path = stored.get("imgs").getAsString();
        assertTrue(server.store.seed.getAsJsonObject("uploads").has(path.substring("upload/".length())));
    }
}
