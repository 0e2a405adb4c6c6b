// Stand-in for the Baidu map SDK's BitmapDescriptor (no registry serves the SDK): a marker or texture image,
// given by a drawable resource id and decoded when the map view first draws it.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private final int resourceId;
    private Bitmap bitmap;
    private boolean decoded;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    // Null when the resource is missing or is not a bitmap; the map view then draws a dot instead.
    Bitmap getBitmap(Resources res) {
        if (!decoded) {
            decoded = true;
            try {
                bitmap = BitmapFactory.decodeResource(res, resourceId);
            } catch (Resources.NotFoundException e) {
                bitmap = null;
            }
        }
        return bitmap;
    }
}
