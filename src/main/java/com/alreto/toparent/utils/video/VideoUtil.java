/*
 * Extracts a still image from a video file with MediaMetadataRetriever and writes it next to the
 * video as a JPEG at quality 90.
 */
package com.alreto.toparent.utils.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;

public class VideoUtil {

    /**
     * Saves the video's first frame as a JPEG beside it ("a.mp4" gives "a.jpg") and returns that
     * path, or null when no frame could be read.
     */
    public static String transVideo2Picture(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // The time is in microseconds; 0 asks for a frame at the very start.
            Bitmap bitmap = retriever.getFrameAtTime(0);
            if (bitmap == null) {
                return null;
            }
            int dot = videoPath.lastIndexOf('.');
            // A dot only counts as an extension when it comes after the last slash. For example,
            // "/a.b/clip" has none and gives "/a.b/clip.jpg". An existing file with that name is
            // overwritten.
            String imgPath = (dot > videoPath.lastIndexOf('/') ? videoPath.substring(0, dot) : videoPath) + ".jpg";
            FileOutputStream out = new FileOutputStream(imgPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return imgPath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // release runs on every path, including the early null return, and a failure in
            // release itself is only logged.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
