/*
 * Pages a ViewPager through a caller-supplied list of ImageViews, using each view itself as its
 * page key.
 */
package onecity.onecity.com.onecity.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class PhotoDetailnfoAdapter extends PagerAdapter {
    List<ImageView> mList;
    public PhotoDetailnfoAdapter(List<ImageView> list) {
        mList=list;
        Log.i("PhotoDetailnfoAdapter", "mList.size:"+mList.size()+"");
    }
    /**
     * Swaps the list only; the pager sees the change after notifyDataSetChanged is called.
     */
    public void updateData(List<ImageView> list) {
        mList = list;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        Log.i("devtag", "更新界面");
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, against the view that instantiateItem returns.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can sit in only one parent, so destroyItem must have removed this one before it
        // is added again.
        container.addView(mList.get(position));
        return mList.get(position);
    }
}
