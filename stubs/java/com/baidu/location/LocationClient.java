package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the Baidu location client. There is no positioning here: the position is a setting
 * the tester supplies, {@code latitude} and {@code longitude} in {@code location.properties} in the
 * app's external files folder {@code baidu/}. Without it a fix fails with
 * {@link BDLocation#TypeCriteriaException} (no position can be had). Fixes reach the listeners on
 * the main thread, again every scan span while started.
 */
public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        mainHandler.removeCallbacks(fix);
        started = true;
        mainHandler.post(fix);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(fix);
    }

    private BDLocation readLocation() {
        File dir = context.getExternalFilesDir("baidu");
        Properties setting = new Properties();
        try (InputStream in = new FileInputStream(new File(dir, "location.properties"))) {
            setting.load(in);
            return new BDLocation(BDLocation.TypeGpsLocation,
                    Double.parseDouble(setting.getProperty("latitude").trim()),
                    Double.parseDouble(setting.getProperty("longitude").trim()));
        } catch (IOException | RuntimeException e) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0);
        }
    }
}
