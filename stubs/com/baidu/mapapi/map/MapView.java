// Stand-in for the Baidu map SDK's MapView (no registry serves the SDK; there is no map renderer): a
// FrameLayout that draws a plain background with its BaiduMap's overlays on a flat grid (see Projection), the
// info window as a child view, zoom controls, a scale bar and a caption with the map target. Dragging pans
// the map; a tap goes to the marker or map click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class MapView extends FrameLayout {
    private static final int BACKGROUND = 0xFFF2EFE9;
    private static final int TEXT_COLOR = 0xFF555555;
    private static final int SCALE_BAR_DP = 80;
    private static final int MARGIN_DP = 8;
    private static final int TEXT_SP = 11;

    private final BaiduMap map;
    private final ZoomControls zoomControls;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private boolean scaleShown = true;
    private LogoPosition logoPosition;
    private float downX;
    private float downY;
    private LatLng downTarget;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new BaiduMap(this);
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + 1));
            }
        });
        zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom - 1));
            }
        });
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM));
    }

    public BaiduMap getMap() {
        return map;
    }

    // No render thread to resume or pause.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    // Everything lives in this process's objects; nothing goes into the bundle.
    public void onSaveInstanceState(Bundle outState) {
    }

    public void showScaleControl(boolean show) {
        scaleShown = show;
        invalidate();
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setLogoPosition(LogoPosition position) {
        logoPosition = position;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow();
        if (window != null && window.view.getParent() == this && window.position != null) {
            Point p = map.getProjection().toScreenLocation(window.position);
            int w = window.view.getMeasuredWidth();
            int h = window.view.getMeasuredHeight();
            int l = p.x - w / 2;
            int t = p.y + window.yOffset - h;
            window.view.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        Projection projection = map.getProjection();
        for (Overlay overlay : map.overlaysInDrawOrder()) {
            overlay.draw(canvas, projection, paint, getResources());
        }
        float density = getResources().getDisplayMetrics().density;
        float margin = MARGIN_DP * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(TEXT_COLOR);
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SP,
                getResources().getDisplayMetrics()));
        float bottom = getHeight() - margin;
        if (scaleShown) {
            float bar = SCALE_BAR_DP * density;
            canvas.drawLine(margin, bottom, margin + bar, bottom, paint);
            String metres = Math.round(bar * projection.degreesPerPixel() * 111320.0) + " m";
            canvas.drawText(metres, margin, bottom - 4 * density, paint);
            bottom -= paint.getTextSize() + 8 * density;
        }
        MapStatus status = map.getMapStatus();
        String caption = String.format(Locale.US, "%.5f, %.5f  z%.1f", status.target.latitude,
                status.target.longitude, status.zoom);
        if (logoPosition == LogoPosition.logoPostionRightBottom) {
            float right = getWidth() - margin - paint.measureText(caption);
            float above = zoomControls.getVisibility() == View.VISIBLE ? zoomControls.getHeight() : 0;
            canvas.drawText(caption, right, getHeight() - margin - above, paint);
        } else {
            canvas.drawText(caption, margin, bottom, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTarget = map.getMapStatus().target;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    map.changeStatus(null, true, false);
                }
                if (dragging) {
                    MapStatus s = map.getMapStatus();
                    double d = map.getProjection().degreesPerPixel();
                    LatLng target = new LatLng(downTarget.latitude + dy * d, downTarget.longitude - dx * d);
                    map.changeStatus(new MapStatus(target, s.zoom, s.targetScreen), false, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.changeStatus(null, false, true);
                } else {
                    performClick();
                    map.tap(new Point(Math.round(event.getX()), Math.round(event.getY())));
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.changeStatus(null, false, true);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
