/*
 * Tests the pupil's record screen, SchoolRecordActivity_P, against SchoolServer: setUp resets the
 * server, sets loginType "2" and studentId 1001, opens the screen and expands the newest exam. row
 * reads a subject's row through its score, class highest and class average views. menu clicks a
 * subject row and returns the PW_MenuSchoolReord popup it opened, whose areas lead to the chart,
 * the image list and the image upload. Outcomes are checked on screen, in toasts, in started
 * intents and in the server's "oldExams" records.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.util.IntentSerializableObj;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The older version's school record, opened by the school tab's intent (its
 * 学习成绩 tile, see OldSchoolTest): the pupil's exams with the class's highest and average, one
 * subject's chart drawn from its scores, score images uploaded and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSchoolRecordTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();
    /**
     * Kept because the chart and upload screens replace host.current; menu sets host.current back
     * to it before it looks up rows.
     */
    private SchoolRecordActivity_P record;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
        ConfigHelper.putString(AppHost.app(), "loginType", "2");
        LoginInfoHelper.putString(AppHost.app(), "studentId", "1001");
        host.open(new Intent(AppHost.app(), SchoolRecordActivity_P.class));
        // Waiting for the exam title makes sure the list has loaded before the screen is captured
        // and its rows are clicked.
        assertTrue(host.describe(), shows("二年级第一学期期末考试"));
        record = (SchoolRecordActivity_P) host.current;
        // The newest exam opened, as a tap on its row does.
        ExpandableListView list = (ExpandableListView) host.view("expandableListView");
        // A click on the first visible child at position 0 is a group click, which expands the
        // newest exam.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        // Lets the expanded subject rows lay out before the tests look for them.
        host.step();
    }

    private boolean shows(String text) {
        // Polls until some text on the current screen equals the given text exactly.
        return host.runUntil(() -> host.texts().contains(text), 10000);
    }

    /** Taps the subject's row; the menu it opens, or null. */
    private PW_MenuSchoolReord menu(String subject) {
        // The latest popup is noted before the click: if the same popup object comes back
        // afterwards, the click opened no new menu.
        PopupWindow before = Shadows.shadowOf(AppHost.app()).getLatestPopupWindow();
        host.current = record;
        View row = OldMsgTest.find(host.window(), subject);
        // Climbs from the subject label to the first ancestor with a click listener, which is the
        // row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        PopupWindow menu = Shadows.shadowOf(AppHost.app()).getLatestPopupWindow();
        return menu == before ? null : (PW_MenuSchoolReord) menu;
    }

    private List<String> row(String subject) {
        // Climbs to the ancestor that holds avgScore, which is the row, then reads its score,
        // highest and average in that order.
        View row = OldMsgTest.find(host.window(), subject);
        while (row.findViewById(R.id.avgScore) == null) {
            row = (View) row.getParent();
        }
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.score, R.id.maxScore, R.id.avgScore}) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void scoresShowBesideTheClassAndASubjectsChartIsDrawnFromItsScores() {
        assertEquals(Arrays.asList("96", "96", "94"), row("数学"));
        assertEquals(Arrays.asList("89", "90", "89.5"), row("英语"));
        // The total row sums the subjects: 276 is the pupil's total, and 272.5 the class's average
        // total.
        assertEquals(Arrays.asList("276", "276", "272.5"), row("总分"));
        // chartLL opens DrawChart_Fold for this subject's scores across the exams.
        menu("数学").chartLL.performClick();
        assertTrue(host.waitFor(DrawChart_Fold.class, 10000));
        assertTrue(host.texts().contains("< 数学"));
        // Drawn oldest first, left to right, each at its height of 0..best (the chart's 60 px padding).
        List<float[]> points = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // The chart is the second child of the layout under the content root.
        View chart = ((ViewGroup) ((ViewGroup) host.current.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // A fixed 600 by 460 size makes the expected y values below computable.
        chart.layout(0, 0, 600, 460);
        // This Canvas records each point's centre and each label instead of drawing them, so their
        // order and positions can be asserted.
        chart.draw(new Canvas(Bitmap.createBitmap(600, 460, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float x, float y, float r, Paint paint) {
                points.add(new float[]{x, y});
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        });
        // Labels alternate between score and exam date, oldest exam first.
        assertEquals(Arrays.asList("85", "2025-06-26", "90", "2025-11-06", "96", "2026-01-15"), labels);
        assertEquals(3, points.size());
        for (int i = 0; i < 3; i++) {
            // The plot spans y 400 down to 60 for 0 up to the best score, 96: so 96 sits at 60, 90
            // at 400 - 340*90/96 = 81.25, and 85 at about 98.96.
            assertEquals(400 - 340 * new float[]{85, 90, 96}[i] / 96, points.get(i)[1], 0.01);
        }
        // x grows from left to right in the same oldest-first order.
        assertTrue(points.get(0)[0] < points.get(1)[0] && points.get(1)[0] < points.get(2)[0]);
    }

    @Test
    public void aChartOfAMissedExamTheTotalAndMissingImagesAreRefused() {
        // 英语's first score is 缺考: no chart opens.
        menu("英语").chartLL.performClick();
        assertTrue(host.runUntil(() -> "抱歉，统计数据不合法！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // No activity was started, so the refusal comes before any chart opens.
        assertNull(Shadows.shadowOf(record).getNextStartedActivity());
        // The total row opens no menu at all.
        assertNull(menu("总分"));
        // 语文 has no images yet, so the image list refuses with a toast.
        menu("语文").affixLL.performClick();
        assertEquals("还没有图片附件！", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(record).getNextStartedActivity());
        // The list is gone from its screen while a chart loads: no chart opens for it.
        menu("数学").chartLL.performClick();
        // The list's fragment is removed right after the tap, before the data returns. The dialog
        // must then close and no chart may start.
        record.getSupportFragmentManager().beginTransaction().remove(record.getSupportFragmentManager().getFragments().get(0)).commitNow();
        assertTrue(host.runUntil(() -> AppHost.dialog() == null, 10000));
        assertNull(Shadows.shadowOf(record).getNextStartedActivity());
    }

    @Test
    public void aScoreImageIsUploadedAndThenListedWithItsSubject() throws Exception {
        // The current 语文 label view is kept: once the list is rebuilt, the lookup returns a
        // different view object, which shows that the reload happened.
        View before = OldMsgTest.find(host.window(), "语文");
        // addAffixLL opens SchoolRecordAddImg for this subject.
        menu("语文").addAffixLL.performClick();
        assertTrue(host.waitFor(SchoolRecordAddImg.class, 5000));
        SchoolRecordAddImg add = (SchoolRecordAddImg) host.current;
        // Sending without a picture is refused locally with a toast.
        host.tap("sendBtn");
        assertEquals("请添加图片！", ShadowToast.getTextOfLatestToast());
        host.tap("addArea");
        host.step();
        host.tap("chooseBtn");
        Intent album = Shadows.shadowOf(add).getNextStartedActivity();
        File picture = File.createTempFile("paper", ".png");
        // A picture gone before it is sent: the server gets none and refuses.
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(picture.getPath()));
        // The path still goes into the result, but the file no longer exists when it is sent.
        picture.delete();
        Shadows.shadowOf(add).receiveResult(album, 1, new Intent().putStringArrayListExtra("PathList", picked));
        host.tap("sendBtn");
        assertTrue(host.runUntil(() -> "请选择图片".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The screen stays open after the refusal, so the same pick can be retried.
        assertFalse(add.isFinishing());
        // Writing the file back makes the same picked path valid, so the retry succeeds.
        Files.write(picture.toPath(), new byte[]{4, 5, 6});
        host.tap("sendBtn");
        assertTrue(host.describe(), host.runUntil(add::isFinishing, 10000));
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        // The upload is expected on the first score entry of the third stored exam.
        String image = server.store.list("oldExams").get(2).getAsJsonObject().getAsJsonArray("scores")
                .get(0).getAsJsonObject().getAsJsonArray("images").get(0).getAsString();
        assertEquals("BAUG", server.store.seed.getAsJsonObject("uploads").get(image.substring("upload/".length())).getAsString());
        // The list, reloaded by the upload, now has it under 语文.
        host.current = record;
        // Waits until the upload's reload has rebuilt the list.
        assertTrue(host.runUntil(() -> OldMsgTest.find(host.window(), "语文") != before, 10000));
        menu("语文").affixLL.performClick();
        assertTrue(host.waitFor(ImageGridActivity.class, 5000));
        // The image list receives the stored path wrapped in the examination image address,
        // together with studentId 1001.
        assertEquals(Arrays.asList("http://school.example/schoolApi/image!examinationImage.do?studentId=1001&path=" + image),
                ((IntentSerializableObj) host.current.getIntent().getSerializableExtra("path")).imagPaths);
    }
}
