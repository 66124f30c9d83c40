/*
 * Plain holder for a named group of ImageItem entries and their count.
 */
package com.alreto.toparent.utils.photo_picker.util;

import java.util.List;

public class ImageBucket {
    public List<ImageItem> imageList;
    public int count = 0;
    public String bucketName;
}
