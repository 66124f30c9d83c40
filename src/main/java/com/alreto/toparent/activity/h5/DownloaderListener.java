/*
 * Downloads any file the X5 WebView hands off to this listener, using FileDownloader, and then
 * opens it. onDownloadStart shows a modal progress dialog and builds the target path from
 * Urls.FilePath plus the last URL segment. It then starts a task whose listener reacts only to
 * completion and error. On either outcome the dialog is dismissed and a toast is shown. A
 * completed download is also passed to CallOtherOpenFile by that same path.
 */
package com.alreto.toparent.activity.h5;

import android.app.ProgressDialog;
import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.smtt.sdk.DownloadListener;
import com.xyt.baselibrary.util.ToastHelper;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.utils.CallOtherOpenFile;

import java.io.File;

public class DownloaderListener implements DownloadListener {

    private Context context;

    public DownloaderListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("下载中...");
        dialog.show();
        // The file name is everything after the last slash, so ".../docs/a.pdf" saves as "a.pdf";
        // a URL ending in "/" gives an empty name and the path is just the folder.
        String substring = url.substring(url.lastIndexOf("/") + 1);
        final File file = new File(Urls.FilePath + File.separator + substring);
        // setup runs on every download with this listener's Context, before getImpl() creates the
        // task.
        FileDownloader.setup(context);
        FileDownloader.getImpl().create(url).setPath(Urls.FilePath + File.separator + substring).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                dialog.dismiss();
                ToastHelper.showShortToast(context,"下载完成");
                // Uses the same path the task was given via setPath, so the opened file is the one
                // just written.
                new CallOtherOpenFile().openFile(context,file.getPath());
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                dialog.dismiss();
                ToastHelper.showShortToast(context,"下载失败");
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        }).start();
    }
}
