/*
 * Exercises the family phone screens against a reset SchoolServer whose store holds the phone card
 * that the settings and add screens edit. setUp logs in s01's parent with the bind-card flag "1",
 * so every test starts with a bound wristband unless it logs in again, as the no-wristband test
 * does with "0". Tests open screens by explicit intents carrying the extras the app passes, follow
 * taps into settings, the add screen and payment, and check toasts, screen texts and the stored
 * card. The static text helper is shared with the other test classes.
 */
package com.alreto.toparent.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alreto.toparent.activity.home.familyphone.FamilyPhoneActivity;
import com.alreto.toparent.activity.home.familyphone.FamilyPhoneAddActivity;
import com.alreto.toparent.activity.home.familyphone.FamilyPhoneGoodsDetailActivity;
import com.alreto.toparent.activity.home.familyphone.FamilyPhoneSettingsActivity;
import com.alreto.toparent.activity.pay.PayActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The family phone service: service card and call log, the five family numbers, and the
 * service's purchase page.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyPhoneTest {
    /**
     * Passed as goods_uuid to every family phone screen in these tests.
     */
    static final String TEL = "6a1f0c2e4b7d4e1a9c3b5d7e9f0a1b04";
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = InOutSchoolTest.resetServer();
        // The flag "1" is what lets the first test reach the service card; the wristband test
        // overwrites it with "0" after a second login.
        InOutSchoolTest.loggedIn(server, "13800000001", InOutSchoolTest.S01).saveBindCard("1");
    }

    @After
    public void tearDown() throws Exception {
        InOutSchoolTest.enableClicks();
    }

    /** A text of the screen, under whatever dialog shows. */
    static String text(Activity activity, String id) {
        // getIdentifier resolves the id name in the app's package at run time, so tests can name
        // views as strings rather than generated constants.
        int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        return ((TextView) activity.findViewById(res)).getText().toString();
    }

    private JsonObject phoneCard() {
        // Reads the first phone card in the store, which every test here takes to be s01's card
        // fp0001.
        return server.store.list("phoneCards").get(0).getAsJsonObject();
    }

    /** Opens the number settings of s01's phone card, as the family phone screen does. */
    private void openSettings() {
        host.open(new Intent(AppHost.app(), FamilyPhoneSettingsActivity.class).putExtra("serviceid", "fp0001").putExtra("studentID", "s01"));
        // Waiting for slot 1's name and number makes sure the card has loaded before any slot is
        // tapped.
        assertTrue(host.runUntil(() -> host.texts().contains("妈妈 13800000001"), 10000));
    }

    private void save(String name, String phone) {
        // Every call fills both fields and taps save once, so validation sees exactly the pair
        // given.
        host.type("name", name);
        host.type("phone", phone);
        host.tap("save");
    }

    @Test
    public void serviceCardCallLogThenTheReminderLeadsToAddingANumber() {
        // The safety reminder dialog only appears once the service has loaded, so its text is the
        // signal that the card and call log are ready.
        host.open(new Intent(AppHost.app(), FamilyPhoneActivity.class).putExtra("goods_uuid", TEL).putExtra("isNeedCard", "0")
                .putExtra("url", server.origin() + "cweb/goodsDetail.html").putExtra("hasDevice", 0));
        Activity phone = host.current;
        assertTrue(host.runUntil(() -> host.texts().contains("安全提醒"), 10000));
        assertEquals("亲情电话年卡", text(phone, "name"));
        assertEquals("服务对象：王小明", text(phone, "fwdx"));
        assertEquals("有效时间：2024-09-01—2030-08-31", text(phone, "time"));
        RecyclerView calls = phone.findViewById(com.jallalia.app.android.R.id.calllog);
        // The seeded call log holds three calls.
        assertEquals(3, calls.getAdapter().getItemCount());

        // Confirming the reminder opens the number settings.
        host.tap("ok");
        assertTrue(host.waitFor(FamilyPhoneSettingsActivity.class, 5000));
        // Kept as a reference because host.current moves on to the add screen, while the refreshed
        // slot text is read from this screen later.
        FamilyPhoneSettingsActivity settings = (FamilyPhoneSettingsActivity) host.current;
        assertTrue(host.runUntil(() -> host.texts().contains("妈妈 13800000001"), 10000));
        // Slot 2 is empty in the seed, so the add screen opens titled as dial 2.
        host.tap("add2");
        assertTrue(host.waitFor(FamilyPhoneAddActivity.class, 5000));
        assertEquals("拨号2", text(host.current, "deal_name"));
        save("爸爸", "13912345678");
        // A successful save finishes the add screen; the store then holds mobile2 and the settings
        // screen shows the new pair in slot add2.
        assertTrue(host.runUntil(() -> host.current.isFinishing(), 10000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13912345678", phoneCard().get("mobile2").getAsString());
        assertTrue(host.runUntil(() -> text(settings, "add2").equals("爸爸 13912345678"), 10000));
    }

    @Test
    public void theAppRefusesAnEmptyNameOrPhoneAndTheServerABadOrRepeatedNumber() {
        openSettings();
        host.tap("add3");
        assertTrue(host.waitFor(FamilyPhoneAddActivity.class, 5000));
        // Empty fields are refused with an immediate toast, asserted with no wait; the short
        // number and the repeat of slot 1's number are refused by the server, so those checks
        // wait.
        save("", "13912345678");
        assertEquals("姓名信息不能为空", ShadowToast.getTextOfLatestToast());
        save("外婆", "");
        assertEquals("电话信息不能为空", ShadowToast.getTextOfLatestToast());
        save("外婆", "1391234");
        assertTrue(host.runUntil(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast()), 10000));
        save("外婆", "13800000001");
        assertTrue(host.runUntil(() -> "该号码已设置为拨号1".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After a refusal the add screen stays open and the card gains no mobile3, so a rejected
        // number never reaches the store.
        assertFalse(host.current.isFinishing());
        assertFalse(phoneCard().has("mobile3"));
        save("外婆", "15012345678");
        assertTrue(host.runUntil(() -> host.current.isFinishing(), 10000));
        assertEquals("外婆", phoneCard().get("name3").getAsString());
    }

    @Test
    public void aStoredNumberIsEditedInItsOwnSlot() {
        openSettings();
        host.tap("f1");
        assertTrue(host.waitFor(FamilyPhoneAddActivity.class, 5000));
        assertEquals("妈妈", text(host.current, "name"));
        // A stored slot opens with type 1 and its current name already filled in, so saving
        // rewrites mobile1 rather than filling a new slot.
        assertEquals(1, host.current.getIntent().getIntExtra("type", 0));
        save("妈妈", "13700000009");
        assertTrue(host.runUntil(() -> host.current.isFinishing(), 10000));
        assertEquals("13700000009", phoneCard().get("mobile1").getAsString());
    }

    @Test
    public void withoutAWristbandTheScreenOffersToBindOne() {
        // Logging in as the second parent makes s02 current and sets the flag to "0", so the
        // screen shows the no-wristband message and its ok button leads to the child detail
        // screen.
        InOutSchoolTest.loggedIn(server, "13800000002", "{studentUuid:s02,studentName:'刘小红',classId:c102}").saveBindCard("0");
        host.open(new Intent(AppHost.app(), FamilyPhoneActivity.class).putExtra("goods_uuid", TEL).putExtra("isNeedCard", "0"));
        // Asserted without waiting, so the message must already be showing when open returns.
        assertTrue(host.texts().contains("未加载到绑定手环信息"));
        host.tap("ok");
        assertTrue(host.waitFor(com.alreto.toparent.activity.service.ChildDetailActivity.class, 5000));
    }

    @Test
    public void goodsDetailSettingsOpenTheChildsNumbers() {
        // The serviceid extra is what lets the settings button open s01's numbers.
        host.open(new Intent(AppHost.app(), FamilyPhoneGoodsDetailActivity.class).putExtra("goods_uuid", TEL).putExtra("studentId", "s01").putExtra("serviceid", "fp0001"));
        assertTrue(host.runUntil(() -> host.texts().contains("亲情电话年卡"), 10000));
        host.tap("settings");
        assertTrue(host.waitFor(FamilyPhoneSettingsActivity.class, 5000));
        assertTrue(host.runUntil(() -> host.texts().contains("妈妈 13800000001"), 10000));
    }

    @Test
    public void goodsDetailShowsTheServiceAndOpensPaymentWhichStaysUnpaid() {
        InOutSchoolTest.loggedIn(server, "13800000002", "{studentUuid:s02,studentName:'刘小红',classId:c102}");
        // Counted first so the last check can show that opening payment adds no purchase.
        int purchases = server.store.list("purchases").size();
        host.open(new Intent(AppHost.app(), FamilyPhoneGoodsDetailActivity.class).putExtra("goods_uuid", TEL).putExtra("studentId", "s02"));
        assertTrue(host.runUntil(() -> host.texts().contains("亲情电话年卡"), 10000));
        LocalDate today = LocalDate.now();
        // A new year card runs from today to one day short of the same date a year later: a start
        // on the 1st of a month ends on the last day of that month the next year.
        assertTrue(host.texts().contains("有效时间：" + today + "—" + today.plusYears(1).minusDays(1)));
        assertTrue(host.texts().contains("96.00"));
        host.tap("xf");
        assertTrue(host.waitFor(PayActivity.class, 5000));
        // PayActivity receives the goods id and price as string extras.
        assertEquals("tel2024year", host.current.getIntent().getStringExtra("goods_id"));
        assertEquals("96.00", host.current.getIntent().getStringExtra("goods_now_price"));
        // The condition never holds, so the whole second runs out and any late purchase reply has
        // time to land before the count is compared.
        host.runUntil(() -> false, 1000);
        assertEquals(purchases, server.store.list("purchases").size());
    }
}
