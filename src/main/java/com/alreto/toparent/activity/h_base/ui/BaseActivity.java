/*
 * Base screen that wraps every subclass layout in a shared frame: a toolbar, top bar, banner,
 * content, footer and upper containers, plus a navigation-bar spacer. A subclass calls
 * setContentView, which builds the frame, applies the status-bar style chosen by getStatusBarType,
 * places the subclass layout in the content container, sets the centred title and registers with
 * EventBus. It then runs initView and loadData in that order. It also follows the virtual
 * navigation bar through a settings observer and reports page start and end in onResume and
 * onPause. onDestroy undoes the EventBus and observer registrations.
 */
package com.alreto.toparent.activity.h_base.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.snackbar.Snackbar;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.jallalia.app.android.R;
import com.alreto.toparent.utils.EventConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends SwipeBackActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Assigned only inside setContentViewBase; showProgressDialog builds its dialog on it.
     */
    public Context mContext;
    public FrameLayout mTopBarContainer;
    public FrameLayout mBannerContainer;
    public FrameLayout mFootContainer;
    public FrameLayout mContentContainer;
    public FrameLayout mUpperContainer;
    public ProgressDialog mProgressDialog;
    public Toolbar mToolBar;
    public View navigationBarView;
    private InputMethodManager mInputMethodManager;

    public BaseActivity() {
    }

    /**
     * Called once from setContentViewBase, after initView, so views are already bound when loading
     * starts.
     */
    protected abstract void loadData();

    /**
     * Called after the subclass layout is inside the content container, so findViewById can reach
     * its views.
     */
    protected abstract void initView();

    public boolean isBackToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Overridden so that every subclass layout goes through the shared frame. A second call would
     * register with EventBus again, which EventBus rejects with an exception.
     */
    public void setContentView(int layoutResID) {
        LogUtils.d(TAG, "setContentView");
        setContentViewBase(layoutResID, isBackToolbar());
    }

    private void setContentViewBase(int layoutResID, boolean isToolBarBack) {
        // The base frame must be set before any findViewById below, because all containers and the
        // toolbar live in it.
        super.setContentView(R.layout.h_activity_base);
        mToolBar = findViewById(R.id.toolbar);
        mContext = this;
        LogUtils.d(TAG, "initBaseContentView");
        mTopBarContainer = findViewById(R.id.top_bar_container_base);
        mBannerContainer = findViewById(R.id.banner_container_base);
        mContentContainer = findViewById(R.id.content_container_base);
        mFootContainer = findViewById(R.id.foot_container_base);
        mUpperContainer = findViewById(R.id.upper_container_base);
        navigationBarView = findViewById(R.id.navigation_bar_base);
        setStatusBarType(getStatusBarType());
        // With a null parent, the root's layout params are dropped; onSetContentContainer then
        // inserts the view into the content container.
        onSetContentContainer(getLayoutInflater().inflate(layoutResID, (ViewGroup) null, false));
        // A titleName extra in the starting Intent replaces the activity label as the centred
        // title.
        if (this.getIntent().hasExtra("titleName")) {
            titleName = this.getIntent().getStringExtra("titleName");
            setCenterTitle(titleName);
            this.setTitle(titleName);
        } else {
            setCenterTitle(this.getTitle().toString());
        }

        // Registration comes before initView and loadData, so events posted from them already
        // reach onRxBusCall.
        onSubscribeRxBus();

        if (isToolBarBack) {
            setToolBarBack(true);
        }
        initView();
        loadData();

        UMConfigure.setLogEnabled(false);
        registerNavigationBarObserver();
    }


    /**
     * 设置虚拟按键显示与隐藏
     */
    public void setNavigationBarVisibility(boolean visible, int height) {
        // Resizes the spacer only when showing it. When hiding, the height argument is ignored and
        // GONE removes the spacer from layout.
        if (visible) {
            ViewGroup.LayoutParams layoutParams = navigationBarView.getLayoutParams();
            layoutParams.height = height;
            navigationBarView.setLayoutParams(layoutParams);
        }
        navigationBarView.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    /**
     * 监听虚拟按键的显示与隐藏
     */
    private ContentObserver mNavigationBarObserver = new ContentObserver(new Handler()) {
        // The Handler is created during field initialisation, so onChange runs on the thread that
        // constructs the activity.
        @Override
        public void onChange(boolean selfChange) {
            // Reads navigationbar_is_min from System before API 21 and from Global afterwards,
            // matching where registerNavigationBarObserver listens. A missing setting counts as 0,
            // which shows the bar.
            int navigationBarIsMin = 0;
            if (android.os.Build.VERSION.SDK_INT < 21) {
                navigationBarIsMin = android.provider.Settings.System.getInt(getContentResolver(),
                        "navigationbar_is_min", 0);
            } else {
                navigationBarIsMin = android.provider.Settings.Global.getInt(getContentResolver(),
                        "navigationbar_is_min", 0);
            }
            Log.e(TAG, "onChange: " + navigationBarIsMin);
            if (navigationBarIsMin == 1) {
                //导航键隐藏了
                LogUtils.d(TAG, "导航键隐藏了");
                setNavigationBarVisibility(false, getNavigationBarHeight() != 0 ? getNavigationBarHeight() : 112);
            } else {
                LogUtils.d(TAG, "导航键显示了");

                // When showing, 112 pixels is used if getNavigationBarHeight returns 0.
                setNavigationBarVisibility(true, getNavigationBarHeight() != 0 ? getNavigationBarHeight() : 112);
            }
        }
    };
    String titleName;
    private static final String DM_NAVGATIONBAR_IS_MIN = "navigationbar_is_min";

    /**
     * 注册虚拟按键变化观察者
     */
    private void registerNavigationBarObserver() {
        // Watches the same settings table and key that onChange reads, including descendant URIs.
        if (android.os.Build.VERSION.SDK_INT<21)
            this.getContentResolver().
                    registerContentObserver(Settings.System. getUriFor(DM_NAVGATIONBAR_IS_MIN), true, mNavigationBarObserver);
        else
        this.getContentResolver()
                .registerContentObserver(Settings.Global.getUriFor(DM_NAVGATIONBAR_IS_MIN), true, mNavigationBarObserver);
    }

    /**
     * 检测是否有虚拟按键
     */
    public boolean checkDeviceHasNavigationBar() {
        // On MIUI, the answer comes only from force_fsg_nav_bar: a value of 0, or an absent
        // setting, returns true.
        if (isMIUI()) {
            boolean enableMiuiNotch = 0 == Settings.Global.getInt(getContentResolver(), "force_fsg_nav_bar", 0);
            return enableMiuiNotch;
        }
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        // Elsewhere, the framework resource config_showNavigationBar gives the default; if it is
        // not found, the result is false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // The qemu.hw.mainkeys system property overrides that default: "1" forces false and
            // "0" forces true. Any other value, or a reflection failure, keeps the resource
            // answer.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    //通过build.prop或系统属性来判断是否是MIUI系统
    public static boolean isMIUI() {
        //android8.0之前读取文件build.prop来判断
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N_MR1) {
            // Up to API 25, build.prop in the system root directory is loaded, and any one of the
            // three keys being present means MIUI. A read failure returns false.
            try {
                Properties properties = new Properties();
                properties.load(new FileInputStream(new File(Environment.getRootDirectory(), BUILD_PROP)));
                return properties.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                        || properties.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                        || properties.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // From API 26, the same keys are read as system properties, and a non-empty value for
            // any one of them means MIUI.
            return !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_CODE, ""))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME, ""))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_INTERNAL_STORAGE, ""));
        }
    }

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String BUILD_PROP = "build.prop";

    /**
     * 反射获取系统属性
     */
    private static String getSystemProperty(String key, String defaultValue) {
        // Calls SystemProperties.get(key, default) through reflection; any failure returns
        // defaultValue.
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            return (String) method.invoke(clz, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 获取虚拟按键高度
     */
    public int getNavigationBarHeight() {
        // Real screen height minus usable display height. For example, 2340 real pixels and 2214
        // usable pixels return 126. A reflection failure leaves 0.
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        int navigationHeight = 0;
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, realDisplayMetrics);
            navigationHeight = realDisplayMetrics.heightPixels - display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return navigationHeight;
    }

    /**
     * Type 1, the default, hands the status bar to ImmersionBar and makes the top bar fit system
     * windows. Type 2 pads the top bar by the status-bar height and colours it. Type 3 pads the
     * content root and tints the status bar. Types 2 and 3 also size the spacer from
     * checkDeviceHasNavigationBar and getNavigationBarHeight. Other values do nothing.
     */
    public void setStatusBarType(int statusBarType) {
        switch (statusBarType) {
            case 1:
                ImmersionBar.with(this).titleBar(butterknife.R.id.title).navigationBarColor(R.color.white).init();
                mTopBarContainer.setFitsSystemWindows(true);
                mTopBarContainer.setBackgroundResource(R.drawable.selector_min_edit_bg);
                break;
            case 2:
                mTopBarContainer.setPadding(0, getStatusBarHeight(), 0, 0);
                mTopBarContainer.setBackgroundResource(R.color.colorPrimary);
                setNavigationBarVisibility(checkDeviceHasNavigationBar(), getNavigationBarHeight());
                registerNavigationBarObserver();
                break;
            case 3:
                setNavigationBarVisibility(checkDeviceHasNavigationBar(), getNavigationBarHeight());
                registerNavigationBarObserver();
                ViewGroup decorView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
                decorView.setPadding(0, getStatusBarHeight(), 0, 0);
                // From Lollipop, the window colours the status bar directly. Earlier versions
                // instead add a coloured View of status-bar height to the decor view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    ViewGroup decorViewG = (ViewGroup) getWindow().getDecorView();
                    View statusBar = new View(mContext);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getStatusBarHeight());
                    statusBar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    decorViewG.addView(statusBar, params);
                }

            default:
        }
    }

    /**
     * Subclasses override this to pick one of the types handled by setStatusBarType.
     */
    public int getStatusBarType() {
        return 1;
    }


    /**
     * Looks up the framework status_bar_height dimension; the result is 0 if the resource is
     * missing.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    protected void onResume() {
        super.onResume();
        // Page start and end are keyed by the concrete class's simple name, so each subclass is
        // counted as its own page. The start here pairs with the end in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    public void setCenterTitle(String centerTitle) {
        titleName = centerTitle;
        setCenterTitle();

    }

    /**
     * Clears the toolbar's built-in title so that only the centred TextView shows. The label set
     * first is replaced at once by titleName.
     */
    public void setCenterTitle() {
        this.mToolBar.setTitle("");
        TextView toolbar_center_title = this.findViewById(R.id.toolbar_center_title);
        toolbar_center_title.setText(this.getTitle().toString());
        toolbar_center_title.setText(titleName);
        toolbar_center_title.setVisibility(View.VISIBLE);
    }

    /**
     * A drawableId of 0 or less adds no icon. show is a MenuItem show-as-action flag; the shorter
     * overloads pass 1, which is SHOW_AS_ACTION_IF_ROOM.
     */
    public void addMenuItem(String title, int drawableId, int show, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        if (this.mToolBar.getMenu() == null) {
            this.mToolBar.inflateMenu(R.menu.h_base_activity_menu);
        }

        MenuItem item = this.mToolBar.getMenu().add(title);
        if (drawableId > 0) {
            item.setIcon(drawableId);
        }

        item.setOnMenuItemClickListener(onMenuItemClickListener).setShowAsAction(show);
    }

    public void addMenuItem(String title, int drawableId, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        this.addMenuItem(title, drawableId, 1, onMenuItemClickListener);
    }

    public void addMenuItem(String title, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        this.addMenuItem(title, 0, 1, onMenuItemClickListener);
    }

    /**
     * position is the item's index in the toolbar menu's order.
     */
    public void setMenuItemVisible(boolean isVisible, int position) {
        if (this.mToolBar.getMenu() == null) {
            return;
        }

        this.mToolBar.getMenu().getItem(position).setVisible(isVisible);

    }

    protected void onSetContentContainer(View view) {
        // Index 0 puts the subclass layout first among the container's children, so the
        // FrameLayout draws it below any view added later.
        this.mContentContainer.addView(view, 0);
    }

    /**
     * Passing false on a back-enabled activity removes the navigation icon.
     */
    public void addTopBarInnerView(View view, boolean defaultIsBack) {
        this.mToolBar.addView(view);
        if (this.isBackToolbar() && !defaultIsBack) {
            this.setToolBarBack(defaultIsBack);
        }

    }

    /**
     * true installs the back icon with a click that calls onBackPressed; false removes the
     * navigation icon.
     */
    protected void setToolBarBack(boolean isDefaultBack) {
        LogUtils.d(TAG, "initBackToolBar");
        if (isDefaultBack) {
            this.mToolBar.setNavigationIcon(R.drawable.back_black);
            this.mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BaseActivity.this.onBackPressed();
                }
            });
        } else {
            this.mToolBar.setNavigationIcon(null);
        }

    }

    private void onSubscribeRxBus() {
        // EventBus throws when it registers an object with no @Subscribe method, and onRxBusCall
        // provides one for every subclass.
        EventBus.getDefault().register(this);
    }

    /**
     * Empty by default and delivered on the main thread; subclasses override it to react to
     * EventConfig events.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRxBusCall(EventConfig rxEvent) {

    }

    /**
     * Shows a long snackbar on the decor view and centres its message by setting gravity on the
     * text view's LinearLayout params.
     */
    public void showSnackbar(String text) {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView(), text, Snackbar.LENGTH_LONG);
        LinearLayout.LayoutParams text_params = (LinearLayout.LayoutParams) ((Snackbar.SnackbarLayout) snackbar.getView())
                .findViewById(com.baidu.location.R.id.snackbar_text).getLayoutParams();
        text_params.gravity = Gravity.CENTER;
        snackbar.show();
    }

    public void showSnackbar(int textId) {
        this.showSnackbar(this.getString(textId));
    }

    /**
     * The dialog is built once as a spinner (style 0) that ignores outside touches. After that,
     * each call only updates the message and shows the dialog.
     */
    public void showProgressDialog(String msg) {
        if (this.mProgressDialog == null) {
            this.mProgressDialog = new ProgressDialog(this.mContext);
            this.mProgressDialog.setProgressStyle(0);
            this.mProgressDialog.setCanceledOnTouchOutside(false);
        }

        this.mProgressDialog.setMessage(msg);
        this.mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog exists or when it is already hidden.
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }

    }

    protected void onDestroy() {
        // Undoes both registrations made in setContentViewBase, so EventBus and the
        // ContentResolver no longer hold this activity.
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        getContentResolver().unregisterContentObserver(mNavigationBarObserver);
    }

    public void hideSoftKeyBoard() {
        // Uses the focused view's window token; with no focused view, nothing happens. Flag 2 is
        // HIDE_NOT_ALWAYS, which keeps a keyboard that was force-shown.
        View localView = this.getCurrentFocus();
        if (this.mInputMethodManager == null) {
            this.mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if (localView != null && this.mInputMethodManager != null) {
            this.mInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 2);
        }

    }

    public void initImmersionBar() {
        // Applies ImmersionBar with the same title view as type 1, but with a black navigation bar
        // and dark status-bar text.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(butterknife.R.id.title).navigationBarColor(com.xiaoe.shop.webcore.R.color.black).
                statusBarDarkFont(true, 0.2f).init();
    }

}
