/*
 * Attaches the hydrant settings screen's views to its fields: two layout rows, the back arrow, the
 * commit button and four input or display fields. The back arrow and the commit button share one
 * click handler that receives the clicked view. unbind sets every bound field back to null.
 */
package onecity.onecity.com.onecity.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import onecity.onecity.com.onecity.R;

public class WiseFireHydrantActivity$$ViewBinder<T extends WiseFireHydrantActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields without a click handler are found and cast in one step; findRequiredView fails with
    // the quoted description when the id is missing from the layout.
    target.securityVoltage = finder.castView((View) finder.findRequiredView(source, R.id.security_voltage, "field 'securityVoltage'"), R.id.security_voltage, "field 'securityVoltage'");
    target.securityCurrent = finder.castView((View) finder.findRequiredView(source, R.id.security_current, "field 'securityCurrent'"), R.id.security_current, "field 'securityCurrent'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // Passing the clicked view lets onViewClicked tell the back arrow from the commit button by
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local view variable is reused, so the commit button gets its own listener right after it
    // is found.
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.infoLouhao = finder.castView((View) finder.findRequiredView(source, R.id.info_louhao, "field 'infoLouhao'"), R.id.info_louhao, "field 'infoLouhao'");
    target.infoLouceng = finder.castView((View) finder.findRequiredView(source, R.id.info_louceng, "field 'infoLouceng'"), R.id.info_louceng, "field 'infoLouceng'");
    target.infoVoltage = finder.castView((View) finder.findRequiredView(source, R.id.info_voltage, "field 'infoVoltage'"), R.id.info_voltage, "field 'infoVoltage'");
    target.infoCurrent = finder.castView((View) finder.findRequiredView(source, R.id.info_current, "field 'infoCurrent'"), R.id.info_current, "field 'infoCurrent'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops this object's references to the views bound above.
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
