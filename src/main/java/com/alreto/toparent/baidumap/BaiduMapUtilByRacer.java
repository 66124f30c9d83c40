/*
 * Starts a Baidu LocationClient for one reading and reports the outcome to a LocateListener. The
 * client lives only inside this call and its own callback, so no outside code holds it or can stop
 * it early.
 */
package com.alreto.toparent.baidumap;

import android.app.Activity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One-shot location through the Baidu location client.
 */
public class BaiduMapUtilByRacer {

    /**
     * Calls onLocating, then exactly one of onLocateSucceed or onLocateFiled with the first result,
     * after which the client is stopped.
     */
    public static void locateByBaiduMap(Activity activity, int scanSpan, final LocateListener listener) {
        // The application context keeps the client, which outlives this call, from holding on to
        // the activity.
        final LocationClient client = new LocationClient(activity.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll asks for latitude and longitude in Baidu's own coordinate system rather than
        // WGS84.
        option.setCoorType("bd09ll");
        option.setScanSpan(scanSpan);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.stop();
                if (location == null) {
                    listener.onLocateFiled();
                } else {
                    // The stand-in BDLocation carries no address parts, only coordinates.
                    listener.onLocateSucceed(new LocationBean(null, null, null, null));
                }
            }
        });
        // onLocating fires before start, so the caller's waiting state is in place before any
        // result can arrive; the location listener is registered before start for the same reason.
        listener.onLocating();
        client.start();
    }

    public interface LocateListener {
        void onLocateSucceed(LocationBean locationBean);

        void onLocateFiled();

        void onLocating();
    }
}
