// Stand-in for the Baidu map SDK's Marker (no registry serves the SDK): an icon at a position on the map. It
// takes its values from the MarkerOptions it was added with; setIcon changes only this marker.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private static final int DOT_DP = 16;
    private static final int DOT_COLOR = 0xFFE53935;

    private final LatLng position;
    private final String title;
    private final int zIndex;
    private final float anchorX;
    private final float anchorY;
    private BitmapDescriptor icon;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map, options);
        position = options.position;
        title = options.title;
        zIndex = options.zIndex;
        anchorX = options.anchorX;
        anchorY = options.anchorY;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.refresh();
    }

    @Override
    int zIndex() {
        return zIndex;
    }

    // Where the icon is drawn on screen, or null without a position.
    Rect bounds(Projection projection, Resources res) {
        if (position == null) {
            return null;
        }
        Bitmap bitmap = icon != null ? icon.getBitmap(res) : null;
        int size = (int) (DOT_DP * res.getDisplayMetrics().density);
        int w = bitmap != null ? bitmap.getWidth() : size;
        int h = bitmap != null ? bitmap.getHeight() : size;
        Point p = projection.toScreenLocation(position);
        int left = p.x - Math.round(w * anchorX);
        int top = p.y - Math.round(h * anchorY);
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint, Resources res) {
        Rect r = bounds(projection, res);
        if (r == null) {
            return;
        }
        Bitmap bitmap = icon != null ? icon.getBitmap(res) : null;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, r.left, r.top, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(DOT_COLOR);
            canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), r.width() / 2f, paint);
        }
    }
}
