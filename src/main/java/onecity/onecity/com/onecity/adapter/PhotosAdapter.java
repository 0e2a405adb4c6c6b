/*
 * Backs a grid with at most one cell built from a single OneCityCardPhotosBean, whose result is an
 * image location. getView either loads that image with Picasso or shows a bundled add image. A tap
 * on the photo starts ShowPhotoActivity with the bean, the position and a value copied from the
 * host Activity's own intent. A tap on the add image goes to the AddPhotoListener. The listener is
 * optional and can be set after construction, because it is only read when the cell is tapped.
 */
package onecity.onecity.com.onecity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.model.bean.OneCityCardPhotosBean;
import onecity.onecity.com.onecity.view.activity.ShowPhotoActivity;
import onecity.onecity.com.onecity.view.activity.SubmitPhotosActivity;

/**
 * Grid adapter showing one cell for the bean's result: the photo, whose tap opens
 * ShowPhotoActivity, or the add cell when there is none.
 */
public class PhotosAdapter extends BaseAdapter {

    OneCityCardPhotosBean oneCityCardPhotosBean;
    /**
     * Used to inflate cells, to drive Picasso and to start activities. The photo tap casts it to
     * Activity, so the adapter must be built with an Activity context.
     */
    Context mContext;
    /**
     * Set through setAddPhotoListener. While it is null, taps on the add cell do nothing.
     */
    AddPhotoListener addPhotoListener;

    public PhotosAdapter(OneCityCardPhotosBean oneCityCardPhotosBean, Context context) {
        this.oneCityCardPhotosBean = oneCityCardPhotosBean;
        mContext = context;

    }

    @Override
    public int getCount() {
        // A missing bean gives no cells; otherwise one cell: the photo, or the add cell for an
        // empty result.
        if (oneCityCardPhotosBean == null) {
            return 0;
        }


        return 1;
    }

    @Override
    public Object getItem(int i) {
        // Every position maps to the bean's result, because there is never more than one cell.
        if (oneCityCardPhotosBean != null) {
            return oneCityCardPhotosBean.getResult();
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new cell stores its holder in the view tag. A recycled cell reuses that holder, so
        // findViewById runs only once per inflated cell.
        if (view == null) {
            view = View.inflate(mContext, R.layout.gridview_photos, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) view.findViewById(R.id.gridview_iv_photos);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches replace the image and the click listener. A recycled cell therefore never
        // keeps the other branch's picture or action.
        if (oneCityCardPhotosBean != null && !"".equals(oneCityCardPhotosBean.getResult())) {
            Picasso.with(mContext).load(oneCityCardPhotosBean.getResult())
                    .into(holder.iv);

            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShowPhotoActivity.class);
                    // ShowPhotoActivity gets a one-element list holding this bean. The position
                    // extra is always 0 here, since getCount is at most 1, so it indexes that
                    // list.
                    intent.putParcelableArrayListExtra(ShowPhotoActivity.PHOTOLIST, new ArrayList<>(Collections.singletonList(oneCityCardPhotosBean)));
                    intent.putExtra("photo_position", position);
                    // Reads the string stored under SubmitPhotosActivity.MAC_ADDRESS in the intent
                    // that started the host Activity and forwards it as deleteMac.
                    // Intent.getStringExtra gives null when that key is absent.
                    intent.putExtra("deleteMac", ((Activity) mContext).getIntent().getStringExtra(SubmitPhotosActivity.MAC_ADDRESS));
                    mContext.startActivity(intent);

                }
            });

        } else {
            Picasso.with(mContext).load(R.mipmap.add_photo_to_server)
                    .into(holder.iv);
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addPhotoListener != null) {
                        addPhotoListener.add();
                    }

                }
            });
        }

        return view;
    }


    public void setAddPhotoListener(AddPhotoListener addPhotoListener) {
        this.addPhotoListener = addPhotoListener;
    }

    /**
     * Callback for a tap on the add cell, which is shown when the bean's result is the empty
     * string.
     */
    public interface AddPhotoListener {
        public void add();
    }


    public class ViewHolder {
        ImageView iv;
    }
}
