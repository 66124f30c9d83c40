package me.imid.swipebacklayout.lib.app;

import androidx.appcompat.app.AppCompatActivity;

/** Stand-in for SwipeBackLayout's SwipeBackActivity (not served by the registry): no swipe-back gesture. */
public class SwipeBackActivity extends AppCompatActivity {

    public void setSwipeBackEnable(boolean enable) {
    }
}
