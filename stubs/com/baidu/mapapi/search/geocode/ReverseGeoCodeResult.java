// Stand-in for the Baidu search SDK's ReverseGeoCodeResult (no registry serves the SDK): the address made
// from the location (see GridAddress), its 区 cell as the business circle, and as nearby points the location
// itself and the points about 100 m north, east, south and west of it. Without a location all are empty.
package com.baidu.mapapi.search.geocode;

import com.baidu.location.GridAddress;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult {
    private static final double NEAR_DEGREES = 0.001;
    private static final double[][] NEAR = {{0, 0}, {1, 0}, {0, 1}, {-1, 0}, {0, -1}};

    private final String address;
    private final String businessCircle;
    private final List<PoiInfo> poiList = new ArrayList<>();

    ReverseGeoCodeResult(LatLng location) {
        if (location == null) {
            address = null;
            businessCircle = null;
            return;
        }
        address = GridAddress.full(location.latitude, location.longitude);
        businessCircle = GridAddress.part(location.latitude, location.longitude, GridAddress.DISTRICT);
        for (double[] step : NEAR) {
            LatLng point = new LatLng(location.latitude + step[0] * NEAR_DEGREES,
                    location.longitude + step[1] * NEAR_DEGREES);
            PoiInfo poi = new PoiInfo();
            poi.name = GridAddress.part(point.latitude, point.longitude, GridAddress.NUMBER);
            poi.address = GridAddress.full(point.latitude, point.longitude);
            poi.location = point;
            poiList.add(poi);
        }
    }

    public String getAddress() {
        return address;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
