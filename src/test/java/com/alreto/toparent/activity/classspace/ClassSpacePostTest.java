/*
 * Robolectric tests for posting to the class space and for the photo pickers. Device photos are
 * PNG files plus rows that a content provider returns for media store queries. The camera and
 * video apps are played by writing the file named in the capture intent's EXTRA_OUTPUT and then
 * handing back a result. The tests return activity results themselves: back() passes a finished
 * screen's result to its caller and makes the caller current. setUp clears the picker's static
 * selections and the file provider's cache, because static state outlives each test's activities.
 */
package com.alreto.toparent.activity.classspace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.activity.home.Steps;
import com.alreto.toparent.utils.photo_picker.GalleryActivity;
import com.alreto.toparent.utils.photo_picker.PhotoPickerActivity;
import com.alreto.toparent.utils.photo_picker.PhotoPickerForZXCLActivity;
import com.alreto.toparent.utils.photo_picker.PhotoPickerShowOne;
import com.alreto.toparent.utils.photo_picker.util.AlbumHelper;
import com.alreto.toparent.utils.photo_picker.util.ImageBucket;
import com.alreto.toparent.utils.video.RecordActivity;
import com.google.gson.JsonObject;
import com.jallalia.app.android.R;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting to the class space with photos from the picker or a recorded video, and the photo
 * picker itself with its zooming viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassSpacePostTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();
    /**
     * The post screen; fromClassTab or openPost sets it, and recordVideo and the tests use it.
     */
    private Activity add;

    /**
     * Logged in with 王小明 as the current child; the device's storage is mounted.
     */
    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
        ClassCircleTest.loggedInWithChild(server);
        // Mounted storage lets the app's storage checks pass.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One card holds the public folders, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        // Each test is a fresh device: drop what the last one's process kept (its context, the
        // scanned album, the file provider's folders).
        UMSLEnvelopeBuild.mContext = null;
        // Rebuilds the album helper for this context; the next line empties the separate selection
        // list used by the ZXCL picker.
        AlbumHelper.reNewSelf(AppHost.app());
        AlbumHelper.tempForZXCLSelectBitmap.clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * The device's media store, as far as the picker asks it: the images.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself; photos() sets it, and it is null
         * until then.
         */
        static Cursor rows;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection and selection and returns the same cursor for every query.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Photos on the device, oldest first: PNG files in Pictures, in the bucket "Camera" when the
     * name starts with "c", and their rows in the media store.
     */
    private void photos(String... names) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
        // DATE_ADDED in seconds; each photo adds 100, so each later name is newer.
        long added = 1726000000;
        List<Object[]> rows = new ArrayList<>();
        for (String name : names) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Inserted at the front, so the rows end newest first: photos("a.png", "b.png",
            // "c1.png") gives c1, b, a, with c1 in the bucket "Camera".
            rows.add(0, new Object[]{file.getAbsolutePath(), name.startsWith("c") ? "Camera" : "Pictures", added += 100});
        }
        // The picker asks for the newest first.
        rows.forEach(cursor::addRow);
        MediaStoreProvider.rows = cursor;
        // Registered under the media store authority, so the app's resolver queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Hands a finished screen's result back to the one that started it, which is current again.
     */
    private void back(Activity caller, Activity done) {
        assertTrue(done.isFinishing());
        // Delivers the finished screen's result code and data to the caller's onActivityResult.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        host.current = caller;
    }

    /**
     * On the post screen: taps the add cell and, the first time, grants the permissions and
     * picks "照片" (0) or "短视频" (1).
     */
    private void addMedia(int choice) {
        ((GridView) host.view("photoGridView")).getChildAt(AlbumHelper.tempSelectBitmap.size()).findViewById(R.id.img).performClick();
        // The add cell comes after the selected photos, which is why its grid index is
        // tempSelectBitmap.size(). A negative choice would only tap the cell.
        if (choice >= 0) {
            // Waits for the permission request, grants all of it, then lets the choice dialog
            // appear before picking list item choice.
            assertTrue(host.runUntil(() -> host.askedPermissions != null, 2000));
            host.answerPermissions(true);
            host.step();
            shadowOf((AlertDialog) AppHost.dialog()).clickOnItem(choice);
        }
    }

    /**
     * From the main screen's class-space tab, the write button opens the post screen.
     */
    /** Records a video through the camera app from the post screen and returns its file. */
    private File recordVideo() throws Exception {
        addMedia(1);
        assertTrue(host.waitFor(RecordActivity.class, 2000));
        Activity recorder = host.current;
        // The camera app records into the file it was handed.
        Intent camera = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.jallalia.app.android.yckjfile.fileprovider", out.getAuthority());
        // The file the app expects: the URI's last segment inside the post screen's external
        // "Video" folder.
        File video = new File(new File(add.getExternalFilesDir(null), "Video"), out.getLastPathSegment());
        try (FileOutputStream o = new FileOutputStream(video)) {
            // A few bytes, only so that the recording exists.
            o.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // Gives the metadata retriever a frame at time 0 for this path, so the app can take the
        // first frame that it uploads as the .jpg.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        // Null data: the app finds the recording through the file it named, not through the result
        // intent.
        shadowOf(recorder).receiveResult(camera, Activity.RESULT_OK, null);
        back(add, recorder);
        return video;
    }

    /**
     * Opens the main screen and dismisses any dialog that appears within 1.5 s. It then switches
     * the pager to page 2, taps write and keeps the post screen in add. Returns the main screen so
     * a test can go back to the feed.
     */
    private Activity fromClassTab() {
        Activity main = host.open(new Intent(AppHost.app(), MainActivity.class));
        if (host.runUntil(() -> AppHost.dialog() != null, 1500)) {
            AppHost.dialog().dismiss();
        }
        ((ViewPager) host.view("view_pager")).setCurrentItem(2);
        host.tap("write_layout");
        assertTrue(host.waitFor(AddClassSpaceActivity.class, 3000));
        add = host.current;
        return main;
    }

    private void openPost() {
        add = host.open(new Intent(AppHost.app(), AddClassSpaceActivity.class).putExtra("classId", "c101"));
    }

    private JsonObject lastPost() {
        // The last element is the most recently added post.
        return server.store.list("classSpacePosts").get(server.store.list("classSpacePosts").size() - 1).getAsJsonObject();
    }

    @Test
    public void photoPostFromTheClassTabUploadsThePhotosAndShowsInTheFeed() throws Exception {
        photos("a.png", "b.png", "c.png");
        Activity main = fromClassTab();
        host.type("context", "秋游照片");
        addMedia(0);
        assertTrue(host.waitFor(PhotoPickerActivity.class, 3000));
        Activity picker = host.current;
        GridView grid = (GridView) host.view("gridView");
        // Child 0 is the camera tile, so children 1 and 2 are the two newest photos.
        grid.getChildAt(1).findViewById(R.id.isSelect).performClick();
        grid.getChildAt(2).findViewById(R.id.isSelect).performClick();
        host.tap("titleRightBtn");
        back(add, picker);
        // Two photos plus the add cell.
        assertEquals(3, ((GridView) host.view("photoGridView")).getCount());
        host.tap("finish");
        assertTrue(host.runUntil(add::isFinishing, 5000));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject post = lastPost();
        assertEquals("秋游照片", post.get("content").getAsString());
        assertEquals("p01", post.get("createrId").getAsString());
        // Both photos were uploaded, and their paths are stored comma-separated.
        assertEquals(2, post.get("imgPaths").getAsString().split(",").length);
        assertEquals(2, server.store.seed.getAsJsonObject("uploads").size());
        host.current = main;
        assertTrue(host.runUntil(() -> host.texts().contains("秋游照片"), 5000));
        // A two-picture row shows its pair only, not the four-picture strip.
        assertEquals(View.GONE, Steps.row(host, "recycle_space", 0, "linear_four").getVisibility());
        // The new post's row hands its first picture's URL to the viewer; the server serves it.
        Steps.row(host, "recycle_space", 0, "picsTwo1").performClick();
        // The viewer's first picture URL.
        String picture = shadowOf(AppHost.app()).getNextStartedActivity().getStringArrayListExtra("picture").get(0);
        // A real request to the server, which answers 200 for the uploaded file.
        assertEquals(200, ((HttpURLConnection) new URL(picture).openConnection()).getResponseCode());
    }

    @Test
    public void videoPostUploadsTheFirstFrameAndTheRecording() throws Exception {
        openPost();
        host.type("context", "跳绳比赛");
        File video = recordVideo();
        // With a video, the video area replaces the photo grid.
        assertEquals(View.VISIBLE, add.findViewById(R.id.video_layout).getVisibility());
        assertEquals(View.INVISIBLE, add.findViewById(R.id.photoGridView).getVisibility());
        host.tap("finish");
        assertTrue(host.runUntil(add::isFinishing, 5000));
        String[] paths = lastPost().get("imgPaths").getAsString().split(",");
        // The first frame is stored first as .jpg, then the recording as .mp4.
        assertTrue(paths[0].endsWith(".jpg") && paths[1].endsWith(".mp4"));
        // The local recording is deleted once the post succeeds.
        assertFalse(video.exists());
    }

    @Test
    public void aVideoAloneIsPostedWithoutText() throws Exception {
        openPost();
        recordVideo();
        host.tap("finish");
        assertTrue(host.runUntil(add::isFinishing, 5000));
        assertTrue(lastPost().get("imgPaths").getAsString().endsWith(".mp4"));
    }

    @Test
    public void emptyTextEmojiAndFilteredWordsAreRefusedBeforeAnyRequest() {
        openPost();
        host.tap("finish");
        // Each refusal is a toast shown before any request, so the checks read the latest toast at
        // once.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        host.type("context", "今天真开心\uD83D\uDE00");
        host.tap("finish");
        assertEquals("您所输入的内容中不能包含表情", ShadowToast.getTextOfLatestToast());
        host.type("context", "别当笨蛋，也别乱扔垃圾");
        host.tap("finish");
        // Every filtered word found is listed, each followed by a space.
        assertEquals("您输入的内容中包含敏感字词[笨蛋 垃圾 ]，请更正后再进行发布", ShadowToast.getTextOfLatestToast());
        host.type("context", "笨鸟先飞");
        host.tap("finish");
        assertTrue(host.runUntil(add::isFinishing, 5000));
        // A word that shares a character with a filtered word still passes.
        assertEquals("笨鸟先飞", lastPost().get("content").getAsString());
        // Only this last attempt added a post to the store.
        assertEquals(8, server.store.list("classSpacePosts").size());
    }

    @Test
    public void pickerOffersTheFoldersPreviewsZoomsAndReturnsThePickedPhotos() throws Exception {
        photos("a.png", "b.png", "c1.png");
        openPost();
        addMedia(0);
        assertTrue(host.waitFor(PhotoPickerActivity.class, 3000));
        Activity picker = host.current;
        GridView grid = (GridView) host.view("gridView");
        // Three photos plus the camera tile.
        assertEquals(4, grid.getCount());
        host.tap("folder");
        ListView folders = (ListView) shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < folders.getCount(); i++) {
            ImageBucket bucket = (ImageBucket) folders.getAdapter().getItem(i);
            names.append(bucket.bucketName).append(bucket.count).append(' ');
        }
        // The "all images" bucket (所有图片) and each folder with its photo count.
        assertEquals("所有图片3 Camera1 Pictures2 ", names.toString());
        // The camera's folder holds one photo and no camera tile.
        shadowOf(folders).performItemClick(1);
        host.step();
        // A single folder shows its one photo without the camera tile.
        assertEquals(1, grid.getCount());
        grid.getChildAt(0).findViewById(R.id.isSelect).performClick();
        host.tap("folder");
        shadowOf(folders).performItemClick(0);
        host.step();
        assertEquals(4, grid.getCount());
        // Back in "all images", child 1 is c1.png and child 2 is b.png; picking b gives two of at
        // most nine.
        grid.getChildAt(2).findViewById(R.id.isSelect).performClick();
        assertEquals("完成(2/9)", ((TextView) host.view("titleRightBtn")).getText().toString());
        host.tap("preview");
        assertTrue(host.waitFor(GalleryActivity.class, 2000));
        // The preview opens on the first of the two picked photos.
        assertEquals("1/2", ((TextView) host.view("titleNameTV")).getText().toString());
        // A double tap zooms the photo in.
        View photo = ((ViewPager) host.view("viewPagerFix")).getChildAt(0);
        // Waits for the photo to load before reading its matrix.
        assertTrue(host.runUntil(() -> ((ImageView) photo).getDrawable() != null, 5000));
        float before = scale(photo);
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart at the same point, each a down followed by an up 30 ms later, are
        // read as a double tap.
        for (long at : new long[]{t, t + 100}) {
            photo.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 50, 50, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(at, at + 30, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        // Gives the zoom 500 ms to finish.
        host.runUntil(() -> false, 500);
        assertEquals(2 * before, scale(photo), 0.01);
        host.current = picker;
        host.tap("titleRightBtn");
        back(add, picker);
        assertEquals(3, ((GridView) host.view("photoGridView")).getCount());
        // The photo picked first comes first.
        assertTrue(AlbumHelper.tempSelectBitmap.get(0).getImagePath().endsWith("c1.png"));
        // In selection mode the gallery's done button ends the choice.
        Activity gallery = host.open(new Intent(AppHost.app(), GalleryActivity.class).putExtra("what", 1));
        host.tap("titleRightBtn");
        assertTrue(gallery.isFinishing());
        assertEquals(1, shadowOf(gallery).getResultCode());
    }

    private static float scale(View view) {
        // The image matrix's x scale measures the zoom.
        float[] values = new float[9];
        ((ImageView) view).getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void cameraShotGoesThroughTheFileProviderAndIsPicked() throws Exception {
        photos("a.png");
        fromClassTab();
        addMedia(0);
        assertTrue(host.waitFor(PhotoPickerActivity.class, 3000));
        Activity picker = host.current;
        ((GridView) host.view("gridView")).getChildAt(0).performClick();
        // Lets the camera request start.
        host.step();
        // The camera permission granted on the post screen opens the camera without a new prompt.
        assertNull(host.askedPermissions);
        Intent camera;
        // Skips any other activities the picker started, up to the image capture.
        do {
            camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.jallalia.app.android.yckjfile.fileprovider", out.getAuthority());
        // The file the provider URI points at, in a folder under Pictures.
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "YCSafeHelperApp/" + out.getLastPathSegment());
        try (FileOutputStream o = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        back(add, picker);
        // The shot becomes the first selected photo.
        assertEquals(shot.getAbsolutePath(), AlbumHelper.tempSelectBitmap.get(0).getImagePath());
        // One photo plus the add cell.
        assertEquals(2, ((GridView) host.view("photoGridView")).getCount());
    }

    @Test
    public void zxclPickerKeepsItsOwnSelectionAndShowsOnePhoto() throws Exception {
        photos("a.png", "b.png");
        Activity picker = host.open(new Intent(AppHost.app(), PhotoPickerForZXCLActivity.class));
        GridView grid = (GridView) host.view("gridView");
        // Child 1 is b.png, the newer photo, since child 0 is the camera tile.
        grid.getChildAt(1).findViewById(R.id.isSelect).performClick();
        assertEquals("完成(1/9)", ((TextView) host.view("titleRightBtn")).getText().toString());
        assertTrue(AlbumHelper.tempForZXCLSelectBitmap.get(0).getImagePath().endsWith("b.png"));
        // Tapping a cell rather than its checkbox opens a.png on its own, passed as a file URI.
        grid.getChildAt(2).performClick();
        assertTrue(host.waitFor(PhotoPickerShowOne.class, 2000));
        assertTrue(host.current.getIntent().getStringExtra("uri").matches("file:///.*/a.png"));
        host.current = picker;
        host.tap("titleRightBtn");
        assertTrue(picker.isFinishing());
        // Done finishes the ZXCL picker with result code 1.
        assertEquals(1, shadowOf(picker).getResultCode());
    }
}
