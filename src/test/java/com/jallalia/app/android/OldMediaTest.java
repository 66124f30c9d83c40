/*
 * Opens the older media activities directly, with the intent extras their callers pass, and checks
 * their results through Robolectric shadows. The album case writes three small PNGs through the
 * media store, picks in ImageSelectActivity and reads the returned PathList. The camera case goes
 * from TimeNoteAddActivity into PhotoTakeActivity, drives the preview surface and the autofocus
 * callback by hand, then hands the result back to the note screen. The image list case pages,
 * saves and pinch-zooms two pictures from the server, and the video case toggles RecordActivity's
 * control.
 */
package com.jallalia.app.android;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.jallalia.app.android.util.IntentSerializableObj;
import com.jallalia.app.android.util.UtilTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's media screens, started with the extras their callers give: the
 * album picks up to the maximum and shows one picture, the camera (chosen in the photo dialog of
 * the time note screen) takes a photo with the host's camera, the image list pages through
 * pictures from the server, zooms and saves the shown one.
 */
@RunWith(RobolectricTestRunner.class)
public class OldMediaTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
    }

    @Test
    public void albumPicksUpToTheMaximumAndShowsOnePicture() throws Exception {
        // Photos saved into the device's media store, oldest first.
        ArrayList<String> photos = new ArrayList<>();
        // Each name gets a media store row. The row's DATA column gives the file path, and a 40×30
        // PNG is written there so the album has a real image to decode.
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = AppHost.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor c = AppHost.app().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                photos.add(c.getString(0));
            }
            // The directories are created because the path the media store returns may not exist
            // yet.
            new File(photos.get(photos.size() - 1)).getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(photos.get(photos.size() - 1))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // MaxNum 2 caps the selection, and an empty CheckedImgList means nothing starts out
        // selected.
        Activity album = host.open(new Intent(AppHost.app(), ImageSelectActivity.class).putExtra("MaxNum", 2)
                .putStringArrayListExtra("CheckedImgList", new ArrayList<>()));
        GridView grid = (GridView) host.view("gridView");
        // The grid builds its cells after loading, so the test waits until all three exist.
        assertTrue(host.runUntil(() -> grid.getChildCount() == 3, 5000));
        // Newest first: c, b, a.
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).findViewById(R.id.image).performClick();
            // Steps after each tap so its toast and selection state settle. The third pick (a)
            // goes over the cap of 2 and is refused.
            host.step();
        }
        assertEquals("选择图片不可超过2张", ShadowToast.getTextOfLatestToast());
        // Cell 2 is the oldest picture, a. Its viewImg control opens the viewer whatever its
        // selection state is.
        grid.getChildAt(2).findViewById(R.id.viewImg).performClick();
        assertTrue(host.waitFor(ImageViewActivity.class, 5000));
        ImageView image = (ImageView) host.view("image");
        assertTrue(host.runUntil(() -> image.getDrawable() != null, 5000));
        // waitFor made the viewer current, so host.current is pointed back at the album for the
        // tap on doneText.
        host.current = album;
        host.tap("doneText");
        // The result keeps the order of picking, c then b, which is photos index 2 then 1.
        assertEquals(Arrays.asList(photos.get(2), photos.get(1)),
                shadowOf(album).getResultIntent().getStringArrayListExtra("PathList"));
    }

    @Test
    public void cameraFromTheNoteScreenTakesAPhotoAsFarAsTheHostsCameraGives() {
        Activity note = host.open(new Intent(AppHost.app(), TimeNoteAddActivity.class));
        // addArea opens the photo dialog. The step lets it show before cameraBtn is tapped.
        host.tap("addArea");
        host.step();
        host.tap("cameraBtn");
        assertTrue(host.waitFor(PhotoTakeActivity.class, 5000));
        assertTrue(host.runUntil(() -> AppHost.dialog() == null, 2000));
        Activity take = host.current;
        // Path is the directory the taken photo is saved into; the regex below appends the file
        // name to it.
        String path = take.getIntent().getStringExtra("Path");
        SurfaceView preview = (SurfaceView) host.view("cameraView");
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The system makes the preview's surface, which opens the host's camera.
        holder.getCallbacks().forEach(c -> c.surfaceCreated(holder));
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 640);
        // Reads the Camera the preview opened, from the SurfaceView's field named camera.
        Camera camera = ReflectionHelpers.getField(preview, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        host.tap("takeImgBtn");
        // The shutter waits for autofocus. Reporting success lets the picture be taken.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // The picture is saved, but the host's media store refuses to be told its path (_data).
        assertTrue(host.runUntil(() -> host.view("okBtn").getVisibility() == View.VISIBLE, 5000));
        assertEquals("拍照异常", ShadowToast.getTextOfLatestToast());
        host.tap("okBtn");
        String taken = shadowOf(take).getResultIntent().getStringExtra("Path");
        // The name is xyt plus 14 digits plus .jpg, directly under Path, and the file must exist.
        assertTrue(taken, taken.matches(path + "xyt\\d{14}\\.jpg") && new File(taken).isFile());
        // The result goes back to the note screen with request code 1, and its grid's first item
        // becomes the new path.
        shadowOf(note).receiveResult(take.getIntent(), 1, shadowOf(take).getResultIntent());
        assertEquals(taken, ((GridView) note.findViewById(R.id.gridView)).getAdapter().getItem(0));
    }

    @Test
    public void imageListOpensAtTheTappedPictureAndSavesTheShownOne() {
        IntentSerializableObj pictures = new IntentSerializableObj();
        pictures.imagPaths.add(server.store.fileUrl() + "home_news.png");
        pictures.imagPaths.add(server.store.fileUrl() + "home_banner.png");
        // id 1 makes the second picture the starting page. isCanSave shows the save control.
        host.open(new Intent(AppHost.app(), Image_List_Activity.class).putExtra("isCanSave", true)
                .putExtra("path", pictures).putExtra("id", 1));
        ViewPager pager = (ViewPager) host.view("imagePage");
        assertEquals(1, pager.getCurrentItem());
        // Both pictures come from the server (96 and 160 wide), in place of the loading image.
        assertTrue(host.runUntil(() -> picture(pager, 96) != null && picture(pager, 160) != null, 10000));
        host.tap("saveImage");
        // Saving writes under the SD path's xyt/xyt_img/img folder with the picture's own file
        // name, and the toast shows that path.
        String saved = UtilTools.getSDPath() + "/xyt/xyt_img/img/home_banner.png";
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        assertTrue(new File(saved).isFile());
        // Two fingers moving apart zoom the shown picture in.
        ImageView shown = picture(pager, 160);
        pinch(shown, 200, 500);
        float[] matrix = new float[9];
        shown.getImageMatrix().getValues(matrix);
        // The span grows from 250 at the first move to 500, a ratio of 2, so a scale above 1.5
        // shows the zoom took effect.
        assertTrue(matrix[Matrix.MSCALE_X] > 1.5f);
        // After paging back to picture 0, saving writes home_news.png, which shows that saving
        // follows the current page.
        pager.setCurrentItem(0);
        host.tap("saveImage");
        assertTrue(new File(UtilTools.getSDPath() + "/xyt/xyt_img/img/home_news.png").isFile());
    }

    @Test
    public void videoControlRecordsStopsAndRecordsAgain() {
        // External storage is reported as mounted before RecordActivity opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity record = host.open(new Intent(AppHost.app(), RecordActivity.class));
        // The video fragment and its isRecording flag are read by field name through
        // ReflectionHelpers.
        android.support.v4.app.Fragment video = ReflectionHelpers.getField(record, "videoFrag");
        View control = video.getView().findViewById(R.id.controlImg);
        // Taps on the control record, stop and record again.
        assertTrue(control.isEnabled());
        // An odd number of taps ends in the recording state, so isRecording is true after three.
        control.performClick();
        control.performClick();
        control.performClick();
        assertTrue(ReflectionHelpers.<Boolean>getField(video, "isRecording"));
    }

    /**
     * The pager's picture of the given width, once loaded.
     */
    private static ImageView picture(ViewPager pager, int width) {
        // Every child of the pager is scanned, because it keeps neighbouring pages alive and their
        // child order need not follow page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = pager.getChildAt(i).findViewById(R.id.touchImageView1);
            if (image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == width) {
                return image;
            }
        }
        return null;
    }

    /**
     * Two fingers put down from px apart on the view, moved apart (the gesture starts) to to px
     * apart and lifted.
     */
    private static void pinch(View view, float from, float to) {
        // Finger 0 keeps the default id 0, and finger 1 gets id 1.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // Shifts pointer index 1 into the action so that POINTER_DOWN and POINTER_UP refer to the
        // second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second};
        // One span per event: both downs at from, a first move to from + 50 where the gesture
        // starts, the move to to, and the lift at to.
        float[] spans = {from, from, from + 50, to, to};
        for (int k = 0; k < actions.length; k++) {
            float span = spans[k];
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            // Both fingers sit on y 300, centred on x 300 and span apart. For example, span 200
            // gives x 200 and 400.
            at[0].x = 300 - span / 2;
            at[1].x = 300 + span / 2;
            at[0].y = at[1].y = 300;
            // The first DOWN has one pointer and every later event has two. Event times rise by 20
            // ms each.
            view.dispatchTouchEvent(MotionEvent.obtain(0, k * 20, actions[k], k == 0 ? 1 : 2, fingers, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        }
    }
}
