/*
 * Lets the user pick supervisors from a server list and returns the picks to the calling screen.
 * onCreate binds the views, registers this activity as the callback and requests supervisors for
 * the intent's "id" extra. CallBackShowSupervisor turns the JSON reply into list and an adapter.
 * Select-all and cancel delegate to that adapter. Confirm copies the checked entries into newlist
 * and finishes with result code 10036, while back finishes with 1005 and no data.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.ChooseSupervisorAdapter;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.AddSupervisorBean;
import onecity.onecity.com.onecity.model.bean.JianGuanRenBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.view.widget.MyListView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseJianguanrenActivity extends BaseActivity implements APIUtils.DoShowSupervisor {


    /**
     * Stays null until the server reply arrives, and confirm returns early while it is null.
     */
    List<JianGuanRenBean> list;
    ChooseSupervisorAdapter supervisorAdapter;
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
    protected void init() {
    }

    @Override
    public View getRootView() {
        View view = View.inflate(this, R.layout.info_jianduren, null);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The callback is set before searchSupervisor so the reply is delivered to this activity.
        APIUtils.getInstance(this).setShowSupervisorCallBack(this);
        String stringExtra = getIntent().getStringExtra("id");
        APIUtils.getInstance(this).searchSupervisor(stringExtra);
    }


    /**
     * Copies each checked entry with its check flag reset to false. For example, if three entries
     * exist and the second and third are checked, newlist holds two copies; these are returned
     * under "data".
     */
    @OnClick(R.id.btn_choose_jianguanren)
    public void onViewClicked() {
        if(list==null){
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            boolean check = list.get(i).isCheck();
            if( check){
                JianGuanRenBean jianGuanRenBean = new JianGuanRenBean(list.get(i).getId(),list.get(i).getName(),list.get(i).getPhone(),false);
                newlist.add(jianGuanRenBean);
            }
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("data", newlist);
        setResult(10036, intent);
        finish();
    }

    /**
     * Result 1005 without an intent lets the caller tell a back-out apart from a confirm (10036).
     */
    @Override
    public void onBackPressed() {
        setResult(1005);
        finish();
        super.onBackPressed();
    }

    /**
     * Replaces list on every reply. A "code" of "0" means data exists, and each item is rebuilt
     * unchecked behind a new adapter. Any other code shows a toast and leaves list empty but
     * non-null, so a later confirm returns an empty array. If JSON parsing fails, a failure toast
     * is shown and list also stays empty.
     */
    @Override
    public void CallBackShowSupervisor(String result) {
        list = new ArrayList<JianGuanRenBean>();
        try {
            JSONObject jsoncode = new JSONObject(result);
            DebugerUtils.debug("-------urlsearchSupervisor---------zhengchang--123----------" + result);
            if (jsoncode.getString("code").equals("0")) {
                AddSupervisorBean addSupervisorBean = new Gson().fromJson(result, AddSupervisorBean.class);
                for (int i = 0; i < addSupervisorBean.getData().size(); i++) {
                    JianGuanRenBean jianGuanRenBean = new JianGuanRenBean(addSupervisorBean.getData().get(i).getId(), addSupervisorBean.getData().get(i).getName(), addSupervisorBean.getData().get(i).getPhone(), false);
                    list.add(jianGuanRenBean);
                }
                supervisorAdapter = new ChooseSupervisorAdapter(this, list);
                listViewJianguanAddtrue.setAdapter(supervisorAdapter);
            } else {
                Toast.makeText(ChooseJianguanrenActivity.this, "没有监管人", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ChooseJianguanrenActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The adapter is null until data has loaded, so taps before then are ignored.
     */
    @OnClick({R.id.choose_all, R.id.choose_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_all://全选
                if(supervisorAdapter!=null){
                    supervisorAdapter.ChooseAll();
                }
                break;
            case R.id.choose_cancel://取消
                if(supervisorAdapter!=null){
                    supervisorAdapter.CancelAll();
                }
                break;
        }
    }
}
