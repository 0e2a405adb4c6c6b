/*
 * Shows a form fragment whose views ButterKnife binds. Each press of login_btn_login appends an
 * entry built from two text fields to a list shown in listJianguan, then scrolls the enclosing
 * ScrollView to its bottom. onCreateView inflates fragment_geti, logs the push registration id and
 * binds the views; onDestroyView unbinds them. onViewClicked relies on the bound fields, so it
 * only works between those two calls.
 */
package onecity.onecity.com.onecity.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.AddSupervisorAdapter;
import onecity.onecity.com.onecity.model.bean.AddSupervisorBean;
import onecity.onecity.com.onecity.model.bean.JianGuanRenBean;
import onecity.onecity.com.onecity.view.widget.MyListView;

/**
 * 这是个人信息
 */
public class GerenFragment extends Fragment {
    /**
     * These fields are package-private so the binder can assign them. They are null before
     * ButterKnife.bind and again after unbind.
     */
    @Bind(R.id.info_shangpinname)
    EditText infoShangpinname;
    @Bind(R.id.name_shangpin)
    LinearLayout nameShangpin;
    @Bind(R.id.info_dingwei)
    EditText infoDingwei;
    @Bind(R.id.dingwei)
    LinearLayout dingwei;
    @Bind(R.id.info_streetinformation)
    EditText infoStreetinformation;
    @Bind(R.id.streetinformation)
    LinearLayout streetinformation;
    @Bind(R.id.info_nickname)
    EditText infoNickname;
    @Bind(R.id.linearlayout_nickename)
    LinearLayout linearlayoutNickename;
    @Bind(R.id.info_address)
    EditText infoAddress;
    @Bind(R.id.linearlayout_address)
    LinearLayout linearlayoutAddress;
    @Bind(R.id.info_street)
    EditText infoStreet;
    @Bind(R.id.linearlayout_street)
    LinearLayout linearlayoutStreet;
    @Bind(R.id.info_name_jianguanren)
    EditText infoNameJianguanren;
    @Bind(R.id.name_jianguanren)
    LinearLayout nameJianguanren;
    @Bind(R.id.info_phone_jianguanren)
    EditText infoPhoneJianguanren;
    @Bind(R.id.phone_jianguanren)
    LinearLayout phoneJianguanren;
    @Bind(R.id.list_jianguan)
    MyListView listJianguan;
    @Bind(R.id.login_btn_login)
    Button loginBtnLogin;
    @Bind(R.id.scroview)
    ScrollView scroview;
    /**
     * 适配器
     */
    AddSupervisorAdapter maddSupervisorAdapter;
    AddSupervisorBean mAddSupervisorBean;


    /**
     * Any message handled here scrolls scroview to the bottom, so it requires the views to be
     * bound at that time.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            scroview.fullScroll(ScrollView.FOCUS_DOWN);
        }
    };
    /**
     * 首先定义一个标志位记下你到底第几次点
     */
    int clickCount = 1;
    /**
     * Raw list of JianGuanRenBean entries, one added per click and never cleared in this class.
     */
    List list = new ArrayList();
    LayoutInflater layoutInflater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View v = inflater.inflate(R.layout.fragment_geti, container, false);
        initData();
        DebugerUtils.debug("----------" + JPushInterface.getRegistrationID(getActivity()));
        layoutInflater = inflater;

        // Binding happens after inflation and after initData, so initData must not touch any bound
        // view.
        ButterKnife.bind(this, v);
        return v;
    }

    private void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @OnClick(R.id.login_btn_login)
    public void onViewClicked() {
        System.out.println("-------------------------333333");

        // The two text fields are trimmed and stored with a fixed 0 and false. There is no check,
        // so blank fields add an entry with empty strings.
        list.add(new JianGuanRenBean(0, infoNameJianguanren.getText().toString().trim(), infoPhoneJianguanren.getText().toString().trim(), false));
        clickCount++;

        // The adapter is created only when the list first reaches one entry. The first click makes
        // size 1 and builds it; the second click makes size 2 and reuses the same adapter.
        if (list.size() == 1) {
            maddSupervisorAdapter = new AddSupervisorAdapter(getActivity(), list);
            listJianguan.setAdapter(maddSupervisorAdapter);
        }


        // Posting defers the scroll until after the pending layout, so the list's new height is
        // counted and fullScroll reaches the real bottom.
        scroview.post(new Runnable() {
            @Override
            public void run() {
                int windowHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                int btHeight = loginBtnLogin.getHeight();
                scroview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        // ALWAYS_SCROLL makes the list jump to its last item whenever its data changes.
        listJianguan.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        // Redraws the list so the new entry appears. On the first click this is the adapter just
        // created above.
        maddSupervisorAdapter.notifyDataSetChanged();
    }
}
