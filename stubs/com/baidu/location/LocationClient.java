// Stand-in for the Baidu location SDK's LocationClient (no registry serves the SDK; there is no GPS device).
// The position comes from the system property stub.location, "lat,lng" in degrees (default
// 39.9087,116.3975). start() reports one fix to the registered listeners on the main looper, read from the
// setting at that moment; a setting that is not a valid position gives a failed fix (TypeCriteriaException).
// stop() before the report cancels it; start() again reports again.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT_LOCATION = "39.9087,116.3975";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = fix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation fix() {
        String[] parts = System.getProperty("stub.location", DEFAULT_LOCATION).split(",");
        if (parts.length == 2) {
            try {
                double latitude = Double.parseDouble(parts[0].trim());
                double longitude = Double.parseDouble(parts[1].trim());
                if (Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180) {
                    return new BDLocation(latitude, longitude, option);
                }
            } catch (NumberFormatException e) {
                // not a position: a failed fix below
            }
        }
        return new BDLocation();
    }
}
