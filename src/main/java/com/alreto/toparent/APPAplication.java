package com.alreto.toparent;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * The app. Services that handle personal data start only after the user agreed to the privacy
 * statement (initPrivacyService, called from the splash screen).
 */
public class APPAplication extends com.jallalia.app.android.base.BaseApplication {
    private static APPAplication instance;

    public static APPAplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void initPrivacyService() {
        FileDownloader.setup(this);
    }
}
