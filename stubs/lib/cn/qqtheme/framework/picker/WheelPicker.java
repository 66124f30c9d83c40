package cn.qqtheme.framework.picker;

import android.app.Activity;

/**
 * Stand-in for AndroidPicker's WheelPicker base (not served by the registry): the pickers are plain
 * Android dialogs, so the colour setters have no effect.
 */
public abstract class WheelPicker {

    protected final Activity activity;
    protected boolean canceledOnTouchOutside = true;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setTextColor(int textColor) {
    }

    public void setDividerColor(int dividerColor) {
    }

    public void setCancelTextColor(int cancelTextColor) {
    }

    public void setPressedTextColor(int pressedTextColor) {
    }

    public void setCanceledOnTouchOutside(boolean canceled) {
        canceledOnTouchOutside = canceled;
    }

    public abstract void show();
}
