/*
 * Collects unrelated static helpers that wrap Android services: display density, package info,
 * Glide image loading, and intents for settings, calls, other apps and APK install. It also holds
 * input checks and file, bitmap and audio utilities. Only isFastClick keeps state, the static
 * lastClickTime shared by all callers. installApk reads the same Urls.FilePath/parent.apk that
 * DownloadService writes, so it must run after a completed download.
 */
package com.alreto.toparent.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alreto.toparent.httputils.Urls;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * App-wide helpers: sizes, version, images, input checks, phone and settings.
 */
public class AppTools {
    /**
     * Shared by every caller of isFastClick, so clicks on different views count against the same
     * clock.
     */
    private static long lastClickTime;

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).into(imageView);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * NameNotFoundException maps to null, so the version getters fall back to "" and 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void openSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * A password is weak when it is shorter than 8 characters or uses fewer than two of the kinds
     * digits, letters and symbols.
     */
    public static boolean WeakPwd(String password) {
        // Length is checked first, so any 7-character password is weak; "abcdefgh" has one kind
        // and is weak, while "abcd1234" has two and is not.
        if (password == null || password.length() < 8) {
            return true;
        }
        int kinds = 0;
        if (Pattern.compile("[0-9]").matcher(password).find()) kinds++;
        if (Pattern.compile("[a-zA-Z]").matcher(password).find()) kinds++;
        // Anything outside ASCII letters and digits counts as a symbol, including spaces and
        // non-Latin letters.
        if (Pattern.compile("[^0-9a-zA-Z]").matcher(password).find()) kinds++;
        return kinds < 2;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and 3 to 9.
     */
    public static boolean isMobileNO(String mobile) {
        // matches must cover the whole string, so spaces or a country prefix fail; an 11-digit
        // string starting "13" passes, and one starting "12" does not.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Parses time with pattern and formats it back, so "2020-3" with "yyyy-mm" gives "2020-03".
     * Text that does not parse is returned as it is.
     */
    public static String formatTime(String time, String pattern) {
        // Uses the default locale; because parse and format share one pattern, the output is
        // normalised to that pattern.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            return format.format(format.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * True for a second click within one second of the last one.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // lastClickTime is updated on every call, fast or not, so steady clicks 0.8 s apart are
        // all reported fast after the first.
        boolean fast = now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }

    public static boolean isHasPremission(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void dail(String phone, Activity activity) {
        // ACTION_CALL places the call without confirmation and needs the CALL_PHONE permission,
        // which isHasPremission can check first.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /**
     * "WIFI", "MOBILE" or "" when offline.
     */
    public static String GetNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * An id for this device built from its build fields, stable across installs.
     */
    public static String getUniquePsuedoID() {
        // "35" is followed by six single digits, each a build string's length modulo 10; for
        // example, a 7-letter BOARD contributes "7".
        String devId = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        // The two halves are the hashes of that digit string and of Build.FINGERPRINT, so the id
        // changes only when these build values change, and two devices with the same values share
        // it.
        return new UUID(devId.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file, so the recursion stops there and the file
        // itself is deleted; a folder is emptied before its own delete. Failed deletes are
        // ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Decodes an image from a local path or an http(s) URL; null when it can't be read.
     */
    public static Bitmap GetLocalOrNetBitmap(String path) {
        // Any path starting with "http", including https, is fetched over the network on the
        // calling thread; everything else is treated as a file path.
        if (!path.startsWith("http")) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = new URL(path).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Length of a voice recording in whole seconds, 0 when it can't be read.
     */
    public static int getVoiceLength(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            // Integer division truncates: 2,999 ms gives 2.
            return player.getDuration() / 1000;
        } catch (Exception e) {
            return 0;
        } finally {
            // Released in finally so the native player is freed on both the success and the
            // failure path.
            player.release();
        }
    }

    /**
     * Opens another installed app, or its store page when it is not installed.
     */
    public static void showAnotherAppWithPackageName(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null launch intent means no launchable app has that package, so the market URI is
        // opened instead; startActivity throws ActivityNotFoundException if nothing handles it.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        activity.startActivity(intent);
    }

    /**
     * Installs the downloaded new version (Urls.FilePath/parent.apk), shared through the
     * FileProvider of the given authority.
     */
    public static void installApk(Context context, String authority) {
        File apk = new File(Urls.FilePath, "parent.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, authority, apk), "application/vnd.android.package-archive");
        // NEW_TASK allows a non-activity context, and the read grant lets the installer open the
        // FileProvider URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Calls the service line (the setting "toparent.servicePhone"); without one the dialer opens
     * for the user to enter it.
     */
    public static void callPhone(Activity activity) {
        String phone = System.getProperty("toparent.servicePhone", "");
        // An empty setting gives ACTION_DIAL with a bare "tel:", so the dialer opens blank; a set
        // number is called directly.
        activity.startActivity(new Intent(phone.isEmpty() ? Intent.ACTION_DIAL : Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
