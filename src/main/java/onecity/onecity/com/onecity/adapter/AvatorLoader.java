/*
 * Loads an image path into an ImageView through Glide for the image selector, center-cropped, and
 * shows the default head icon until the image loads.
 */
package onecity.onecity.com.onecity.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.util.imageselector.ImageLoader;

public class AvatorLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .placeholder(R.mipmap.default_head_icon)
                .centerCrop()
                .into(imageView);

    }
}
