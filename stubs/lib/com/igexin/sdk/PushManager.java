package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Getui push SDK's PushManager (not served by the registry): it starts the app's
 * push service and keeps the intent service the app registers, to which it hands pass-through
 * messages as the SDK would (see {@link GTIntentService}); nothing comes from a network.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends Service> pushService;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        pushService = userServiceClass;
        context.startService(new Intent(context, userServiceClass));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentServiceClass) {
        intentService = userIntentServiceClass;
    }

    public Class<? extends Service> getPushService() {
        return pushService;
    }

    public Class<? extends GTIntentService> getIntentService() {
        return intentService;
    }

    /**
     * The intent with which the SDK starts the registered intent service for one pass-through
     * message, or null while none is registered.
     */
    public Intent transmit(Context context, byte[] payload) {
        return intentService == null ? null : new Intent(context, intentService).putExtra(GTIntentService.EXTRA_PAYLOAD, payload);
    }

    /**
     * In this stub this is a fixed id as soon as an intent service is registered, unlike Getui,
     * whose id is assigned by its server and is null until then.
     */
    public String getClientid(Context context) {
        return intentService == null ? null : "standin-cid";
    }
}
