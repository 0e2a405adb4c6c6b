/*
 * Connects ChooseWiseJianguanrenActivity's fields to views in the inflated layout and attaches
 * click handlers. bind finds each required view by id and casts it into the target's field. The
 * confirm button calls the no-argument onViewClicked, while the select-all and cancel texts call
 * the View overload. unbind sets all four fields to null so the activity no longer holds the
 * views.
 */
package onecity.onecity.com.onecity.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import onecity.onecity.com.onecity.R;

public class ChooseWiseJianguanrenActivity$$ViewBinder<T extends ChooseWiseJianguanrenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted description names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.list_jianguan_addtrue, "field 'listViewJianguanAddtrue'");
    target.listViewJianguanAddtrue = finder.castView(view, R.id.list_jianguan_addtrue, "field 'listViewJianguanAddtrue'");
    view = finder.findRequiredView(source, R.id.btn_choose_jianguanren, "field 'btnChooseJianguanren' and method 'onViewClicked'");
    target.btnChooseJianguanren = finder.castView(view, R.id.btn_choose_jianguanren, "field 'btnChooseJianguanren'");
    // A debouncing listener ignores rapid repeat taps on the same control, so a quick double tap
    // does not confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.choose_all, "field 'chooseAll' and method 'onViewClicked'");
    target.chooseAll = finder.castView(view, R.id.choose_all, "field 'chooseAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.choose_cancel, "field 'chooseCancel' and method 'onViewClicked'");
    target.chooseCancel = finder.castView(view, R.id.choose_cancel, "field 'chooseCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears only the field references; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.listViewJianguanAddtrue = null;
    target.btnChooseJianguanren = null;
    target.chooseAll = null;
    target.chooseCancel = null;
  }
}
