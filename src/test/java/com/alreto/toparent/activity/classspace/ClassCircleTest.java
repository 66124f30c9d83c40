/*
 * Robolectric tests that drive the class-space screens against a SchoolServer whose store is reset
 * before each test. loggedInWithChild writes preferences so that the app starts logged in with a
 * current child, and ClassSpacePostTest reuses it. Most steps tap a view and then poll
 * host.runUntil until the screen or the store shows the server's answer, because the app's
 * requests finish asynchronously. Helpers find shown text, read list rows, count one parent's
 * records in a store collection, and open a detail screen with a list's first item.
 */
package com.alreto.toparent.activity.classspace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.activity.service.classspace.ClassSpaceActivity;
import com.alreto.toparent.activity.service.honor.ClassHonorActivity;
import com.alreto.toparent.activity.service.honor.ClassHonorDetailActivity;
import com.alreto.toparent.activity.service.schoolactivities.SchoolActivitiesActivity;
import com.alreto.toparent.activity.service.schoolactivities.SchoolActivitiesDetailActivity;
import com.alreto.toparent.activity.service.schoolactivities.SchoolAddrActivity;
import com.alreto.toparent.activity.service.video.ShortVideoActivity;
import com.alreto.toparent.bean.ChildList;
import com.alreto.toparent.bean.ClassAlbumBean;
import com.alreto.toparent.utils.SharedHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallalia.app.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.List;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class-space corners against the stand-in server: blackboard and certificates, the class
 * album, school activities with the school profile, class honours, and the media viewers they
 * open.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleTest {
    private SchoolServer server;
    /**
     * Tracks the current activity as host.current; tests set it back by hand when they return to
     * an earlier screen.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // Reset so that store changes made by one test, such as likes and replies, are not seen by
        // the next.
        server.reset();
        loggedInWithChild(server);
    }

    /**
     * Logged in as 13800000001 with 王小明 (class c101 of school u001) as the current child.
     */
    static void loggedInWithChild(SchoolServer server) {
        SharedHelper prefs = new SharedHelper(AppHost.app());
        prefs.setIsLogin(true);
        // A real session opened by the store for the parent's account, so the server accepts the
        // app's token. The ids below must match the seeded records.
        prefs.setToken(server.store.openSession(server.store.parentByAccount("13800000001")));
        prefs.setUserId("p01");
        prefs.setChildId("s01");
        prefs.setChildName("王小明");
        prefs.setChildClassId("c101");
        prefs.setUnitId("u001");
        // Gson reads the unquoted names and values here and builds the bean the app keeps as its
        // current child.
        prefs.saveCurrenChild(new Gson().fromJson("{studentUuid:s01,studentName:王小明,classId:c101,className:'一年级（1）班',unitId:u001,unitName:阳光实验小学}", ChildList.CardListBean.class));
    }

    private boolean shows(String text) {
        // Polls for up to 5000 ms over the current activity's whole window.
        return host.runUntil(() -> onScreen(host.current.getWindow().getDecorView(), text), 5000);
    }

    /**
     * Whether the screen under any dialog shows the text.
     */
    private static boolean onScreen(View view, String text) {
        // Matches only the full text of a shown TextView; a substring does not count.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // The instanceof test in the loop condition makes a non-group view end the search at its
        // own text check.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (onScreen(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private View row(int list, int i) {
        // getChildAt counts attached rows, not adapter positions, so this works for rows near the
        // top of the list.
        return ((RecyclerView) host.current.findViewById(list)).getChildAt(i);
    }

    /**
     * Counts records in the named collection for this post and type that belong to user p01. As
     * the tests below use it, type 2 counts likes and type 1 counts replies.
     */
    private int mine(String replies, String post, int type) {
        int n = 0;
        for (JsonElement e : server.store.list(replies)) {
            JsonObject r = e.getAsJsonObject();
            n += r.get("postId").getAsString().equals(post) && r.get("type").getAsInt() == type && r.get("userId").getAsString().equals("p01") ? 1 : 0;
        }
        return n;
    }

    /**
     * Opens a list screen's first post in its detail screen, as the detail expects it.
     */
    private void openDetail(Class<?> detail) {
        // Reads the list screen's private field "data" by reflection. The first item must be
        // Serializable, or the cast fails before the detail opens.
        Serializable first = (Serializable) ((List<?>) ReflectionHelpers.getField(host.current, "data")).get(0);
        host.open(new Intent(AppHost.app(), detail).putExtra("spaceInfo", first));
    }

    private ClassAlbumActivity album() {
        ClassAlbumActivity album = (ClassAlbumActivity) host.open(new Intent(AppHost.app(), ClassAlbumActivity.class)
                .putExtra("titleName", "班级相册").putExtra("classId", "c101"));
        // Waits until at least one album cell has been laid out.
        assertTrue(host.runUntil(() -> album.recyclerView.getChildCount() > 0, 5000));
        return album;
    }

    @Test
    public void blackboardAndCertificatesListTheirOwnPostsAndTakeOneLike() {
        host.open(new Intent(AppHost.app(), BlackBoardAndCertificateActivity.class).putExtra("type", "blackboard"));
        assertTrue(shows("本期黑板报：爱护环境，从我做起。"));
        // Exactly one row, although the store holds posts of other kinds too.
        assertEquals(1, ((RecyclerView) host.current.findViewById(R.id.recycle_space)).getAdapter().getItemCount());
        row(R.id.recycle_space, 0).findViewById(R.id.linear_heart).performClick();
        // The like count moves from 1 to 2 once the server accepts the like.
        assertTrue(host.runUntil(() -> "2".equals(((TextView) row(R.id.recycle_space, 0).findViewById(R.id.num)).getText().toString()), 5000));
        row(R.id.recycle_space, 0).findViewById(R.id.linear_heart).performClick();
        // Checked without waiting, so the refusal shows at once; the next line confirms that the
        // store still holds one like by this parent.
        assertEquals("您已点过赞啦", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mine("classSpaceReplies", "cs04", 2));
        host.open(new Intent(AppHost.app(), BlackBoardAndCertificateActivity.class).putExtra("type", "cert"));
        assertTrue(shows("王小明同学获得“阅读之星”奖状。"));
        assertEquals(1, ((RecyclerView) host.current.findViewById(R.id.recycle_space)).getAdapter().getItemCount());
    }

    @Test
    public void aRefusedLaterPageEndsTheLoadAndIsAskedForAgain() {
        host.open(new Intent(AppHost.app(), BlackBoardAndCertificateActivity.class).putExtra("type", "blackboard"));
        assertTrue(shows("本期黑板报：爱护环境，从我做起。"));
        View layout = host.current.findViewById(R.id.swipeLayout);
        // The session has lapsed, so the server refuses page 2.
        new SharedHelper(AppHost.app()).setToken("lapsed");
        pullUp(layout);
        // The page counter goes up before the request is answered.
        assertEquals(2, (int) ReflectionHelpers.getField(host.current, "page"));
        // After the refusal it falls back to 1.
        assertTrue(host.runUntil(() -> (int) ReflectionHelpers.getField(host.current, "page") == 1, 5000));
        // The load has ended, so the next pull asks for page 2 again.
        pullUp(layout);
        assertEquals(2, (int) ReflectionHelpers.getField(host.current, "page"));
    }

    /**
     * Scrolls the list to its end and drags it up, as a finger asking for the next page does.
     */
    private static void pullUp(View layout) {
        ((ViewGroup) layout).getChildAt(0).scrollBy(0, 100000);
        // All three events share one down time and one event time.
        long at = SystemClock.uptimeMillis();
        // Action and y pairs: down at 400, move to 200 and up at 0, which drags upward at x 100.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 0}};
        for (int[] move : moves) {
            layout.dispatchTouchEvent(MotionEvent.obtain(at, at, move[0], 100, move[1], 0));
        }
    }

    @Test
    public void albumShowsTheClassPhotosNewestFirstAndOpensADaysPictures() {
        ClassAlbumActivity album = album();
        // Six entries for the seeded posts' pictures.
        assertEquals(6, album.dataList.size());
        // Picture URLs are the server origin plus "files/" plus the file name.
        assertEquals(album.BASE_FILE_URL + "home_banner.png", server.origin() + "files/home_banner.png");
        // The second cell belongs to a day with two pictures. The viewer gets both and opens on
        // the tapped one, which it shows as "2/2".
        album.recyclerView.getChildAt(1).performClick();
        assertTrue(host.waitFor(ShowSigleImgActivity.class, 2000));
        assertEquals(2, host.current.getIntent().getStringArrayListExtra("picture").size());
        assertEquals(album.BASE_FILE_URL + "home_news.png", host.current.getIntent().getStringArrayListExtra("picture").get(1));
        assertTrue(shows("2/2"));
    }

    @Test
    public void albumStartsARowForEachDayAndAYearHeadForEachYear() {
        // A deep copy, so the seeded post itself is unchanged; the new uuid and date add a post
        // with four more pictures.
        JsonObject post = server.store.list("classSpacePosts").get(0).getAsJsonObject().deepCopy();
        post.addProperty("uuid", "cs99");
        post.addProperty("createtime", "2024-09-12 08:00:00");
        post.addProperty("imgPaths", "/a.png,/b.png,/c.png,/d.png");
        server.store.list("classSpacePosts").add(post);
        ClassAlbumActivity album = album();
        // Only lets the screen run for 300 ms so the list settles.
        host.runUntil(() -> false, 300);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < album.dataList.size(); i++) {
            ClassAlbumBean b = (ClassAlbumBean) album.dataList.get(i);
            // Encodes each entry as month, day, row, column, Y for a year head, D for a day head,
            // and span size. With three columns a day's last cell spans what is left of its row:
            // the first day's two photos get spans 1 and 2, and a one-photo day gets 3.
            rows.append(b.getMonth()).append(b.getDay()).append(b.getRow()).append(b.getColumn())
                    .append(b.isYearHead() ? "Y" : "").append(b.isDayHead() ? "D" : "")
                    .append(((GridLayoutManager) album.layoutManager).getSpanSizeLookup().getSpanSize(i)).append(' ');
        }
        // Three columns: a day fills its last row; 9-12 has five photos, so it wraps.
        assertEquals("9月18日00YD1 9月18日01Y2 9月16日10D3 9月12日20D1 9月12日211 9月12日221 9月12日301 9月12日312 "
                + "9月5日40D3 12月29日50YD3 ", rows.toString());
    }

    @Test
    public void schoolActivitiesShowTheSchoolHeaderAndOpenItsProfile() {
        host.open(new Intent(AppHost.app(), SchoolActivitiesActivity.class));
        assertTrue(shows("秋季运动会圆满落幕，感谢家长志愿者！"));
        assertEquals(2, ((RecyclerView) host.view("recycle")).getAdapter().getItemCount());
        // School header figures and address come from the server's school record.
        assertTrue(host.texts().contains("学生1200人 | 教职工98人"));
        assertTrue(host.texts().contains("演示市阳光路 1 号"));
        // Opens the school profile screen.
        host.tap("school_tips");
        assertTrue(host.waitFor(SchoolAddrActivity.class, 3000));
        assertTrue(host.texts().contains("阳光实验小学创办于 1998 年，现有 36 个教学班。"));
        // The profile screen also lists the two activities.
        assertEquals(2, ((RecyclerView) host.view("recycle")).getAdapter().getItemCount());
    }

    @Test
    public void schoolActivityDetailRepliesToATeacherLikesAndDeletesOnlyMyReply() {
        host.open(new Intent(AppHost.app(), SchoolActivitiesActivity.class));
        assertTrue(shows("秋季运动会圆满落幕，感谢家长志愿者！"));
        openDetail(SchoolActivitiesDetailActivity.class);
        assertTrue(shows("孩子们都很努力！"));
        assertTrue(host.texts().contains("李老师(老师)"));
        // Tapping the teacher's reply answers it.
        row(R.id.replay_recyclerView, 0).performClick();
        assertEquals("回复李老师(老师)", ((EditText) host.view("edit_et")).getHint().toString());
        host.type("edit_et", "谢谢老师");
        host.tap("btn_publish");
        // The new reply appears with the "replies to" form of both names.
        assertTrue(shows("王小明家长 回复 李老师(老师):"));
        host.tap("feed_like_icon");
        // The seeded like count of 1 becomes 2.
        assertTrue(host.runUntil(() -> "2".equals(((TextView) host.current.findViewById(R.id.feed_like_num)).getText().toString()), 5000));
        // Tapping my own reply offers to delete it.
        row(R.id.replay_recyclerView, 1).performClick();
        host.tap("sure_btn");
        assertTrue(host.runUntil(() -> !onScreen(host.current.getWindow().getDecorView(), "谢谢老师"), 5000));
        assertTrue(shows("李老师(老师)  王小明家长"));
        // The store no longer holds a reply by this parent on the post, but still holds the like.
        assertEquals(0, mine("schoolSpaceReplies", "ss01", 1));
        assertEquals(1, mine("schoolSpaceReplies", "ss01", 2));
    }

    @Test
    public void classHonourListsTheClassHonoursAndTheDetailTakesRepliesAndALike() {
        host.open(new Intent(AppHost.app(), ClassHonorActivity.class).putExtra("classId", "c101"));
        assertTrue(shows("我班荣获本学期“文明班级”称号。"));
        assertEquals(2, ((RecyclerView) host.view("recycle")).getAdapter().getItemCount());
        openDetail(ClassHonorDetailActivity.class);
        assertTrue(shows("感谢每一位同学和家长的付出！"));
        host.type("edit_et", "为孩子们骄傲");
        host.tap("btn_publish");
        // A reply to the post itself shows only the sender's name followed by a colon.
        assertTrue(shows("王小明家长:"));
        assertTrue(host.texts().contains("为孩子们骄傲"));
        host.tap("feed_like_icon");
        // The honour starts with no likes.
        assertTrue(host.runUntil(() -> "1".equals(((TextView) host.current.findViewById(R.id.feed_like_num)).getText().toString()), 5000));
        assertEquals(1, mine("classHonorReplies", "ch01", 2));
        // Also checks that the class space screen opens for the class and shows a seeded post.
        host.open(new Intent(AppHost.app(), ClassSpaceActivity.class).putExtra("classId", "c101"));
        assertTrue(shows("今天的科学课上，同学们一起观察了树叶的脉络。"));
        assertTrue(host.texts().contains("班级空间"));
    }

    @Test
    public void viewersPageAndShareAPictureAndPlayAVideo() {
        ClassAlbumActivity album = album();
        // The first cell opens the picture viewer on the first of its day's two pictures.
        album.recyclerView.getChildAt(0).performClick();
        assertTrue(host.waitFor(ShowSigleImgActivity.class, 2000));
        ViewPager pager = (ViewPager) host.view("viewPager");
        // Moving to the second page updates the counter to "2/2".
        pager.setCurrentItem(1, false);
        assertTrue(shows("2/2"));
        host.tap("share");
        // Sharing starts a chooser; the wrapped intent carries the current picture's URL as text.
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(album.BASE_FILE_URL + "home_news.png",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The viewer is current, so the album is made current again before its cells are tapped.
        host.current = album;
        // The fifth cell is a video.
        album.recyclerView.getChildAt(4).performClick();
        assertTrue(host.waitFor(ShortVideoActivity.class, 2000));
        // Not on Wi-Fi: the player asks first.
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the player act on the answer before its video path is read.
        host.step();
        assertEquals(album.BASE_FILE_URL + "jump.mp4", shadowOf((android.widget.VideoView) host.current.findViewById(R.id.root)).getVideoPath());
    }
}
