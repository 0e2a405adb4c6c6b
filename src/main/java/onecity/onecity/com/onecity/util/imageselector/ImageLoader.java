package onecity.onecity.com.onecity.util.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Shows the image file at path in the picker's grid. It travels inside ImageConfig, so it is
 * Serializable.
 */
public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
