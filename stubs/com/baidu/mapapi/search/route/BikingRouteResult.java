// Stand-in for the Baidu search SDK's BikingRouteResult (no registry serves the SDK). The stand-in plans
// driving routes only, so none is made; the app reads nothing from it.
package com.baidu.mapapi.search.route;

public class BikingRouteResult {
    private BikingRouteResult() {
    }
}
