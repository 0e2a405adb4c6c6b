/*
 * Compound layout that inflates a header bar above an image. Callers set the bar's title and load
 * a picture from a URL into the image through Picasso.
 */
package onecity.onecity.com.onecity.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import onecity.onecity.com.onecity.R;

public class PhotoView extends LinearLayout {
    HeadBar headBar;
    ImageView iv;
    Context mContext;
    public PhotoView(Context context) {
        // Delegates with null attributes, so both constructors inflate the same layout.
        this(context,null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // lookups below find them.
        View v = LayoutInflater.from(context).inflate(R.layout.show_photo_view,this);
        headBar = (HeadBar)v.findViewById(R.id.show_photo_view_headbar);
        iv = (ImageView)v.findViewById(R.id.show_photo_view_iv_photo);
    }

    public void setImageUrl(String url) {

        Picasso.with(mContext).load(url).into(iv);
    }

    public void setTitle(String title) {
        headBar.setTitle(title);
    }
}
