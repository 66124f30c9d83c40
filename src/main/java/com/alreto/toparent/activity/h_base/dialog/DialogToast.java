/*
 * Shows a short text message in a themed dialog that closes itself after a delay, working like a
 * toast. showShortToast and showLongToast pass fixed durations to showToast. showToast builds the
 * dialog through the nested Builder, shows it, and posts a delayed dismissal on a Handler. Builder
 * either inflates the default message layout or uses a view the caller supplies, then places the
 * window using a gravity and pixel offsets. Exceptions while building or showing are caught and
 * turned into a false return instead of being thrown.
 */
package com.alreto.toparent.activity.h_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalia.app.android.R;

/**
 * @ClassName: DialogToast
 */
public class DialogToast extends Dialog {

    public DialogToast(Context context) {
        super(context);
    }

    public DialogToast(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Durations are in milliseconds and go straight to Handler.postDelayed.
     */
    static final int TIME_SHORTTOAST = 2000;
    static final int TIME_LONGTOAST = 4000;

    public static boolean showShortToast(Context context, String message) {
        return showToast(context, message, TIME_SHORTTOAST);
    }

    public static boolean showLongToast(Context context, String message) {
        return showToast(context, message, TIME_LONGTOAST);
    }

    public static boolean showToast(Context context, String message, int duration) {
        // Caps the duration at 4999 ms: any value of 5000 or more, for example 8000, becomes 4999,
        // while smaller values pass through unchanged, including zero or negative ones.
        if (duration >= (TIME_LONGTOAST + 1000))
            duration = TIME_LONGTOAST + 1000 - 1;

        try {
            final DialogToast.Builder builder = new Builder(context);
            final DialogToast dialogToast;
            builder.setMessage(message);
            dialogToast = builder.create();
            // create returns null when any building step throws, so in that case nothing is shown
            // and the caller gets false.
            if (dialogToast == null)
                return false;
            dialogToast.show();

            // A Handler made without a Looper argument binds to the calling thread's Looper, so
            // this method has to be called on a thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The isShowing check skips dialogs that were already closed, and any
                        // exception from dismiss, for example after the window is gone, is only
                        // logged.
                        if (dialogToast != null && dialogToast.isShowing())
                            dialogToast.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, duration);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static class Builder {
        private Context context;
        private String message;
        private View contentView;

        // 默认 dialog 的重心位于下方,屏幕略偏上方位置
        // 如需改变，可在create时指定gravity属性
        private int gravity = Gravity.BOTTOM;
        /**
         * These are pixel offsets copied into the window attributes in create; with the default
         * BOTTOM gravity, y = 330 lifts the dialog 330 px above the bottom edge.
         */
        public int xOffset = 0;
        public int yOffset = 330;

        /**
         * Unlike setMessage, these setters do not return the builder, and they only take effect if
         * called before create.
         */
        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public void setxOffset(int xOffset) {
            this.xOffset = xOffset;
        }

        public void setyOffset(int yOffset) {
            this.yOffset = yOffset;
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // Resolves the resource right away with the builder's context, so an unknown id throws
            // here and not in create.
            this.message = context.getText(message).toString();
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         * If set, it replaces the default message layout.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Returns null rather than throwing if any step fails, for example a layout or view id
         * that cannot be found.
         */
        public DialogToast create() {
            try {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // instantiate the dialog with the custom Theme
                final DialogToast dialog = new DialogToast(context, R.style.DialogToast);
                View layout = null;
                if (contentView == null) {
                    // Inflated with no parent, so its size comes from the WRAP_CONTENT params
                    // passed just below.
                    layout = inflater.inflate(R.layout.dialog_toast, null);
                    dialog.addContentView(layout, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));

                    // set the message
                    if (message != null)
                        ((TextView) layout.findViewById(R.id.tv_msg))
                                .setText(message);
                    dialog.setContentView(layout);
                } else
                    dialog.setContentView(contentView);

                final Window window = dialog.getWindow();
                // The attributes object is read, has x and y changed, and is written back, because
                // the window only picks up the new offsets through setAttributes.
                final WindowManager.LayoutParams attributes = window.getAttributes();
                window.setGravity(gravity);

                attributes.x = xOffset;
                attributes.y = yOffset;
                window.setAttributes(attributes);
                return dialog;
            } catch (Exception e) {
                return null;
            }
        }

    }

}
