// Stand-in for the Baidu map SDK's MarkerOptions (no registry serves the SDK): builds a Marker. The anchor is
// the point of the icon, as fractions of its width and height, that sits on the position (default: bottom
// centre).
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;
    int zIndex;
    boolean draggable;
    String title;
    float anchorX = 0.5f;
    float anchorY = 1.0f;
    MarkerAnimateType animateType;

    public enum MarkerAnimateType {
        drop
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType animateType) {
        this.animateType = animateType;
        return this;
    }

    @Override
    Overlay newOverlay(BaiduMap map) {
        return new Marker(map, this);
    }

    @Override
    int zIndex() {
        return zIndex;
    }

    // A Marker draws itself, with its own (changeable) icon.
    @Override
    void draw(Canvas canvas, Projection projection, Paint paint, Resources res) {
    }
}
