/*
 * Scans MediaStore's external images newest first and groups their file paths into buckets keyed
 * by folder display name, caching the result in a lazily created singleton. init must be called
 * before the first scan, because the query goes through the ContentResolver it stores. reNewSelf
 * replaces the singleton and calls init in one step. The public static lists and num are plain
 * shared state that other screens read and write directly; nothing here clears or bounds them.
 */
package com.alreto.toparent.utils.photo_picker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's images from MediaStore and groups them by folder. The static lists hold the
 * current selection and are shared by the picker, the gallery and the posting screens.
 */
public class AlbumHelper {
    /** 最多可选图片数 */
    public static int num = 9;
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>();
    public static ArrayList<ImageItem> tempForZXCLSelectBitmap = new ArrayList<>();

    private static AlbumHelper instance;
    private ContentResolver cr;
    /**
     * The map keeps insertion order, and rows arrive sorted by DATE_ADDED descending, so a
     * bucket's position is set by its newest image. A null folder name is a valid key and collects
     * all such images in one bucket.
     */
    private final LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<>();
    private boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * Drops the cached buckets by starting over with a new helper.
     */
    public static AlbumHelper reNewSelf(Context context) {
        instance = new AlbumHelper();
        instance.init(context);
        return instance;
    }

    public void init(Context context) {
        if (cr == null) {
            cr = context.getContentResolver();
        }
    }

    /**
     * Buckets in the order their newest image was added. The scan runs once unless refresh is true.
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        // hasBuildImagesBucketList only becomes true after a scan completes. A scan that throws,
        // for example without storage permission, is therefore tried again on the next call.
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // A new list is returned each time, so callers can reorder it without touching the cache;
        // the ImageBucket objects themselves are shared.
        return new ArrayList<>(bucketList.values());
    }

    private void buildImagesBucketList() {
        // Clearing first makes a refresh rebuild from scratch instead of appending a second copy
        // of every image.
        bucketList.clear();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cur = null;
        try {
            cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cur != null && cur.moveToNext()) {
                String path = cur.getString(0);
                // Rows without a file path are skipped before the bucket lookup, so count stays
                // equal to imageList's size.
                if (path == null) {
                    continue;
                }
                String name = cur.getString(1);
                ImageBucket bucket = bucketList.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<>();
                    bucketList.put(name, bucket);
                }
                ImageItem item = new ImageItem();
                item.imagePath = path;
                item.dateAdded = cur.getString(2);
                bucket.imageList.add(item);
                bucket.count++;
            }
            hasBuildImagesBucketList = true;
        } catch (Exception e) {
            // 没有读取相册的权限
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
}
