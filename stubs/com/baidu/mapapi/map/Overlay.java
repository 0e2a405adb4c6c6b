// Stand-in for the Baidu map SDK's Overlay (no registry serves the SDK): a shape kept on a BaiduMap until it
// is removed or the map is cleared.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Overlay {
    final BaiduMap map;
    final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.removeOverlay(this);
    }

    int zIndex() {
        return options.zIndex();
    }

    void draw(Canvas canvas, Projection projection, Paint paint, Resources res) {
        options.draw(canvas, projection, paint, res);
    }
}
