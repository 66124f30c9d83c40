/*
 * Drives the home tab of MainActivity through AppHost against a freshly reset SchoolServer. setUp
 * stores a type "2" login with a school id and name, then opens the activity. The test waits for
 * the school's resources to load and checks the header and the section list HomeFragment keeps. It
 * then climbs from a resource title to its clickable row and checks the extras WebViewActivity is
 * started with.
 */
package com.jallalia.app.android;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older version's home tab: the school's CMSHome page with its resource sections; a
 * resource opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // Reset before each test so that writes made by an earlier test do not change the data
        // this test expects.
        server = AppHost.server();
        server.reset();
        // These values must be stored before MainActivity opens, because the home tab reads the
        // school from them when it starts.
        ConfigHelper.putString(AppHost.app(), "loginType", "2");
        LoginInfoHelper.putString(AppHost.app(), "schoolId", "1");
        LoginInfoHelper.putString(AppHost.app(), "schoolName", "阳光实验小学");
        host.open(new Intent(AppHost.app(), MainActivity.class));
    }

    @Test
    public void homeShowsTheSchoolAndItsSectionsAndAResourceOpensItsPage() {
        // describe() is only the failure message. The wait of up to 10000 ms ends once a resource
        // title is on screen, which shows the home data has arrived.
        assertTrue(host.describe(), host.runUntil(() -> host.texts().contains("春季运动会圆满落幕"), 10000));
        assertEquals("阳光实验小学", ((TextView) host.view("schoolName")).getText().toString());
        // The six leading spaces are part of the expected text, so the match is exact.
        assertEquals("      阳光实验小学创办于1956年，现有24个教学班。", ((TextView) host.view("schoolAbout")).getText().toString());
        // The first section feeds the header; one without a page of its own is left out.
        assertFalse(host.texts().contains("学校简介"));
        // Two sections are kept: index 0 feeds the header, and index 1 is 安全课堂.
        assertEquals(2, HomeFragment.instance.sortResourceLists.size());
        assertEquals("安全课堂", HomeFragment.instance.sortResourceLists.get(1).sortName);
        View row = find(host.window(), "新学期开学典礼");
        // The title TextView is not the click target, so the loop walks up its parents to the
        // ancestor with id toNextRes.
        while (row.getId() != R.id.toNextRes) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(host.waitFor(WebViewActivity.class, 5000));
        // StartUrl is the server origin plus the article path. Title is the section's name, not
        // the resource's title.
        assertEquals(server.origin() + "cweb/article/101.html", host.current.getIntent().getStringExtra("StartUrl"));
        assertEquals("校园新闻", host.current.getIntent().getStringExtra("Title"));
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose whole text equals
     * the given text, or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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
}
