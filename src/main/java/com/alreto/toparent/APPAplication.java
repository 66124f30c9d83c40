/*
 * Application subclass that stores itself in a static field during onCreate and holds file
 * downloading, push registration and the minute-tick receiver back until initPrivacyService is
 * called. So that startup must run in order: onCreate first, then initPrivacyService.
 */
package com.alreto.toparent;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.alreto.toparent.recevicer.TimerReceiver;
import com.alreto.toparent.service.DemoIntentService;
import com.alreto.toparent.service.DemoPushService;
import com.igexin.sdk.PushManager;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The app. Services that handle personal data start only after the user agreed to the privacy
 * statement (initPrivacyService, called from the splash screen).
 */
public class APPAplication extends com.jallalia.app.android.base.BaseApplication {
    /**
     * Stays null until onCreate runs, so callers of getInstance, such as ToastUtils, fail if they
     * run before that.
     */
    private static APPAplication instance;

    public static APPAplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Each call repeats the setup and registers one more TimerReceiver, so a second call would
     * deliver every minute tick twice.
     */
    public void initPrivacyService() {
        FileDownloader.setup(this);
        PushManager.getInstance().initialize(this, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this, DemoIntentService.class);
        // ACTION_TIME_TICK reaches only receivers registered at run time: the pick-up reminder.
        registerReceiver(new TimerReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
    }
}
