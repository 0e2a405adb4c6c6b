// Stand-in for the Baidu map SDK's Projection (no registry serves the SDK). Without a renderer the map is a
// flat linear grid: one pixel spans 360 / (256 * 2^zoom) degrees both ways, measured from the status target,
// which sits at the status's target screen point (default: the centre of the map view).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        Point origin = map.targetPoint();
        double d = degreesPerPixel();
        return new LatLng(status.target.latitude - (point.y - origin.y) * d,
                status.target.longitude + (point.x - origin.x) * d);
    }

    Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        Point origin = map.targetPoint();
        double d = degreesPerPixel();
        return new Point((int) Math.round(origin.x + (latLng.longitude - status.target.longitude) / d),
                (int) Math.round(origin.y - (latLng.latitude - status.target.latitude) / d));
    }

    double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, map.getMapStatus().zoom));
    }

    // About 111.32 km to a degree of latitude.
    float metresToPixels(double metres) {
        return (float) (metres / 111320.0 / degreesPerPixel());
    }
}
