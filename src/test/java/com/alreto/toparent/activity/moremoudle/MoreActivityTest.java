/*
 * Logs in through MainScreen, opens MoreActivity from the home's "更多" cell, then edits the
 * chosen-module grid (recyclerViewExist) using the full grid (recyclerViewAll). Edits stay on
 * screen until the done button mRightText writes them to SharedHelper's selected list; the home
 * fragment's normal_module grid must then show the same order. corner taps a cell's btn, and
 * dragToFront feeds a synthetic long-press-and-drag gesture straight to the RecyclerView. Leaving
 * by back instead of done must leave the saved selection unchanged.
 */
package com.alreto.toparent.activity.moremoudle;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.activity.home.schoolnear.SchoolNearListActivity;
import com.alreto.toparent.bean.HomeMoudleInfo;
import com.alreto.toparent.fragment.MainScreen;
import com.alreto.toparent.utils.SharedHelper;
import com.jallalia.app.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.SchoolServer;
import standin.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Customising the home's modules from the "更多" module: add, remove, drag to reorder, and the
 * home grid in the saved order.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private final AppHost host = new AppHost();
    private SharedHelper prefs;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        SchoolServer server = AppHost.server();
        MainScreen.forgetEarlierTests();
        server.reset();
        prefs = new SharedHelper(AppHost.app());
        main = MainScreen.login(host, "13800000001", "sun2024abc");
        // Tapping "更多" returns an intent, which host opens, so MoreActivity becomes host.current.
        host.open(MainScreen.tap(MainScreen.hotModules(host, main, "s01", "进出校"), "更多"));
        assertTrue(host.current instanceof MoreActivity);
    }

    private List<String> chosen() {
        // The chosen grid's cell texts, in on-screen order.
        return MainScreen.texts(host.current.findViewById(R.id.recyclerViewExist));
    }

    private static List<String> names(List<HomeMoudleInfo.DataBean> modules) {
        List<String> names = new ArrayList<>();
        for (HomeMoudleInfo.DataBean m : modules) {
            names.add(m.getModule_name());
        }
        return names;
    }

    /**
     * Taps the corner button of a module's cell in a grid.
     */
    private void corner(int grid, String name) {
        ((View) MainScreen.find(host.current.findViewById(grid), name).getParent().getParent()).findViewById(R.id.btn).performClick();
        // One step lets the click's toast and the adapter's refresh run before the next check.
        host.step();
    }

    private void touch(RecyclerView list, int action, float x, float y, long down) {
        // Every event shares the same down time so the list treats them as one gesture.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
        // Six steps after each event let posted work, such as long-press detection and relayout,
        // run before the next event.
        for (int i = 0; i < 6; i++) {
            host.step();
        }
    }

    /**
     * Long-presses a cell of the first row and drags it left over the cells before it, to the
     * front.
     */
    private void dragToFront(String name) {
        RecyclerView list = host.current.findViewById(R.id.recyclerViewExist);
        View cell = (View) MainScreen.find(list, name).getParent().getParent();
        // Left edges of the dragged cell and of every cell before it, which assumes they all sit
        // in one row.
        int[] lefts = new int[list.indexOfChild(cell) + 1];
        for (int i = 0; i < lefts.length; i++) {
            lefts[i] = list.getChildAt(i).getLeft();
        }
        // The gesture starts at the centre of the cell.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, x, y, down);
        touch(list, MotionEvent.ACTION_MOVE, x, y, down);
        // Each step moves the cell a little past the left edge of the one before.
        for (int i = lefts.length - 2; i >= 0; i--) {
            // With lefts 0, 100, 200 and 300, the steps move x by -110, -100 and -100: the extra
            // 10 px on the first step pushes the cell past its neighbour's edge so every swap is
            // triggered.
            x += lefts[i] - lefts[i + 1] - (i == lefts.length - 2 ? 10 : 0);
            touch(list, MotionEvent.ACTION_MOVE, x, y, down);
        }
        touch(list, MotionEvent.ACTION_UP, x, y, down);
    }

    @Test
    public void addRemoveAndDragThenTheHomeShowsTheNewOrder() {
        // The home starts with four chosen modules, and the saved list of all modules holds eight
        // in this order.
        assertEquals(Arrays.asList("通知", "通话", "110报警", "安全档案"), chosen());
        assertEquals(Arrays.asList("通知", "通话", "110报警", "安全档案", "校园周边", "留言板", "到校考勤", "安全课堂"),
                names(prefs.getAllFunctionWithState()));
        // Four at most.
        corner(R.id.recyclerViewAll, "校园周边");
        assertEquals("选中的模块不能超过4个", ShadowToast.getTextOfLatestToast());
        // Removing one module frees a slot, so adding the next one succeeds.
        corner(R.id.recyclerViewExist, "110报警");
        corner(R.id.recyclerViewAll, "校园周边");
        assertEquals(Arrays.asList("通知", "通话", "安全档案", "校园周边"), chosen());
        dragToFront("校园周边");
        assertEquals(Arrays.asList("校园周边", "通知", "通话", "安全档案"), chosen());
        // The done button saves the order and finishes MoreActivity.
        host.tap("mRightText");
        assertTrue(host.current.isFinishing());
        host.current = main;
        // One step lets the main screen refresh its grid from the saved list.
        host.step();
        List<String> order = Arrays.asList("校园周边", "通知", "通话", "安全档案");
        assertEquals(order, names(prefs.getSelectFunctionItem()));
        // The home fragment's module grid shows the saved order too.
        assertEquals(order, names(MainScreen.data(main.fragmentList.get(0).getView().findViewById(R.id.normal_module))));
    }

    @Test
    public void oneModuleStaysAndLeavingWithoutDoneKeepsTheHome() {
        // A module opens from here too.
        assertEquals(SchoolNearListActivity.class.getName(),
                MainScreen.tap(host.current.findViewById(R.id.recyclerViewAll), "校园周边").getComponent().getClassName());
        // Removing three of the four leaves a single chosen module.
        for (String name : new String[]{"通知", "通话", "110报警"}) {
            corner(R.id.recyclerViewExist, name);
        }
        // Removing the last module is refused, so at least one always remains.
        corner(R.id.recyclerViewExist, "安全档案");
        assertEquals("至少留存一个模块", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("安全档案"), chosen());
        // Leaving by back skips the save, so the stored selection is still the original four.
        host.tap("back");
        assertTrue(host.current.isFinishing());
        assertEquals(Arrays.asList("通知", "通话", "110报警", "安全档案"), names(prefs.getSelectFunctionItem()));
    }
}
