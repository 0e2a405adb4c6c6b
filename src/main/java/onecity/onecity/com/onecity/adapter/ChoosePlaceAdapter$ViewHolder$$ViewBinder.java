/*
 * Binds ChoosePlaceAdapter.ViewHolder's placeItem to the place_item view by id and casts it to the
 * field's type; unbind sets the field back to null.
 */
package onecity.onecity.com.onecity.adapter;

import android.view.View;

import butterknife.ButterKnife;

import onecity.onecity.com.onecity.R;

public class ChoosePlaceAdapter$ViewHolder$$ViewBinder<T extends ChoosePlaceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.place_item, "field 'placeItem'");
            target.placeItem = finder.castView(view, R.id.place_item, "field 'placeItem'");
    }

    @Override public void unbind(T target) {
        target.placeItem = null;
    }
}
