/*
 * Static helpers shared by the home modules' tests, all working on an AppHost and its
 * SchoolServer. loggedIn must run before any screen opens: it resets the server and the static
 * state that outlives a test, then writes a parent session and chosen child into SharedHelper.
 * find, tapText, item, row and menu locate and press views on the host's top window. back and
 * tickTeachers hand control between a child screen and the screen that opened it by setting
 * host.current by hand. pickPhoto fills a one-photo album served by Album and picks that photo
 * through the picker.
 */
package com.alreto.toparent.activity.home;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alreto.toparent.activity.home.safefile.TeacherListActivity;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.utils.photo_picker.PhotoPickerActivity;
import com.alreto.toparent.utils.photo_picker.util.AlbumHelper;
import com.baidu.location.LocationClient;
import com.jallalia.app.android.R;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the home modules' screens share: a parent logged in with their child chosen,
 * and the user's steps the host has no call for.
 */
public class Steps {
    /**
     * Parent p01 logged in, child s01 chosen as ActiveFragment stores it; a fresh event bus, no
     * photos picked, no position.
     */
    public static SchoolServer loggedIn() throws Exception {
        SchoolServer server = AppHost.server();
        server.reset();
        // Activities of earlier tests are never destroyed: a new bus keeps them from hearing this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static instance null, the next EventBus.getDefault builds a new bus.
        bus.set(null, null);
        // ButterKnife ignores clicks until the main thread runs again, which a test ended early never did.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // Forcing the flag true lets the first click of this test through.
        clicks.set(null, true);
        // Photos picked in an earlier test would otherwise stay in this static list.
        AlbumHelper.tempSelectBitmap.clear();
        // Clears any position a previous test left in LocationClient.
        LocationClient.position = null;
        SharedHelper p = new SharedHelper(AppHost.app());
        p.setIsLogin(true);
        // The session token ties the app's requests to this parent on the server.
        p.setToken(server.store.openSession(server.store.parentByAccount("13800000001")));
        p.setUserId("p01");
        p.saveUserNickName("王芳");
        p.setChildId("s01");
        p.setChildName("王小明");
        p.setChildClassId("c101");
        p.setUnitId("u001");
        p.saveUnitName("阳光实验小学");
        p.saveClassName("一年级（1）班");
        return server;
    }

    /** The view showing exactly this text on the top window. */
    public static View find(AppHost host, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitively and on parts of the text, so each hit is
        // checked for exact equality, and the first exact one wins. Every hit is assumed to be a
        // TextView.
        host.window().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        throw new IllegalStateException("no text " + text + " on " + host.describe());
    }

    /** Taps the text where a user would: on it or on the row holding it. */
    public static void tapText(AppHost host, String text) {
        View v = find(host, text);
        // Climbs from the text to the nearest ancestor with a click listener, as a tap on the row
        // would reach it.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The item view in row position of the list, once laid out (or null). */
    public static View item(AppHost host, RecyclerView list, int position) {
        // Waits up to 10 s for the row to be bound. The wait's result is ignored, so a row that
        // never binds yields null instead of a failed assertion.
        host.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 10000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The view of this id in row position of the list. */
    public static View row(AppHost host, String list, int position, String idName) {
        View item = item(host, (RecyclerView) host.view(list), position);
        // The id is resolved by its resource name at run time, so callers pass names such as those
        // in the layout.
        return item.findViewById(AppHost.app().getResources().getIdentifier(idName, "id", AppHost.app().getPackageName()));
    }

    /** Taps the tool bar's menu item of this title. */
    public static void menu(AppHost host, String title) {
        Menu menu = ((Toolbar) host.view("toolbar")).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals compares with whatever CharSequence the title is. Every matching item
            // is invoked, not only the first.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                ((MenuItemImpl) menu.getItem(i)).invoke();
            }
        }
    }

    /** The current screen has finished: its result goes back to the screen under it. */
    public static void back(AppHost host, Activity to) {
        Activity from = host.current;
        // Delivers the finished screen's result code and data to the shadow of to. The shadow
        // matches them to the request by the intent that started from.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // The host does not follow the return on its own, so the screen below is made current by
        // hand.
        host.current = to;
    }

    /** Opens the teacher list with this button, ticks these teachers and closes it. */
    public static void tickTeachers(AppHost host, String button, String... names) {
        // The form is remembered because the teacher list becomes current, and it is restored by
        // hand after "finish".
        Activity form = host.current;
        host.tap(button);
        if (!host.waitFor(TeacherListActivity.class, 5000)) {
            throw new IllegalStateException("no teacher list on " + host.describe());
        }
        for (String name : names) {
            ((View) find(host, name).getParent()).findViewById(R.id.check).performClick();
        }
        host.tap("finish");
        host.current = form;
    }

    /** The album holds one photo; the user ticks it in the picker. */
    public static void pickPhoto(AppHost host, Activity add) throws Exception {
        // A 40×30 PNG in the app's external files directory becomes the album's only photo.
        File photo = new File(AppHost.app().getExternalFilesDir(null), "album.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // External storage is reported mounted, so the picker reads the album.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Album.photo = photo.getPath();
        // Registered under the media store's authority, so the picker's media queries reach
        // Album.query.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(Album.class));
        GridView photos = (GridView) host.view("photoGridView");
        // The grid's last cell is tapped through its image to open the picker.
        photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.img).performClick();
        host.waitFor(PhotoPickerActivity.class, 5000);
        GridView picker = (GridView) host.view("gridView");
        // Ticks the second cell of the picker's grid, where the single album photo is expected.
        picker.getChildAt(1).findViewById(R.id.isSelect).performClick();
        host.tap("titleRightBtn");
        // The picker's result goes back to the adding screen, which becomes current again.
        back(host, add);
    }

    /** The device's album, holding one photo. */
    public static class Album extends ContentProvider {
        /**
         * Set by pickPhoto before the provider is registered, and read by every query.
         */
        static String photo;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Returns the same single row whatever the uri, selection or order. The three values
            // fill the requested columns by position, so a query for a different column count
            // makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{photo, "Camera", "1726100000"});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
