// Stand-in for the Baidu map SDK's MapPoi (no registry serves the SDK). The stand-in map shows no base-map
// points of interest, so none is ever made and OnMapClickListener.onMapPoiClick is never called.
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
