/*
 * Lazily created singleton that fetches, caches and applies a downloadable skin through
 * skin-support. checkSkin asks the server for skin info. When a download URL comes back, loadSkin
 * finds the skin file in the skin directory or downloads it there, then records its file name
 * through SharedPreferencesUtil. A missing URL or a request error stores an empty value instead.
 * loadCurrentSkin reads that same stored value to load the skin or restore the default theme. A
 * newly downloaded skin takes effect only on the next loadCurrentSkin call after the download
 * completes.
 */
package com.alreto.toparent.skin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.alreto.toparent.activity.h_base.observer.DataResultObserver;
import com.alreto.toparent.activity.h_base.utils.FileUtils;
import com.alreto.toparent.activity.h_base.utils.SharedPreferencesUtil;
import com.alreto.toparent.httputils.RequestUtils;

import java.io.File;

import skin.support.SkinCompatManager;
import skin.support.utils.SkinFileUtils;

public class SkinsManager {

    private static SkinsManager instance;

    /**
     * The instance is created on the first call and returned on every call after that.
     */
    public static SkinsManager getInstance() {
        if(instance == null) {
            instance = new SkinsManager();
        }
        return instance;
    }

    private SkinsManager(){}

    public void checkSkin(final Activity activity) {
        RequestUtils.checkSkin(activity)
                .subscribe(new DataResultObserver<SkinBean>() {
                    @Override
                    public void onResult(String msg, SkinBean skinBean) {
                        if (skinBean != null && !TextUtils.isEmpty(skinBean.getDownUrl())) {
                            // The skin file name is the file-name part of the URL. A new URL
                            // ending in an existing file name reuses that file without downloading
                            // it.
                            String skinName = FileUtils.getFileName(skinBean.getDownUrl());
                            loadSkin(activity, skinBean.getDownUrl(), skinName);
                        } else {
                            // Writes an empty value with the same arguments loadCurrentSkin reads,
                            // so the next loadCurrentSkin restores the default theme.
                            SharedPreferencesUtil.putString(activity, "", "", "");
                        }
                    }

                    @Override
                    protected void onErrorResult(String errorStr) {
                        // A failed check also leaves an empty value, which has the same effect as
                        // the server returning no skin.
                        SharedPreferencesUtil.putString(activity, "", "", "");
                    }

                    @Override
                    public void showMsgForResultNull(String message) {

                    }
                });
    }

    public void loadCurrentSkin(Activity activity) {
        // The stored value is the skin file name written by loadSkin, not a full path.
        String skinPath = SharedPreferencesUtil.getString(activity, "", "", "");
        if(!TextUtils.isEmpty(skinPath)) {
            SkinCompatManager.getInstance().loadSkin(skinPath, null, Integer.MAX_VALUE);
        } else {
            SkinCompatManager.getInstance().restoreDefaultTheme();
        }
    }

    protected void loadSkin(final Context context, final String skinUrl, final String skinName) {
        // Skins live in skin-support's own skin directory, keyed only by file name.
        final String skinPath = SkinFileUtils.getSkinDir(context) + File.separator + skinName;
        // An existing file is recorded at once, with no download.
        if (SkinFileUtils.isFileExists(skinPath)) {
            SharedPreferencesUtil.putString(context, "", "", skinName);
        } else {
            // FileDownloader must be set up with a context before getImpl is used.
            FileDownloader.setup(context);
            FileDownloader.getImpl().create(skinUrl)
                    .setPath(skinPath)
                    .setListener(
                            new FileDownloadListener() {
                                @Override
                                protected void pending(BaseDownloadTask task, int sofarBytes, int totalBytes) {

                                }

                                @Override
                                protected void progress(BaseDownloadTask task, int sofarBytes, int totalBytes) {

                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    // The name is recorded only on a completed download. A paused
                                    // or failed download leaves the earlier stored value
                                    // unchanged, and error does nothing.
                                    SharedPreferencesUtil.putString(context, "", "", skinName);
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, int sofarBytes, int totalBytes) {

                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {

                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {

                                }
                            }).start();
        }
    }
}
