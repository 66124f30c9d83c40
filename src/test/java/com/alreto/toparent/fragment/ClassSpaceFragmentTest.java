/*
 * Drives the class-space tab of MainActivity after a real login and checks each action twice: in
 * the feed adapter's data or the popup texts, and in the server's store lists classSpacePosts and
 * classSpaceReplies. Set-up opens the tab and waits for four posts. Helpers read post ids from the
 * adapter, find a post's row by its text and filter stored replies by post and type. In these
 * tests, type 1 replies are comments and type 2 replies are likes. Comment actions go through a
 * PopupWindow whose content view holds the comment list, an edit text and a send button.
 */
package com.alreto.toparent.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.bean.ClassSpaceList;
import com.alreto.toparent.utils.SharedHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallalia.app.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
 * The class-space tab against the stand-in: the class or own posts, like, comment, reply, and
 * deleting a reply or a post, each kept by the server and shown by the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassSpaceFragmentTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        MainScreen.forgetEarlierTests();
        server.reset();
        // Made after forgetEarlierTests so the shared preferences point at this test's app, as
        // MainScreen's helper requires.
        new SharedHelper(AppHost.app());
        MainActivity main = MainScreen.login(host, "13800000001", "sun2024abc");
        main.findViewById(R.id.navigation).findViewById(R.id.classSpace).performClick();
        host.step();
        // Index 2 of fragmentList is the class-space fragment. Its RecyclerView is kept for every
        // helper below.
        ClassSpaceFragment tab = (ClassSpaceFragment) main.fragmentList.get(2);
        list = tab.mRecyclerViewSpace;
        assertTrue(host.runUntil(() -> posts().size() == 4, 10000));
    }

    /**
     * The feed's last layout runs while the app is still up, not as the next test starts.
     */
    @After
    public void settle() {
        host.runUntil(() -> false, 1500);
    }

    /**
     * Post ids in adapter order, so list comparisons also check the order.
     */
    private List<String> posts() {
        List<String> posts = new ArrayList<>();
        for (ClassSpaceList.DataBean post : MainScreen.<ClassSpaceList.DataBean>data(list)) {
            posts.add(post.getUuid());
        }
        return posts;
    }

    /**
     * Returns null when the post is not in the current data, as can happen during a reload;
     * callers check for null where a reload is pending.
     */
    private ClassSpaceList.DataBean post(String uuid) {
        for (ClassSpaceList.DataBean post : MainScreen.<ClassSpaceList.DataBean>data(list)) {
            if (post.getUuid().equals(uuid)) {
                return post;
            }
        }
        return null;
    }

    /**
     * The row of the post that shows this text.
     */
    private View row(String content) {
        // Climbs from the text view to the list's direct child, which is the post's row. A text
        // that is not shown makes find return null, and the loop then throws a
        // NullPointerException.
        View view = MainScreen.find(list, content);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Scans the store's live list, but returns a new list. Callers can therefore remove the found
     * entries from the store without disturbing this iteration.
     */
    private List<JsonObject> replies(String post, int type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.store.list("classSpaceReplies")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("postId").getAsString().equals(post) && r.get("type").getAsInt() == type) {
                found.add(r);
            }
        }
        return found;
    }

    private void send(View popup, String text) {
        ((EditText) popup.findViewById(R.id.editText)).setText(text);
        popup.findViewById(R.id.send).performClick();
    }

    @Test
    public void classOrOwnPostsAndALikeKeptByTheServer() {
        // Four posts in the feed's order, cs02 being the user's own.
        assertEquals(Arrays.asList("cs01", "cs02", "cs07", "cs03"), posts());
        // Only the own post offers delete.
        assertEquals(View.INVISIBLE, row("今天的科学课上，同学们一起观察了树叶的脉络。").findViewById(R.id.delete).getVisibility());
        assertEquals(View.VISIBLE, row("小明在家练习跳绳，一分钟跳了120下！").findViewById(R.id.delete).getVisibility());
        // type_mine narrows the feed to the user's posts, here only cs02; type_class brings all
        // four back.
        host.view("type_mine").performClick();
        assertTrue(host.runUntil(() -> posts().equals(Arrays.asList("cs02")), 5000));
        host.view("type_class").performClick();
        assertTrue(host.runUntil(() -> posts().size() == 4, 5000));

        row("今天的科学课上，同学们一起观察了树叶的脉络。").findViewById(R.id.linear_heart).performClick();
        // A like sets isLike to "1" and likeNum to 1 in the adapter data, and the store gains a
        // type 2 entry from p01.
        assertTrue(host.runUntil(() -> "1".equals(post("cs01").getIsLike()), 5000));
        assertEquals(1, post("cs01").getLikeNum());
        assertEquals("p01", replies("cs01", 2).get(0).get("userId").getAsString());
        // A second tap is refused with a toast, and the store keeps a single like.
        row("今天的科学课上，同学们一起观察了树叶的脉络。").findViewById(R.id.linear_heart).performClick();
        assertEquals("您已点过赞啦", ShadowToast.getTextOfLatestToast());
        // The server's count after a reload.
        host.view("type_class").performClick();
        // The null check covers the moment during the reload when cs01 is not yet in the data.
        assertTrue(host.runUntil(() -> post("cs01") != null && post("cs01").getLikeNum() == 1 && "1".equals(post("cs01").getIsLike()), 5000));
        assertEquals(1, replies("cs01", 2).size());
    }

    @Test
    public void aReplyToAParentNamesTheirChildAndAPostWithoutCommentsShowsNone() {
        // 陈小宇's parent commented on the teacher's post; the own post has no replies.
        JsonObject other = replies("cs01", 1).get(0).deepCopy();
        for (String[] f : new String[][]{{"id", "csr09"}, {"content", "小宇也很喜欢"}, {"userId", "p03"}, {"name", "陈静"},
                {"userName", "陈静"}, {"studentName", "陈小宇"}, {"studentUuid", "s03"}}) {
            other.addProperty(f[0], f[1]);
        }
        other.addProperty("replayType", 2);
        server.store.list("classSpaceReplies").add(other);
        // Removes cs02's comments and likes from the store one element at a time, so that post has
        // no replies.
        replies("cs02", 1).forEach(server.store.list("classSpaceReplies")::remove);
        replies("cs02", 2).forEach(server.store.list("classSpaceReplies")::remove);
        row("今天的科学课上，同学们一起观察了树叶的脉络。").findViewById(R.id.linear_commit).performClick();
        // The comment button opens a PopupWindow. Robolectric keeps the latest one, and its
        // content view holds the comment list, the edit text and send.
        PopupWindow window = shadowOf(AppHost.app()).getLatestPopupWindow();
        View popup = window.getContentView();
        // 2 comments: the seeded one plus the copy.
        assertTrue(host.runUntil(() -> MainScreen.texts(popup).contains("2条评论"), 5000));
        // Tapping another parent's comment makes it the reply target, and the hint names their
        // child.
        MainScreen.tap(popup.findViewById(R.id.commit_recycle), "小宇也很喜欢");
        assertEquals("回复陈小宇家长", ((EditText) popup.findViewById(R.id.editText)).getHint().toString());
        send(popup, "谢谢");
        assertTrue(host.runUntil(() -> MainScreen.texts(popup).contains("3条评论"), 5000));
        // The new reply is cs01's third type 1 entry and stores that child's name in
        // toReplyStuendtName.
        assertEquals("陈小宇", replies("cs01", 1).get(2).get("toReplyStuendtName").getAsString());
        window.dismiss();

        row("小明在家练习跳绳，一分钟跳了120下！").findViewById(R.id.linear_commit).performClick();
        RecyclerView comments = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.commit_recycle);
        // With its replies gone, cs02's comment list holds zero items.
        assertTrue(host.runUntil(() -> comments.getAdapter().getItemCount() == 0, 5000));
    }

    @Test
    public void commentReplyAndDeleteThemThenDeleteTheOwnPost() {
        row("今天的科学课上，同学们一起观察了树叶的脉络。").findViewById(R.id.linear_commit).performClick();
        PopupWindow window = shadowOf(AppHost.app()).getLatestPopupWindow();
        View popup = window.getContentView();
        RecyclerView comments = popup.findViewById(R.id.commit_recycle);
        // cs01 starts with one comment.
        assertTrue(host.runUntil(() -> MainScreen.texts(popup).contains("1条评论"), 5000));
        send(popup, "");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        send(popup, "谢谢老师的照片");
        assertTrue(host.runUntil(() -> MainScreen.texts(popup).contains("2条评论"), 5000));
        // Replying to the teacher's comment names them.
        MainScreen.tap(comments, "大家观察得很认真！");
        assertEquals("回复李老师(老师)", ((EditText) popup.findViewById(R.id.editText)).getHint().toString());
        send(popup, "孩子很喜欢");
        assertTrue(host.runUntil(() -> MainScreen.texts(popup).contains("3条评论"), 5000));
        // The reply to the teacher is index 2 of cs01's comments. It records sender p01 with child
        // s01, target t01 and toReplyType 1.
        JsonObject reply = replies("cs01", 1).get(2);
        assertEquals(Arrays.asList("p01", "s01", "t01", "1"), Arrays.asList(reply.get("userId").getAsString(),
                reply.get("studentUuid").getAsString(), reply.get("toReplyUserid").getAsString(), reply.get("toReplyType").getAsString()));
        // The list shows the new comments (at most three).
        assertTrue(host.runUntil(() -> MainScreen.texts(row("今天的科学课上，同学们一起观察了树叶的脉络。")).containsAll(Arrays.asList(
                "李老师(老师) :大家观察得很认真！", "王小明家长:谢谢老师的照片", "王小明家长 回复 李老师(老师):孩子很喜欢")), 5000));

        // Deleting the own comment, after confirming.
        MainScreen.tap(comments, "谢谢老师的照片");
        // Tapping the own comment opens a confirm dialog, and sure_btn sends the delete.
        AppHost.dialog().findViewById(R.id.sure_btn).performClick();
        assertTrue(host.runUntil(() -> MainScreen.texts(popup).contains("2条评论"), 5000));
        // The count is back to 2, both in the popup and in the store.
        assertEquals(2, replies("cs01", 1).size());
        assertTrue(host.runUntil(() -> !MainScreen.texts(row("今天的科学课上，同学们一起观察了树叶的脉络。"))
                .contains("王小明家长:谢谢老师的照片"), 5000));
        window.dismiss();

        // Deleting the own post confirms through a plain AlertDialog, so its positive button is
        // clicked.
        row("小明在家练习跳绳，一分钟跳了120下！").findViewById(R.id.delete).performClick();
        ((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // cs02 drops out, and the remaining posts keep their order.
        assertTrue(host.runUntil(() -> posts().equals(Arrays.asList("cs01", "cs07", "cs03")), 5000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The whole store list's text is searched, so no remaining post mentions cs02 anywhere.
        assertFalse(server.store.list("classSpacePosts").toString().contains("cs02"));
    }
}
