// Stand-in for the Baidu search SDK's TransitRouteLine (no registry serves the SDK). The stand-in plans
// driving routes only, so none is made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class TransitRouteLine {
    private final List<TransitStep> steps;

    TransitRouteLine(List<TransitStep> steps) {
        this.steps = steps;
    }

    public List<TransitStep> getAllStep() {
        return steps;
    }

    public static class TransitStep {
        private final List<LatLng> wayPoints;

        TransitStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
