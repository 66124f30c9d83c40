/*
 * Plain ItemTouchHelper subclass that passes the given callback straight to the framework
 * constructor.
 */
package com.alreto.toparent.activity.moremoudle;

import androidx.recyclerview.widget.ItemTouchHelper;

public class DefaultItemTouchHelper extends ItemTouchHelper {
    public DefaultItemTouchHelper(Callback callback) {
        super(callback);
    }
}
