// Stand-in for the Baidu map SDK's MapStatusUpdate (no registry serves the SDK): a change of the map status;
// the parts it leaves unset keep the current values.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final MapStatus change;

    MapStatusUpdate(MapStatus change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus current) {
        LatLng target = change.target != null ? change.target : current.target;
        float zoom = Float.isNaN(change.zoom) ? current.zoom : change.zoom;
        Point targetScreen = change.targetScreen != null ? change.targetScreen : current.targetScreen;
        return new MapStatus(target, zoom, targetScreen);
    }
}
