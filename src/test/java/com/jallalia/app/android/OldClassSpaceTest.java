/*
 * Drives the class-space screens through AppHost and checks what they show against the posts
 * SchoolServer keeps under "oldSpaces". Each test starts from setUp, which resets the server,
 * opens the space from the school tab's tile and waits for the parent's own post to reach the
 * feed. The helpers row, shows and gone poll the first fragment's list through host.runUntil,
 * because loads and reloads finish later than the taps that start them. row looks the row up
 * afresh on every call, since a reload can rebuild the list's views. post reads the stored record
 * directly, so each UI change can be checked against the server too.
 */
package com.jallalia.app.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jallalia.app.android.obj.ClassSpaceItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's class space, opened from the school grid's tile after the
 * parent's login: the class's posts, a flower, a reply, revoking, posting text, emoji and a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class OldClassSpaceTest {
    /**
     * Must equal the stored post's content exactly, because row matches ClassSpaceItem.content
     * with equals, including the last four characters.
     */
    private static final String TRIP = "明天春游，请给孩子带好水和帽子。f001";
    /**
     * The parent's own post: setUp waits for it as the sign that the feed has loaded, and the
     * revoke test removes it.
     */
    private static final String ROPE = "王小明今天学会了跳绳。";
    private SchoolServer server;
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh host.
     */
    private final AppHost host = new AppHost();
    /**
     * Kept because the send screen replaces host.current, and later steps set host.current back to
     * this activity.
     */
    private Activity space;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // Resetting first keeps likes, replies and revocations from an earlier test from changing
        // the counts asserted below.
        server.reset();
        OldSchoolTest.tapTile(host, OldSchoolTest.schoolTab(host), "班级空间");
        assertTrue(host.waitFor(ClassSpaceActivity.class, 5000));
        // Read only after waitFor has returned true, so host.current is the ClassSpaceActivity.
        space = host.current;
        // Waits until the parent's row shows its own content, which means the first load is done.
        assertTrue(host.describe(), shows(ROPE, ROPE));
    }

    /**
     * The class feed is the list in the fragment at index 0; the second-tab check reads index 1
     * for the parent's own list.
     */
    private ListView feed() {
        return (ListView) ((FragmentActivity) space).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listView);
    }

    /**
     * The class feed's row of the post with this content, scrolled into view once laid out (or
     * null when no post has it: a reload may drop it while the row is waited for).
     */
    private View row(String content) {
        ListView list = feed();
        // Returning true when no item matches stops the wait at once, so a missing post gives null
        // quickly instead of waiting out the 10 seconds.
        host.runUntil(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                if (content.equals(((ClassSpaceItem) list.getItemAtPosition(i)).content)) {
                    // ListView creates views only for rows near the screen, so selecting the
                    // position makes the row exist for find to reach.
                    list.setSelection(i);
                    return OldMsgTest.find(list, content) != null;
                }
            }
            return true;
        }, 10000);
        View row = OldMsgTest.find(list, content);
        // find returns the innermost view that shows the text; climbing to the list's direct child
        // gives the whole row, so findViewById can reach its other areas.
        while (row != null && row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    private boolean shows(String content, String text) {
        // row is called twice on each poll, so both lookups see the list as it is right now.
        return host.runUntil(() -> row(content) != null && OldMsgTest.find(row(content), text) != null, 10000);
    }

    private boolean gone(String content, String text) {
        // Covers both outcomes: a deleted reply, where the row stays but loses the text, and a
        // revoked post, where the row itself disappears.
        return host.runUntil(() -> row(content) == null || OldMsgTest.find(row(content), text) == null, 10000);
    }

    private JsonObject post(int index) {
        // Indexes the server's list by position: the tests expect TRIP at 0 and a new post
        // appended after the three existing ones, at 3.
        return server.store.list("oldSpaces").get(index).getAsJsonObject();
    }

    @Test
    public void feedShowsTheClassesPostsAndAFlowerIsGivenAndTakenBack() {
        // Each author is shown with a bracketed suffix: the teacher's role, or the parent's class
        // name.
        assertTrue(host.describe(), shows(TRIP, "李老师(老师)"));
        assertTrue(shows(ROPE, "王芳(一年级（1）班)"));
        assertTrue(shows(ROPE, "李老师1人献花"));
        // Another class's post is not in the feed.
        assertEquals(2, feed().getCount());
        // The grid of TRIP's pictures holds one item.
        assertEquals(1, ((GridView) row(TRIP).findViewById(R.id.gridView)).getAdapter().getCount());
        // praiseArea toggles the parent's flower: the first click adds a like and the second
        // removes it, and each step is checked on screen and in the stored likes array.
        row(TRIP).findViewById(R.id.praiseArea).performClick();
        assertTrue(host.describe(), shows(TRIP, "王芳1人献花"));
        assertEquals(1, post(0).getAsJsonArray("likes").size());
        row(TRIP).findViewById(R.id.praiseArea).performClick();
        assertTrue(host.describe(), shows(TRIP, "0人献花"));
        assertEquals(0, post(0).getAsJsonArray("likes").size());
        // The second tab: only the parent's own post.
        View tab = OldMsgTest.find(host.window(), "已发动态");
        // The label sits inside the tab, so the test climbs to the enclosing NormalTabView and
        // clicks the tab as a whole.
        while (!(tab instanceof com.jallalia.app.android.view.NormalTabView)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // Fragment index 1 is the second tab's list, which fills in only after the click.
        ListView mine = (ListView) ((FragmentActivity) space).getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listView);
        assertTrue(host.runUntil(() -> mine.getCount() == 1, 5000));
        assertEquals(ROPE, ((ClassSpaceItem) mine.getItemAtPosition(0)).content);
        // Made again by the system, as after a rotation, the tab still holds only the parent's own.
        FragmentActivity again = Robolectric.buildActivity(ClassSpaceActivity.class, space.getIntent()).setup().recreate().get();
        ListView restored = (ListView) again.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listView);
        assertTrue(host.runUntil(() -> restored.getCount() == 1, 5000));
    }

    @Test
    public void aReplyShowsUnderThePostAndIsDeletedAgain() {
        // The whole rendered line: author, reply text, spaces, then the delete link. Matching it
        // also proves that the parent's reply carries a delete link.
        String mine = "王芳 : 收到，谢谢老师！    删除";
        row(TRIP).findViewById(R.id.commentArea).performClick();
        host.type("replyEdit", "收到，谢谢老师！");
        host.tap("replyBtn");
        assertTrue(host.describe(), shows(TRIP, mine));
        // Two replies: the teacher's existing one and the new one.
        assertEquals(2, post(0).getAsJsonArray("replies").size());
        // The teacher's reply has no delete link.
        assertTrue(shows(TRIP, "李老师 : 八点在校门口集合。"));
        TextView text = (TextView) OldMsgTest.find(row(TRIP), mine);
        Spanned spanned = (Spanned) text.getText();
        // The delete link is the last ClickableSpan in the text. Calling onClick directly avoids
        // working out where the span is on screen.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        links[links.length - 1].onClick(text);
        assertTrue(host.describe(), gone(TRIP, mine));
        assertEquals(1, post(0).getAsJsonArray("replies").size());
    }

    @Test
    public void onlyTheSendersOwnPostIsRevoked() {
        // A long press on someone else's post offers nothing; the revoke button's request is refused.
        row(TRIP).findViewById(R.id.xiaoxiArea).performLongClick();
        // null means the long press opened no dialog.
        assertEquals(null, AppHost.dialog());
        // The revoke button still asks for confirmation; the refusal comes back as a toast only
        // after the server answers.
        row(TRIP).findViewById(R.id.revokeArea).performClick();
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> "只能撤回自己发的动态".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A long press on the parent's own post does open the confirmation dialog.
        row(ROPE).findViewById(R.id.xiaoxiArea).performLongClick();
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.describe(), gone(ROPE, ROPE));
        // The store held three posts, one of them another class's, so revoking leaves two and the
        // feed drops from two rows to one.
        assertEquals(2, server.store.list("oldSpaces").size());
        assertEquals(1, feed().getCount());
    }

    @Test
    public void aPostWithTextEmojiAndAPictureIsRefusedEmptyThenShown() throws Exception {
        host.tap("addImg");
        assertTrue(host.waitFor(ClassSpaceSendActivity.class, 5000));
        Activity send = host.current;
        // An empty post is refused with a toast before anything is sent.
        host.tap("sendBtn");
        assertEquals("请写点什么吧", ShadowToast.getTextOfLatestToast());
        host.type("contentEdit", "运动会加油");
        // The emoji panel must be laid out by step before its grid can be read.
        host.tap("expressionIV");
        host.step();
        GridView faces = (GridView) host.view("gridView");
        // Clicking face 7 through its own item view appends f007 to the typed text, as the next
        // assertion shows.
        faces.performItemClick(faces.getAdapter().getView(7, null, faces), 7, 7);
        host.tap("layout");
        assertEquals("运动会加油f007", ((TextView) host.view("contentEdit")).getText().toString());
        host.tap("addArea");
        host.step();
        // chooseBtn starts ImageSelectActivity; its result is delivered by hand below.
        host.tap("chooseBtn");
        Intent album = shadowOf(send).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), album.getComponent().getClassName());
        File picture = File.createTempFile("space", ".png");
        // A real three-byte file, so the upload has content that the server stores.
        Files.write(picture.toPath(), new byte[]{4, 5, 6});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // Request code 1 with the "PathList" extra is how the send screen receives the picked
        // paths.
        shadowOf(send).receiveResult(album, 1, new Intent().putStringArrayListExtra("PathList", picked));
        host.tap("sendBtn");
        // On success the send screen finishes and sets result code 1.
        assertTrue(host.describe(), host.runUntil(send::isFinishing, 10000));
        assertEquals(1, shadowOf(send).getResultCode());
        JsonObject post = post(3);
        assertEquals("运动会加油f007", post.get("content").getAsString());
        String image = post.getAsJsonArray("images").get(0).getAsString();
        // The stored image path begins with "upload/"; the rest is the key of the uploaded content
        // in the seed's "uploads" object.
        assertEquals("BAUG", server.store.seed.getAsJsonObject("uploads").get(image.substring("upload/".length())).getAsString());
        // Back on the feed, which the post's result refreshes.
        host.current = space;
        // The send screen's result is handed to the space by hand with code 1, which makes the
        // feed reload.
        shadowOf(space).receiveResult(send.getIntent(), 1, null);
        assertTrue(host.describe(), shows("运动会加油f007", "运动会加油f007"));
        Spanned content = (Spanned) ((TextView) row("运动会加油f007").findViewById(R.id.contentText)).getText();
        // The face code in the content is drawn as exactly one ImageSpan.
        assertEquals(1, content.getSpans(0, content.length(), ImageSpan.class).length);
    }
}
