/*
 * Robolectric tests of leave requests: the form, its refusals, and the records with their detail
 * and voice. setUp resets the server and the app's MediaPlay, and makes every media source last 3
 * s while recording it in played. The Microphone shadow writes fixed bytes into the recorder's
 * output file on stop, so the uploaded voice can be compared byte for byte. openForm goes from the
 * main screen to the form and waits for its defaults. pickLastYear drives the date dialog's year
 * wheel. Navigation and result passing come from SchoolWorkSteps.
 */
package com.alreto.toparent.activity.home.ask4leave;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.alreto.toparent.weiget.audio.MediaPlay;
import com.google.gson.JsonObject;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static com.alreto.toparent.SchoolWorkSteps.photo;
import static com.alreto.toparent.SchoolWorkSteps.returnResult;
import static com.alreto.toparent.SchoolWorkSteps.tapText;
import static com.alreto.toparent.SchoolWorkSteps.text;
import static com.alreto.toparent.SchoolWorkSteps.toMainScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Leave requests from the home screen: the form with type, child, dates, reason tag, photo, voice
 * and approver, its refusals, and the records with a request's approval flow and voice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LeaveTest.Microphone.class)
public class LeaveTest {
    private SchoolServer server;
    /**
     * The host that opens screens and runs the main looper for each test.
     */
    private final AppHost host = new AppHost();
    /**
     * What the device's player was asked to play; every clip lasts 3 s.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
        // MediaPlay.onRelease runs before each test, so the isPlaying waits start from a released
        // player.
        MediaPlay.onRelease();
        // MediaInfo(3000, 0): every data source reports a 3 s duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
    }

    /**
     * The device's microphone: stopping a recording leaves the sound in the output file.
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Written on every stop. The upload test decodes the server's stored voice and compares it
         * with these bytes.
         */
        static final byte[] SOUND = "#!AMR\n||||||||||||".getBytes();
        /**
         * The last output path the app set, shared statically so tests can find the recorded clip
         * among the played sources.
         */
        static String path;

        @Implementation
        protected void setOutputFile(String path) {
            Microphone.path = path;
            // super keeps the shadow's own record of the path.
            super.setOutputFile(path);
        }

        @Implementation
        protected void stop() {
            // super.stop runs first so the shadow's state is stopped before the file is written. A
            // write failure is rethrown unchecked because stop declares no IOException.
            super.stop();
            try {
                Files.write(new File(path).toPath(), SOUND);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void openForm() {
        toMainScreen(host, server);
        tapText(host, "请假");
        assertTrue(host.waitFor(Ask4LeaveActivity.class, 3000));
        // The form is ready once the default approver's name and the default leave type are shown.
        assertTrue(host.runUntil(() -> host.texts().contains("李老师") && text(host, "leave_type_name").equals("病假"), 5000));
    }

    /**
     * Turns the date picker's year wheel to its last year, as a user scrolling it, and confirms.
     */
    private void pickLastYear() throws Exception {
        // The year wheel is reached by position inside the dialog's content: first child, then its
        // third child, then that one's first child.
        NumberPicker year = (NumberPicker) ((ViewGroup) ((ViewGroup) ((ViewGroup) AppHost.dialog().findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(2)).getChildAt(0);
        int old = year.getValue();
        // setValue does not notify the change listener, so the private listener is read and called
        // by hand with the old and new values, as a scroll would.
        year.setValue(year.getMaxValue());
        java.lang.reflect.Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        ((NumberPicker.OnValueChangeListener) listener.get(year)).onValueChange(year, old, year.getValue());
        // Confirms the dialog, writing the picked date into the tapped field.
        tapText(host, "确定");
    }

    @Test
    public void leaveWithTypeChildDatesTagPhotoAndVoiceGoesToTheClassMasterAndIsListed() throws Exception {
        // A copy of the store's second child, given a new uuid and name and this parent, so it
        // appears in the child picker.
        JsonObject second = server.store.list("children").get(1).getAsJsonObject().deepCopy();
        second.addProperty("studentUuid", "s09");
        second.addProperty("studentName", "王小丽");
        second.addProperty("parentId", "p01");
        server.store.list("children").add(second);
        openForm();
        Activity form = host.current;
        host.tap("type");
        tapText(host, "事假");
        assertEquals("事假", text(host, "leave_type_name"));
        tapText(host, "家中有事");
        assertEquals("家中有事", text(host, "reason"));
        // The second child is chosen on its own screen; her class master approves.
        host.tap("name");
        assertTrue(host.waitFor(Ask4LeaveChildSelectActivity.class, 3000));
        tapText(host, "王小丽");
        // Hands the child screen's result back to the form, which becomes current again.
        returnResult(host, form, host.current);
        assertEquals("王小丽", text(host, "leave_username"));
        // Choosing the second child loads that child's approver.
        assertTrue(host.runUntil(() -> host.texts().contains("张老师"), 3000));
        host.tap("end");
        pickLastYear();
        // The last year of the wheel, confirmed, reads as the current year plus one with month and
        // day 1, unpadded.
        assertEquals((LocalDate.now().getYear() + 1) + "-1-1", text(host, "leave_end"));
        // A photo from the picture selector.
        host.tap("plus");
        Intent selector = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(PictureSelectActivity.class.getName(), selector.getComponent().getClassName());
        // The selector's result is delivered straight to the form's shadow; the selector itself
        // never runs.
        shadowOf(form).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("image_Path", photo("picture_1.jpg")));
        // A voice note, held for two and a half seconds.
        View button = host.view("audio_img");
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Twenty-five host steps pass while the button is held.
        for (int i = 0; i < 25; i++) {
            host.step();
        }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 0, 0, 0));
        // The clip is labelled 2", not the 3 s the player reports, so the label follows the time
        // held in whole seconds.
        tapText(host, "2\"");
        assertTrue(host.runUntil(MediaPlay::isPlaying, 3000));
        // Playing the note uses the file the recorder wrote.
        assertTrue(played.contains(DataSource.toDataSource(Microphone.path)));
        host.tap("ok");
        assertTrue(host.waitFor(Ask4LeaveRecordActivity.class, 10000));
        assertEquals("请假申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(host.runUntil(() -> host.texts().contains("王小丽的请假申请") && host.texts().contains("待审批"), 5000));
        // Index 1, because the store already holds one leave and the new one follows it.
        JsonObject leave = server.store.list("leaves").get(1).getAsJsonObject();
        assertEquals("s09", leave.get("studentId").getAsString());
        assertEquals("事假", leave.get("leaveType").getAsString());
        // The first approval step goes to the second child's approver.
        assertEquals("t02", leave.getAsJsonArray("approvals").get(0).getAsJsonObject().get("userId").getAsString());
        assertTrue(leave.get("pictures").getAsString().startsWith("upload/"));
        // Drops the seven-character "upload/" prefix that stored paths carry, as pictures' does,
        // to get the key under uploads. The stored value is Base64 of the uploaded bytes.
        String stored = server.store.seed.getAsJsonObject("uploads").get(leave.get("voicePath").getAsString().substring(7)).getAsString();
        assertArrayEquals(Microphone.SOUND, Base64.getDecoder().decode(stored));
    }

    @Test
    public void formRefusesAMissingReasonAndAnEndBeforeTheStart() throws Exception {
        openForm();
        // The end date defaults to today, as its text before any picking.
        String today = text(host, "leave_end");
        host.tap("ok");
        // The reason is checked first, before the dates.
        assertEquals("请填写请假事由", ShadowToast.getTextOfLatestToast());
        host.tap("start");
        // The start is moved to next year, while the end is confirmed unchanged, which puts the
        // end before the start.
        pickLastYear();
        host.tap("end");
        tapText(host, "确定");
        assertEquals("请您检查开始结束请假时间", ShadowToast.getTextOfLatestToast());
        // The refused end keeps its earlier value.
        assertEquals(today, text(host, "leave_end"));
        host.type("reason", "发烧");
        // Cleared so the next assertion sees a new toast and not the one already shown.
        ShadowToast.reset();
        host.tap("ok");
        assertEquals("请您检查开始结束请假时间", ShadowToast.getTextOfLatestToast());
        // Runs the host for 500 ms with a condition that never holds, giving any request time to
        // reach the server before the store is counted.
        host.runUntil(() -> false, 500);
        // Only the store's existing leave remains.
        assertEquals(1, server.store.list("leaves").size());
    }

    @Test
    public void approvedLeaveFromItsMessageShowsTheApprovalFlowAndPlaysItsVoice() {
        // The teacher's message about the approval opens the records.
        toMainScreen(host, server);
        host.tap("notify_layout");
        assertTrue(host.waitFor(com.alreto.toparent.activity.home.notify.NotifyListActivity.class, 3000));
        assertTrue(host.runUntil(() -> host.texts().contains("作业通知(王小明)"), 5000));
        ((androidx.recyclerview.widget.RecyclerView) host.view("recyclerView_notify")).scrollToPosition(3);
        assertTrue(host.runUntil(() -> host.texts().contains("请假审批(王小明)"), 5000));
        tapText(host, "请假审批(王小明)");
        assertTrue(host.waitFor(Ask4LeaveRecordActivity.class, 3000));
        assertTrue(host.runUntil(() -> host.texts().contains("王小明的请假申请"), 5000));
        assertTrue(host.texts().contains("审批通过"));
        tapText(host, "王小明的请假申请");
        assertTrue(host.waitFor(AskLeaveDetailActivity.class, 3000));
        assertTrue(host.runUntil(() -> host.texts().contains("同意，注意休息"), 5000));
        // The detail shows the approval flow: status, type, reason, the applicant's step, the
        // approver and the decision.
        assertTrue(host.texts().containsAll(List.of("审批通过", "病假", "发烧38度，在家休息一天。", "我 发起的申请", "李老师", "同意")));
        tapText(host, "3\"");
        assertTrue(host.runUntil(MediaPlay::isPlaying, 3000));
        // The record's voice plays from the server's file URL.
        assertTrue(played.contains(DataSource.toDataSource(server.origin() + "files/leave_voice.amr")));
    }
}
