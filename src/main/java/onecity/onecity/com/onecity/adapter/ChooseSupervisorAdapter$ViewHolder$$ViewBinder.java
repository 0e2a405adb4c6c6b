/*
 * Wires the four fields of ChooseSupervisorAdapter.ViewHolder to the row's views by id and casts
 * each view to the field's declared type, including the CheckBox. unbind nulls every field so the
 * holder drops its view references.
 */
package onecity.onecity.com.onecity.adapter;

import android.view.View;

import butterknife.ButterKnife;

import onecity.onecity.com.onecity.R;

public class ChooseSupervisorAdapter$ViewHolder$$ViewBinder<T extends ChooseSupervisorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails through findRequiredView when the id is absent, and the error names
        // the field.
        view = finder.findRequiredView(source, R.id.name_jianguanren, "field 'nameJianguanren'");
            target.nameJianguanren = finder.castView(view, R.id.name_jianguanren, "field 'nameJianguanren'");
        view = finder.findRequiredView(source, R.id.checkbtn_info_jianguanren, "field 'checkbtnInfoJianguanren'");
            target.checkbtnInfoJianguanren = finder.castView(view, R.id.checkbtn_info_jianguanren, "field 'checkbtnInfoJianguanren'");
        view = finder.findRequiredView(source, R.id.phone_jianguanren, "field 'phoneJianguanren'");
            target.phoneJianguanren = finder.castView(view, R.id.phone_jianguanren, "field 'phoneJianguanren'");
        view = finder.findRequiredView(source, R.id.jianduren_linear, "field 'jiandurenLinear'");
            target.jiandurenLinear = finder.castView(view, R.id.jianduren_linear, "field 'jiandurenLinear'");
    }

    @Override public void unbind(T target) {
        target.nameJianguanren = null;
        target.checkbtnInfoJianguanren = null;
        target.phoneJianguanren = null;
        target.jiandurenLinear = null;
    }
}
