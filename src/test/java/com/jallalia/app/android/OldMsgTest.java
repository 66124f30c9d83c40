/*
 * Before each test, a parent account is written into ConfigHelper the way LoginActivity keeps it.
 * MainActivity opened at tab 1 then signs in again with that account and loads messages from the
 * reset SchoolServer. Teacher cases overwrite the account before opening. The tests act on message
 * rows, the search screens, the read list and the revoke dialog, and check both the shown texts
 * and the server store's lists. find and row locate a row by its exact text, and the static find
 * is also used by the login and online tests.
 */
package com.jallalia.app.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.fragment.MsgFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older version's notifications: the message tab signs in again with the kept
 * account, lists the parent's messages, confirms one as read, replies to one; the search finds by
 * keyword; a teacher sees who has read their notice and revokes it within the hour.
 */
@RunWith(RobolectricTestRunner.class)
public class OldMsgTest {
    /** The seeded notice that the older version's message tests find (shared by OldSendTest and OldReceiverTest). */
    static final String FIRE = "本周五下午进行消防疏散演练，请提醒孩子听从老师指挥。";
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
        // This parent account stays in effect unless a test calls login again with a teacher's
        // account.
        login("2", "13800000001", "sun2024abc");
    }

    @Test
    public void messageTabListsTheParentsMessagesAndConfirmsOneAsRead() {
        // The tab extra 1 opens the message tab directly.
        host.open(new Intent(AppHost.app(), MainActivity.class).putExtra("tab", 1));
        assertTrue(host.describe(), host.runUntil(() -> host.texts().contains(FIRE), 10000));
        // The confirm button is looked up within the fire notice's own row, so another row's
        // button cannot match.
        View confirm = row(FIRE).findViewById(R.id.confirmBtn);
        assertTrue(host.texts().contains("未确认"));
        confirm.performClick();
        // The button turns selected once the server accepts the confirmation, and the first stored
        // message then has isread 1.
        assertTrue(host.runUntil(() -> confirm.isSelected(), 10000));
        assertEquals(1, server.store.list("messages").get(0).getAsJsonObject().get("isread").getAsInt());
    }

    @Test
    public void headerOpensOnlineQuestions() {
        host.open(new Intent(AppHost.app(), MainActivity.class).putExtra("tab", 1));
        assertTrue(host.describe(), host.runUntil(() -> host.texts().contains("我的问题"), 10000));
        host.tap("quesArea");
        assertTrue(host.describe(), host.waitFor(OnlineActivity.class, 5000));
    }

    @Test
    public void searchShowsOnlyMessagesWithTheKeyword() {
        host.open(new Intent(AppHost.app(), MainActivity.class).putExtra("tab", 1));
        assertTrue(host.runUntil(() -> host.texts().contains(FIRE), 10000));
        // The message list is loaded first, then the search screen is opened on its own.
        host.open(new Intent(AppHost.app(), SearchActivity.class));
        host.type("searchEdit", "练习册");
        host.tap("btnArea");
        assertTrue(host.waitFor(SearchedMsgActivity.class, 5000));
        assertTrue(host.describe(), host.runUntil(() -> host.texts().contains("语文：朗读课文《秋天》三遍；数学：完成练习册第5页。"), 10000));
        // Only the homework message contains the keyword 练习册, so the fire notice must be absent.
        assertFalse(host.texts().contains(FIRE));
    }

    @Test
    public void teacherSeesTheCountsOfTheirNoticeAndWhoHasRead() {
        login("1", "13900000001", "teach2024li");
        host.open(new Intent(AppHost.app(), MainActivity.class).putExtra("tab", 1));
        // The text 我 shows that the teacher's list has loaded.
        assertTrue(host.describe(), host.runUntil(() -> host.texts().contains("我"), 10000));
        TextView count = (TextView) host.view("countText");
        // The expected text has full-width spaces and must match exactly: 1 receiver, 0 confirmed,
        // 0 replies.
        assertEquals("接收人:1人 　 已确认:0人　 回复:0次", count.getText().toString());
        count.performClick();
        assertTrue(host.waitFor(MsgReadActivity.class, 5000));
        assertTrue(host.describe(), host.runUntil(() -> host.texts().contains("王小明"), 10000));
        assertTrue(host.texts().contains("未读"));
    }

    @Test
    public void parentRepliesToAMessageThatTakesReplies() {
        host.open(new Intent(AppHost.app(), MainActivity.class).putExtra("tab", 1));
        assertTrue(host.describe(), host.runUntil(() -> host.texts().contains(FIRE), 10000));
        row(FIRE).findViewById(R.id.replyBtn).performClick();
        // The keyboard comes up: the window gets shorter and the reply box shows.
        View content = host.current.findViewById(android.R.id.content);
        // Adding 200 px of bottom padding acts as the keyboard shrinking the window, which is what
        // makes the reply box show.
        content.setPadding(0, 0, 0, 200);
        View box = host.view("replyArea");
        assertEquals(View.VISIBLE, box.getVisibility());
        host.type("replyEdit", "收到，会提醒孩子");
        box.findViewById(R.id.replyBtn).performClick();
        // Sending closes the keyboard.
        content.setPadding(0, 0, 0, 0);
        // The store already holds one reply, so the new reply is the second, at index 1.
        assertTrue(host.runUntil(() -> server.store.list("msgReplies").size() == 2, 10000));
        JsonObject reply = server.store.list("msgReplies").get(1).getAsJsonObject();
        assertEquals("msg01", reply.get("msgId").getAsString());
        assertEquals("王芳", reply.get("replyUserName").getAsString());
        // The shown line is 我 : text, then the replyTime the server stored.
        assertTrue(host.describe(), host.runUntil(() -> host.texts().stream().anyMatch(t -> t.contains("我 : 收到，会提醒孩子 " + reply.get("replyTime").getAsString())), 5000));
        // The homework message takes no replies: no reply button on its row.
        ((ListView) host.view("listView")).setSelection(3);
        assertTrue(host.runUntil(() -> find(host.window(), "语文：朗读课文《秋天》三遍；数学：完成练习册第5页。") != null, 10000));
        assertEquals(View.GONE, row("语文：朗读课文《秋天》三遍；数学：完成练习册第5页。").findViewById(R.id.replyBtn).getVisibility());
    }

    @Test
    public void teacherRevokesTheirNoticeOnlyWithinAnHour() throws Exception {
        login("1", "13900000001", "teach2024li");
        host.open(new Intent(AppHost.app(), MainActivity.class).putExtra("tab", 1));
        assertTrue(host.describe(), host.runUntil(() -> host.texts().contains("我"), 10000));
        // Sent in 2024: too late to revoke.
        assertEquals(View.INVISIBLE, host.view("revokeArea").getVisibility());
        // Sent ten minutes ago; the list is pulled again.
        server.store.list("oldSent").get(0).getAsJsonObject().addProperty("createtime",
                LocalDateTime.now().minusMinutes(10).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        MsgFragment.instance.refreshData();
        assertTrue(host.runUntil(() -> host.view("revokeArea").getVisibility() == View.VISIBLE, 10000));
        host.tap("revokeArea");
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(host.describe(), host.runUntil(() -> !host.texts().contains("我"), 10000));
        // Its receiver no longer has it.
        assertFalse(server.store.list("messages").toString().contains("\"msg01\""));
    }

    /**
     * Walks up from the matching text to the first ancestor that holds a confirmBtn, which every
     * message row has.
     */
    private View row(String text) {
        View row = find(host.window(), text);
        while (row.findViewById(R.id.confirmBtn) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * The account the older app keeps for signing in again (as LoginActivity stores it).
     */
    static void login(String type, String account, String password) {
        // The keys join the type and the field, e.g. 2username and 2password.
        ConfigHelper.putString(AppHost.app(), "loginType", type);
        ConfigHelper.putString(AppHost.app(), type + "username", account);
        ConfigHelper.putString(AppHost.app(), type + "password", password);
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose whole text matches,
     * or null.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
