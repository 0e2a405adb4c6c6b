// Stand-in for the Baidu search SDK's GeoCoder (no registry serves the SDK; there is no geocoding service).
// Answers come from the inputs, on the main looper, to the listener set by then: a reverse geocode gives the
// address made from the location (see ReverseGeoCodeResult); a geocode gives the address asked for and a
// location within about 5 km of the stub location (system property stub.location, "lat,lng", default
// 39.9087,116.3975), spread by a hash of the city and address text, so the same text always gives the same
// point. A blank address finds nothing. destroy() drops the listener.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
    private static final double DEFAULT_LATITUDE = 39.9087;
    private static final double DEFAULT_LONGITUDE = 116.3975;
    private static final double SPREAD_DEGREES = 0.1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    // Answers still pending go nowhere once the coder is destroyed.
    public void destroy() {
        listener = null;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (l != null) {
                    l.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    public void geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult(option.address, locate(option.city, option.address));
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (l != null) {
                    l.onGetGeoCodeResult(result);
                }
            }
        });
    }

    private static LatLng locate(String city, String address) {
        if (address == null || address.trim().isEmpty()) {
            return null;
        }
        int hash = ((city == null ? "" : city) + "|" + address).hashCode();
        double dLat = ((hash & 0xFFFF) / 65535.0 - 0.5) * SPREAD_DEGREES;
        double dLng = (((hash >>> 16) & 0xFFFF) / 65535.0 - 0.5) * SPREAD_DEGREES;
        LatLng centre = stubLocation();
        return new LatLng(centre.latitude + dLat, centre.longitude + dLng);
    }

    private static LatLng stubLocation() {
        String setting = System.getProperty("stub.location");
        String[] parts = setting == null ? new String[0] : setting.split(",");
        if (parts.length == 2) {
            try {
                return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            } catch (NumberFormatException e) {
                // not a position: the default below
            }
        }
        return new LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
    }
}
