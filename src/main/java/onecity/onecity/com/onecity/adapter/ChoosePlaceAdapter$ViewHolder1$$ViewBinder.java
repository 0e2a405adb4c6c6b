/*
 * Binds ChoosePlaceAdapter.ViewHolder1's tvgetdropdownview field to the view with the same id, for
 * drop-down rows, and clears the field on unbind.
 */
package onecity.onecity.com.onecity.adapter;

import android.view.View;

import butterknife.ButterKnife;

import onecity.onecity.com.onecity.R;

public class ChoosePlaceAdapter$ViewHolder1$$ViewBinder<T extends ChoosePlaceAdapter.ViewHolder1> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvgetdropdownview, "field 'tvgetdropdownview'");
            target.tvgetdropdownview = finder.castView(view, R.id.tvgetdropdownview, "field 'tvgetdropdownview'");
    }

    @Override public void unbind(T target) {
        target.tvgetdropdownview = null;
    }
}
