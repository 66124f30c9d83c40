/*
 * Holds data for one image: its path, its MediaStore add time and an optional Bitmap. getDate
 * formats the add time as a day label.
 */
package com.alreto.toparent.utils.photo_picker.util;

import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One picked or pickable image. dateAdded is MediaStore's DATE_ADDED in seconds. isCamera marks
 * the camera tile and type 1 an image that came from a path list instead of the album.
 */
public class ImageItem {
    public String imagePath;
    public String dateAdded;
    public boolean isCamera = false;
    public int type = 0;
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Day the image was added, as "yyyy年MM月dd日". Without a date (the camera tile) it falls back
     * to the epoch day, so the grid still gets a header id.
     */
    public String getDate() {
        long seconds = 0;
        try {
            // A null or non-numeric dateAdded throws NumberFormatException, which leaves seconds
            // at 0.
            seconds = Long.parseLong(dateAdded);
        } catch (NumberFormatException e) {
            // 没有日期
        }
        // Seconds are multiplied by 1000 for Date, and the day is taken in the device's default
        // time zone. For example, dateAdded "86400" is one day after the epoch, shown as
        // 1970年01月02日 in UTC.
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(seconds * 1000));
    }
}
