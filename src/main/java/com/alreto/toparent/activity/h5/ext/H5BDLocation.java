/*
 * Requests fine-location permission, then runs one Baidu location fix and passes the outcome out
 * over the default EventBus rather than returning it. location() shows a progress dialog once
 * permission is granted and hands the caller's LocationClient to getAddr(). getAddr() registers a
 * listener, applies the options and starts the client. The listener removes itself on its first
 * callback, so each successful start yields at most one posted EventConfig.
 */
package com.alreto.toparent.activity.h5.ext;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alreto.toparent.utils.EventConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * h5与Native得交互部分
 */
public class H5BDLocation {

    /**
     * The context must be an Activity because both RxPermissions and the dialog attach to it. Call
     * this on a thread with a Looper, since the Handler below binds to the current thread.
     */
    public void location(LocationClient mLocationClient, Activity context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("获取定位中...");

        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        // A denial only shows a toast and posts no event, so subscribers waiting
                        // for ACTION_LOCATION_SUCCESS or ACTION_LOCATION_FAILED receive nothing.
                        if (granted) {
                            dialog.show();
                            getAddr(mLocationClient);
                        } else {
                            Toast.makeText(context, "请您允许相关权限，否则将无法使用此功能", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // The two-second dismiss is scheduled as soon as location() runs, not when a fix arrives
        // or permission is answered. The dialog is therefore a fixed-length indicator, unrelated
        // to the result.
        new Handler().postDelayed(() -> dialog.dismiss(), 2000);


    }

    private void getAddr(LocationClient mLocationClient) {
        LocationClientOption option = new LocationClientOption();
        // The listener is registered before start() so that the first result is delivered to it.
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Unregistering first turns this into a one-shot listener. With a one-second scan
                // span and auto-notify on, the client would otherwise report again and again, and
                // each report would post another event.
                mLocationClient.unRegisterLocationListener(this);
                // A null or failed location posts ACTION_LOCATION_FAILED with no payload. Otherwise
                // the BDLocation goes out with ACTION_LOCATION_SUCCESS.
                int type = bdLocation == null ? 0 : bdLocation.getLocType();
                // Only these four location types count as a fix; any other type code goes to the
                // failure branch.
                if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                        || type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation) {
                    EventBus.getDefault().post(new EventConfig("ACTION_LOCATION_SUCCESS", "", bdLocation));
                } else {
                    EventBus.getDefault().post(new EventConfig("ACTION_LOCATION_FAILED", ""));
                }
            }
        });
        //设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //设置返回经纬度坐标类型：bd09ll（百度经纬度坐标）
        option.setCoorType("bd09ll");

        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(1000);

        //需要地址信息
        option.setIsNeedAddress(true);

        //需要地址描述
        option.setIsNeedLocationDescribe(true);

        //不需要设备方向结果
        option.setNeedDeviceDirect(false);

        //设置当gps有效时按照1s1次频率输出GPS结果
        option.setLocationNotify(true);

        //stop的时候不杀死定位进程
        option.setIgnoreKillProcess(true);

        //需要位置描述信息
        option.setIsNeedLocationDescribe(true);

        //需要周边POI信息
        option.setIsNeedLocationPoiList(true);

        //设置是否收集Crash信息，参数为false即收集
        option.SetIgnoreCacheException(false);

        //使用gps
        option.setOpenGps(true);

        //不需要海拔高度信息
        option.setIsNeedAltitude(false);

        {
            //设置打开自动回调位置模式，该开关打开后，期间只要定位SDK检测到位置变化就会主动回调给开发者，
            //该模式下开发者无需再关心定位间隔是多少，定位SDK本身发现位置变化就会及时回调给开发者
            option.setOpenAutoNotifyMode();

            //设置自动回调位置模式的参数：最短时间间隔、最短距离、灵敏度
            option.setOpenAutoNotifyMode(3000, 1, 1);
        }
        // The options are applied before start() so that the first request already uses them.
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

}
