/*
 * Runs Robolectric tests of the mine tab's pages. Each test signs in through MainScreen.signedIn
 * and selects the mine tab. It then opens pages by clicking MineFragment entries and walks them
 * through the view helpers below. Lists are measured and laid out by hand so their rows exist, and
 * a pause longer than a second comes before each row tap because the app drops quick repeat taps.
 * Product pages are bypassed by calling the NativeMethod JavaScript bridge directly. WeChat's
 * reply is faked through MMessageActV2, and the server's payment notify URL is fetched over HTTP.
 * Outcomes are read from the views and from records in server.store.
 */
package com.alreto.toparent.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.h5.H5ForCustomServiceActivity;
import com.alreto.toparent.activity.h5.H5ForDuiBaStoreActivity;
import com.alreto.toparent.activity.h5.NativeMethod;
import com.alreto.toparent.activity.h5.NewsActivity;
import com.alreto.toparent.activity.mine.CollectionActivity;
import com.alreto.toparent.activity.mine.CouponActivity;
import com.alreto.toparent.activity.mine.address.AddressAddActivity;
import com.alreto.toparent.activity.mine.address.AddressEditActivity;
import com.alreto.toparent.activity.mine.address.AddressListActivity;
import com.alreto.toparent.activity.mine.help.HelpCenterMainActivity;
import com.alreto.toparent.activity.mine.help.HelpCmsCenterMainActivity;
import com.alreto.toparent.activity.mine.help.HelpListActivity;
import com.alreto.toparent.activity.mine.order.OrderDetailActivity;
import com.alreto.toparent.activity.mine.order.OrderFormActivity;
import com.alreto.toparent.activity.mine.service.AllServiceActivity;
import com.alreto.toparent.activity.mine.service.LatestOrderActivity;
import com.alreto.toparent.activity.pay.PayActivity;
import com.alreto.toparent.activity.pay.PayResultActivity;
import com.alreto.toparent.fragment.MainScreen;
import com.alreto.toparent.fragment.MineFragment;
import com.alreto.toparent.utils.SharedHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallalia.app.android.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop and the mine tab's own pages against the stand-in server: points mall and service chat,
 * services, orders, checkout and WeChat Pay, delivery addresses, help centre, coupons and
 * collection.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Passed as the goods uuid to the bridge for every row except the first, and expected as
     * goods_uuid in the second service's product URL.
     */
    private static final String PHONE = "6a1f0c2e4b7d4e1a9c3b5d7e9f0a1b04";
    /**
     * The goods uuid buy() passes for row 0.
     */
    private static final String GATE = "30c97daa94dc47da8314965a9dec0d9b";
    private SchoolServer server;
    private final AppHost host = new AppHost();
    private SharedHelper prefs;
    /**
     * Set by mine() and used by open() to reach the MineFragment.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
        prefs = new SharedHelper(AppHost.app());
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The host starts a fresh process; the app's fast-click guard forgets earlier tests' taps.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.alreto.toparent.utils.AppTools.class, "lastClickTime", 0L);
    }

    /**
     * Logged in as the account (as the login screen leaves it), on the mine tab.
     */
    private void mine(String account) {
        main = MainScreen.signedIn(host, server, account);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // The fourth menu item is the mine tab. The step lets the fragment switch run before
        // entries are clicked.
        navigation.setSelectedItemId(navigation.getMenu().getItem(3).getItemId());
        host.step();
    }

    /**
     * Taps the entry of the mine tab and waits for the screen it opens.
     */
    private void open(int entry, Class<? extends Activity> screen) {
        // Earlier pages may still be current, so the click always starts from the main screen.
        host.current = main;
        // Clicks the entry in every MineFragment found. If none is attached, nothing is clicked
        // and the arrive() assertion fails after its timeout.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                f.getView().findViewById(entry).performClick();
            }
        }
        assertTrue(arrive(screen));
    }

    private boolean arrive(Class<? extends Activity> screen) {
        // First waits for the screen, then for its loading dialog to close, each for up to 20
        // seconds. Because of &&, the dialog wait is skipped when the screen never comes.
        return host.waitFor(screen, 20000) && host.runUntil(() -> AppHost.dialog() == null, 20000);
    }

    private boolean toast(String text) {
        return host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    private String text(int id) {
        // Reads from host.current, so the caller must make the intended screen current first.
        return ((TextView) host.current.findViewById(id)).getText().toString();
    }

    /**
     * A list laid out as on a screen, so its rows exist, once it holds count rows.
     */
    private RecyclerView rows(int id, int count) {
        // The row count must match exactly, so a stale count, such as the one empty-view row
        // before data arrives, keeps the wait going.
        RecyclerView list = host.current.findViewById(id);
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == count, 10000));
        // An exact 480 by 4000 pixel measure and layout makes the RecyclerView create child views.
        // getChildAt(row) then indexes only rows that fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Taps the view of the row, on the list laid out once it holds count rows.
     */
    private void tapRow(int list, int count, int row, int id) {
        // The app ignores a second tap within a second (AppTools.isFastClick), as a user sees.
        host.runUntil(() -> false, 1100);
        // A NullPointerException here means the row lacks a view with that id.
        rows(list, count).getChildAt(row).findViewById(id).performClick();
        host.step();
    }

    private String rowText(int list, int count, int row, int id) {
        // Before the data comes the list's one row may be its empty view.
        TextView text = rows(list, count).getChildAt(row).findViewById(id);
        // An empty string stands for a missing view, so callers can keep polling until real rows
        // appear.
        return text == null ? "" : text.getText().toString();
    }

    /**
     * Answers the alert on top with its positive button.
     */
    private void confirm() {
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One step runs what the positive button posted.
        host.step();
    }

    private String url() {
        // Returns the URL last loaded into the page's WebView.
        return ((WebView) host.current.findViewById(R.id.x5)).getUrl();
    }

    /**
     * Linear search over one of the server's lists that returns the first record whose key
     * matches, or null. A record without the key throws.
     */
    private JsonObject record(String list, String key, String value) {
        for (JsonElement e : server.store.list(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The current screen closes; the one below is on top again.
     */
    private void back(Activity below) {
        // Destroys the current screen through instrumentation without calling finish, then makes
        // the given screen current.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(host.current);
        host.current = below;
    }

    /**
     * From the product page of a service on the all-services list, the buy button (the page's
     * script hands the product to the app's bridge), to the checkout.
     */
    private void buy(int row, String name, String price, String showType) {
        open(R.id.linear_all_service, AllServiceActivity.class);
        tapRow(R.id.recyclerView, 3, row, R.id.root);
        assertTrue(arrive(H5Activity.class));
        WebView web = host.current.findViewById(R.id.x5);
        // Fetches the object the page registered under NativeMethod and calls it the way the
        // page's script would.
        NativeMethod bridge = (NativeMethod) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("NativeMethod");
        // Each call gives the price, a goods uuid (GATE for row 0, PHONE otherwise) and a show
        // type; "2" gives the shipped-package checkout that the address tests use.
        bridge.toOrder("0", server.store.fileUrl() + "home_icon1.png", name, "1", "40", price, row == 0 ? GATE : PHONE, "年", showType);
        assertTrue(arrive(PayActivity.class));
    }

    /**
     * Submits the checkout; the payment panel it opens.
     */
    private PopupWindow submit() {
        host.tap("pay");
        // Submitting asks for confirmation first; the payment panel opens only after the server
        // accepts the order.
        confirm();
        assertTrue(host.runUntil(() -> shadowOf(AppHost.app()).getLatestPopupWindow() != null, 10000));
        return shadowOf(AppHost.app()).getLatestPopupWindow();
    }

    /**
     * Submits the checkout and pays with WeChat (the default) on the payment panel.
     */
    private PopupWindow pay() {
        PopupWindow panel = submit();
        panel.getContentView().findViewById(R.id.pay_btn).performClick();
        // WeChat is the default choice. Half a second lets the payment request reach the server
        // before callers inspect the order.
        host.runUntil(() -> false, 500);
        return panel;
    }

    /**
     * Taps the view showing the label on the top window.
     */
    private void tapText(String label) {
        View found = find(host.window(), label);
        // The label doubles as the assertion message, so a failure names the missing text.
        assertNotNull(label, found);
        found.performClick();
        host.step();
    }

    /**
     * Works like the text search in the register tests but returns a plain View, so any TextView,
     * buttons included, can be clicked.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * WeChat, done with a payment, opens the app's callback screen with its answer.
     */
    private void weChatAnswers(int errCode) {
        // The tests use error code 0 as success and -1 as failure.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Marks the bundle as a message token, so the app's WeChat callback accepts it as WeChat's
        // own.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = AppHost.app().getPackageName();
        // Targets the app's .wxapi.WXPayEntryActivity, the callback screen WeChat opens after
        // paying.
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(AppHost.app(), args));
    }

    /**
     * Fetches the path straight from the server, bypassing the app, and decodes the body as UTF-8.
     */
    private String http(String path) throws Exception {
        try (InputStream in = new URL(server.origin() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void pointsMallAndServiceChatOpenTheirPagesAndTheChatClosesItselfWhenItEnds() throws Exception {
        mine("13800000001");
        open(R.id.linear_shop_mail, H5ForDuiBaStoreActivity.class);
        // The redirect target is percent-encoded inside the auto-login URL, and the userId is the
        // signed-in parent's.
        assertEquals(server.origin() + "schoolEcology_c/android/shopping/autologin?userId=p01&type=1"
                + "&redirect=%2F%2Factivity.m.duiba.com.cn%2Fchw%2Fvisual-editor%2Fskins%3Fid%3D30444", url());
        WebView web = host.current.findViewById(R.id.x5);
        assertNotNull(shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("OpenNativeMethod"));
        host.tap("back");
        assertTrue(host.current.isFinishing());

        open(R.id.linear_custom_service, H5ForCustomServiceActivity.class);
        assertTrue(url().startsWith("https://www.echatsoft.com/visitor/mobile/chat.html?companyId="));
        web = host.current.findViewById(R.id.x5);
        Object echat = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("EchatJsBridge");
        // The bridge's class is looked up at run time, so its method is found by reflection and
        // made accessible before calling.
        Method call = echat.getClass().getMethod("callEchatNative", String.class);
        call.setAccessible(true);
        call.invoke(echat, "{\"functionName\":\"visitorCloseCallback\",\"value\":\"open\"}");
        // Any value other than "close" leaves the chat open; "close" finishes the screen.
        assertFalse(host.current.isFinishing());
        call.invoke(echat, "{\"functionName\":\"visitorCloseCallback\",\"value\":\"close\"}");
        assertTrue(host.current.isFinishing());
    }

    @Test
    public void servicesOnSaleAndTheChildsRecentServicesOpenTheirProductPage() {
        mine("13800000001");
        open(R.id.linear_all_service, AllServiceActivity.class);
        // The fourth service is off sale.
        tapRow(R.id.recyclerView, 3, 1, R.id.root);
        assertTrue(arrive(H5Activity.class));
        // Every query parameter after goods_uuid comes from the signed-in child and from two
        // values read back from preferences.
        assertEquals(server.origin() + "cweb/product.html?token=" + prefs.getToken() + "&userId=p01&goods_uuid=" + PHONE
                + "&studentID=s01&studentUuid=s01&schoolCode=u001&studentName=王小明&isNeedCard=1&isBindRing=0&isBindChild="
                + prefs.getBindChild() + "&hasDevice=" + prefs.getPayable(), url());

        open(R.id.linear_recent, LatestOrderActivity.class);
        // The end date here is the one the WeChat payment test later extends by a year.
        assertEquals("有效期:2024-09-01~2030-08-31", rowText(R.id.recycleview, 2, 0, R.id.dis));
        // The app drops a tap within a second of the one before.
        host.runUntil(() -> false, 1000);
        tapRow(R.id.recycleview, 2, 0, R.id.root);
        assertTrue(arrive(H5Activity.class));
        assertTrue(url().startsWith(server.origin() + "cweb/product.html?token="));
    }

    @Test
    public void ordersListConfirmReceiptOfTheShippedOneAndShowItsDetailAndLogistics() {
        mine("13800000001");
        open(R.id.booklist, OrderFormActivity.class);
        Activity list = host.current;
        // Row 0 holds ord01, unpaid, and row 1 holds ord02, shipped.
        assertEquals("待付款", rowText(R.id.recycleview, 2, 0, R.id.status));
        assertEquals("待收货", rowText(R.id.recycleview, 2, 1, R.id.status));
        // btn1 is logistics; this order opens the no-logistics page.
        tapRow(R.id.recycleview, 2, 1, R.id.btn1);
        assertTrue(arrive(NewsActivity.class));
        assertTrue(url().endsWith("/cweb/noLogistics.html"));
        back(list);
        tapRow(R.id.recycleview, 2, 1, R.id.btn2);
        confirm();
        assertTrue(toast("确认收货成功"));
        // Confirming receipt sets the order's status on the server to 4, and the list then
        // refreshes to show it completed.
        assertEquals(4, record("orders", "uuid", "ord02").get("status").getAsInt());
        assertTrue(host.runUntil(() -> "订单已完成".equals(rowText(R.id.recycleview, 2, 1, R.id.status)), 5000));
        tapRow(R.id.recycleview, 2, 1, R.id.root);
        assertTrue(arrive(OrderDetailActivity.class));
        assertTrue(host.runUntil(() -> "订单已完成".equals(text(R.id.status)), 5000));
        assertEquals("收货人 王芳", text(R.id.name));
        assertEquals("配送方式：快递", text(R.id.fee_fun));
        // The detail screen shows the order's delivery method and tracking number.
        assertEquals("运单编号：SF1300000002", text(R.id.sent_no));
    }

    @Test
    public void anUnpaidOrderIsDeletedFromItsDetailButOncePaidTheServerKeepsIt() {
        mine("13800000001");
        open(R.id.booklist, OrderFormActivity.class);
        tapRow(R.id.recycleview, 2, 0, R.id.root);
        assertTrue(arrive(OrderDetailActivity.class));
        assertTrue(host.runUntil(() -> "删除".equals(text(R.id.right_tv)), 5000));
        // Paid meanwhile (on another phone): the delete is refused.
        record("orders", "uuid", "ord01").addProperty("status", 2);
        // The delete asks for confirmation. With status 2 the server refuses it and the record
        // stays; once it is back at 1, the delete succeeds and closes the detail screen.
        host.tap("right_tv");
        confirm();
        assertTrue(toast("删除失败，请您重新尝试"));
        assertNotNull(record("orders", "uuid", "ord01"));
        record("orders", "uuid", "ord01").addProperty("status", 1);
        host.tap("right_tv");
        confirm();
        assertTrue(toast("删除成功"));
        assertTrue(host.current.isFinishing());
        assertNull(record("orders", "uuid", "ord01"));
    }

    @Test
    public void payingAnUnpaidOrderPreparesWeChatPayButTheOrderStaysUnpaid() {
        mine("13800000001");
        open(R.id.booklist, OrderFormActivity.class);
        tapRow(R.id.recycleview, 2, 0, R.id.btn2);
        assertTrue(arrive(PayActivity.class));
        assertTrue(host.runUntil(() -> "王小明".equals(text(R.id.fwdx_name)), 5000));
        PopupWindow panel = pay();
        JsonObject order = record("orders", "uuid", "ord01");
        // The server prepared a WeChat payment (its prepay_id starts with "wx"), yet the status is
        // still 1 until WeChat reports back.
        assertEquals(1, order.get("status").getAsInt());
        assertTrue(order.get("prepay_id").getAsString().startsWith("wx"));
        // No WeChat on this device: nothing answers, the panel waits.
        assertTrue(panel.isShowing());
        assertTrue(host.current instanceof PayActivity);
    }

    @Test
    public void checkoutOfAServicePaidOnWeChatShowsSuccessTheVipPageAndTheOrder() throws Exception {
        mine("13800000001");
        buy(1, "通话", "20", "1");
        assertTrue(host.runUntil(() -> "王小明".equals(text(R.id.fwdx_name)), 5000));
        Activity checkout = host.current;
        pay();
        // Index 3 is the new order, added after the three seeded ones.
        JsonObject order = server.store.list("orders").get(3).getAsJsonObject();
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(20, order.get("total_price").getAsInt());
        // total_fee is 2000 for a price of 20, which is the price times 100. The notify marks the
        // order paid.
        assertEquals("SUCCESS", JsonParser.parseString(http("schoolEcology_c/api/order/wxPayNotify?result_code=SUCCESS&total_fee=2000&out_trade_no="
                + order.get("order_no").getAsString())).getAsJsonObject().get("msg").getAsString());
        assertEquals(2, order.get("status").getAsInt());
        // The child's phone service runs a year longer.
        assertEquals("2031-08-31", server.store.list("purchases").get(1).getAsJsonObject().get("endDate").getAsString());
        // WeChat's answer is delivered with the checkout as current screen, as on a phone.
        host.current = checkout;
        weChatAnswers(0);
        assertTrue(host.waitFor(PayResultActivity.class, 5000));
        Activity result = host.current;
        assertEquals("支付成功", text(R.id.pay_result_text));
        assertEquals("￥20.0", text(R.id.total_price));
        // Success finishes the checkout, and the result screen then opens the VIP page on top of
        // it.
        assertTrue(checkout.isFinishing());
        assertTrue(host.waitFor(H5Activity.class, 5000));
        assertTrue(host.current.getIntent().getStringExtra("Url").startsWith(server.origin() + "cweb/vip.html?parentName="));
        back(result);
        host.tap("check_order_btn");
        assertTrue(arrive(OrderDetailActivity.class));
        assertTrue(host.runUntil(() -> "订单已完成".equals(text(R.id.status)), 5000));
        assertEquals("支付方式：微信", text(R.id.order_fun));
    }

    @Test
    public void aFailedWeChatPaymentShowsTheFailureAndBackToMainLeavesTheOrderUnpaid() {
        mine("13800000001");
        buy(1, "通话", "20", "1");
        assertTrue(host.runUntil(() -> "王小明".equals(text(R.id.fwdx_name)), 5000));
        Activity checkout = host.current;
        pay();
        weChatAnswers(-1);
        assertTrue(host.waitFor(PayResultActivity.class, 5000));
        assertEquals("支付失败", text(R.id.pay_result_text));
        assertEquals(View.GONE, host.view("total_price").getVisibility());
        // Failure keeps the checkout open, the result screen hides the price, and the order stays
        // unpaid.
        assertFalse(checkout.isFinishing());
        host.tap("back_main_btn");
        assertTrue(host.waitFor(MainActivity.class, 5000));
        assertEquals(1, server.store.list("orders").get(3).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void checkoutWithAPriceTheServerNoLongerHasIsRefused() {
        mine("13800000001");
        // The server's price for this service is 20, so a checkout at 25 is refused and the order
        // count stays at the three seeded ones.
        buy(1, "通话", "25", "1");
        assertTrue(host.runUntil(() -> "王小明".equals(text(R.id.fwdx_name)), 5000));
        host.tap("pay");
        confirm();
        assertTrue(toast("提交支付信息，请您重新尝试"));
        assertEquals(3, server.store.list("orders").size());
    }

    @Test
    public void checkoutOfAShippedPackageTakesTheChosenAddressAndItsFreight() {
        mine("13800000001");
        // A shipped package at 30 adds a freight of 10, so the subtotal is 30 + 10 = 40.
        buy(0, "进出校", "30", "2");
        Activity checkout = host.current;
        assertTrue(host.runUntil(() -> "¥10".equals(text(R.id.fee)), 5000));
        assertEquals("收货人   王芳", text(R.id.name));
        assertEquals("小计 ￥40.0", text(R.id.total));
        host.tap("rece_addr");
        assertTrue(arrive(AddressListActivity.class));
        // Picking the second address and confirming finishes the address list, and the checkout
        // switches to that address.
        tapRow(R.id.recycle, 2, 1, R.id.root);
        confirm();
        assertTrue(host.current.isFinishing());
        host.current = checkout;
        assertTrue(host.runUntil(() -> "收货人   王建国".equals(text(R.id.name)), 5000));
        // The order records the chosen address, the child, the total of 40 and a send type of 1.
        assertEquals("40.0", ((TextView) submit().getContentView().findViewById(R.id.totalPrice)).getText().toString());
        JsonObject order = server.store.list("orders").get(3).getAsJsonObject();
        assertEquals("上海市上海市徐汇区漕溪北路8号", order.get("address").getAsString());
        assertEquals("s01", order.get("student_uuid").getAsString());
        assertEquals(40, order.get("total_price").getAsInt());
        assertEquals(1, order.get("send_type").getAsInt());
    }

    @Test
    public void deletingEveryAddressFromTheCheckoutsListClearsTheCheckoutsAddress() {
        mine("13800000001");
        buy(0, "进出校", "30", "2");
        Activity checkout = host.current;
        assertTrue(host.runUntil(() -> "¥10".equals(text(R.id.fee)), 5000));
        host.tap("rece_addr");
        assertTrue(arrive(AddressListActivity.class));
        // Each pass deletes the first row, so the expected count goes 2, then 1.
        for (int left = 2; left > 0; left--) {
            tapRow(R.id.recycle, left, 0, R.id.del);
            host.tap("ok");
            assertTrue(toast("删除地址信息成功"));
            // Cleared so that the next pass waits for a new success toast instead of matching this
            // one.
            ShadowToast.reset();
        }
        // The checkout updates while not current: once the store is empty, its add-address view
        // shows and its freight drops to 0.
        assertTrue(host.runUntil(() -> server.store.list("addresses").size() == 0 && checkout.findViewById(R.id.add_addr).getVisibility() == View.VISIBLE, 5000));
        host.current = checkout;
        assertEquals("¥ 0", text(R.id.fee));
    }

    @Test
    public void addressFormRefusesEmptyNameOrPhoneOrAddressAndABadPhoneThenAddsTheFirstAsDefault() {
        mine("13800000002");
        open(R.id.linear_address, AddressListActivity.class);
        host.tap("add");
        assertTrue(arrive(AddressAddActivity.class));
        // The default switch is disabled on this form, yet the first address an account adds is
        // stored as default.
        assertFalse(host.view("deafult").isEnabled());
        // Each step holds a name, a phone, a detail address or "pick", and the expected toast.
        // Fields carry over between steps, so the area picked in step 4 stays when step 5 types
        // the detail address and the bad phone.
        String[][] steps = {{"", "", "", "收货人姓名不能为空"}, {"刘强", "", "", "收货人电话不能为空"}, {"刘强", "13800000002", "", "请您选择地址"},
                {"刘强", "13800000002", "pick", "详细地址不能为空"}, {"刘强", "12800000002", "中山路1号", "请您输入正确手机号"}};
        for (String[] step : steps) {
            host.type("name", step[0]);
            host.type("phone", step[1]);
            if (step[2].equals("pick")) {
                host.tap("addr");
                // Waits until the picker's dialog shows its 确定 (confirm) button, then takes the
                // picker's first choice.
                assertTrue(host.runUntil(() -> AppHost.dialog() != null && find(host.window(), "确定") != null, 5000));
                tapText("确定");
                assertEquals("北京市北京市东城区", text(R.id.addr));
            } else {
                host.type("detail_addr", step[2]);
            }
            host.tap("add");
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // Only the phone is corrected; the name, area and detail come from the last step.
        host.type("phone", "13800000002");
        host.tap("add");
        confirm();
        assertTrue(toast("添加成功"));
        JsonObject added = record("addresses", "fullName", "刘强");
        // The stored city, area and detail address, joined, give the full address chosen on the
        // form.
        assertEquals("北京市东城区中山路1号", added.get("city").getAsString() + added.get("area").getAsString() + added.get("fullAddr").getAsString());
        assertTrue(added.get("isDefault").getAsBoolean());
        assertEquals("p02", added.get("parentId").getAsString());
    }

    @Test
    public void anAddressEditedToDefaultTakesTheDefaultAndDeletingItHandsItBack() {
        mine("13800000001");
        open(R.id.linear_address, AddressListActivity.class);
        Activity list = host.current;
        // Only the default address, row 0, shows the default marker.
        assertEquals(View.VISIBLE, rows(R.id.recycle, 2).getChildAt(0).findViewById(R.id.deafult_layout).getVisibility());
        assertEquals(View.INVISIBLE, rows(R.id.recycle, 2).getChildAt(1).findViewById(R.id.deafult_layout).getVisibility());
        tapRow(R.id.recycle, 2, 1, R.id.edit);
        assertTrue(arrive(AddressEditActivity.class));
        ((android.widget.Switch) host.view("deafult")).setChecked(true);
        host.type("name", "王建军");
        host.tap("add");
        confirm();
        assertTrue(toast("修改成功"));
        // Making address 2 default removes the default from address 1 on the server. Deleting
        // address 2 later hands the default back to address 1.
        assertTrue(record("addresses", "id", "2").get("isDefault").getAsBoolean());
        assertFalse(record("addresses", "id", "1").get("isDefault").getAsBoolean());
        host.current = list;
        assertTrue(host.runUntil(() -> "王建军".equals(rowText(R.id.recycle, 2, 1, R.id.name)), 5000));
        tapRow(R.id.recycle, 2, 1, R.id.del);
        host.tap("ok");
        assertTrue(toast("删除地址信息成功"));
        // Waits until the list holds one row.
        rows(R.id.recycle, 1);
        assertNull(record("addresses", "id", "2"));
        assertTrue(record("addresses", "id", "1").get("isDefault").getAsBoolean());
    }

    @Test
    public void helpCentreTypesListTheirArticlesWhichOpenAndTheHotlineDials() {
        mine("13800000001");
        open(R.id.linear_help_center, HelpCmsCenterMainActivity.class);
        Activity help = host.current;
        assertEquals("服务与支付", rowText(R.id.recycle, 2, 1, R.id.help_enter));
        // Row 0 is the help type that opens the question list.
        rows(R.id.recycle, 2).getChildAt(0).performClick();
        assertTrue(arrive(HelpListActivity.class));
        assertEquals("常见问题", text(R.id.title2));
        assertEquals("如何修改登录密码？", rowText(R.id.recycle, 3, 0, R.id.tips));
        tapRow(R.id.recycle, 3, 0, R.id.tips);
        assertTrue(arrive(NewsActivity.class));
        assertEquals("hp03", host.current.getIntent().getStringExtra("uuid"));
        // Opening the article is counted in its click_num on the server.
        assertEquals(6, record("articles", "uuid", "hp03").get("click_num").getAsInt());

        host.current = help;
        host.tap("dail_phone");
        // The hotline asks for confirmation, then the permission request, which the host records.
        // Granting it makes the app start a dial intent.
        host.tap("ok");
        host.step();
        assertEquals(Manifest.permission.CALL_PHONE, host.askedPermissions[0]);
        host.answerPermissions(true);
        assertEquals(Intent.ACTION_DIAL, shadowOf(AppHost.app()).getNextStartedActivity().getAction());
    }

    @Test
    public void olderHelpCentreShowsFoldersWithArticlesAndOpensTheArticlePage() {
        mine("13800000001");
        // Opened directly by intent, since the tests reach this older help screen from no entry.
        host.open(new Intent(AppHost.app(), HelpCenterMainActivity.class));
        assertTrue(host.runUntil(() -> "如何绑定孩子？".equals(rowText(R.id.recycle, 1, 0, R.id.tips1)), 20000));
        assertEquals("账号与孩子", rowText(R.id.recycle, 1, 0, R.id.help_enter));
        // tips2 in the folder row opens its second article as a page under cweb/article.
        tapRow(R.id.recycle, 1, 0, R.id.tips2);
        assertTrue(arrive(H5Activity.class));
        assertEquals(server.origin() + "cweb/article/102.html", host.current.getIntent().getStringExtra("Url"));
    }

    @Test
    public void couponsAndCollectionOpenAndGoBack() {
        mine("13800000001");
        open(R.id.coupon, CouponActivity.class);
        host.tap("back");
        assertTrue(host.current.isFinishing());
        // Collection is opened directly by intent and closes on back.
        host.open(new Intent(AppHost.app(), CollectionActivity.class));
        host.tap("back");
        assertTrue(host.current.isFinishing());
    }
}
