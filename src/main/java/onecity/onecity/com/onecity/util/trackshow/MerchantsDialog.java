/*
 * A Dialog whose whole content is a view supplied by the caller. Its setters find child views by
 * id inside that root and set their text and click listeners. Only the constructor taking a View
 * sets the root, and both onCreate and every setter depend on it. Because lookups use the root
 * view directly, the setters work before the dialog is shown.
 */
package onecity.onecity.com.onecity.util.trackshow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class MerchantsDialog<T> extends Dialog {

    private Context context;
    /**
     * The SparseArray is replaced on every call, so the lookup always misses and findViewById runs
     * each time. The result is cast unchecked to whatever view type the caller assigns it to, so a
     * wrong id type fails at that assignment.
     */
    public <T extends View> T getView(int viewId) {
        mViews = new SparseArray<View>();
        View view = mViews.get(viewId);
        if (view == null) {
            view = mRootView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mRootView;
    }

    private View mRootView;
    private SparseArray<View> mViews;
    private T view;

    public MerchantsDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MerchantsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected MerchantsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MerchantsDialog(Context context, View v, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.mRootView = v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first shown and installs the caller's root view as its content.
        setContentView(mRootView);
    }

    public void setTitleText(String str, int textView) {
        TextView title = getView(textView);
        title.setText(str);
    }

    public void setContentText(String str, int textView, final View.OnClickListener listener) {
        TextView contentView = (TextView) getView(textView);
        contentView.setText(str);
        if (listener != null)
            contentView.setOnClickListener(listener);

    }

    /**
     * Clears any adapter on the list view and installs the item click listener only when one is
     * given.
     */
    public void setContentText(List<T> list, int listView, AdapterView.OnItemClickListener listener) {
        ListView lv = getView(listView);
        lv.setAdapter(null);
        if (listener != null) {
            lv.setOnItemClickListener(listener);
        }
    }

    /**
     * Sets the confirm label, adding the click handler only when a listener is given. A null
     * listener keeps any handler already set.
     */
    public void setEnSureText(String str, int textView, View.OnClickListener listener) {
        TextView enSure = (TextView) getView(textView);
        enSure.setText(str);
        if (listener != null)
            enSure.setOnClickListener(listener);
    }

    public void setCancelText(String str, int textView, View.OnClickListener listener) {
        TextView enSure = (TextView) getView(textView);
        enSure.setText(str);
        if (listener != null)
            enSure.setOnClickListener(listener);
    }
}
