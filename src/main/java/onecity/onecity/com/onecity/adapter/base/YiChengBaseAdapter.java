package onecity.onecity.com.onecity.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T. The list is kept by reference, so a caller that changes it and
 * calls notifyDataSetChanged sees the change. Subclasses give the row layout and fill a row.
 */
public abstract class YiChengBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> list;

    public YiChengBaseAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public YiChengBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<T>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, getContentView(), null);
        }
        onInitView(convertView, position);
        return convertView;
    }

    /**
     * Finds a view in a row once and keeps it in the row's tag, so a recycled row skips the lookup.
     */
    @SuppressWarnings("unchecked")
    public View get(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View view = holder.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            holder.put(id, view);
        }
        return view;
    }

    public abstract int getContentView();

    public abstract void onInitView(View convertView, int position);
}
