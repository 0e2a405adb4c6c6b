/*
 * Binds fifteen views of an inflated Qiyefragment layout to that fragment's package-visible
 * fields, and later releases them. bind looks up each view by resource ID and casts it to the
 * field's type, in one fixed sequence. It also attaches a debounced click listener that calls the
 * fragment's onViewClicked. unbind nulls every field bind assigned, so the fragment stops holding
 * those views. ButterKnife.bind and ButterKnife.unbind on the fragment reach these two methods.
 */
package onecity.onecity.com.onecity.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.view.widget.MyListView;

public class Qiyefragment$$ViewBinder<T extends Qiyefragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup. The click listener below is attached through
        // it right after the button lookup, before it is reassigned.
        View view;
        view = finder.findRequiredView(source, R.id.linearlayout_changsuo, "field 'linearlayoutChangsuo'");
        target.linearlayoutChangsuo = finder.castView(view, R.id.linearlayout_changsuo, "field 'linearlayoutChangsuo'");
        view = finder.findRequiredView(source, R.id.linearlayout_nickename, "field 'linearlayoutNickename'");
        target.linearlayoutNickename = finder.castView(view, R.id.linearlayout_nickename, "field 'linearlayoutNickename'");
        view = finder.findRequiredView(source, R.id.linearlayout_address, "field 'linearlayoutAddress'");
        target.linearlayoutAddress = finder.castView(view, R.id.linearlayout_address, "field 'linearlayoutAddress'");
        view = finder.findRequiredView(source, R.id.linearlayout_street, "field 'linearlayoutStreet'");
        target.linearlayoutStreet = finder.castView(view, R.id.linearlayout_street, "field 'linearlayoutStreet'");
        view = finder.findRequiredView(source, R.id.list_jianguan, "field 'listViewJianguan'");
        target.listViewJianguan = finder.castView(view, R.id.list_jianguan, "field 'listViewJianguan'");
        view = finder.findRequiredView(source, R.id.scroview, "field 'scroview'");
        target.scroview = finder.castView(view, R.id.scroview, "field 'scroview'");
        // This description mentions both the field and the method, because the one view serves as
        // a field and as a click source.
        view = finder.findRequiredView(source, R.id.login_btn_login, "field 'loginBtnLogin' and method 'onViewClicked'");
        target.loginBtnLogin = finder.castView(view, R.id.login_btn_login, "field 'loginBtnLogin'");
        // ButterKnife's debouncing listener filters rapid repeat taps before doClick runs. The
        // fragment's goToListJianGuanRen is therefore started at most once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.info_name_jianguanren, "field 'infoNameJianguanren'");
        target.infoNameJianguanren = finder.castView(view, R.id.info_name_jianguanren, "field 'infoNameJianguanren'");
        view = finder.findRequiredView(source, R.id.name_jianguanren, "field 'nameJianguanren'");
        target.nameJianguanren = finder.castView(view, R.id.name_jianguanren, "field 'nameJianguanren'");
        view = finder.findRequiredView(source, R.id.info_phone_jianguanren, "field 'infoPhoneJianguanren'");
        target.infoPhoneJianguanren = finder.castView(view, R.id.info_phone_jianguanren, "field 'infoPhoneJianguanren'");
        view = finder.findRequiredView(source, R.id.phone_jianguanren, "field 'phoneJianguanren'");
        target.phoneJianguanren = finder.castView(view, R.id.phone_jianguanren, "field 'phoneJianguanren'");
        view = finder.findRequiredView(source, R.id.lin_vis, "field 'linVis'");
        target.linVis = finder.castView(view, R.id.lin_vis, "field 'linVis'");
        view = finder.findRequiredView(source, R.id.info_louhao, "field 'infoLouhao'");
        target.infoLouhao = finder.castView(view, R.id.info_louhao, "field 'infoLouhao'");
        view = finder.findRequiredView(source, R.id.info_louceng, "field 'infoLouceng'");
        target.infoLouceng = finder.castView(view, R.id.info_louceng, "field 'infoLouceng'");
        view = finder.findRequiredView(source, R.id.info_menhao, "field 'infoMenhao'");
        target.infoMenhao = finder.castView(view, R.id.info_menhao, "field 'infoMenhao'");
    }

    @Override
    public void unbind(T target) {
        target.linearlayoutChangsuo = null;
        target.linearlayoutNickename = null;
        target.linearlayoutAddress = null;
        target.linearlayoutStreet = null;
        target.listViewJianguan = null;
        target.scroview = null;
        target.loginBtnLogin = null;
        target.infoNameJianguanren = null;
        target.nameJianguanren = null;
        target.infoPhoneJianguanren = null;
        target.phoneJianguanren = null;
        target.linVis = null;
        target.infoLouhao = null;
        target.infoLouceng = null;
        target.infoMenhao = null;
    }
}
