/*
 * Finds the back arrow view in the given source, stores it in the activity's wiseImgBack field and
 * sends its clicks to onViewClicked; unbind clears the field again.
 */
package onecity.onecity.com.onecity.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import onecity.onecity.com.onecity.R;

public class WiseActivity$$ViewBinder<T extends WiseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.wise_img_back, "field 'wiseImgBack' and method 'onViewClicked'");
    target.wiseImgBack = finder.castView(view, R.id.wise_img_back, "field 'wiseImgBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.wiseImgBack = null;
  }
}
