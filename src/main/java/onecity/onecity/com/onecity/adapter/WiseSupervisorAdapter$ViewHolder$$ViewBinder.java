/*
 * Binds the four views of a WiseSupervisorAdapter row holder to the view tree given as source, and
 * clears them again. bind looks each view up by id with findRequiredView, which takes a field
 * description for its error message, then casts it to the field's type; unbind sets the same four
 * fields back to null.
 */
package onecity.onecity.com.onecity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import onecity.onecity.com.onecity.R;

public class WiseSupervisorAdapter$ViewHolder$$ViewBinder<T extends WiseSupervisorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a row layout lacking any of these ids fails during bind instead
   * of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
