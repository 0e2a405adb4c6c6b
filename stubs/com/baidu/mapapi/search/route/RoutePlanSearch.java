// Stand-in for the Baidu search SDK's RoutePlanSearch (no registry serves the SDK; there is no routing
// service). A driving search plans the straight line from the start node to the end node, split into equal
// steps, and hands it to the listener set by then, on the main looper. Without both locations it plans
// nothing and returns false.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private static final int STEPS = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option.from == null || option.to == null
                || option.from.getLocation() == null || option.to.getLocation() == null) {
            return false;
        }
        LatLng from = option.from.getLocation();
        LatLng to = option.to.getLocation();
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        for (int i = 0; i < STEPS; i++) {
            List<LatLng> wayPoints = new ArrayList<>();
            wayPoints.add(between(from, to, (double) i / STEPS));
            wayPoints.add(between(from, to, (double) (i + 1) / STEPS));
            steps.add(new DrivingRouteLine.DrivingStep(wayPoints));
        }
        final DrivingRouteResult result =
                new DrivingRouteResult(Collections.singletonList(new DrivingRouteLine(steps)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetRoutePlanResultListener l = listener;
                if (l != null) {
                    l.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    private static LatLng between(LatLng from, LatLng to, double fraction) {
        return new LatLng(from.latitude + (to.latitude - from.latitude) * fraction,
                from.longitude + (to.longitude - from.longitude) * fraction);
    }
}
