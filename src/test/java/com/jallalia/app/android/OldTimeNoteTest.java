/*
 * Opens the time-note list for pupil 1001 straight from its intent and tests adding a note,
 * uploading a picture with one and deleting one by long press, reading the server's store to
 * confirm each change. setUp resets the server, sets loginType, studentId and that pupil's guide
 * flag, then opens the list, so every test starts on the same list with its one seeded note.
 */
package com.jallalia.app.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.IsHelper;
import com.jallalia.app.android.config.LoginInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older version's time notes, opened by the school tab's intent: the pupil's
 * notes, adding one (empty content refused), deleting one by a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class OldTimeNoteTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
        ConfigHelper.putString(AppHost.app(), "loginType", "2");
        LoginInfoHelper.putString(AppHost.app(), "studentId", "1001");
        IsHelper.putBoolean(AppHost.app(), "1001_isGuideTimeNote", false);
        host.open(new Intent(AppHost.app(), TimeNoteActivity.class));
    }

    private boolean shows(String text) {
        return host.runUntil(() -> host.texts().contains(text), 10000);
    }

    @Test
    public void addsANoteThatTheListThenShowsAndRefusesAnEmptyOne() {
        assertTrue(host.describe(), shows("今天学会了骑自行车。"));
        // Kept so host.current can be set back to it once the add screen finishes.
        android.app.Activity list = host.current;
        host.tap("addNoteLL");
        assertTrue(host.waitFor(TimeNoteAddActivity.class, 5000));
        // An empty note is refused and nothing reaches the store. Text alone is accepted below,
        // and the next test sends a picture with empty content, so either one is enough.
        host.tap("sendBtn");
        assertEquals("请添加图片！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.list("oldDiaries").size());
        host.type("contentET", "第一次自己做早饭。");
        host.tap("sendBtn");
        // Success finishes the add screen; the list behind it must then show both notes and the
        // publish toast.
        assertTrue(host.describe(), host.runUntil(() -> host.current.isFinishing(), 10000));
        // Back on the list, which the add screen refreshed.
        host.current = list;
        assertTrue(host.describe(), shows("第一次自己做早饭。"));
        assertTrue(host.texts().contains("今天学会了骑自行车。"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNoteWithAPictureFromTheAlbumIsUploadedWithIt() throws Exception {
        assertTrue(host.describe(), shows("今天学会了骑自行车。"));
        host.tap("addNoteLL");
        assertTrue(host.waitFor(TimeNoteAddActivity.class, 5000));
        android.app.Activity add = host.current;
        // addArea needs one step before chooseBtn exists. The album is not run; its answer comes
        // directly with code 1 and the path under PathList.
        host.tap("addArea");
        host.step();
        host.tap("chooseBtn");
        Intent album = org.robolectric.Shadows.shadowOf(add).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), album.getComponent().getClassName());
        // The album answers with the picked picture.
        java.io.File picture = java.io.File.createTempFile("note", ".png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(picture.getPath());
        org.robolectric.Shadows.shadowOf(add).receiveResult(album, 1, new Intent().putStringArrayListExtra("PathList", picked));
        host.tap("sendBtn");
        assertTrue(host.describe(), host.runUntil(add::isFinishing, 10000));
        // The new note follows the seeded one at index 1. Its content is stored empty, and its
        // first image name, after "upload/", keys the upload holding the encoding of the three
        // bytes.
        com.google.gson.JsonObject note = server.store.list("oldDiaries").get(1).getAsJsonObject();
        assertEquals("", note.get("content").getAsString());
        String image = note.getAsJsonArray("images").get(0).getAsString();
        assertEquals("AQID", server.store.seed.getAsJsonObject("uploads").get(image.substring("upload/".length())).getAsString());
    }

    @Test
    public void aLongPressDeletesTheNote() {
        assertTrue(host.describe(), shows("今天学会了骑自行车。"));
        ListView list = (ListView) host.view("xListView");
        // Child indexes count only rows on screen, so the child after the header views is the
        // seeded note's row only while the list is at its top.
        list.getChildAt(list.getHeaderViewsCount()).performLongClick();
        AlertDialog dialog = (AlertDialog) AppHost.dialog();
        // The positive button confirms the delete, which removes the note from the store and, once
        // the dialog is gone, from the list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.describe(), host.runUntil(() -> AppHost.dialog() == null && !host.texts().contains("今天学会了骑自行车。"), 10000));
        assertEquals(0, server.store.list("oldDiaries").size());
        assertFalse(host.texts().contains("今天学会了骑自行车。"));
    }
}
