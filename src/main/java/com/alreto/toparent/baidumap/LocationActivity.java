/*
 * Runs the Baidu location client once while the screen is open and hands the first usable fix to
 * any EventConfig subscriber. The client is kept in a field so that onDestroy can stop it if the
 * user leaves before a result arrives.
 */
package com.alreto.toparent.baidumap;

import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.utils.EventConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks the current location. The result goes out as a REFRESH_NOTIFY event with the address in
 * tips and a LatLng in obj, and the screen closes; without a location it says so and stays open.
 */
public class LocationActivity extends BaseActivity {
    /**
     * Created in initData, which BaseActivity.onCreate always calls, so it is set before onDestroy
     * can run.
     */
    private LocationClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initData() {
        final TextView location = findViewById(R.id.location);
        client = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                client.stop();
                // A null location maps to type 0, which matches none of the accepted types and so
                // takes the failure branch.
                int type = bdLocation == null ? 0 : bdLocation.getLocType();
                // Only GPS, network, offline and cached fixes pass; any other type shows the
                // permission hint. The client is already stopped, so the screen keeps that message
                // until the user goes back.
                if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                        && type != BDLocation.TypeOffLineLocation && type != BDLocation.TypeCacheLocation) {
                    location.setText("未获取到定位，请您检查定位权限后重试");
                    return;
                }
                // A missing address reaches subscribers as an empty string rather than null.
                String addr = bdLocation.getAddrStr() == null ? "" : bdLocation.getAddrStr();
                EventBus.getDefault().post(new EventConfig(EventConfig.REFRESH_NOTIFY, addr,
                        new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())));
                finish();
            }
        });
        client.start();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        client.stop();
        super.onDestroy();
    }
}
