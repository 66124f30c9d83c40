/*
 * Adds nothing but two constructors passing through to ViewPagerFixed, so all paging and touch
 * handling comes from that superclass.
 */
package com.alreto.toparent.weiget;

import android.content.Context;
import android.util.AttributeSet;

import com.alreto.toparent.utils.photo_picker.zoom.ViewPagerFixed;

/**
 * 查看大图用的ViewPager：忽略图片多指缩放时ViewPager抛出的 pointerIndex out of range
 */
public class ImageOriginPager extends ViewPagerFixed {

    public ImageOriginPager(Context context) {
        super(context);
    }

    public ImageOriginPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
