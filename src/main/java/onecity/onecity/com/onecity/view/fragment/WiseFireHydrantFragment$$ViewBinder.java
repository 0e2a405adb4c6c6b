/*
 * Binds the annotated fields of the WiseFireHydrantFragment activity to views in its layout, and
 * routes clicks on the back image and the commit button to onViewClicked. bind looks up each id as
 * a required view, casts it to the field's type, and wraps the two click handlers in
 * DebouncingOnClickListener. unbind nulls the same eight fields so the activity stops holding the
 * views.
 */
package onecity.onecity.com.onecity.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import onecity.onecity.com.onecity.R;

public class WiseFireHydrantFragment$$ViewBinder<T extends WiseFireHydrantFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The description string names the field in the error ButterKnife raises when the id is
    // missing or the view has the wrong type.
    target.securityVoltage = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.security_voltage, "field 'securityVoltage'"), R.id.security_voltage, "field 'securityVoltage'");
    target.securityCurrent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.security_current, "field 'securityCurrent'"), R.id.security_current, "field 'securityCurrent'");
    // view is reused for both clickable ids, so each listener attaches to the same View that was
    // cast into its field.
    View view;
    view = (View) finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = (TextView) finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.infoLouhao = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.info_louhao, "field 'infoLouhao'"), R.id.info_louhao, "field 'infoLouhao'");
    target.infoLouceng = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.info_louceng, "field 'infoLouceng'"), R.id.info_louceng, "field 'infoLouceng'");
    target.infoVoltage = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.info_voltage, "field 'infoVoltage'"), R.id.info_voltage, "field 'infoVoltage'");
    target.infoCurrent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_current, "field 'infoCurrent'"), R.id.info_current, "field 'infoCurrent'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set; the click listeners remain on the views themselves.
    target.securityVoltage = null;
    target.securityCurrent = null;
    target.imgBack = null;
    target.btnCommit = null;
    target.infoLouhao = null;
    target.infoLouceng = null;
    target.infoVoltage = null;
    target.infoCurrent = null;
  }
}
