// Stand-in for the Baidu map SDK's BaiduMap (no registry serves the SDK): the state behind a MapView. It keeps
// the overlays, the info window and the map status it is given, and calls its listeners on the main thread:
// the status listener when the status is set or animated (applied at once) and while the view is panned, the
// marker and map click listeners when the view is tapped.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    private static final float DEFAULT_ZOOM = 12f;

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private volatile MapStatus status = new MapStatus(new LatLng(0, 0), DEFAULT_ZOOM, null);
    private InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        synchronized (overlays) {
            overlays.add(overlay);
        }
        refresh();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        synchronized (overlays) {
            overlays.remove(overlay);
        }
        refresh();
    }

    public void clear() {
        synchronized (overlays) {
            overlays.clear();
        }
        hideInfoWindow();
        refresh();
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update.applyTo(status), true, true);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public void showInfoWindow(final InfoWindow window) {
        onMain(new Runnable() {
            @Override
            public void run() {
                detachInfoWindow();
                if (window.view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) window.view.getParent()).removeView(window.view);
                }
                infoWindow = window;
                view.addView(window.view, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                        MapView.LayoutParams.WRAP_CONTENT));
            }
        });
    }

    public void hideInfoWindow() {
        onMain(new Runnable() {
            @Override
            public void run() {
                detachInfoWindow();
            }
        });
    }

    // The bitmap is the map view as drawn now (at least 1x1 px), handed over on the main thread.
    public void snapshot(final SnapshotReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                        Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    InfoWindow infoWindow() {
        return infoWindow;
    }

    // The screen point of the status target.
    Point targetPoint() {
        Point p = status.targetScreen;
        return p != null ? p : new Point(view.getWidth() / 2, view.getHeight() / 2);
    }

    // Lowest zIndex first, in the order added; the last one is drawn on top.
    List<Overlay> overlaysInDrawOrder() {
        List<Overlay> copy;
        synchronized (overlays) {
            copy = new ArrayList<>(overlays);
        }
        Collections.sort(copy, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex() < b.zIndex() ? -1 : (a.zIndex() == b.zIndex() ? 0 : 1);
            }
        });
        return copy;
    }

    // A new status (or null to keep the current one) and the listener calls for it: start, change (when the
    // status changed) and finish.
    void changeStatus(final MapStatus next, final boolean start, final boolean finish) {
        if (next != null) {
            status = next;
        }
        final MapStatus current = status;
        refresh();
        onMain(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = statusChangeListener;
                if (listener == null) {
                    return;
                }
                if (start) {
                    listener.onMapStatusChangeStart(current);
                }
                if (next != null) {
                    listener.onMapStatusChange(current);
                }
                if (finish) {
                    listener.onMapStatusChangeFinish(current);
                }
            }
        });
    }

    // A tap on the view: the topmost marker under it goes to the marker listener; otherwise the point goes to
    // the map click listener.
    void tap(Point point) {
        if (markerClickListener != null) {
            List<Overlay> drawn = overlaysInDrawOrder();
            for (int i = drawn.size() - 1; i >= 0; i--) {
                if (drawn.get(i) instanceof Marker) {
                    Marker marker = (Marker) drawn.get(i);
                    Rect r = marker.bounds(projection, view.getResources());
                    if (r != null && r.contains(point.x, point.y)) {
                        markerClickListener.onMarkerClick(marker);
                        return;
                    }
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(point));
        }
    }

    void refresh() {
        onMain(new Runnable() {
            @Override
            public void run() {
                view.requestLayout();
                view.invalidate();
            }
        });
    }

    private void detachInfoWindow() {
        if (infoWindow != null && infoWindow.view.getParent() == view) {
            view.removeView(infoWindow.view);
        }
        infoWindow = null;
    }

    private void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
