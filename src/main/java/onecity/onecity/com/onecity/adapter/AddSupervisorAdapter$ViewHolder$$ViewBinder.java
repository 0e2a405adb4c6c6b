/*
 * Connects the four fields of AddSupervisorAdapter.ViewHolder to their views. ButterKnife.bind on
 * the holder reaches bind here, which looks up each id in the row view and casts the view to the
 * field's type; unbind sets every field back to null.
 */
package onecity.onecity.com.onecity.adapter;

import android.view.View;

import butterknife.ButterKnife;

import onecity.onecity.com.onecity.R;

public class AddSupervisorAdapter$ViewHolder$$ViewBinder<T extends AddSupervisorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing from the row layout, and the quoted field
        // name goes into that error message.
        view = finder.findRequiredView(source, R.id.info_name_jianguanren, "field 'infoNameJianguanren'");
            target.infoNameJianguanren = finder.castView(view, R.id.info_name_jianguanren, "field 'infoNameJianguanren'");
        view = finder.findRequiredView(source, R.id.name_jianguanren, "field 'nameJianguanren'");
            target.nameJianguanren = finder.castView(view, R.id.name_jianguanren, "field 'nameJianguanren'");
        view = finder.findRequiredView(source, R.id.info_phone_jianguanren, "field 'infoPhoneJianguanren'");
            target.infoPhoneJianguanren = finder.castView(view, R.id.info_phone_jianguanren, "field 'infoPhoneJianguanren'");
        view = finder.findRequiredView(source, R.id.phone_jianguanren, "field 'phoneJianguanren'");
            target.phoneJianguanren = finder.castView(view, R.id.phone_jianguanren, "field 'phoneJianguanren'");
    }

    @Override public void unbind(T target) {
        target.infoNameJianguanren = null;
        target.nameJianguanren = null;
        target.infoPhoneJianguanren = null;
        target.phoneJianguanren = null;
    }
}
