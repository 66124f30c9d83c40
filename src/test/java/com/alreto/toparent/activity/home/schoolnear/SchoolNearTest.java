/*
 * Drives the school-surroundings screens through AppHost against a SchoolServer, and checks both
 * screen text and the "nearbyReports" store. The add form collects a type from
 * SchoolNearTypeActivity, a street from the two-level SchoolNearAreaStreetsActivity and a position
 * from LocationActivity, which reads the static LocationClient.position that the test sets before
 * each tap. Picker screens finish on their own after a choice, so the test points host.current
 * back at the form after each one. The store starts with one seeded report, which the list must
 * show before anything else runs.
 */
package com.alreto.toparent.activity.home.schoolnear;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alreto.toparent.activity.home.Steps;
import com.alreto.toparent.baidumap.LocationActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static com.alreto.toparent.activity.home.Steps.back;
import static com.alreto.toparent.activity.home.Steps.tapText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * School-surroundings reports against the stand-in server: the parent's reports and
 * deleting one; a report with a type, a photo, a street and the map position; the screen shown
 * after a report.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolNearTest {
    private SchoolServer server;
    /**
     * One AppHost per test; its current field decides which screen receives taps and typing.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // Every test starts logged in with the seeded store.
        server = Steps.loggedIn();
    }

    /** Opens the reports as the home module "校园周边" does. */
    private SchoolNearListActivity openList() {
        host.open(new Intent(AppHost.app(), SchoolNearListActivity.class));
        // This list exposes no field to poll, so readiness is judged by the seeded report's text
        // appearing.
        assertTrue(host.runUntil(() -> host.texts().contains("校门口人行横道线磨损，上下学车多。"), 10000));
        return (SchoolNearListActivity) host.current;
    }

    private Activity openAdd() {
        host.tap("safeFile_up");
        assertTrue(host.waitFor(SchoolNearAddActivity.class, 5000));
        return host.current;
    }

    private void chooseStreet(Activity add) {
        // The street picker has two levels, a district list and then the streets inside the chosen
        // district.
        host.tap("select_area_streets");
        assertTrue(host.waitFor(SchoolNearAreaStreetsActivity.class, 5000));
        assertTrue(host.runUntil(() -> host.texts().contains("演示区"), 10000));
        tapText(host, "演示区");
        assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("阳光街道", "明月街道")), 10000));
        // back goes up one level, not out
        host.current.onBackPressed();
        // Back at the street level reloads the district list and leaves the activity open.
        assertTrue(host.runUntil(() -> host.texts().contains("演示区"), 10000));
        assertFalse(host.current.isFinishing());
        tapText(host, "演示区");
        assertTrue(host.runUntil(() -> host.texts().contains("阳光街道"), 10000));
        // Tapping a street finishes the picker with its choice; back(host, add) then makes the
        // form current again.
        tapText(host, "阳光街道");
        assertTrue(host.runUntil(() -> host.current.isFinishing(), 10000));
        back(host, add);
    }

    @Test
    public void listAndDeleteLeaveTheEmptyView() {
        openList();
        // A list row shows the seeded report's status, place and date.
        assertTrue(host.texts().containsAll(List.of("已解决", "阳光实验小学南门", "2024-09-05")));
        host.tap("delect_img");
        assertTrue(host.texts().contains("确定要删除该条消息吗？"));
        host.tap("ok");
        // The empty view's text must match exactly, including its line breaks and leading spaces,
        // so any change to that layout string breaks this assertion.
        assertTrue(host.runUntil(() -> host.texts().contains("发现校园周边隐患\n    平台登记上报\n自动同步主管部门\n相关单位协同治理\n净化校园周边环境"), 10000));
        assertEquals(0, server.store.list("nearbyReports").size());
    }

    @Test
    public void reportWithTypePhotoStreetAndMapPosition() throws Exception {
        SchoolNearListActivity list = openList();
        Activity add = openAdd();
        host.tap("type_layout");
        assertTrue(host.waitFor(SchoolNearTypeActivity.class, 5000));
        assertTrue(host.runUntil(() -> host.texts().contains("治安隐患"), 10000));
        tapText(host, "治安隐患");
        // The type screen finishes after the tap and hands the type to the form, which
        // host.current must point at again.
        host.current = add;
        assertEquals("治安隐患", ((TextView) host.view("type_tv")).getText().toString());
        chooseStreet(add);
        assertEquals("阳光街道", ((TextView) host.view("area_streets")).getText().toString());
        // without a position the map screen says so; with one it hands it to the form
        host.tap("range");
        // One step lets the tap's permission request run, and only coarse location is asked for.
        host.step();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, host.askedPermissions);
        // Granting the permission moves on to LocationActivity, which shows its failure text while
        // no position has been set.
        host.answerPermissions(true);
        assertTrue(host.waitFor(LocationActivity.class, 5000));
        assertTrue(host.runUntil(() -> host.texts().contains("未获取到定位，请您检查定位权限后重试"), 5000));
        host.tap("back");
        host.current = add;
        // a failed fix (the SDK's server error, 167) is no position either
        LocationClient.position = new BDLocation();
        LocationClient.position.setLocType(167);
        host.tap("range");
        assertTrue(host.waitFor(LocationActivity.class, 5000));
        assertTrue(host.runUntil(() -> host.texts().contains("未获取到定位，请您检查定位权限后重试"), 5000));
        host.tap("back");
        host.current = add;
        // A fresh BDLocation with coordinates, an address and the GPS type counts as a fix:
        // LocationActivity finishes itself and the address lands in the form's classes field.
        LocationClient.position = new BDLocation();
        LocationClient.position.setLatitude(30.27);
        LocationClient.position.setLongitude(120.15);
        LocationClient.position.setAddrStr("阳光路18号");
        LocationClient.position.setLocType(BDLocation.TypeGpsLocation);
        host.tap("range");
        assertTrue(host.waitFor(LocationActivity.class, 5000));
        assertTrue(host.runUntil(() -> host.current.isFinishing(), 5000));
        host.current = add;
        assertEquals("阳光路18号", ((TextView) host.view("classes")).getText().toString());
        // On this form the content field's id is "context".
        host.type("context", "学校后门有流动摊贩占道。");
        Steps.pickPhoto(host, add);
        host.tap("finish");
        // The success toast appears only after the server has answered, so the wait happens here
        // and the form is already finishing by then.
        assertTrue(host.runUntil(() -> "上报成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(add.isFinishing());
        host.current = list;
        // The new report shows in the list with the status "已提交".
        assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("学校后门有流动摊贩占道。", "已提交")), 10000));
        // Index 1 is the new report; the type, the picked street's id and organisation code, and
        // the address with its coordinates are all saved as strings.
        JsonObject saved = server.store.list("nearbyReports").get(1).getAsJsonObject();
        assertEquals("2", saved.get("upType").getAsString());
        assertEquals("a11", saved.get("streetId").getAsString());
        assertEquals("33010101", saved.get("orgCode").getAsString());
        assertEquals("王小明", saved.get("sourcePeople").getAsString());
        assertEquals(List.of("阳光路18号", "30.27", "120.15"), List.of(saved.get("location").getAsString(),
                saved.get("latitude").getAsString(), saved.get("longitude").getAsString()));
        // Downloads the uploaded photo to prove the server stored real bytes.
        assertTrue(new java.net.URL(server.origin() + "files/" + saved.get("imgUrl").getAsString()).openStream().readAllBytes().length > 0);

        // the screen shown after a report: "back home" closes the list and the type screens
        host.open(new Intent(AppHost.app(), SchoolNearSuccessActivity.class));
        host.tap("backhome");
        assertTrue(host.current.isFinishing());
        assertTrue(list.isFinishing());
        assertTrue(SchoolNearTypeActivity.instance.isFinishing());
    }

    @Test
    public void reportWithoutContentOrStreetIsRefused() {
        openList();
        Activity add = openAdd();
        // Content is checked before the street, and each refusal leaves the form open with the
        // store still at its one seeded report.
        host.tap("finish");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        host.type("context", "学校后门有流动摊贩占道。");
        host.tap("finish");
        assertEquals("区域街道不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(1, server.store.list("nearbyReports").size());
    }
}
