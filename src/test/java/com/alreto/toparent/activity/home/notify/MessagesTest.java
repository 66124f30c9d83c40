/*
 * Robolectric tests cover the parent's message centre, message routing, detail and reply,
 * roll-call notices, push notifications, the pick-up reminder and the older list screens, all
 * checked against a SchoolServer's store. setUp resets the server and writes the login preferences
 * directly instead of going through a login screen. send adds a message record to the "messages"
 * list, and message finds one by uuid so that reads and deletes can be checked on the server side.
 * openFirst opens one category, taps its first row and returns the Intent that tap started. The
 * test either checks where that Intent leads or opens it with host.open. clockAt moves the default
 * time zone so the wall clock reads a chosen time, and tearDown puts back the zone captured when
 * the test object was built.
 */
package com.alreto.toparent.activity.home.notify;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.home.InOutSchoolActivity;
import com.alreto.toparent.activity.home.Steps;
import com.alreto.toparent.activity.home.ask4leave.Ask4LeaveRecordActivity;
import com.alreto.toparent.activity.service.homework.HomeWorkActivity;
import com.alreto.toparent.fragment.NotifyItemFragment;
import com.alreto.toparent.utils.SharedHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.PushManager;
import com.jallalia.app.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.Predicate;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages against the stand-in server: the message centre and its routing, detail and reply,
 * roll-call notices, push messages, the pick-up reminder and the older
 * list screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();
    /**
     * Captured when the test object is built, before any clockAt call, so tearDown can restore the
     * real zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // Each test starts from the seeded data; the indexes used below, such as rollCalls 0 and
        // 1, rely on this.
        server.reset();
        SharedHelper prefs = new SharedHelper(AppHost.app());
        prefs.setIsLogin(true);
        // The token comes from a session the store opens for this parent account, so requests made
        // by the app are accepted as that parent.
        prefs.setToken(server.store.openSession(server.store.parentByAccount("13800000001")));
        prefs.setUserId("p01");
        prefs.setUserAccount("13800000001");
        // origin ends with a slash, since other code appends "files/" and "cweb/" directly; the
        // stored host is kept without that slash.
        prefs.saveSthInfo("13800000001", server.origin().substring(0, server.origin().length() - 1));
        prefs.setChildId("s01");
        prefs.setChildName("王小明");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * A message the school sends parent p01 now; fields after the type as key, value pairs.
     */
    private JsonObject send(int type, String... fields) {
        // uuid and uuida are built from the type, so send(40) always yields uuid "m40", which the
        // go-home test looks up after deleting. Defaults are unread, not repliable, with empty
        // utype, url, extra and imgs. Gson's parser accepts the single quotes and unquoted keys.
        JsonObject m = JsonParser.parseString("{uuid:'m" + type + "',uuida:'r" + type + "',parentId:'p01',studentUuid:'s01',msgType:" + type
                + ",title:'通知" + type + "',content:'内容" + type + "',isread:0,senderName:'李老师',canReply:'0',utype:'',url:'',extra:'',imgs:''}").getAsJsonObject();
        // createtime is the current local time without nanoseconds, with the ISO "T" swapped for a
        // space.
        m.addProperty("createtime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        // fields are read as key, value pairs, so an odd count throws. addProperty replaces a
        // default that has the same key, as createtime does in the earlier-day test.
        for (int i = 0; i < fields.length; i += 2) {
            m.addProperty(fields[i], fields[i + 1]);
        }
        // Added to the live list, so the next request to the server already sees the message.
        server.store.list("messages").add(m);
        return m;
    }

    /**
     * Returns the first record whose uuid matches, or null when none does; the delete tests rely
     * on that null.
     */
    private JsonObject message(String uuid) {
        for (JsonElement e : server.store.list("messages")) {
            if (e.getAsJsonObject().get("uuid").getAsString().equals(uuid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private RecyclerView list() {
        return host.current.findViewById(R.id.recyclerView_notify);
    }

    private View row(RecyclerView list, int position) {
        View item = Steps.item(host, list, position);
        assertNotNull(item);
        return item;
    }

    /**
     * Opens the list of one category, taps its first message and answers the screen it starts.
     */
    private Intent openFirst(String keyId) {
        host.open(new Intent(AppHost.app(), NotifyListActivity.class).putExtra("keyId", keyId).putExtra("titleName", "通知"));
        row(list(), 0).performClick();
        // The next started Intent is only recorded, not run. It is null when the tap starts
        // nothing, which the routing test asserts for several types.
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    private String target(Intent intent) {
        // Null-tolerant, so a tap that started nothing compares as null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void centreListsCategoriesWithUnreadCountsAndReadingClearsThem() {
        host.open(new Intent(AppHost.app(), MainActivity.class));
        // MainActivity shows a dialog on start, and it must be dismissed before the entry view can
        // be tapped.
        assertTrue(host.runUntil(() -> AppHost.dialog() != null, 5000));
        AppHost.dialog().dismiss();
        host.tap("safe_msg_enter");
        assertTrue(host.waitFor(NotifyNewActivity.class, 5000));
        Activity centre = host.current;
        assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("作业通知", "学校通知", "到校点名")), 5000));
        View homework = row(list(), 0);
        // The count is shown padded with a space on each side.
        assertEquals(" 1 ", ((TextView) homework.findViewById(R.id.notify_num)).getText().toString());
        homework.findViewById(R.id.root).performClick();
        assertTrue(host.waitFor(NotifyListActivity.class, 5000));
        Activity messages = host.current;
        assertTrue(host.runUntil(() -> host.texts().contains("作业通知(王小明)"), 5000));
        assertFalse(host.texts().contains("学校通知(王小明)"));
        row(list(), 0).performClick();
        assertTrue(host.waitFor(HomeWorkActivity.class, 5000));
        // Opening the homework message marks msg02 read on the server, not only on screen.
        assertTrue(host.runUntil(() -> message("msg02").get("isread").getAsInt() == 1, 5000));
        host.current = messages;
        host.tap("back");
        host.current = centre;
        // Back on the centre, the homework count disappears while the second category keeps its
        // own unread count.
        assertTrue(host.runUntil(() -> row(list(), 0).findViewById(R.id.notify_num).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, row(list(), 1).findViewById(R.id.notify_num).getVisibility());
    }

    @Test
    public void markAllReadClearsEveryUnreadMark() {
        host.open(new Intent(AppHost.app(), NotifyListActivity.class).putExtra("titleName", "消息通知"));
        assertEquals(View.VISIBLE, row(list(), 0).findViewById(R.id.read_img).getVisibility());
        host.tap("clear");
        // button1 is the platform id of a dialog's positive button.
        AppHost.dialog().findViewById(android.R.id.button1).performClick();
        assertTrue(host.runUntil(() -> "已全部标记为已读".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(host.runUntil(() -> row(list(), 0).findViewById(R.id.read_img).getVisibility() == View.GONE, 5000));
        for (String uuid : new String[]{"msg01", "msg02", "msg03", "msg04"}) {
            assertEquals(1, message(uuid).get("isread").getAsInt());
        }
        // msg05 stays unread, so marking everything read reaches only msg01 to msg04 of the seeded
        // messages.
        assertEquals(0, message("msg05").get("isread").getAsInt());
    }

    @Test
    public void openingAMessageRoutesByTypeAsNotificationManagerDoes() {
        // Categories 23 and 13 use seeded messages; the other types are added with send first.
        assertEquals(Ask4LeaveRecordActivity.class.getName(), target(openFirst("23")));
        assertEquals(HomeWorkActivity.class.getName(), target(openFirst("13")));
        send(21, "title", "王小明成绩单");
        Intent report = openFirst("21");
        // For type 21, the list builds the report page URL with the session token, the child's
        // uuid and the child's name.
        assertEquals(server.origin() + "cweb/schoolReport.html?token=" + new SharedHelper(AppHost.app()).getToken() + "&studentUuid=s01&studentName=王小明",
                report.getStringExtra("Url"));
        send(41);
        assertEquals(RollCallNotifyGoSchoolActivity.class.getName(), target(openFirst("41")));
        send(40);
        assertEquals(RollCallNotifyGoHomeActivity.class.getName(), target(openFirst("40")));
        assertEquals(NotifyDetailActivity.class.getName(), target(openFirst("1")));
        // A type-2 message that allows replies still opens the detail screen.
        send(2, "utype", "1", "canReply", "1");
        assertEquals(NotifyDetailActivity.class.getName(), target(openFirst("2")));
        send(3);
        Intent detail = openFirst("3");
        // The detail Intent carries the whole list bean and the message type as a string.
        assertEquals("m3", ((com.alreto.toparent.bean.HomeMsgList.MsgPageBean.ListBean) detail.getSerializableExtra("notifyInfo")).getUuid());
        assertEquals("3", detail.getStringExtra("msgtype"));
        // With utype 0, extra is read as "class name,student id"; the target class is started only
        // when both parts are present, as the next case without the id shows.
        send(4, "utype", "0", "extra", InOutSchoolActivity.class.getName() + ",s01");
        assertEquals(InOutSchoolActivity.class.getName(), target(openFirst("4")));
        send(5, "utype", "0", "extra", InOutSchoolActivity.class.getName());
        assertNull(openFirst("5"));
        // utype 1 with a url opens H5Activity with the token, the child's name and the message
        // uuid added to the query; without a url (type 7) or with utype 2, nothing starts.
        send(6, "utype", "1", "url", server.origin() + "cweb/news.html");
        Intent page = openFirst("6");
        assertEquals(H5Activity.class.getName(), target(page));
        assertTrue(page.getStringExtra("Url").startsWith(server.origin() + "cweb/news.html?token="));
        assertTrue(page.getStringExtra("Url").endsWith("&studentName=王小明&uuid=m6"));
        send(7, "utype", "1");
        assertNull(openFirst("7"));
        send(8, "utype", "2");
        assertNull(openFirst("8"));
    }

    @Test
    public void detailShowsTheMessageTakesRepliesAndDeletes() {
        host.open(new Intent(AppHost.app(), NotifyListActivity.class).putExtra("keyId", "1").putExtra("titleName", "学校通知"));
        row(list(), 0).performClick();
        assertTrue(host.waitFor(NotifyDetailActivity.class, 5000));
        assertTrue(host.runUntil(() -> host.texts().contains("李老师："), 5000));
        assertTrue(host.texts().containsAll(List.of("学校通知-王小明", "由李老师发送", "演练时间为下午2点半。")));
        assertEquals(1, message("msg01").get("isread").getAsInt());
        // Publishing with an empty box adds no reply; the store keeps only its one seeded reply.
        host.tap("btn_publish");
        host.step();
        assertEquals(1, server.store.list("msgReplies").size());
        host.type("edit_et", "收到，会提醒孩子");
        host.tap("btn_publish");
        assertTrue(host.runUntil(() -> host.texts().contains("王小明家长："), 5000));
        assertTrue(host.texts().contains("收到，会提醒孩子"));
        // After a reply is sent the input box is cleared.
        assertEquals("", host.current.<android.widget.EditText>findViewById(R.id.edit_et).getText().toString());
        Activity detail = host.current;
        host.tap("delete");
        // Confirming the delete removes msg01 from the store and closes the detail screen.
        host.tap("ok");
        assertTrue(host.runUntil(detail::isFinishing, 5000));
        assertNull(message("msg01"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Today's roll-call notice for the seeded roll call attendId, with the teacher's phone.
     */
    private Intent rollCall(int type, String attendId) {
        // The roll-call fields travel as a JSON string inside the message's extra, and the type
        // doubles as the category keyId.
        send(type, "extra", "{attendId:'" + attendId + "',teacheruserId:'t01',studentId:'s01',teacherPhone:'13900000001'}");
        return openFirst(type + "");
    }

    @Test
    public void lateFeedbackOnTodaysNoticeIsSentOnceThenShown() {
        // openFirst only records the Intent; host.open actually starts the notice screen.
        host.open(rollCall(41, "att01"));
        assertTrue(host.runUntil(() -> host.view("ok").getVisibility() == View.VISIBLE, 5000));
        host.tap("ok");
        // An empty reason is refused before anything is sent.
        assertEquals("备注内容不能为空", ShadowToast.getTextOfLatestToast());
        host.type("reason", "堵车");
        host.type("timeNum", "15");
        Activity notice = host.current;
        host.tap("ok");
        assertTrue(host.runUntil(notice::isFinishing, 5000));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // rollCalls index 0 is the seeded att01; the feedback is stored on it with delay and
        // reason.
        JsonObject feedback = server.store.list("rollCalls").get(0).getAsJsonObject().getAsJsonObject("feedback");
        assertEquals("15", feedback.get("delay").getAsString());
        assertEquals("堵车", feedback.get("reason").getAsString());
        // Reopened, the answer shows and cannot be sent again.
        host.open(new Intent(AppHost.app(), RollCallNotifyGoSchoolActivity.class).putExtras(notice.getIntent()));
        assertTrue(host.runUntil(() -> host.view("ok").getVisibility() == View.GONE, 5000));
        assertEquals("15", host.current.<android.widget.EditText>findViewById(R.id.timeNum).getText().toString());
        assertFalse(host.view("reason").isEnabled());
        // From the day's attendance the server refuses a second answer, and the screen stays.
        RollCallNotifyGoSchoolActivity.startActivity(host.current, "s01", "t01", "att01", "王小明");
        host.step();
        host.type("reason", "堵车");
        host.tap("ok");
        assertTrue(host.runUntil(() -> "已反馈，请勿重复提交".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(host.current.isFinishing());
    }

    /**
     * Picks a date in the picker the field opens: today, moved by whole years.
     */
    private void pick(String field, int yearsAhead) {
        // Tapping the field opens a date dialog; its decor view is searched because the pickers
        // have no ids known here.
        host.tap(field);
        View window = AppHost.dialog().getWindow().getDecorView();
        // The first NumberPicker found depth-first is taken as the year column.
        NumberPicker year = (NumberPicker) find(window, v -> v instanceof NumberPicker);
        year.setValue(year.getValue() + yearsAhead);
        // Confirms through the button whose text is "确定".
        find(window, v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).performClick();
    }

    /**
     * Depth-first, pre-order search that returns the first view matching, or null when none does,
     * including when view is not a ViewGroup.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void goHomeNoticeTakesALeaveCallsTheTeacherAndDeletes() {
        host.open(rollCall(40, "att02"));
        // A type-40 notice labels itself with "晚归".
        assertEquals("晚归", ((TextView) host.view("cd")).getText().toString());
        // Choosing leave reveals the leave-date fields.
        host.tap("qj");
        assertEquals(View.VISIBLE, host.view("holiday_time").getVisibility());
        // A start date one year after the end date is refused, and the end field goes back to its
        // placeholder text.
        pick("start", 1);
        pick("end", 0);
        assertEquals("请您检查开始结束请假时间", ShadowToast.getTextOfLatestToast());
        assertEquals("结束时间", ((TextView) host.view("end")).getText().toString());
        pick("start", 0);
        pick("end", 0);
        // The field shows year-month-day without zero padding, unlike the ISO date the server
        // stores.
        String today = LocalDate.now().getYear() + "-" + LocalDate.now().getMonthValue() + "-" + LocalDate.now().getDayOfMonth();
        assertEquals(today, ((TextView) host.view("end")).getText().toString());
        // Call the teacher: confirm, then allow the phone call.
        assertEquals(View.VISIBLE, host.view("lxls").getVisibility());
        host.tap("lxls");
        assertEquals("确认拨打：13900000001", ((TextView) host.view("tips")).getText().toString());
        host.tap("ok");
        // Confirming the call first asks for the phone permission; the call Intent starts only
        // after it is granted.
        assertTrue(host.runUntil(() -> host.askedPermissions != null, 3000));
        host.answerPermissions(true);
        Intent call = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
        host.type("reason", "家中有事");
        Activity notice = host.current;
        host.tap("ok");
        assertTrue(host.runUntil(notice::isFinishing, 5000));
        // rollCalls index 1 is the seeded att02; the leave answer is stored with type 2 and an ISO
        // end date.
        JsonObject feedback = server.store.list("rollCalls").get(1).getAsJsonObject().getAsJsonObject("feedback");
        assertEquals(2, feedback.get("type").getAsInt());
        assertEquals(LocalDate.now().toString(), feedback.get("leaveEndDate").getAsString());
        host.open(new Intent(AppHost.app(), RollCallNotifyGoHomeActivity.class).putExtras(notice.getIntent()));
        // Reopening loads the saved leave, so the start field shows today.
        assertTrue(host.runUntil(() -> today.equals(((TextView) host.view("start")).getText().toString()), 5000));
        Activity reopened = host.current;
        host.tap("del");
        host.tap("ok");
        assertTrue(host.runUntil(reopened::isFinishing, 5000));
        // The delete removes the message itself, found through the uuid send built from type 40.
        assertNull(message("m40"));
    }

    @Test
    public void anEarlierDaysNoticeCanNoLongerBeAnswered() {
        // A createtime on an earlier day makes the notice too old: a toast appears, leave is
        // disabled, and calling and sending are hidden.
        send(41, "createtime", "2024-09-13 07:50:00", "extra", "{attendId:'att01',teacheruserId:'t01',studentId:'s01'}");
        host.open(openFirst("41"));
        assertEquals("已超过处理时间", ShadowToast.getTextOfLatestToast());
        assertFalse(host.view("qj").isEnabled());
        assertEquals(View.GONE, host.view("lxls").getVisibility());
        assertTrue(host.runUntil(() -> host.view("ok").getVisibility() == View.GONE, 5000));
        // A roll call of another parent's child is refused, and the screen offers to retry.
        send(41, "extra", "{attendId:'att03'}");
        host.open(openFirst("41"));
        assertTrue(host.runUntil(() -> "考勤记录不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the server refuses att03, a retry dialog replaces the form.
        assertEquals("获取数据失败，请您重新尝试", ((TextView) AppHost.dialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * The app started as a returning user, which starts push and the reminder.
     */
    private void started() {
        new SharedHelper(AppHost.app()).setIsAgreePrivacy(false);
        // Storage permissions are granted ahead so the launch does not stop to ask for them.
        shadowOf(AppHost.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.launch();
    }

    private NotificationManager notifier() {
        return (NotificationManager) AppHost.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    private List<Notification> notifications() {
        return shadowOf(notifier()).getAllNotifications();
    }

    @Test
    public void pushedMessagePostsANotificationThatOpensItsScreen() {
        started();
        String[][] cases = {{"23", Ask4LeaveRecordActivity.class.getName()}, {"13", HomeWorkActivity.class.getName()},
                {"26", H5Activity.class.getName()}, {"21", H5Activity.class.getName()}, {"27", InOutSchoolActivity.class.getName()},
                {"1", NotifyNewActivity.class.getName()}};
        for (String[] c : cases) {
            // transmit wraps the payload as the push library's Intent; handleType selects the
            // screen the notification will open.
            Intent push = PushManager.getInstance().transmit(AppHost.app(), ("{title:'新消息" + c[0] + "',content:'请查看',handleType:'" + c[0] + "'}").getBytes());
            // Running the push library's intent service on that Intent makes the app post its
            // notification.
            Robolectric.buildService(PushManager.getInstance().getIntentService(), push).create().startCommand(0, 1);
            // The most recent notification belongs to the push just handled.
            Notification n = notifications().get(notifications().size() - 1);
            assertEquals("新消息" + c[0], n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(c[1], shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        // One notification per push, none replaced: six pushes give six notifications.
        assertEquals(cases.length, notifications().size());
        // Index 2 is handleType 26, whose H5 page is the student detail page with the token added.
        assertTrue(shadowOf(notifications().get(2).contentIntent).getSavedIntent().getStringExtra("Url")
                .startsWith(server.origin() + "cweb/studentDetail.html?token="));
        // The later push to the same screen leaves the earlier notification's tap working.
        assertFalse(shadowOf(notifications().get(2).contentIntent).isCanceled());
        // Index 5 is handleType 1; opening its Intent shows the message centre with its
        // categories.
        host.open(shadowOf(notifications().get(5).contentIntent).getSavedIntent());
        assertTrue(host.runUntil(() -> host.texts().contains("作业通知"), 5000));
    }

    /**
     * Sets the zone so that the wall clock now reads the given weekday and time (half past the minute).
     */
    private void clockAt(DayOfWeek day, int hour, int minute) {
        // The target time is built from UTC now, so the offset computed below does not depend on
        // the zone currently set.
        LocalDateTime utc = LocalDateTime.now(ZoneOffset.UTC);
        LocalDate date = utc.toLocalDate().with(TemporalAdjusters.nextOrSame(day));
        // Keeps the chosen day within three days of today. For example, on a Wednesday, MONDAY
        // first resolves to five days ahead and is moved back a week to two days earlier.
        date = date.isAfter(utc.toLocalDate().plusDays(3)) ? date.minusWeeks(1) : date;
        // The difference between UTC now and the target local time becomes the zone's raw offset,
        // so the local clock reads that time. From Wednesday 10:00 UTC to Monday 19:30:30 two days
        // earlier, the offset is minus 38 h 29 m 30 s.
        TimeZone.setDefault(new SimpleTimeZone((int) Duration.between(utc, date.atTime(hour, minute, 30)).toMillis(), "T"));
    }

    private int tick(DayOfWeek day, int hour, int minute) {
        clockAt(day, hour, minute);
        // Clearing earlier notifications makes the returned count only what this tick posted.
        notifier().cancelAll();
        // The reminder reacts to the minute-tick broadcast, which is sent here by hand after the
        // clock moves.
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        host.step();
        return notifications().size();
    }

    @Test
    public void pickUpReminderComesOnWeekdayEveningsOnceADay() {
        started();
        // Monday 19:30 posts the reminder; 19:45 the same day posts none, so it is shown once per
        // day.
        assertEquals(1, tick(DayOfWeek.MONDAY, 19, 30));
        Notification n = notifications().get(0);
        assertEquals("天很晚了，您的孩子安全到家了吗？点击查看", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(InOutSchoolActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(0, tick(DayOfWeek.MONDAY, 19, 45));
        assertEquals(0, tick(DayOfWeek.SATURDAY, 19, 30));
        // The Tuesday ticks at 18:59 and 20:01 fall outside the window and do not use up the day.
        // The tick at 20:00 still posts, so the window includes both 19:00 and 20:00.
        assertEquals(0, tick(DayOfWeek.TUESDAY, 18, 59));
        assertEquals(0, tick(DayOfWeek.TUESDAY, 20, 1));
        assertEquals(1, tick(DayOfWeek.TUESDAY, 20, 0));
        assertEquals(1, tick(DayOfWeek.FRIDAY, 19, 0));
    }

    @Test
    public void olderListAndCategoryFragmentShowMessagesFromTheServer() {
        // NotifyActivity lists every category, so both the homework and school titles appear.
        host.open(new Intent(AppHost.app(), NotifyActivity.class));
        row(list(), 0);
        assertTrue(host.texts().containsAll(List.of("作业通知(王小明)", "学校通知(王小明)")));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The category fragment is hosted in a bare FragmentActivity, and host.current is pointed
        // at it so list() finds the fragment's recycler view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, NotifyItemFragment.newInstance("23")).commitNow();
        host.current = activity;
        row(list(), 0).performClick();
        assertTrue(host.texts().contains("请假审批(王小明)"));
        assertFalse(host.texts().contains("作业通知(王小明)"));
        // The fragment routes a tap the same way the list screen does, here to the leave record
        // screen.
        assertEquals(Ask4LeaveRecordActivity.class.getName(), target(shadowOf(AppHost.app()).getNextStartedActivity()));
    }
}
