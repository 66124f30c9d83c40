/*
 * Exercises UserPointTaskController, SkinsManager and the default-password screens on a device
 * logged in by writing SharedHelper preferences directly. The points test fetches the task rules
 * into the SQLite table behind DBHelper, passes request URLs to checkPointRuleForDialog and reads
 * each task's count back by row id. The skin test puts a download URL into the server's answer,
 * lets FileDownloader's service fetch the file, and relaunches the app to see which skin it loads.
 * Each test starts with a reset store and without DBHelper's cached master.
 */
package com.alreto.toparent.control;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.alreto.toparent.activity.ChangeDefaultPwdActivity;
import com.alreto.toparent.activity.DefaultPwdActivity;
import com.alreto.toparent.activity.LoginActivity;
import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.activity.h_base.utils.SharedPreferencesUtil;
import com.alreto.toparent.db.DBHelper;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.skin.SkinsManager;
import com.alreto.toparent.utils.SharedHelper;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import skin.support.SkinCompatManager;
import skin.support.utils.SkinFileUtils;
import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The helpers nothing in the app calls yet, run on the logged-in main screen: the daily points
 * tasks kept in SQLite, the theme skin download; and the default-password screens nothing starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsSkinsTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.reset();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each test has a new device: the database DBHelper opened for an earlier one is gone.
        Field master = DBHelper.class.getDeclaredField("daoMaster");
        master.setAccessible(true);
        // Setting the static field to null drops the master kept from the earlier test's database.
        master.set(null, null);
    }

    @After
    public void settle() {
        // The condition never holds, so this simply runs the looper for 1.5 s. Late answers and
        // downloads then finish while this test's app is still up.
        host.runUntil(() -> false, 1500);
    }

    /**
     * Writes the state the login screen would leave (login flag, a new session token for the
     * seeded account, user id p01) and opens MainActivity directly. It returns that activity as
     * the current one.
     */
    private Activity loggedIn() {
        SharedHelper prefs = new SharedHelper(AppHost.app());
        prefs.setIsLogin(true);
        prefs.setToken(server.store.openSession(server.store.parentByAccount("13800000001")));
        prefs.setUserId("p01");
        host.open(new Intent(AppHost.app(), MainActivity.class));
        return host.current;
    }

    /**
     * The device runs FileDownloader's download service when the app binds it (Robolectric does
     * not start bound services by itself).
     */
    private static void downloadService() {
        Class<? extends Service> type = FileDownloadService.SeparateProcessService.class;
        Service service = Robolectric.setupService(type);
        // From here on, binding to this component name hands back the binder of the service
        // created above.
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindService(new ComponentName(AppHost.app(), type), service.onBind(new Intent(AppHost.app(), type)));
    }

    /**
     * The app starts again from the launcher, the user having agreed to the privacy terms before.
     */
    private void restart() {
        new SharedHelper(AppHost.app()).setIsAgreePrivacy(false);
        new SharedHelper(AppHost.app()).setIsFirstOpen(false);
        host.launch();
    }

    /**
     * Reads a task's remaining count by row id through a new DAO session, so each call sees the
     * table as it is now.
     */
    private static int num(Activity activity, long id) {
        return DBHelper.getDaoMaster(activity).newSession().getUserPointTaskDao().load(id).getNum();
    }

    @Test
    public void tasksAreStoredThenAnApiCallCreditsAnOpenTaskOnly() {
        Activity main = loggedIn();
        UserPointTaskController.getInstance().updatePointRule(main);
        // The daily and the new user's tasks, the finished ones too (isAll=1).
        assertTrue(host.runUntil(() -> DBHelper.getDaoMaster(main).newSession().getUserPointTaskDao().count() == 4, 10000));
        // Task 2 starts with 3 left.
        assertEquals(3, num(main, 2));
        // Clearing the latest toast means the wait below can only match a toast produced by this
        // call.
        ShadowToast.reset();
        // The article API's URL credits task 2. The call shows the credit toast and lowers the
        // task's count from 3 to 2.
        UserPointTaskController.getInstance().checkPointRuleForDialog(main, Urls.SERVER_URL + "schoolEcologyMarketing/ad/getRecordByUuid");
        assertTrue(host.runUntil(() -> "阅读文章 +2积分".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(2, num(main, 2));
        // Today's sign-in is done already: no credit, and its count stays.
        ShadowToast.reset();
        UserPointTaskController.getInstance().checkPointRuleForDialog(main, Urls.SERVER_URL + "schoolEcology_c/android/shopping/getSignCard");
        // runUntil with no success condition just runs for 2.5 s, long enough for an answer that
        // would toast. The null toast afterwards shows that none came.
        host.runUntil(() -> false, 2500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, num(main, 1));
        // The next update takes the server's counts again.
        UserPointTaskController.getInstance().updatePointRule(main);
        assertTrue(host.runUntil(() -> num(main, 2) == 3, 10000));
    }

    @Test
    public void aNewerSkinIsDownloadedAndLoadedAtStartAndAnEmptyOneRestoresTheDefault() {
        // The download service must be registered before anything binds it.
        downloadService();
        Activity main = loggedIn();
        JsonObject skin = new JsonObject();
        // The server's skin answer now carries a downUrl pointing at a file the server serves.
        skin.addProperty("downUrl", server.store.fileUrl() + "skins/spring.skin");
        server.store.seed.add("skin", skin);
        SkinsManager.getInstance().checkSkin(main);
        // The download is done once the file's name is stored under the empty preference key and
        // the file in the skin directory is non-empty.
        assertTrue(host.runUntil(() -> "spring.skin".equals(SharedPreferencesUtil.getString(main, "", "", "")), 10000));
        assertTrue(new File(SkinFileUtils.getSkinDir(main), "spring.skin").length() > 0);
        restart();
        // On the relaunch, the skin manager has loaded the stored skin name.
        assertEquals("spring.skin", SkinCompatManager.getInstance().getCurSkinName());
        skin.addProperty("downUrl", "");
        SkinsManager.getInstance().checkSkin(main);
        // The fallback "x" makes the wait pass only when the key was written with an empty value,
        // not when it is merely missing. The next start then loads the default skin, whose name is
        // empty.
        assertTrue(host.runUntil(() -> "".equals(SharedPreferencesUtil.getString(main, "", "", "x")), 10000));
        restart();
        assertEquals("", SkinCompatManager.getInstance().getCurSkinName());
    }

    @Test
    public void defaultPasswordScreensOpenWithTheirTitle() {
        // Both screens are opened directly with only a title extra. isFinishing being false shows
        // that neither screen closes itself without other extras.
        for (Class<? extends Activity> screen : new Class[]{DefaultPwdActivity.class, ChangeDefaultPwdActivity.class}) {
            host.open(new Intent(AppHost.app(), screen).putExtra("titleName", "修改默认密码"));
            assertTrue(host.texts().contains("检测到您的账号默认密码未修改，请修改密码"));
            assertTrue(host.texts().contains("修改默认密码"));
            assertFalse(host.current.isFinishing());
        }
    }
}
