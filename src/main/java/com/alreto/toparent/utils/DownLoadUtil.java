/*
 * Static helper that runs an app-update download through DownloadService and then opens the
 * package installer. startDownLoad keeps the Activity, binds the service with the URL and shows a
 * loading dialog. Once the service binds, a progress listener replaces that dialog with a
 * horizontal ProgressDialog. When the fraction reaches 1, the listener unbinds, shows a toast and
 * calls downloadComplete. downloadComplete starts the installer on parent.apk under Urls.FilePath,
 * closes the service and posts "REFRESH_UPDATE_SUCCESS_EXIT". All state lives in static fields, so
 * one download runs at a time, and mContext must be set before any callback.
 */
package com.alreto.toparent.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.service.DownloadService;
import com.alreto.toparent.weiget.LoadingDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DownLoadUtil {
    /**
     * Created lazily by progressDialog and set back to null when the download finishes.
     */
    static ProgressDialog dialog;
    private static Activity mContext;
    /**
     * Set from bindService's result and cleared on completion. Progress callbacks are ignored
     * while it is false.
     */
    private static boolean isBindService ;//是否绑定服务
    private static LoadingDialog mProgressDialog;
    /**
     * 下载最新版本
     */
    public static void startDownLoad(Activity context, String url) {
        // Set before startDownService because the bind intent and every callback use mContext.
        mContext = context;
        startDownService(url);
        if (mProgressDialog==null){
            mProgressDialog=new LoadingDialog(mContext);
            mProgressDialog.showDialog("请稍等...");
        }else {
            mProgressDialog.showDialog("请稍等...");
        }
    }

    // 开启下载用的Service
    private static void startDownService(String url) {
        Intent intent = new Intent(mContext,
                DownloadService.class);
        intent.putExtra("download_url", url);
        // 启动服务并绑定服务
        isBindService = mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    // 创建连接对象
    private static ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Assumes the service returns its DownloadBinder from onBind.
            final DownloadService downService = ((DownloadService.DownloadBinder) iBinder).getService();
            DownloadService.OnProgressListener onProgressListener = new DownloadService.OnProgressListener() {
                @Override
                public void onProgress(final float fraction) {
                    // 在主线程中刷新进度
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first progress callback dismisses the loading dialog shown by
                            // startDownLoad.
                            if (mProgressDialog != null) {
                                mProgressDialog.hideDialog();
                                mProgressDialog = null;
                            }
                            // This guard also stops the second onProgress(1) fired from
                            // downloadComplete after unbinding, so completion runs once.
                            if (!isBindService) {
                                return;
                            }
                            progressDialog("下载", "正在下载");
                            // Scales the 0–1 fraction to the 0–100 range set by setMax, so 0.374
                            // becomes 37.
                            float frac = fraction * 100;
                            dialog.setProgress((int) frac);
                            // The cast truncates, so only a fraction of 1.0 or more reaches
                            // completion; 0.999 gives 0.
                            int fra = (int) fraction;
                            if (fra == 1) {
                                dialog.dismiss();
                                dialog=null;
                                // The service is unbound and the flag cleared before
                                // downloadComplete re-enters this listener.
                                mContext.unbindService(conn);
                                isBindService = false;
                                Toast.makeText(mContext, "下载完成", Toast.LENGTH_SHORT).show();
                                //下载完成之后执行的方法
                                downloadComplete(mContext, downService);
                            }
                        }
                    });
                }
            };
            downService.setOnProgressListener(onProgressListener);

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /*
     * 下载完成回调的方法
     */
    public static void downloadComplete(Context context, DownloadService downService) {
        File path = new File(Urls.FilePath + File.separator + "parent.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // Makes the APK world-readable before the installer reads it. The process is started
            // without waiting, and failures are only printed.
            ProcessBuilder builder = new ProcessBuilder(new String[]{"chmod", "644", path.getAbsolutePath()});
            builder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This authority must match a provider declared for the app, or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(context, "com.jallalia.app.android.yckjfile.fileprovider", path); //包名.fileprovider
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(path), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The installer starts before the service is closed.
        context.startActivity(intent);
        //手动停止下载
        downService.close();
        // Reports completion once more through the same listener. Because isBindService is already
        // false, that call only returns.
        if (downService.onProgressListener != null) {
            // 通知进度条下载完毕了。
            downService.onProgressListener.onProgress(1);
        }
        //通知更新下载完成
        EventBus.getDefault().post(new EventConfig("REFRESH_UPDATE_SUCCESS_EXIT", ""));

    }

    /**
     * 功能简述:progressDialog
     *
     * @param msg
     */
     public static void progressDialog(String title, String msg) {
        // Created only when absent, so repeated progress ticks reuse one dialog, and title and
        // message apply only on creation.
        if (dialog == null) {
            dialog = new ProgressDialog(mContext);
            dialog.setTitle(title);
            dialog.setMessage(msg);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(100);
            dialog.setIndeterminate(false);
            dialog.show();
        }
    }

}
