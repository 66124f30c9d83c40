/*
 * Runs the given action on the view's next animation frame.
 */
package com.alreto.toparent.utils.photo_picker.zoom;

import android.view.View;

public class SDK16 {

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
