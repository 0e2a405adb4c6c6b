package onecity.onecity.com.onecity.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

/**
 * Frosted glass: blurs a picture and lays it under a layout as its background.
 */
public class Fglass {

    /**
     * The picture is first shrunk by scaleFactor, then box-blurred with the given radius (in pixels
     * of the shrunk copy) across and down, and stretched back over the layout.
     */
    public static void blur(Bitmap bkg, LinearLayout view, int radius, int scaleFactor) {
        if (bkg == null || view == null) {
            return;
        }
        int width = Math.max(1, bkg.getWidth() / scaleFactor);
        int height = Math.max(1, bkg.getHeight() / scaleFactor);
        Bitmap small = Bitmap.createScaledBitmap(bkg, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        boxBlur(pixels, temp, width, height, radius, true);
        boxBlur(temp, pixels, width, height, radius, false);
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        view.setBackground(new BitmapDrawable(view.getResources(), blurred));
    }

    /**
     * Each output pixel is the mean of the pixels within radius of it along one row (or column),
     * taking only the pixels that lie inside the picture.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean across) {
        int lines = across ? height : width;
        int length = across ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = across ? in[line * width + k] : in[k * width + line];
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = across ? line * width + i : i * width + line;
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
