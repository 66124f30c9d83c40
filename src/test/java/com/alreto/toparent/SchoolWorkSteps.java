/*
 * Gives tests a signed-in start and simple gestures. toMainScreen writes the login state to
 * SharedHelper before launching, so the launch ends on MainActivity, and closes the home pop-up if
 * one shows. tapText and find search the visible views for an exact text and click the nearest
 * clickable ancestor. returnResult hands a finished screen's result back, and photo writes a small
 * JPEG for pickers.
 */
package com.alreto.toparent;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.utils.SharedHelper;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the homework and leave tests share: a returning parent (13800000001, child 王小明) on the
 * main screen, tapping what shows a text, and handing a finished screen's result to its caller.
 */
public class SchoolWorkSteps {
    /**
     * From the launcher to the main screen, logged in as the child's list would have left it.
     */
    public static void toMainScreen(AppHost host, SchoolServer server) {
        // The launch reads these preferences, so all of them are written before host.launch. The
        // token is a session the server opened for the parent, so the app's requests are accepted.
        SharedHelper prefs = new SharedHelper(AppHost.app());
        prefs.setIsAgreePrivacy(false);
        prefs.setIsFirstOpen(false);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        prefs.setIsLogin(true);
        prefs.setToken(server.store.openSession(server.store.parentByAccount("13800000001")));
        prefs.setUserId("p01");
        prefs.setChildId("s01");
        prefs.setChildName("王小明");
        prefs.setChildClassId("c101");
        prefs.setUnitId("u001");
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 10000));
        // The home screen's pop-up ad comes first; the user closes it.
        if (host.runUntil(() -> AppHost.dialog() != null, 3000)) {
            // Runs only when a dialog shows within 3 seconds; otherwise the step goes on without
            // it.
            tapText(host, "✕");
        }
    }

    /**
     * Waits for the text, then taps the nearest view around it that takes taps.
     */
    public static void tapText(AppHost host, String text) {
        // The failure message names the text and the current screen. find runs again after the
        // wait because the lambda keeps no result.
        assertTrue("no " + text + " on " + host.describe(), host.runUntil(() -> find(host.window(), text) != null, 5000));
        View view = find(host.window(), text);
        // Climbs from the matching text to the first ancestor with a click listener, as a touch on
        // the text would reach the row holding it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Hidden views and their subtrees are skipped. The search is depth-first and returns the
        // first exact match, so of two equal texts the earlier one in tree order wins.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The screen the caller started for a result has finished: its result goes back to the caller,
     * which is on top again.
     */
    public static void returnResult(AppHost host, Activity caller, Activity callee) {
        // The callee may finish only after asynchronous work, so this waits for it. The result
        // then goes to the caller, which becomes host.current for later taps.
        assertTrue(host.runUntil(callee::isFinishing, 10000));
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        host.current = caller;
    }

    /**
     * A photo in the app's cache, as a picker hands it over: its path.
     */
    public static String photo(String name) throws IOException {
        File file = new File(AppHost.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 64 by 48 JPEG at quality 90, closed before its path is returned.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    public static String text(AppHost host, String idName) {
        return ((TextView) host.view(idName)).getText().toString();
    }
}
