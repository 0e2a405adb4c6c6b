/*
 * Wires the activity's eight view fields to the views with matching ids, and sends clicks on the
 * back image and the commit button to the activity's single click handler. bind finds and assigns
 * each view in turn, and unbind clears the same eight fields afterwards.
 */
package onecity.onecity.com.onecity.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import onecity.onecity.com.onecity.R;

public class WiseShengyudianliangActivity$$ViewBinder<T extends WiseShengyudianliangActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so if the layout lacks any of these ids, binding fails at
   * once with the quoted field name in the message instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a quick double tap on back or commit reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The other six views get no listener; each is only looked up and cast to its field's declared
    // type.
    target.infoLouhao = finder.castView(finder.findRequiredView(source, R.id.info_louhao, "field 'infoLouhao'"), R.id.info_louhao, "field 'infoLouhao'");
    target.infoLouceng = finder.castView(finder.findRequiredView(source, R.id.info_louceng, "field 'infoLouceng'"), R.id.info_louceng, "field 'infoLouceng'");
    target.etLoudianyujing = finder.castView(finder.findRequiredView(source, R.id.et_loudianyujing, "field 'etLoudianyujing'"), R.id.et_loudianyujing, "field 'etLoudianyujing'");
    target.etYanshiLoudian = finder.castView(finder.findRequiredView(source, R.id.et_yanshi_loudian, "field 'etYanshiLoudian'"), R.id.et_yanshi_loudian, "field 'etYanshiLoudian'");
    target.etWenduyujing = finder.castView(finder.findRequiredView(source, R.id.et_wenduyujing, "field 'etWenduyujing'"), R.id.et_wenduyujing, "field 'etWenduyujing'");
    target.etYanshiWenduyujing = finder.castView(finder.findRequiredView(source, R.id.et_yanshi_wenduyujing, "field 'etYanshiWenduyujing'"), R.id.et_yanshi_wenduyujing, "field 'etYanshiWenduyujing'");
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.btnCommit = null;
    target.infoLouhao = null;
    target.infoLouceng = null;
    target.etLoudianyujing = null;
    target.etYanshiLoudian = null;
    target.etWenduyujing = null;
    target.etYanshiWenduyujing = null;
  }
}
