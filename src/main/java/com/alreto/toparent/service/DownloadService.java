/*
 * Runs a single APK download on a background thread started from onBind. Data streams into a
 * temporary file, which is renamed to parent.apk only after the stream ends. Progress goes through
 * a main-looper Handler, and completed is also set through that Handler, so completed and the
 * listener are read on the main thread. close and onDestroy set the volatile closed flag. The
 * worker checks that flag between reads, and each posted callback checks it again before delivery.
 */
package com.alreto.toparent.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alreto.toparent.httputils.Urls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：绑定时从 Intent 的 "download_url" 开始下载到 Urls.FilePath/parent.apk，
 * 在主线程回调进度（0~1，下载完成并保存好文件后回调 1），安装由调用方处理。
 */
public class DownloadService extends Service {
    public OnProgressListener onProgressListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the download thread reads it while the main thread writes it.
     */
    private volatile boolean closed;
    private boolean completed;
    private Thread thread;

    @Override
    public IBinder onBind(Intent intent) {
        final String url = intent.getStringExtra("download_url");
        // The thread field makes later binds reuse the running download; an empty or missing URL
        // starts nothing but still returns a binder.
        if (thread == null && !TextUtils.isEmpty(url)) {
            thread = new Thread(() -> download(url));
            thread.start();
        }
        return new DownloadBinder();
    }

    /**
     * 设置时已下载完成的，立即回调 1
     */
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        if (completed && onProgressListener != null) {
            onProgressListener.onProgress(1);
        }
    }

    /**
     * 停止下载，之后不再回调进度
     */
    public void close() {
        closed = true;
        onProgressListener = null;
    }

    @Override
    public void onDestroy() {
        closed = true;
        super.onDestroy();
    }

    private void download(String url) {
        File file = new File(Urls.FilePath, "parent.apk");
        File temp = new File(Urls.FilePath, "parent.apk.tmp");
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength is -1 when the server sends no length; progress then stays at 0
            // until the final 1.
            long total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int len, lastPercent = -1;
                while ((len = in.read(buffer)) != -1) {
                    // Stopping here leaves the partial data in the .tmp file and parent.apk
                    // untouched.
                    if (closed) {
                        return;
                    }
                    out.write(buffer, 0, len);
                    done += len;
                    // Progress is capped at 99 so that 1.0 is sent only after the rename; for
                    // example, 1,500,000 of 2,000,000 bytes gives 75, posted as 0.75.
                    int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                    // Posting only when the value changes limits the main thread to about one
                    // callback per percent.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(percent / 100f);
                    }
                }
            }
            // Reads as (exists and cannot delete) or (cannot rename): an old file that will not go
            // away, or a failed rename, ends in the failure toast.
            if (file.exists() && !file.delete() || !temp.renameTo(file)) {
                throw new IOException("cannot save " + file);
            }
            // Posted before the final progress, so a listener set after this point still receives
            // 1 from setOnProgressListener.
            handler.post(() -> completed = true);
            postProgress(1);
        } catch (IOException e) {
            // Any I/O failure, including a non-200 status, only shows a toast; the listener gets
            // no failure signal.
            handler.post(() -> Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void postProgress(final float fraction) {
        handler.post(() -> {
            // The listener is read, and closed rechecked, at delivery time, so progress queued
            // before close is dropped.
            OnProgressListener listener = onProgressListener;
            if (listener != null && !closed) {
                listener.onProgress(fraction);
            }
        });
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public interface OnProgressListener {
        void onProgress(float fraction);
    }
}
