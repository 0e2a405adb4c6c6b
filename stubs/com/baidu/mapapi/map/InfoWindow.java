// Stand-in for the Baidu map SDK's InfoWindow (no registry serves the SDK): a view shown on the map above a
// point. BaiduMap.showInfoWindow adds the view to the MapView with its bottom centre at the point's screen
// location moved by yOffset pixels (negative is up).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
