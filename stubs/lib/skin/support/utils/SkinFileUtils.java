package skin.support.utils;

import android.content.Context;

import java.io.File;

/** Stand-in for skin-support's SkinFileUtils (not served by the registry). */
public class SkinFileUtils {

    public static String getSkinDir(Context context) {
        File dir = new File(context.getCacheDir(), "skins");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }
}
