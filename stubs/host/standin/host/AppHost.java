package standin.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Android device that hosts the app, over Robolectric: it starts the manifest's
 * launcher activity as a launcher would, runs the app's main thread and clock, opens each activity
 * the app starts, and lets a caller look at the screen (its texts, a PNG) and touch it as a user.
 */
public class AppHost {
    private static SchoolServer server;
    public Activity current;
    /**
     * The permissions of the system prompt the app asked for and the user has not answered yet.
     */
    public String[] askedPermissions;

    /**
     * A new device for each test: timed background work the previous test's app left running (its
     * threads sleep, then start a screen) ends first, and what it started is dropped.
     */
    public AppHost() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The older school tab's banner thread turns pages for the life of the process.
            boolean endless = java.util.Arrays.toString(thread.getStackTrace()).contains("SchoolFragment$MyThread");
            if (!endless && !thread.isDaemon() && thread.getName().startsWith("Thread-") && thread != Thread.currentThread()) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app()).clearNextStartedActivities();
        // A fresh process: the earlier test's screens no longer get the app's events, a click
        // guard left closed opens, and the utility library knows this test's application.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        com.blankj.utilcode.util.Utils.init(app());
    }

    /**
     * The stand-in server of this class loader, started on a free port of this machine; the app's
     * "toparent.server" setting points at it.
     */
    public static synchronized SchoolServer server() throws IOException {
        if (server == null) {
            server = SchoolServer.start(0);
            System.setProperty("toparent.server", server.origin());
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the launcher activity of the manifest.
     */
    public Activity launch() {
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(type, intent).setup().get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the app for up to maxMillis of real time, opening each activity it starts, until done
     * says so; returns whether it did.
     */
    public boolean runUntil(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * Runs the main thread and 100 ms of the app's clock, then opens an activity the app started.
     */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            askedPermissions = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        } else if (next != null && next.getComponent() != null) {
            open(next);
        }
    }

    /**
     * Answers the system's permission prompt as the user would; the answer goes to the fragment
     * that asked.
     */
    public void answerPermissions(boolean grant) {
        int[] results = new int[askedPermissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app()).grantPermissions(askedPermissions);
        }
        for (android.app.Fragment fragment : current.getFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(0, askedPermissions, results);
        }
        askedPermissions = null;
    }

    public boolean waitFor(Class<? extends Activity> screen, long maxMillis) {
        return runUntil(() -> screen.isInstance(current), maxMillis);
    }

    /**
     * The dialog on top, if one shows.
     */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The window a user sees on top: the showing dialog's, else the current activity's.
     */
    public View window() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    /**
     * A view of the top window, found as a user finds it: after any loading dialog is gone.
     */
    public View view(String idName) {
        runUntil(() -> dialog() == null || dialog().findViewById(id("loadingView")) == null, 20000);
        int id = id(idName);
        View view = window().findViewById(id);
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on " + describe());
        }
        return view;
    }

    private static int id(String idName) {
        return app().getResources().getIdentifier(idName, "id", app().getPackageName());
    }

    public void tap(String idName) {
        view(idName).performClick();
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    /**
     * The visible texts of the top window.
     */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(window(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public String describe() {
        return current.getClass().getSimpleName() + (dialog() != null ? " + dialog" : "") + " " + texts();
    }

    /**
     * Draws the top window into a PNG file (needs Robolectric's native graphics).
     */
    public void snapshot(File file) throws IOException {
        View view = window();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
