/*
 * Drives the daily-report screens through AppHost against a SchoolServer session opened by
 * Steps.loggedIn, and checks both what the screens show and what the server's "safetyReports"
 * store holds afterwards. Every test starts with openList, which waits until the list holds at
 * least one report, so the store begins with one entry; a publish brings it to two and a delete
 * brings it back down. openAdd relies on the list's menu, so it must follow openList. validity is
 * given the form activity so that back can make host.current point at the form again.
 */
package com.alreto.toparent.activity.home.safefile;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alreto.toparent.activity.home.Steps;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static com.alreto.toparent.activity.home.Steps.back;
import static com.alreto.toparent.activity.home.Steps.menu;
import static com.alreto.toparent.activity.home.Steps.tapText;
import static com.alreto.toparent.activity.home.Steps.tickTeachers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The safety file / daily report against the stand-in server: the child's reports,
 * publishing one with text, a photo, a type, receivers and a validity, viewing and deleting it.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeFileTest {
    private SchoolServer server;
    /**
     * One AppHost per test; its current field is the screen that taps, texts and views address,
     * and the tests set it by hand whenever a screen finishes and the next one to use is already
     * open.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // Each test starts logged in, with the server's store reset to its seeded reports.
        server = Steps.loggedIn();
    }

    /** Opens the reports as the home module "每日一报" does. */
    private SafeFileListActivity openList() {
        // The title extra is passed the way the home module passes it, so the list opens with that
        // title.
        host.open(new Intent(AppHost.app(), SafeFileListActivity.class).putExtra("titleName", "每日一报"));
        // Waits up to 10 seconds for dataList to fill, so the assertions that follow see the
        // seeded report rather than a list still loading.
        assertTrue(host.runUntil(() -> ((SafeFileListActivity) host.current).dataList.size() > 0, 10000));
        return (SafeFileListActivity) host.current;
    }

    /**
     * Opens the form from the list's menu and waits until both a receiver name and a type option
     * have loaded, because tapping them earlier would find no such text.
     */
    private Activity openAdd() {
        menu(host, "上报");
        assertTrue(host.waitFor(SafeFileAddActivity.class, 5000));
        assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("李老师", "发热")), 10000));
        return host.current;
    }

    /**
     * Opens the validity picker, waits for the option text to arrive, taps it, then uses
     * back(host, add) so host.current is the form again; keyname must be one of the options the
     * server lists.
     */
    private void validity(Activity add, String keyname) {
        host.tap("frame_vaild");
        assertTrue(host.waitFor(SafeFileVaildSelectActivity.class, 5000));
        assertTrue(host.runUntil(() -> host.texts().contains(keyname), 10000));
        tapText(host, keyname);
        back(host, add);
    }

    @Test
    public void publishWithPhotoTypeReceiverAndValidityThenViewAndDeleteIt() throws Exception {
        SafeFileListActivity list = openList();
        assertTrue(host.texts().containsAll(List.of("王小明体温正常", "早上测体温36.5℃，精神很好。")));
        Activity add = openAdd();
        host.type("content", "昨晚低烧37.8度，今早已退烧。");
        tapText(host, "发热");
        Steps.pickPhoto(host, add);
        validity(add, "内容保留3天");
        // The picked option's label is echoed into valid_tips, which shows the choice made it back
        // to the form.
        assertEquals("内容保留3天", ((TextView) host.view("valid_tips")).getText().toString());
        tickTeachers(host, "range", "陈老师(数学)");
        // The receiver field shows the teacher's name without the parenthesised subject that
        // appears in the picker.
        assertEquals("陈老师", ((TextView) host.view("classes")).getText().toString());
        menu(host, "发布");
        assertTrue(host.runUntil(add::isFinishing, 10000));
        // The finished form leaves the list on top, but host.current still points at the form
        // until it is reset here.
        host.current = list;
        // Two reports means the seeded one plus the new one.
        assertTrue(host.runUntil(() -> list.dataList.size() == 2, 10000));
        // Index 1 is the new report because the seeded one stays at index 0; the title is built
        // from the child's name and the chosen type, and the type and the 3-day validity are saved
        // as "2" and "3".
        JsonObject saved = server.store.list("safetyReports").get(1).getAsJsonObject();
        assertEquals("王小明发热", saved.get("title").getAsString());
        assertEquals("2", saved.get("upType").getAsString());
        assertEquals("3", saved.get("expDays").getAsString());
        assertEquals("t03", saved.getAsJsonArray("receivers").get(0).getAsJsonObject().get("receiverId").getAsString());
        // Downloads the stored photo from the server's files path, which proves the upload saved
        // real bytes and not only a file name.
        assertTrue(new java.net.URL(server.origin() + "files/" + saved.get("imgUrl").getAsString()).openStream().readAllBytes().length > 0);

        tapText(host, "王小明发热");
        assertTrue(host.waitFor(SafeFileDetailActivity.class, 5000));
        assertTrue(host.texts().containsAll(List.of("王小明发热", "昨晚低烧37.8度，今早已退烧。", "陈老师未读")));
        // One row in the detail's receiver list, matching the single teacher ticked on the form.
        assertEquals(1, ((RecyclerView) host.view("recycles")).getAdapter().getItemCount());
        // Deleting takes two taps: the delete button, then ok on the confirmation.
        host.tap("delect_tv");
        host.tap("ok");
        assertTrue(host.runUntil(() -> host.current.isFinishing(), 10000));
        host.current = list;
        assertTrue(host.runUntil(() -> list.dataList.size() == 1, 10000));
        // A count back at one shows that the delete reached the server's store, not only the list
        // on screen.
        assertEquals(1, server.store.list("safetyReports").size());
    }

    @Test
    public void deleteInTheListLeavesTheEmptyView() {
        SafeFileListActivity list = openList();
        // Deletes from the list row itself, which asks for confirmation with the text checked
        // next.
        tapText(host, "删除");
        assertTrue(host.texts().contains("确定要删除该条每日一报吗？"));
        host.tap("ok");
        assertTrue(host.runUntil(() -> list.dataList.isEmpty(), 10000));
        // The empty-view text appears only once dataList is empty.
        assertTrue(host.texts().contains("您还没有体质上报信息"));
        assertEquals(0, server.store.list("safetyReports").size());
    }

    @Test
    public void reportWithoutContentReceiverOrValidityIsRefusedThenTextAloneGoes() {
        openList();
        Activity add = openAdd();
        // The checks run in a fixed order (content, then receivers, then validity), and each
        // attempt stops at the first missing field and reports it in a toast.
        menu(host, "发布");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        host.type("content", "今天咳嗽。");
        // With no names given, the receiver picker is confirmed with nobody ticked, which triggers
        // the receiver toast on the next publish.
        tickTeachers(host, "range");
        menu(host, "发布");
        assertEquals("请您指定谁可以查看", ShadowToast.getTextOfLatestToast());
        tickTeachers(host, "range", "李老师(班主任)");
        menu(host, "发布");
        assertEquals("请您选择有效期", ShadowToast.getTextOfLatestToast());
        // Three refused attempts left the store at its single seeded report.
        assertEquals(1, server.store.list("safetyReports").size());
        // text alone is enough: published without photos
        validity(add, "内容保留1天");
        menu(host, "发布");
        assertTrue(host.runUntil(add::isFinishing, 10000));
        // With no photo picked, the report is saved with an empty imgUrl instead of being refused.
        assertEquals("", server.store.list("safetyReports").get(1).getAsJsonObject().get("imgUrl").getAsString());
    }
}
