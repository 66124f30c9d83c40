/*
 * Walks the registration screens in order against a reset in-process server, then signs in with
 * the new account, and checks what each screen refuses. pick finds a shown text anywhere in the
 * current window, climbs to the nearest ancestor with a click listener and clicks it. checkPhone
 * moves focus off the phone field to trigger the user-name check, and fill types the whole account
 * form and taps done. The second test opens each screen directly with the extras the previous
 * screen would pass, so each step's checks are tested on their own.
 */
package com.jallalia.app.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alreto.toparent.httputils.Urls;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.obj.RegisterConfirmItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's student registration. Nothing in the app starts
 * Register1Activity (the login screen's link opens the web registration page in HibirdActivity),
 * so the host opens it by its plain intent: city, school, grade and class, account, terms,
 * summary; then the older login lets the new account in. Refusals: a taken user name and what each
 * step checks.
 */
@RunWith(RobolectricTestRunner.class)
public class OldRegisterTest {
    private SchoolServer server;
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // Every test starts from the seeded data; the final parent count of three in the refusal
        // test depends on this.
        server.reset();
    }

    /**
     * Taps the row showing text, as a user does, once it shows.
     */
    private void pick(String text) {
        // Waits up to 10 s for the text to appear, and prints the host's description in the
        // failure message if it never does.
        assertTrue(host.describe(), host.runUntil(() -> host.texts().contains(text), 10000));
        View view = find(host.window(), text);
        // The matching TextView usually sits inside the row that owns the listener, so the search
        // climbs parents until it reaches a view with one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the queued work, so the click's effect (a new screen, list or popup) is in place
        // before the next call.
        host.step();
    }

    /**
     * Depth-first search from view that returns the first shown TextView whose text equals text
     * exactly, or null. Views that are not shown are skipped, so a matching text in a hidden part
     * of the layout is never picked.
     */
    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // A view that is not a ViewGroup fails the instanceof test at once, so a leaf that does
        // not match returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private boolean toast(String text) {
        // Polls for up to 10 s because the toast only appears after the server replies.
        return host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /**
     * Leaves the phone number field as a user does, which asks checkStuUserName.
     */
    private void checkPhone(String phone) {
        // Tapping the label focuses the field; tapping the next label moves focus away, and
        // leaving the field is what triggers the check.
        host.tap("phonenumText");
        host.type("phonenumEdit", phone);
        host.tap("childnameText");
    }

    private void fill(String phone, String password1, String password2, String child) {
        host.type("phonenumEdit", phone);
        host.type("password1Edit", password1);
        host.type("password2Edit", password2);
        host.type("childnameEdit", child);
        // Done runs the form's checks in a fixed order and sends the registration only if every
        // check passes.
        host.tap("doneText");
    }

    @Test
    public void registersAStudentWhoThenLogsIn() {
        host.open(new Intent(AppHost.app(), Register1Activity.class));
        // Next with no city chosen shows its toast at once, so the toast is read without waiting.
        host.tap("nextText");
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        pick("请选择城市");
        pick("石家庄市");
        host.tap("nextText");
        assertTrue(host.waitFor(Register2Activity.class, 5000));
        // The keyword is typed first; the search button then asks the server for matching schools.
        host.type("searchEdit", "阳光");
        host.tap("btnArea");
        pick("阳光实验小学");
        host.tap("nextText");
        assertTrue(host.waitFor(Register3Activity.class, 5000));
        pick("请选择年级");
        pick("二年级");
        pick("二年级（2）班");
        host.tap("nextText");
        assertTrue(host.waitFor(Register4Activity.class, 5000));
        // Kept because the terms screen replaces host.current, and that screen's result has to go
        // back to this form.
        Activity form = host.current;
        checkPhone("13800000009");
        assertTrue(toast("该用户名可以使用"));
        host.type("parentnameEdit", "赵刚");
        host.tap("relationshipArea");
        pick("父女");
        host.tap("confirmArea");
        assertTrue(host.waitFor(ConfirmActivity.class, 5000));
        Activity terms = host.current;
        // The terms page loads from the server's base URL.
        assertEquals(Urls.SERVER_URL + "schoolApi/serviceTerms.html",
                shadowOf((WebView) host.view("webView")).getLastLoadedUrl());
        host.tap("confirmArea");
        host.tap("backText");
        // The terms screen's result code and intent are handed to the form by hand, and the form
        // is then made current again.
        shadowOf(form).receiveResult(terms.getIntent(), shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        host.current = form;
        fill("13800000009", "zhao2024", "zhao2024", "赵小雪");
        assertTrue(host.waitFor(RegisterConfirmActivity.class, 10000));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        ListAdapter rows = ((ListView) host.view("listView")).getAdapter();
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            summary.append(((RegisterConfirmItem) rows.getItem(i)).value).append(' ');
        }
        // Each summary row's value is followed by a space, in this order: school, class, phone,
        // parent's name, child's name, relationship.
        assertEquals("阳光实验小学 二年级（2）班 13800000009 赵刚 赵小雪 父女 ", summary.toString());
        host.tap("doneBtn");
        // The summary screen finishes with result code 1.
        assertEquals(1, shadowOf(host.current).getResultCode());

        host.open(new Intent(AppHost.app(), LoginActivity.class));
        host.type("usernameEdit", "13800000009");
        host.type("passwordEdit", "zhao2024");
        host.tap("loginBtn");
        assertTrue(host.describe(), host.waitFor(MainActivity.class, 10000));
        // These values are stored by the login from the server's reply for the new student.
        assertEquals("赵小雪", LoginInfoHelper.getString(AppHost.app(), "stuName"));
        assertEquals("二年级（2）班", LoginInfoHelper.getString(AppHost.app(), "className"));
        assertEquals("1003", LoginInfoHelper.getString(AppHost.app(), "studentId"));
    }

    @Test
    public void refusesATakenUserNameAndAnIncompleteForm() {
        // City 5 has no school that matches the keyword, so the list shows only a placeholder row.
        host.open(new Intent(AppHost.app(), Register2Activity.class).putExtra("CityId", "5").putExtra("CityName", "邯郸市"));
        host.tap("btnArea");
        assertEquals("请输入学校名称关键字", ShadowToast.getTextOfLatestToast());
        host.type("searchEdit", "阳光");
        host.tap("btnArea");
        // The school is in another city.
        pick("没有该城市学校信息");
        host.tap("nextText");
        // Picking the placeholder selects no school, so next is refused.
        assertEquals("请选择学校", ShadowToast.getTextOfLatestToast());
        host.open(new Intent(AppHost.app(), Register3Activity.class).putExtra("SchoolId", "1"));
        pick("请选择年级");
        pick("一年级");
        host.tap("nextText");
        // A grade without a class is refused in the same way.
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());

        host.open(new Intent(AppHost.app(), Register4Activity.class)
                .putExtra("SchoolId", "1").putExtra("GradeId", "1").putExtra("ClassId", "101"));
        // A number already held by a seeded parent: the check shows its toast and clears the
        // field.
        checkPhone("13800000002");
        assertTrue(toast("该用户名已被注册"));
        assertEquals("", ((TextView) host.view("phonenumEdit")).getText().toString());
        // From here each fill breaks one thing in an otherwise valid form, so the toast names the
        // first failing check in order: empty phone, a 5-character password, passwords that
        // differ, an empty child name, no relationship, then terms not ticked.
        fill("", "zhao2024", "zhao2024", "赵小雪");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        fill("13800000009", "zhao1", "zhao1", "赵小雪");
        assertEquals("密码最少为6位, 并少于18位", ShadowToast.getTextOfLatestToast());
        fill("13800000009", "zhao2024", "zhao2025", "赵小雪");
        assertEquals("两次密码输入的不一致", ShadowToast.getTextOfLatestToast());
        fill("13800000009", "zhao2024", "zhao2024", "");
        assertEquals("请输入孩子的姓名", ShadowToast.getTextOfLatestToast());
        fill("13800000009", "zhao2024", "zhao2024", "赵小雪");
        assertEquals("请选择与孩子的关系", ShadowToast.getTextOfLatestToast());
        host.tap("relationshipArea");
        pick("其他");
        fill("13800000009", "zhao2024", "zhao2024", "赵小雪");
        assertEquals("请阅读使用条款", ShadowToast.getTextOfLatestToast());
        // The tick beside the terms (the relationship rows carry a checkImg of their own).
        ((View) host.view("confirmArea").getParent()).findViewById(R.id.checkImg).performClick();
        // Taken by the time the form is sent: the server refuses it.
        fill("13800000001", "zhao2024", "zhao2024", "赵小雪");
        // This time the refusal comes from the server: the form stays open and no parent is added
        // to the seeded three.
        assertTrue(toast("该用户名已被注册"));
        assertTrue(host.current instanceof Register4Activity);
        assertEquals(3, server.store.list("parents").size());
    }
}
