/*
 * Static helpers shared by the fragment tests. They reset process-wide state left by earlier
 * Robolectric tests, reach the main screen either through the login screen or by writing the login
 * preferences, and read or tap views by their visible text. forgetEarlierTests comes first in a
 * set-up, followed by the server reset and the SharedHelper. login and signedIn both end with the
 * home's dialog dismissed and return the MainActivity. The view helpers walk the tree depth-first
 * and skip any subtree whose root is not VISIBLE, so hidden text is never read or tapped.
 */
package com.alreto.toparent.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alreto.toparent.activity.LoginActivity;
import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.bean.HomeMoudleInfo;
import com.alreto.toparent.utils.SharedHelper;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallalia.app.android.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the main screen: log in as a user does and land on it, read a part of it and
 * touch what shows a text.
 */
public final class MainScreen {
    private MainScreen() {
    }

    /**
     * Robolectric keeps the activities of earlier tests of this process alive, and their answers
     * from the server may still come in. A new EventBus keeps them from hearing this test's events,
     * then their late answers are let run (before this test's SharedHelper points the app's shared
     * preferences at this test's app: a SharedHelper made by them points it back at theirs), and
     * utilcode starts activities from this test's app. Call first in a test's set-up.
     */
    public static void forgetEarlierTests() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Nulling EventBus's static defaultInstance makes the next EventBus.getDefault() create a
        // new bus without the old subscribers.
        bus.set(null, null);
        // Five rounds of a 50 ms real sleep followed by 100 ms of idled looper time let answers
        // from background threads post and then run. That is about 250 ms of real time and 500 ms
        // of looper time in all.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Utils.init(AppHost.app());
    }

    /**
     * Logs in on the login screen, lands on the main screen and closes the home's daily pop-up ad.
     */
    public static MainActivity login(AppHost host, String account, String password) {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.open(new Intent(AppHost.app(), LoginActivity.class));
        host.type("account", account);
        host.type("password", password);
        host.tap("loginBtn");
        // Allows up to 10 s each: first for the login answer, then for the daily dialog that
        // follows it. The dialog is dismissed before the caller uses the screen.
        assertTrue(host.waitFor(MainActivity.class, 10000));
        assertTrue(host.runUntil(() -> AppHost.dialog() != null, 10000));
        AppHost.dialog().dismiss();
        return (MainActivity) host.current;
    }

    /**
     * Signed in as the account (as the login screen leaves it), on the main screen with the home's
     * daily pop-up ad closed.
     */
    public static MainActivity signedIn(AppHost host, SchoolServer server, String account) {
        SharedHelper prefs = new SharedHelper(AppHost.app());
        JsonObject parent = server.store.parentByAccount(account);
        prefs.setIsLogin(true);
        prefs.setToken(server.store.openSession(parent));
        // Sets the same preferences the login screen leaves, but for whichever seeded parent owns
        // the account.
        prefs.setUserId(parent.get("userId").getAsString());
        prefs.putString("account", account);
        // The regex strips one slash, only at the very end, so an origin ending in ":8080/" is
        // saved ending in ":8080".
        prefs.saveSthInfo(account, server.origin().replaceAll("/$", ""));
        MainActivity main = (MainActivity) host.open(new Intent(AppHost.app(), MainActivity.class));
        host.runUntil(() -> AppHost.dialog() != null, 3000);
        AppHost.dialog().dismiss();
        return main;
    }

    /**
     * Waits until the home's hot modules are those of the child with this id (a second answer,
     * once the child is known: then the bought ones are valid) and answers their grid.
     */
    public static RecyclerView hotModules(AppHost host, MainActivity main, String childId, String valid) {
        SharedHelper prefs = new SharedHelper(AppHost.app());
        RecyclerView hot = main.fragmentList.get(0).getView().findViewById(R.id.hot_module);
        // Both parts sit in one condition, so a grid from the first answer, before the child id is
        // stored, cannot pass.
        assertTrue(host.runUntil(() -> prefs.getChildId().equals(childId) && MainScreen.<HomeMoudleInfo.DataBean>data(hot).stream()
                .anyMatch(m -> m.getModule_name().equals(valid) && m.getIsValid() == 1), 10000));
        return hot;
    }

    /**
     * The items of a list shown through a BaseQuickAdapter.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> data(RecyclerView list) {
        try {
            // Reads BaseQuickAdapter's private mData field by reflection and returns that list
            // object itself. An adapter of another type makes get throw IllegalArgumentException,
            // which is not caught here.
            Field data = BaseQuickAdapter.class.getDeclaredField("mData");
            data.setAccessible(true);
            return (List<T>) data.get(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The visible texts under a view.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so children of an INVISIBLE or GONE
        // parent are never read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are skipped, so blank labels never appear in the result.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The visible text view under root that shows exactly this text, or null.
     */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match of the whole text counts, and the first match in depth-first order
        // wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps what shows the text (the nearest view up from it that listens to clicks) and answers
     * the activity that tap started, if any, without opening it.
     */
    public static Intent tap(View root, String text) {
        // Drains Robolectric's queue of started activities until it is empty, so the intent read
        // after the click can only be one this click started.
        while (shadowOf(AppHost.app()).getNextStartedActivity() != null) {
            // Forgets the starts before the tap.
        }
        View view = find(root, text);
        if (view == null) {
            throw new IllegalStateException("no \"" + text + "\" in " + texts(root));
        }
        // Climbs to the nearest ancestor with a click listener, such as a row whose text child has
        // none. A text with no clickable ancestor fails on the cast or the null parent.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Returns null when the click started no activity. If it started several, only the first
        // is returned.
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }
}
