/*
 * Opens OnlineActivity with a session that the SchoolServer store creates for a seeded parent or
 * teacher, kept as the token under the chosen loginType. Child screens are not returned from by
 * themselves. back hands a finished activity's result to its caller, and host.current is moved by
 * hand to follow the result flow between OnlineActivity, OnlineDetailActivity, ImageSelectActivity
 * and ResActivity. The checks read the server's oldQuestions and oldAnswers lists and its uploads
 * seed.
 */
package com.jallalia.app.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's online Q&A, opened by the intent of the message tab's
 * header (OldMsgTest) and the school grid's -4 tile: a pupil asks with a
 * picture (empty text refused) and sees it under their questions; a teacher opens a question of
 * their class and answers with one of their resources.
 */
@RunWith(RobolectricTestRunner.class)
public class OldOnlineTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
    }

    /**
     * loginType and token must be stored before the activity opens, because it reads them when it
     * starts.
     */
    private Activity open(String loginType, JsonObject user) {
        ConfigHelper.putString(AppHost.app(), "loginType", loginType);
        LoginInfoHelper.putString(AppHost.app(), "token", server.store.openSession(user));
        return host.open(new Intent(AppHost.app(), OnlineActivity.class));
    }

    private boolean shows(String text) {
        return host.runUntil(() -> host.texts().contains(text), 10000);
    }

    /**
     * The request is taken from from's own intent, and its result code and data are delivered to
     * to.
     */
    private static void back(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void aPupilAsksWithAPictureAndTheirQuestionsThenShowIt() throws Exception {
        Activity online = open("2", server.store.parentByAccount("13800000001"));
        // Empty text is refused with a toast before any request is sent.
        host.tap("sendBtn");
        assertEquals("请写点什么吧", ShadowToast.getTextOfLatestToast());
        host.tap("addArea");
        host.step();
        host.tap("chooseBtn");
        // The album is never run. Its started intent is taken, and a PathList result is handed
        // back as if a picture had been picked.
        Intent album = shadowOf(online).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), album.getComponent().getClassName());
        File picture = File.createTempFile("question", ".png");
        // The bytes 1, 2, 3 are Base64 AQID, which is the value the server's uploads entry must
        // hold.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(online).receiveResult(album, 1, new Intent().putStringArrayListExtra("PathList", picked));
        host.type("contentEdit", "三角形的内角和为什么是180度？");
        host.tap("sendBtn");
        assertTrue(host.describe(), host.runUntil(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Two questions are seeded, so the new question is the third.
        assertEquals(3, server.store.list("oldQuestions").size());
        String image = server.store.list("oldQuestions").get(2).getAsJsonObject().get("image").getAsString();
        // The image is stored as upload/ plus a key, and the key indexes the uploads entries.
        assertEquals("AQID", server.store.seed.getAsJsonObject("uploads").get(image.substring("upload/".length())).getAsString());
        ((ViewGroup) host.view("tabWidget")).getChildAt(1).performClick();
        assertTrue(host.describe(), shows("三角形的内角和为什么是180度？"));
        assertTrue(host.texts().contains("分数加减法为什么要先通分？"));
        // Another pupil's question is not theirs.
        assertFalse(host.texts().contains("古诗《春晓》的作者是谁？"));
    }

    @Test
    public void aTeacherAnswersAQuestionOfTheirClassWithAResource() {
        // teacherId is stored because the resource page URL checked at the end carries it.
        LoginInfoHelper.putString(AppHost.app(), "teacherId", "301");
        Activity online = open("1", server.store.list("teachers").get(0).getAsJsonObject());
        assertTrue(host.describe(), shows("分数加减法为什么要先通分？"));
        assertFalse(host.texts().contains("古诗《春晓》的作者是谁？"));
        View row = OldMsgTest.find(host.window(), "分数加减法为什么要先通分？");
        // Walks up to the question's row, the first ancestor that holds commentArea.
        while (row.findViewById(R.id.commentArea) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.commentArea).performClick();
        assertTrue(host.waitFor(OnlineDetailActivity.class, 5000));
        Activity detail = host.current;
        assertTrue(host.describe(), shows("分母不同，分数单位就不同，要先化成同一个分数单位。"));
        // Nothing to send: no request is made.
        host.tap("replyBtn");
        host.step();
        assertEquals(1, server.store.list("oldAnswers").size());
        host.tap("addResArea");
        assertTrue(host.waitFor(ResActivity.class, 5000));
        Activity res = host.current;
        assertTrue(host.describe(), shows("三年级数学练习卷"));
        View resRow = OldMsgTest.find(host.window(), "微课：分数的通分");
        // The click target is the ancestor with id contentArea, not the title itself.
        while (resRow.getId() != R.id.contentArea) {
            resRow = (View) resRow.getParent();
        }
        resRow.performClick();
        // confirmText finishes ResActivity with the picked resource as its result.
        host.tap("confirmText");
        assertTrue(res.isFinishing());
        back(res, detail);
        host.current = detail;
        host.type("replyEdit", "看看这个微课。");
        host.tap("replyBtn");
        assertTrue(host.describe(), host.runUntil(() -> "回答成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JsonObject answer = server.store.list("oldAnswers").get(1).getAsJsonObject();
        assertEquals("看看这个微课。", answer.get("title").getAsString());
        // The answer carries the picked resource as the JSON array of res1.
        assertEquals("[\"res1\"]", answer.get("resIds").toString());
        // The question, opened again, shows the answer with its resource, which opens its page.
        host.tap("backText");
        back(detail, online);
        host.current = online;
        ((ViewGroup) host.view("tabWidget")).getChildAt(1).performClick();
        assertTrue(host.describe(), shows("分数加减法为什么要先通分？"));
        // The detail screen is opened again with its first intent, so it loads the answers anew.
        host.open(detail.getIntent());
        assertTrue(host.describe(), shows("看看这个微课。"));
        OldMsgTest.find(host.window(), "微课：分数的通分").performClick();
        assertTrue(host.waitFor(WebViewActivity.class, 5000));
        // The URL carries the picked resource and the teacherId stored at the start.
        assertTrue(host.current.getIntent().getStringExtra("StartUrl").endsWith("teacherResources!enterDetail.do?appVersion=1.0&phoneType=1&resId=res1&teacherId=301"));
    }
}
