/*
 * Wires the views of a GerenFragment's layout into its fields and clears them again. bind looks up
 * each view by resource id in the source, casts it to the field's type and stores it on the
 * target. It also attaches a click handler to the login_btn_login button that calls the fragment's
 * onViewClicked. unbind sets all 19 fields that bind filled back to null. bind must run before any
 * code reads these fields.
 */
package onecity.onecity.com.onecity.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.view.widget.MyListView;

/**
 * T is bounded by GerenFragment, and those fields have no access modifier, so this class can
 * assign them directly because it shares their package.
 */
public class GerenFragment$$ViewBinder<T extends onecity.onecity.com.onecity.view.fragment.GerenFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object that views are looked up in, here the view inflated in onCreateView and
   * passed to ButterKnife.bind. finder decides how that lookup is done.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted description goes into the
    // error message. A layout that lacks any of these ids therefore makes bind fail at the first
    // missing one, leaving the fields after it unset.
    view = finder.findRequiredView(source, R.id.scroview, "field 'scroview'");
    // castView converts the found view to the type of the field it is assigned to, here
    // ScrollView. A view of another type in the layout fails at this call with the description in
    // the message.
    target.scroview = finder.castView(view, R.id.scroview, "field 'scroview'");
    view = finder.findRequiredView(source, R.id.info_shangpinname, "field 'infoShangpinname'");
    target.infoShangpinname = finder.castView(view, R.id.info_shangpinname, "field 'infoShangpinname'");
    view = finder.findRequiredView(source, R.id.name_shangpin, "field 'nameShangpin'");
    target.nameShangpin = finder.castView(view, R.id.name_shangpin, "field 'nameShangpin'");
    view = finder.findRequiredView(source, R.id.info_dingwei, "field 'infoDingwei'");
    target.infoDingwei = finder.castView(view, R.id.info_dingwei, "field 'infoDingwei'");
    view = finder.findRequiredView(source, R.id.dingwei, "field 'dingwei'");
    target.dingwei = finder.castView(view, R.id.dingwei, "field 'dingwei'");
    view = finder.findRequiredView(source, R.id.info_streetinformation, "field 'infoStreetinformation'");
    target.infoStreetinformation = finder.castView(view, R.id.info_streetinformation, "field 'infoStreetinformation'");
    view = finder.findRequiredView(source, R.id.streetinformation, "field 'streetinformation'");
    target.streetinformation = finder.castView(view, R.id.streetinformation, "field 'streetinformation'");
    view = finder.findRequiredView(source, R.id.info_nickname, "field 'infoNickname'");
    target.infoNickname = finder.castView(view, R.id.info_nickname, "field 'infoNickname'");
    view = finder.findRequiredView(source, R.id.linearlayout_nickename, "field 'linearlayoutNickename'");
    target.linearlayoutNickename = finder.castView(view, R.id.linearlayout_nickename, "field 'linearlayoutNickename'");
    view = finder.findRequiredView(source, R.id.info_address, "field 'infoAddress'");
    target.infoAddress = finder.castView(view, R.id.info_address, "field 'infoAddress'");
    view = finder.findRequiredView(source, R.id.linearlayout_address, "field 'linearlayoutAddress'");
    target.linearlayoutAddress = finder.castView(view, R.id.linearlayout_address, "field 'linearlayoutAddress'");
    view = finder.findRequiredView(source, R.id.info_street, "field 'infoStreet'");
    target.infoStreet = finder.castView(view, R.id.info_street, "field 'infoStreet'");
    view = finder.findRequiredView(source, R.id.linearlayout_street, "field 'linearlayoutStreet'");
    target.linearlayoutStreet = finder.castView(view, R.id.linearlayout_street, "field 'linearlayoutStreet'");
    view = finder.findRequiredView(source, R.id.info_name_jianguanren, "field 'infoNameJianguanren'");
    target.infoNameJianguanren = finder.castView(view, R.id.info_name_jianguanren, "field 'infoNameJianguanren'");
    view = finder.findRequiredView(source, R.id.name_jianguanren, "field 'nameJianguanren'");
    target.nameJianguanren = finder.castView(view, R.id.name_jianguanren, "field 'nameJianguanren'");
    view = finder.findRequiredView(source, R.id.info_phone_jianguanren, "field 'infoPhoneJianguanren'");
    target.infoPhoneJianguanren = finder.castView(view, R.id.info_phone_jianguanren, "field 'infoPhoneJianguanren'");
    view = finder.findRequiredView(source, R.id.phone_jianguanren, "field 'phoneJianguanren'");
    target.phoneJianguanren = finder.castView(view, R.id.phone_jianguanren, "field 'phoneJianguanren'");
    // listJianguan is declared as MyListView, so the view under list_jianguan must be that type or
    // a subclass, or the cast below fails.
    view = finder.findRequiredView(source, R.id.list_jianguan, "field 'listJianguan'");
    target.listJianguan = finder.castView(view, R.id.list_jianguan, "field 'listJianguan'");
    // One lookup serves both the field and the click method, so the description names both for
    // whatever error is raised.
    view = finder.findRequiredView(source, R.id.login_btn_login, "field 'loginBtnLogin' and method 'onViewClicked'");
    target.loginBtnLogin = finder.castView(view, R.id.login_btn_login, "field 'loginBtnLogin'");
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap does not add
    // two entries through onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The clicked view p0 is ignored; target is captured as final so the listener can reach the
      // fragment.
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Clears only the field references. After this call each bound field is null until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.scroview = null;
    target.infoShangpinname = null;
    target.nameShangpin = null;
    target.infoDingwei = null;
    target.dingwei = null;
    target.infoStreetinformation = null;
    target.streetinformation = null;
    target.infoNickname = null;
    target.linearlayoutNickename = null;
    target.infoAddress = null;
    target.linearlayoutAddress = null;
    target.infoStreet = null;
    target.linearlayoutStreet = null;
    target.infoNameJianguanren = null;
    target.nameJianguanren = null;
    target.infoPhoneJianguanren = null;
    target.phoneJianguanren = null;
    target.listJianguan = null;
    target.loginBtnLogin = null;
  }
}
