/*
 * Reports the device position through the Baidu location SDK. The constructor registers a
 * listener, applies the options and starts locating. Each GPS, network or offline fix reaches
 * LocationCallback as latitude and longitude strings, while server, network and criteria errors
 * show a toast on the activity instead. With the 5000 ms scan span, fixes keep arriving until
 * stopLocation or release is called.
 */
package com.fenvetix.qcodeapp.module.merchantentry.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;

public class LocationHelper {
    private final LocationCallback callback;
    /**
     * Registered once in the constructor and removed in release.
     */
    private final BDLocationListener locationListener = new LocationReceiver();
    private LocationClient locationClient = null;
    private final BaseActivity activity;

    /**
     * Locating begins as soon as the object is built; start() can restart it after stopLocation.
     */
    public LocationHelper(BaseActivity activity, LocationCallback callback) {
        this.callback = callback;
        locationClient = new LocationClient(activity.getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        configureOption();
        this.activity = activity;
        locationClient.start();
    }

    public void start() {
        locationClient.start();
    }

    /**
     * Requests high accuracy with GPS enabled, coordinates in Baidu's bd09ll latitude/longitude
     * system, address, location description and nearby POI data. Simulated GPS positions are
     * rejected.
     */
    private void configureOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // 5000 ms makes the client locate again every five seconds instead of once.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    public void stopLocation() {
        locationClient.stop();
    }

    /**
     * Removes the listener before stopping, so no further fixes reach the callback.
     */
    public void release() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }

    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Coordinates are turned into text with String.valueOf, e.g. latitude 39.915 becomes
            // "39.915". Location types not matched below are dropped without a message.
            if (location != null) {
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    String latitude = String.valueOf(location.getLatitude());
                    String longitude = String.valueOf(location.getLongitude());
                    callback.onLocationResult(latitude, longitude);
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    location.getOperators();
                    String latitude = String.valueOf(location.getLatitude());
                    String longitude = String.valueOf(location.getLongitude());
                    callback.onLocationResult(latitude, longitude);
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                    location.getOperators();
                    String latitude = String.valueOf(location.getLatitude());
                    String longitude = String.valueOf(location.getLongitude());
                    callback.onLocationResult(latitude, longitude);
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    ToastUtil.showToast(activity, activity.getString(R.string.error_location_type_server_error));
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    ToastUtil.showToast(activity, activity.getString(R.string.error_location_type_network_exception));
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    ToastUtil.showToast(activity, activity.getString(R.string.error_location_type_criteria_exception));
                }
            }
        }
    }

    public interface LocationCallback {
        void onLocationResult(String lat, String lon);
    }
}
