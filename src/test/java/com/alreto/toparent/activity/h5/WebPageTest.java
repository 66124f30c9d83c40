/*
 * Robolectric tests that drive the app's web-page activities through an AppHost harness and a
 * SchoolServer whose store is reset before each test. Each test opens a page activity with an
 * intent carrying "Url", reaches the Android WebView beneath its wrapper view, and calls the
 * registered JavaScript interface objects directly, as a page script would. It then checks started
 * intents, toasts, view visibility, loaded URLs, store contents and the EventBus actions gathered
 * in events. setUp must run first: it rebuilds the default bus, registers the test on it and
 * writes a logged-in parent session into SharedHelper. started() pops the next started intent each
 * time it is called, so checks consume intents in the order the code started them.
 */
package com.alreto.toparent.activity.h5;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.alreto.toparent.activity.LoginActivity;
import com.alreto.toparent.activity.expansion.RtspVideoActivity;
import com.alreto.toparent.activity.home.InOutHistoryActivity;
import com.alreto.toparent.activity.home.InOutSchoolNEW.InOutSchoolNewActivity;
import com.alreto.toparent.activity.home.NewsListActivity;
import com.alreto.toparent.activity.pay.PayActivity;
import com.alreto.toparent.activity.service.ChildDetailActivity;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.bean.ChildList;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.SharedHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallalia.app.android.R;
import com.king.zxing.CaptureActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wildma.pictureselector.PictureSelectActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages and their native bridge against the stand-in server: the generic page, every
 * bridge method as a page calls it, the course shop, the live camera, a
 * shared page earning a make-up card, and the start chain's ad and statement pages.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private SchoolServer server;
    /**
     * JUnit 4 builds a new instance of the class for every test method, so this harness and the
     * events list below start empty for each test.
     */
    private final AppHost host = new AppHost();
    private SharedHelper prefs;
    /**
     * Filled by on() in arrival order; tests compare the whole list or exact counts, so both the
     * order and the number of posted actions matter.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // Resetting the store matters because tests index into its lists, for example
        // signCards.get(1) and xiaoeUsers.get(0), and count their sizes.
        server.reset();
        prefs = new SharedHelper(AppHost.app());
        // Storage permissions are granted up front, so the only prompts the tests wait for through
        // host.askedPermissions are the camera, location and phone requests.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh app process: the screens of earlier tests no longer get the app's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // This must follow the reset above so that this instance registers on the new bus;
        // registering needs the @Subscribe method on().
        EventBus.getDefault().register(this);
        JsonObject parent = server.store.parentByAccount("13800000001");
        prefs.setIsLogin(true);
        // The token comes from the server's own session, so the app's requests are accepted; tests
        // that want a rejection overwrite it with "expired" later.
        prefs.setToken(server.store.openSession(parent));
        prefs.setUserId("p01");
        prefs.setUserAccount("13800000001");
        prefs.saveUserNickName("王芳");
        // replaceAll("/$", "") removes only one trailing slash, so an origin ending in "/" is
        // stored without it, while test paths elsewhere are appended to the origin with that slash
        // kept.
        prefs.saveSthInfo("13800000001", server.origin().replaceAll("/$", ""));
    }

    @Subscribe
    public void on(EventConfig event) {
        // Only the action string is kept; any payload the event carries is dropped.
        events.add(event.getAction());
    }

    /**
     * The child the child tab chose, as it keeps it.
     */
    private void childChosen() {
        // Scans every child in the store and saves only the one whose studentUuid is "s01"; if no
        // such child exists nothing is saved and the bridge behaves as if no child was chosen.
        for (JsonElement e : server.store.list("children")) {
            if (e.getAsJsonObject().get("studentUuid").getAsString().equals("s01")) {
                prefs.setChildId("s01");
                prefs.setChildName("王小明");
                // Gson turns the store's JSON into the bean that the bridge later passes to
                // ChildDetailActivity under "obj".
                prefs.saveCurrenChild(new Gson().fromJson(e, ChildList.CardListBean.class));
            }
        }
    }

    private Activity page(String path) {
        // Returns the activity the harness opened; the URL is the server origin plus the given
        // relative path.
        return host.open(new Intent(AppHost.app(), H5Activity.class).putExtra("Url", server.origin() + path));
    }

    private android.webkit.WebView web() {
        // host.current is the top activity, so this reads the newest page's view; getView() yields
        // the platform WebView whose shadow records loads and interfaces.
        return (android.webkit.WebView) ((WebView) host.current.findViewById(R.id.x5)).getView();
    }

    /**
     * The bridge object the page's script calls by the name.
     */
    private NativeMethod bridge(String name) {
        // The shadow returns the object added under that name, or null when none is registered,
        // which the ad test relies on.
        return (NativeMethod) shadowOf(web()).getJavascriptInterface(name);
    }

    private static Intent started() {
        // Each call pops one intent and returns null when none is left, so assertNull(started())
        // proves nothing more was started.
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    private static String sharedText() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Shares go through a chooser, so the text is read from the wrapped EXTRA_INTENT; the
        // tests expect title, description and link joined by newlines.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void bannerPageShowsTitleBarSharesShowsErrorPageAndCloses() {
        Activity page = host.open(new Intent(AppHost.app(), H5Activity.class).putExtra("Url", server.origin() + "cweb/safeClass.html")
                .putExtra("showBackBar", true).putExtra("title", "安全课堂").putExtra("from", "banner").putExtra("bannerTitle", "安全课堂"));
        // The last loaded URL equals the Url extra, so the page is loaded unchanged.
        assertEquals(server.origin() + "cweb/safeClass.html", shadowOf(web()).getLastLoadedUrl());
        assertTrue(web().getSettings().getUserAgentString().endsWith(" app/XYT"));
        assertEquals(Arrays.asList("安全课堂", "分享"), host.texts());
        host.tap("share");
        // Here the title line comes from "title" and the description line from "bannerTitle",
        // followed by the page URL.
        assertEquals("安全课堂\n安全课堂\n" + server.origin() + "cweb/safeClass.html", sharedText());
        // The page fails to load: the error page replaces it until a tap loads it again.
        shadowOf(web()).getWebViewClient().onReceivedError(web(), -2, "net::ERR", server.origin() + "cweb/safeClass.html");
        assertTrue(host.texts().contains("加载失败，点击重试"));
        host.tap("web_error");
        // Exactly one reload: a single tap on the error view reloads once, and the web view is
        // shown again.
        assertEquals(1, shadowOf(web()).getReloadInvocations());
        assertEquals(View.VISIBLE, host.view("x5").getVisibility());
        host.tap("back");
        assertTrue(page.isFinishing());
    }

    @Test
    public void pickedFileScanResultAndLocationAreHandedBackToThePage() {
        page("cweb/news.html");
        Uri[][] picked = new Uri[1][];
        // The array cell lets the lambda, which can only capture effectively final variables, hand
        // back the URIs the chooser callback receives.
        shadowOf(web()).getWebChromeClient().onShowFileChooser(web(), uris -> picked[0] = uris, null);
        Intent selector = started();
        assertEquals(PictureSelectActivity.class.getName(), selector.getComponent().getClassName());
        // The selector's "image_Path" result reaches the page as a one-element array holding a
        // file Uri for that path.
        shadowOf(host.current).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("image_Path", "/sdcard/DCIM/a.jpg"));
        assertArrayEquals(new Uri[]{Uri.fromFile(new File("/sdcard/DCIM/a.jpg"))}, picked[0]);

        bridge("OpenNativeMethod").openScan();
        // Polls for up to 3000 ms, since the permission request may arrive after posted work has
        // run.
        assertTrue(host.runUntil(() -> host.askedPermissions != null, 3000));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, host.askedPermissions);
        host.answerPermissions(true);
        Intent scan = started();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(host.current).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "S01-\"88000001\""));
        // The result is placed in a JavaScript string literal with its embedded double quotes
        // backslash-escaped, so the quotes cannot end the script's string early.
        assertEquals("javascript:setNativeScanResult(\"S01-\\\"88000001\\\"\")", shadowOf(web()).getLastLoadedUrl());

        // Location goes through Baidu's client, whose stand-in finds none.
        bridge("NativeMethod").getLocationAddress();
        assertTrue(host.runUntil(() -> host.askedPermissions != null, 3000));
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, host.askedPermissions);
        host.answerPermissions(true);
        assertTrue(host.runUntil(() -> "javascript:onLocationFailed();".equals(shadowOf(web()).getLastLoadedUrl()), 3000));
        // Asked again, the page hears once: the first request's listener is gone.
        bridge("NativeMethod").getLocationAddress();
        assertTrue(host.runUntil(() -> Collections.frequency(events, "ACTION_LOCATION_FAILED") >= 2, 3000));
        // Waiting for at least two events and then requiring exactly two rejects a duplicate
        // already delivered by a lingering listener.
        assertEquals(2, Collections.frequency(events, "ACTION_LOCATION_FAILED"));
    }

    @Test
    public void bridgeOpensScreensByNameWithTheirSpecialCases() {
        childChosen();
        page("cweb/news.html");
        NativeMethod bridge = bridge("NativeMethod");
        assertTrue(bridge.judgeChildExist());
        // With a child chosen, the binding checks answer with the string "1"; without one they
        // answer "0".
        assertEquals("1", bridge.getBindingChild());
        assertEquals("1", bridge.getBindingRing());
        assertEquals("p01", bridge.getUserID());
        bridge.open("com.alreto.toparent.activity.home.NewsListActivity", "");
        Intent news = started();
        assertEquals(NewsListActivity.class.getName(), news.getComponent().getClassName());
        // Opening the news list by name adds needCount = 1 to the intent.
        assertEquals(1, news.getIntExtra("needCount", 0));
        bridge.open("com.alreto.toparent.activity.service.ChildDetailActivity", "");
        // ChildDetailActivity receives the child bean saved by childChosen under "obj".
        assertEquals("s01", ((ChildList.CardListBean) started().getSerializableExtra("obj")).getStudentUuid());
        bridge.jump2BindRing();
        Intent ring = started();
        assertEquals(ChildDetailActivity.class.getName(), ring.getComponent().getClassName());
        // jump2BindRing opens the same child detail screen, marked as coming from H5Activity.
        assertEquals("H5Activity", ring.getStringExtra("from"));
        // The one-argument open overload starts the named screen as well.
        bridge.open("com.alreto.toparent.activity.h5.NewsActivity");
        assertEquals(NewsActivity.class.getName(), started().getComponent().getClassName());
        // Screens outside the app's own package are not opened for a page.
        bridge.open("com.wildma.pictureselector.PictureSelectActivity");
        assertNull(started());
        // Refused too, although R is imported from this package.
        bridge.open("com.jallalia.app.android.MainActivity", "");
        assertNull(started());
        bridge.open("com.alreto.toparent.activity.home.InOutSchoolNEW.InOutSchoolNewActivity", "inout");
        Intent inout = started();
        assertEquals(InOutSchoolNewActivity.class.getName(), inout.getComponent().getClassName());
        // The in/out screen takes the chosen child's id and name from SharedHelper, not from the
        // page.
        assertEquals("s01", inout.getStringExtra("studentId"));
        assertEquals("王小明", inout.getStringExtra("studentName"));
        // Back to the class space: the page closes and the main screen is told.
        bridge.open("com.alreto.toparent.activity.MainActivity", "shareClick");
        assertTrue(host.current.isFinishing());
        assertNull(started());
        // Exactly one action is posted, and no screen is started for the main screen.
        assertEquals(Arrays.asList("JUMP_TO_CLASSSPACE"), events);
    }

    @Test
    public void bridgeRefusesChildScreensWhenNoChildIsBound() {
        page("cweb/news.html");
        NativeMethod bridge = bridge("NativeMethod");
        assertFalse(bridge.judgeChildExist());
        assertEquals("0", bridge.getBindingChild());
        bridge.open("com.alreto.toparent.activity.home.InOutSchoolNEW.InOutSchoolNewActivity", "inout");
        // Without a chosen child the bridge shows this toast instead of opening the screen.
        assertEquals("未检测到您选择的孩子信息，请您重新进入此页面或先去选择孩子信息", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record means the next assertNotNull can only pass on a new toast from
        // the ChildDetailActivity call.
        ShadowToast.reset();
        bridge.open("com.alreto.toparent.activity.service.ChildDetailActivity", "");
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(started());
        // The refused calls start nothing and leave the page open.
        assertFalse(host.current.isFinishing());
    }

    @Test
    public void bridgeBuysOpensPagesAndControlsItsPage() throws Exception {
        Activity first = page("cweb/goodsDetail.html");
        NativeMethod bridge = bridge("NativeMethod");
        bridge.hideTitlebar();
        // Each visibility change is paired with a HIDE_TITLEBAR or SHOW_TITLEBAR action on the
        // bus, as the events check further down shows.
        assertEquals(View.GONE, host.view("title").getVisibility());
        bridge.showTitlebar();
        assertEquals(View.VISIBLE, host.view("title").getVisibility());
        bridge.openWebView(server.origin() + "cweb/safeClass.html", 1);
        // host.step() runs the work the bridge posted, after which the new page has loaded the
        // given URL with its title bar visible.
        host.step();
        assertEquals(server.origin() + "cweb/safeClass.html", shadowOf(web()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, host.view("title").getVisibility());
        // The bridge is looked up again because web() now reads the newly opened page.
        bridge("NativeMethod").openLandScapeWebView(server.origin() + "cweb/news.html");
        host.step();
        assertTrue(host.current instanceof H5WebHorizontalViewActivity);
        // The landscape orientation comes from the activity's manifest entry, read through the
        // package manager.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.current.getPackageManager().getActivityInfo(host.current.getComponentName(), 0).screenOrientation);
        assertEquals(server.origin() + "cweb/news.html", shadowOf(web()).getLastLoadedUrl());
        bridge("NativeMethod").finishWithRefrsh();
        assertTrue(host.current.isFinishing());
        // finishWithRefrsh closes the page and posts REFRESH_CHILD and then REFRESH_BANNER after
        // the two title bar actions.
        assertEquals(Arrays.asList("HIDE_TITLEBAR", "SHOW_TITLEBAR", "REFRESH_CHILD", "REFRESH_BANNER"), events);
        page("cweb/news.html");
        bridge("NativeMethod").refreshMsgList();
        assertTrue(host.current.isFinishing());
        // The fifth action, index 4, comes from refreshMsgList, which also closes its page.
        assertEquals("REFRESH_NOTIFY_INNER", events.get(4));

        // Of the nine arguments, the sixth becomes goods_now_price, the seventh goods_id and the
        // last show_type.
        bridge.toOrder("0", "goods.png", "进出校提醒", "1", "120", "99", "g01", "年", "1");
        Intent pay = started();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("H5Activity", pay.getStringExtra("path"));
        assertEquals("99", pay.getStringExtra("goods_now_price"));
        assertEquals("g01", pay.getStringExtra("goods_id"));
        assertEquals("1", pay.getStringExtra("show_type"));
        // The order also closes the page whose bridge was used, the first one opened.
        assertTrue(first.isFinishing());
        // Both checks answer with strings rather than booleans.
        assertEquals("false", bridge.isWXAppExist());
        assertEquals("false", bridge.isAliPayAppExist());
        // The analytics hooks do nothing.
        bridge.track("/goods/g01");
        bridge.C_VIDEOYEARCARD(1);
        bridge.view_card("99", "年卡");
        bridge.C_TRAJECTORY(1);
        bridge.binding("s01", "王小明", "一年级1班", "阳光实验小学");
        bridge.getWelfare();
        bridge.DuibaShare();
        assertNull(started());
        // Still five actions, so none of these hooks posts an event or starts a screen.
        assertEquals(5, events.size());
    }

    @Test
    public void bridgeCallsSharesAndShowsMedia() {
        childChosen();
        page("cweb/news.html");
        NativeMethod bridge = bridge("NativeMethod");
        // Refused: a dialog leads to the settings instead of dialing; granted, it dials.
        bridge.callPhone("01088886666");
        assertTrue(host.runUntil(() -> host.askedPermissions != null, 3000));
        // Refusing the phone permission starts no intent and shows a dialog instead.
        host.answerPermissions(false);
        assertNull(started());
        assertTrue(host.texts().contains("打电话权限未开启，请在设置里面开启此权限"));
        // The dialog is dismissed so that it does not remain in host.texts() for the next request.
        AppHost.dialog().dismiss();
        bridge.callPhone("01088886666");
        assertTrue(host.runUntil(() -> host.askedPermissions != null, 3000));
        host.answerPermissions(true);
        Intent dial = started();
        // ACTION_DIAL with a tel: URI of the given number opens the dialer rather than placing the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01088886666", dial.getDataString());
        bridge.share(server.origin() + "cweb/safeClass.html", "安全课堂", "每周一课", "a.png");
        assertEquals("安全课堂\n每周一课\n" + server.origin() + "cweb/safeClass.html", sharedText());
        // shareURL and share4RetroactiveCard hand their first argument to ShareUtil as the link.
        bridge.shareURL(server.origin() + "cweb/news.html", "安全课堂", "每周一课", "a.png", "weixin");
        assertEquals("安全课堂\n每周一课\n" + server.origin() + "cweb/news.html", sharedText());
        bridge.shareIMG(server.origin() + "files/ad.png", "qq");
        // An image share carries only the image URL as its text.
        assertEquals(server.origin() + "files/ad.png", sharedText());
        bridge.showImages(new String[]{"a.png", "", null, "b.png"}, 1);
        Intent images = started();
        assertEquals(ShowSigleImgActivity.class.getName(), images.getComponent().getClassName());
        // Empty and null entries are dropped, so the list of four becomes a.png and b.png, while
        // currentPos keeps the given 1 unchanged.
        assertEquals(Arrays.asList("a.png", "b.png"), images.getStringArrayListExtra("picture"));
        assertEquals(1, images.getIntExtra("currentPos", 0));
        bridge.jump2InOutSchoolHistory("s01.png");
        Intent history = started();
        assertEquals(InOutHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The argument's file extension is removed, so "s01.png" becomes studentId "s01".
        assertEquals("s01", history.getStringExtra("studentId"));
        bridge.playRtspVideo("rtsp://127.0.0.1:8554/gate", "");
        Intent video = started();
        assertEquals(RtspVideoActivity.class.getName(), video.getComponent().getClassName());
        // The RTSP address passes through unchanged as the "url" extra.
        assertEquals("rtsp://127.0.0.1:8554/gate", video.getStringExtra("url"));
    }

    /**
     * The system binds the download library's service (declared in its AAR's manifest).
     */
    private static void downloadServiceBound() {
        Intent bind = new Intent(AppHost.app(), FileDownloadService.SeparateProcessService.class);
        // Robolectric creates the service and its onBind binder is captured here.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        // From then on, binding with this intent connects to that binder, so the download
        // library's service can work inside the test; this must happen before a download starts.
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(AppHost.app(), FileDownloadService.SeparateProcessService.class), binder);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveFileKeepsFilesInsideTheAppFolderAndAddsImagesToTheGallery() throws Exception {
        downloadServiceBound();
        page("cweb/news.html");
        NativeMethod bridge = bridge("NativeMethod");
        bridge.saveFile(server.origin() + "files/ad.png", "../ad.png");
        bridge.saveFile(server.origin() + "files/ad.png", "");
        host.step();
        // A name containing ".." or an empty name is rejected before any permission request or
        // download begins.
        assertNull(host.askedPermissions);
        bridge.saveFile(server.origin() + "files/ad.png", "ad.png");
        // Polls up to 10 s for the completion toast, since the download runs off the main thread.
        assertTrue(host.runUntil(() -> "下载完成,请到safeHelper文件夹下查看".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(new File("stubs/backend/files/ad.png").length(), new File(Urls.FilePath, "ad.png").length());
        // The saved file has the same size as the server's copy, and nothing lands in the parent
        // of Urls.FilePath.
        assertFalse(new File(new File(Urls.FilePath).getParentFile(), "ad.png").exists());
        // One insert into the content resolver: the downloaded image is added to the gallery once.
        assertEquals(1, shadowOf(AppHost.app().getContentResolver()).getInsertStatements().size());
        // A download link on the page: saved in the same folder, then handed to an app that opens it.
        shadowOf(web()).getDownloadListener().onDownloadStart(server.origin() + "files/leave_voice.amr", "", "", "audio/amr", 0);
        // (Not host.runUntil: its steps would take the app's intent away.)
        for (long end = System.currentTimeMillis() + 15000; !"下载完成".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
            // Each pass advances the main looper by 100 ms and sleeps 20 ms so background download
            // threads get real time, for up to 15 s in total.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is handed out through the app's FileProvider authority as a content URI, not as
        // a file path.
        assertTrue(open.getDataString().startsWith("content://com.jallalia.app.android.yckjfile.fileprovider/"));
        assertEquals(new File("stubs/backend/files/leave_voice.amr").length(), new File(Urls.FilePath, "leave_voice.amr").length());
    }

    @Test
    public void sharedPageEarnsAMakeUpCardAndOpensTheSignIn() {
        page("cweb/news.html");
        bridge("NativeMethod").share4RetroactiveCard("//activity.example/sign", "补签卡", "分享得补签卡", "//files.example/card.png");
        // A protocol-relative link starting with "//" is shared with "http:" put in front.
        assertEquals("补签卡\n分享得补签卡\nhttp://activity.example/sign", sharedText());
        // Reports a finished share to the chosen platform, which triggers the request for the
        // make-up card.
        ShareAction.reportResult(SHARE_MEDIA.WEIXIN);
        // The current page is reopened on an auto-login URL, so the test polls its Url extra.
        assertTrue(host.runUntil(() -> host.current.getIntent().getStringExtra("Url").contains("autologin"), 5000));
        // The URL is built from the origin, the user id from SharedHelper, type=1 and a fixed
        // redirect.
        assertEquals(server.origin() + "schoolEcology_c/android/shopping/autologin?userId=p01&type=1&redirect=https://activity.m.duiba.com.cn/signactivity/index?id=484&signOptId=8579",
                host.current.getIntent().getStringExtra("Url"));
        // Index 1 is used because the reset store already holds one card; the new card belongs to
        // p01 with an amount of 1.
        JsonObject card = server.store.list("signCards").get(1).getAsJsonObject();
        assertEquals("p01", card.get("userId").getAsString());
        assertEquals(1, card.get("amount").getAsInt());
        // A stale session earns nothing: the server's reason shows.
        prefs.setToken("expired");
        Activity second = page("cweb/news.html");
        bridge("NativeMethod").share4RetroactiveCard("//activity.example/sign", "补签卡", "分享得补签卡", "a.png");
        sharedText();
        ShareAction.reportResult(SHARE_MEDIA.QQ);
        assertTrue(host.runUntil(() -> "登录已过期".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The rejected request adds no card, so the list still holds two, and the page stays open.
        assertEquals(2, server.store.list("signCards").size());
        assertFalse(second.isFinishing());
    }

    @Test
    public void courseShopLogsInAndHandsItsTokenToTheShop() {
        page("cweb/news.html");
        String lesson = "https://app1.h5.xiaoe-tech.com/detail/l_01";
        bridge("NativeMethod").openXiaoEWithURL(lesson, "安全优质课");
        // The course shop opens in its own activity with the given title shown.
        assertTrue(host.waitFor(H5ForXiaoEActivity.class, 3000));
        assertTrue(host.texts().contains("安全优质课"));
        // The shop's cookie is set asynchronously, after the login call returns, so the test polls
        // for it.
        assertTrue(host.runUntil(() -> android.webkit.CookieManager.getInstance().getCookie(lesson) != null, 5000));
        JsonObject user = server.store.list("xiaoeUsers").get(0).getAsJsonObject();
        assertEquals("p01", user.get("userId").getAsString());
        assertEquals("王芳", user.get("userName").getAsString());
        // The cookie value is built from the store's first shop user: the name xe_token_ plus that
        // user's xeUserId, equal to its token. That user was registered with the parent's id and
        // nickname.
        assertEquals("xe_token_" + user.get("xeUserId").getAsString() + "=" + user.get("token").getAsString(),
                android.webkit.CookieManager.getInstance().getCookie(lesson));
        // Logged out meanwhile: the shop stays anonymous.
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        prefs.setToken("expired");
        page("cweb/news.html");
        bridge("NativeMethod").openXiaoE();
        assertTrue(host.waitFor(H5ForXiaoEActivity.class, 3000));
        // The condition never holds, so this just lets 1000 ms of work run; the result is ignored.
        host.runUntil(() -> false, 1000);
        assertNull(android.webkit.CookieManager.getInstance().getCookie("https://your-app-id.sdk.xiaoe-tech.com/#/home"));
        // The stored shop user is unchanged, so an expired session creates or updates no shop
        // account.
        assertEquals(user.toString(), server.store.list("xiaoeUsers").get(0).toString());
    }

    private static void press(int button) {
        ((AlertDialog) AppHost.dialog()).getButton(button).performClick();
    }

    private VideoView video() {
        StandardGSYVideoPlayer player = host.current.findViewById(R.id.video_player);
        // The player's first child is taken to be the VideoView whose shadow records the URI it is
        // given.
        return (VideoView) player.getChildAt(0);
    }

    @Test
    public void liveCameraPlaysItsStreamAskingFirstOnMobileData() {
        Activity page = page("cweb/news.html");
        bridge("NativeMethod").playRtspVideo("rtsp://127.0.0.1:8554/gate", "2024-09-12");
        host.step();
        assertTrue(host.current instanceof RtspVideoActivity);
        // On a network other than Wi-Fi nothing plays until the dialog's positive button is
        // pressed.
        assertNull(shadowOf(video()).getVideoURIString());
        press(DialogInterface.BUTTON_POSITIVE);
        host.step();
        assertEquals("rtsp://127.0.0.1:8554/gate", shadowOf(video()).getVideoURIString());
        // After confirming, the stream URI is set and the second argument is shown as text.
        assertTrue(host.texts().contains("2024-09-12"));
        // On Wi-Fi it plays at once; without an address it only says so and closes.
        ConnectivityManager cm = AppHost.app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RtspVideoActivity.startActivity(page, "rtsp://127.0.0.1:8554/hall", "");
        host.step();
        // With Wi-Fi active, the new stream is set without any dialog.
        assertEquals("rtsp://127.0.0.1:8554/hall", shadowOf(video()).getVideoURIString());
        RtspVideoActivity.startActivity(page, "", "");
        host.step();
        // An empty URL shows this message instead of playing, and the negative button closes the
        // screen.
        assertTrue(host.texts().contains("播放链接异常，请您退出重新尝试"));
        press(DialogInterface.BUTTON_NEGATIVE);
        host.step();
        assertTrue(host.current.isFinishing());
    }

    @Test
    public void adAndStatementPagesKeepTheBridge() {
        Activity ad = host.open(new Intent(AppHost.app(), H5AdActivity.class).putExtra("Url", server.origin() + "cweb/news.html")
                .putExtra("from", "splash").putExtra("jump", "login"));
        assertEquals(server.origin() + "cweb/news.html", shadowOf(web()).getLastLoadedUrl());
        // The ad page registers OpenNativeMethod for its own site's page.
        assertNotNull(bridge("OpenNativeMethod"));
        // Another site's page loads without the bridge; back on the ad's own site it has it again.
        shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "http://other.example/page.html");
        assertNull(bridge("NativeMethod"));
        assertNull(bridge("OpenNativeMethod"));
        shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), server.origin() + "cweb/news.html");
        assertNotNull(bridge("OpenNativeMethod"));
        bridge("NativeMethod").openWebView(server.origin() + "cweb/safeClass.html");
        host.step();
        assertTrue(host.current instanceof H5Activity);
        // openWebView with one argument, called from the ad, opens an H5Activity with its title
        // bar hidden.
        assertEquals(View.GONE, host.view("title").getVisibility());
        // Leaving the ad goes on with the start chain.
        ad.findViewById(R.id.back).performClick();
        // Because the ad was opened with jump "login", leaving it starts LoginActivity and closes
        // the ad.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(ad.isFinishing());
        host.open(new Intent(AppHost.app(), WebView1Activity.class).putExtra("Url", server.origin() + "cweb/privacyStatement.html")
                .putExtra("showBackBar", true).putExtra("title", "隐私政策"));
        // Here x5 is found directly as a platform WebView, with no wrapper view in between.
        android.webkit.WebView statement = host.current.findViewById(R.id.x5);
        assertEquals(server.origin() + "cweb/privacyStatement.html", shadowOf(statement).getLastLoadedUrl());
        assertEquals(Arrays.asList("隐私政策"), host.texts());
        // The statement page also has NativeMethod, which reads the user id saved in setUp.
        assertEquals("p01", ((NativeMethod) shadowOf(statement).getJavascriptInterface("NativeMethod")).getUserID());
        host.tap("back");
        assertTrue(host.current.isFinishing());
    }
}
