// Stand-in for the Baidu map SDK's Stroke (no registry serves the SDK): the outline width (px) and colour of a
// polygon or circle overlay.
package com.baidu.mapapi.map;

public final class Stroke {
    final int strokeWidth;
    final int color;

    public Stroke(int width, int color) {
        this.strokeWidth = width;
        this.color = color;
    }
}
