package com.jallalia.app.android;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalia.app.android.config.ConfigHelper;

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
 * The older version's notifications (job J4): the message tab signs in again with the kept
 * account, lists the parent's messages, confirms one as read; the search finds by keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class OldMsgTest {
    private static final String FIRE = "本周五下午进行消防疏散演练，请提醒孩子听从老师指挥。";
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
        ConfigHelper.putString(AppHost.app(), "loginType", "2");
        ConfigHelper.putString(AppHost.app(), "2username", "13800000001");
        ConfigHelper.putString(AppHost.app(), "2password", "sun2024abc");
    }

    @Test
    public void messageTabListsTheParentsMessagesAndConfirmsOneAsRead() {
        host.open(new Intent(AppHost.app(), MainActivity.class).putExtra("tab", 1));
        assertTrue(host.describe(), host.runUntil(() -> host.texts().contains(FIRE), 10000));
        View row = find(host.window(), FIRE);
        while (row.findViewById(R.id.confirmBtn) == null) {
            row = (View) row.getParent();
        }
        View confirm = row.findViewById(R.id.confirmBtn);
        assertTrue(host.texts().contains("未确认"));
        confirm.performClick();
        assertTrue(host.runUntil(() -> confirm.isSelected(), 10000));
        assertEquals(1, server.store.list("messages").get(0).getAsJsonObject().get("isread").getAsInt());
    }

    @Test
    public void searchShowsOnlyMessagesWithTheKeyword() {
        host.open(new Intent(AppHost.app(), MainActivity.class).putExtra("tab", 1));
        assertTrue(host.runUntil(() -> host.texts().contains(FIRE), 10000));
        host.open(new Intent(AppHost.app(), SearchActivity.class));
        host.type("searchEdit", "练习册");
        host.tap("btnArea");
        assertTrue(host.waitFor(SearchedMsgActivity.class, 5000));
        assertTrue(host.describe(), host.runUntil(() -> host.texts().contains("语文：朗读课文《秋天》三遍；数学：完成练习册第5页。"), 10000));
        assertFalse(host.texts().contains(FIRE));
    }

    @Test
    public void teacherSeesTheCountsOfTheirNoticeAndWhoHasRead() {
        ConfigHelper.putString(AppHost.app(), "loginType", "1");
        ConfigHelper.putString(AppHost.app(), "1username", "13900000001");
        ConfigHelper.putString(AppHost.app(), "1password", "teach2024li");
        host.open(new Intent(AppHost.app(), MainActivity.class).putExtra("tab", 1));
        assertTrue(host.describe(), host.runUntil(() -> host.texts().contains("我"), 10000));
        TextView count = (TextView) host.view("countText");
        assertEquals("接收人:1人 　 已确认:0人　 回复:0次", count.getText().toString());
        count.performClick();
        assertTrue(host.waitFor(MsgReadActivity.class, 5000));
        assertTrue(host.describe(), host.runUntil(() -> host.texts().contains("王小明"), 10000));
        assertTrue(host.texts().contains("未读"));
    }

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
