/*
 * Lets the user choose supervisors loaded for the intent's "selectID" and returns them with the
 * logged-in user always included. onCreate registers the callback, requests the list and reads the
 * stored login name. supervisorsResult fills list and the adapter. Confirm copies the login user's
 * entry plus every checked entry into newlist and finishes with code 10012; back finishes with
 * 10013 and no data.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.ChooseSupervisorAdapter;
import onecity.onecity.com.onecity.adapter.base.WiseSupervisorsEntity;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.JianGuanRenBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.view.widget.MyListView;

/**
 * 选择监管人，当前登录人始终被选中
 */
public class ChooseWiseJianguanrenActivity extends BaseActivity implements APIUtils.WiseSupervisors {

    @Override
    protected void init() {
    }

    @Override
    public View getRootView() {
        View view = View.inflate(this, R.layout.info_jianduren, null);
        return view;
    }

    List<JianGuanRenBean> list;
    ChooseSupervisorAdapter supervisorAdapter;
    /**
     * Empty until onCreate reads the stored "userName"; confirm compares each entry's phone
     * against it.
     */
    String thisPhone = "";
    ArrayList<JianGuanRenBean> newlist = new ArrayList<JianGuanRenBean>();


    @Bind(R.id.list_jianguan_addtrue)
    MyListView listViewJianguanAddtrue;
    @Bind(R.id.btn_choose_jianguanren)
    Button btnChooseJianguanren;
    @Bind(R.id.choose_all)
    TextView chooseAll;
    @Bind(R.id.choose_cancel)
    TextView chooseCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String selectID = getIntent().getStringExtra("selectID");
        ButterKnife.bind(this);
        // The callback is registered before loadWiseSupervisors so the result reaches
        // supervisorsResult.
        APIUtils.getInstance(this).setSupervisors(this);
        APIUtils.getInstance(this).loadWiseSupervisors(selectID);
        thisPhone = SaveUtil.getInstance(this).getString("userName");//获取登录人
    }


    /**
     * An entry whose phone equals thisPhone is added whether it is checked or not; any other entry
     * is added only if checked. For example, with the user's phone "A" and entries A unchecked, B
     * checked, C unchecked, newlist becomes A, B, and all copies carry a false check flag.
     */
    @OnClick(R.id.btn_choose_jianguanren)
    public void onViewClicked() {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            boolean check = list.get(i).isCheck();
            if(thisPhone.equals(list.get(i).getPhone())){
                JianGuanRenBean jianGuanRenBean = new JianGuanRenBean(list.get(i).getId(), list.get(i).getName(), list.get(i).getPhone(), false);
                newlist.add(jianGuanRenBean);
            }else{
                if(check){
                    JianGuanRenBean jianGuanRenBean = new JianGuanRenBean(list.get(i).getId(), list.get(i).getName(), list.get(i).getPhone(), false);
                    newlist.add(jianGuanRenBean);
                }
            }
        }
        for (int i = 0; i <newlist.size() ; i++) {
            System.out.println("------newlist="+"------"+newlist.get(i).getName());
        }


        System.out.println("-------------newlist------------->" + newlist);

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", newlist);
        setResult(10012, intent);
        finish();
    }

    /**
     * Result 10013 without data lets the caller tell a back-out from a confirm (10012).
     */
    @Override
    public void onBackPressed() {
        setResult(10013);
        finish();
        super.onBackPressed();
    }


    @OnClick({R.id.choose_all, R.id.choose_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_all://全选
                if (supervisorAdapter != null) {
                    supervisorAdapter.ChooseAll();
                }
                break;
            case R.id.choose_cancel://取消
                if (supervisorAdapter != null) {
                    supervisorAdapter.CancelAll();
                }
                break;
        }
    }

    /**
     * Each entry gets id 0 because only the name and phone are taken from the entity, and all
     * start unchecked. The login user's inclusion is enforced at confirm time, not through the
     * check mark.
     */
    @Override
    public void supervisorsResult(WiseSupervisorsEntity entity) {

        list = new ArrayList<>();
        for (int i = 0; i < entity.getData().size(); i++) {
            JianGuanRenBean jianGuanRenBean = new JianGuanRenBean(0, entity.getData().get(i).getName(), entity.getData().get(i).getPhone(), false);
            list.add(jianGuanRenBean);
        }
        supervisorAdapter = new ChooseSupervisorAdapter(this, list);
        listViewJianguanAddtrue.setAdapter(supervisorAdapter);

    }
    /**
     * Errors are ignored, so list stays null and confirm does nothing.
     */
    @Override
    public void supervisorsError(String message) {
    }
}
