// Stand-in for the Baidu map SDK's OverlayOptions (no registry serves the SDK): the base of the overlay
// builders. BaiduMap.addOverlay turns one into an Overlay, which the map view draws from these options.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class OverlayOptions {
    Overlay newOverlay(BaiduMap map) {
        return new Overlay(map, this);
    }

    int zIndex() {
        return 0;
    }

    abstract void draw(Canvas canvas, Projection projection, Paint paint, Resources res);
}
