/*
 * Drives a binding form: initDatas requests a place list, and placeDataResult fills the spinner
 * from the reply. Each spinner selection requests entries for that place id and keeps those whose
 * phone equals the stored userName. The button opens ChooseWiseJianguanrenActivity with the
 * selected id, and a returned "data" list replaces what the list shows. commitCURData checks
 * network, location, the adapter's list and the text fields, then submits through APIUtils;
 * success opens OneCityCardBindSuccess, and every error closes the dialog with a toast. State
 * carries between callbacks in wisePlaceEntity, selectPositionID and wiseSupervisorsAdapter, so a
 * commit needs a bound adapter first.
 */
package onecity.onecity.com.onecity.view.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.WisePlaceSpinnerAdapter;
import onecity.onecity.com.onecity.adapter.WiseSupervisorAdapter;
import onecity.onecity.com.onecity.adapter.base.WiseSupervisorsEntity;
import onecity.onecity.com.onecity.base.BaseFragment;
import onecity.onecity.com.onecity.model.bean.JianGuanRenBean;
import onecity.onecity.com.onecity.model.bean.WisePlaceEntity;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.util.trackshow.MerchantsDialog;
import onecity.onecity.com.onecity.view.activity.ChooseWiseJianguanrenActivity;
import onecity.onecity.com.onecity.view.activity.OneCityCardBindSuccess;
import onecity.onecity.com.onecity.view.widget.MyListView;

/**
 * Acts as its own listener for the APIUtils place, supervisors and bind callbacks, for spinner
 * selection and for the button click.
 */
public class CURFragment extends BaseFragment implements APIUtils.WisePlaceData, AdapterView.OnItemSelectedListener, APIUtils.WiseSupervisors, View.OnClickListener, APIUtils.WiseBindStatus {
    private ScrollView mCurScroview;
    private LinearLayout mCurLinearlayoutChangsuo;
    private Spinner mCurSpinnerPlace;
    private LinearLayout mCurLinearlayoutNickename;
    private EditText mCurInfoLouhao;
    private LinearLayout mCurLinearlayoutAddress;
    private EditText mCurInfoLouceng;
    private LinearLayout mCurLinearlayoutStreet;
    private EditText mCurInfoMenhao;
    private LinearLayout mCurLinVis;
    private LinearLayout mCurNameJianguanren;
    private TextView mCurInfoNameJianguanren;
    private LinearLayout mCurPhoneJianguanren;
    private TextView mCurInfoPhoneJianguanren;
    private Button mCurLoginBtnLogin;
    private MyListView mCurListJianguan;//添加监管人列表
    /**
     * Last place reply; spinner positions index into its getData() list, and onClick treats null
     * or an empty list as having no places.
     */
    WisePlaceEntity wisePlaceEntity;
    /**
     * Refilled on each supervisors reply and handed to the new adapter by reference, so the
     * adapter shows exactly this list.
     */
    private List<JianGuanRenBean> supervisorsList = new ArrayList<>();
    /**
     * Replaced on each returned chooser result and passed straight to a new adapter.
     */
    ArrayList<JianGuanRenBean> data1;  //返回监管人数据
    private AnimationDrawable animationDrawable;
    private WisePlaceSpinnerAdapter wisePlaceSpinnerAdapter;
    private WiseSupervisorAdapter wiseSupervisorsAdapter;
    /**
     * Holds only the most recent dialog; dismissLoadingDialog closes whichever dialog this field
     * references.
     */
    private MerchantsDialog showProgress;
    private ImageView imageView;
    private TextView dialogtv_content;
    /**
     * Place id at the spinner's current position, 0 until the first selection; it is sent as a
     * string to the chooser and to the commit.
     */
    private int selectPositionID;

    /**
     * 初始化view的各控件
     */

    @Override
    public void initViews(Bundle savedInstanceState, View mRootView) {
        mCurScroview = (ScrollView) mRootView.findViewById(R.id.cur_scroview);
        mCurLinearlayoutChangsuo = (LinearLayout) mRootView.findViewById(R.id.cur_linearlayout_changsuo);
        mCurSpinnerPlace = (Spinner) mRootView.findViewById(R.id.cur_spinner_place);
        mCurLinearlayoutNickename = (LinearLayout) mRootView.findViewById(R.id.cur_linearlayout_nickename);
        mCurInfoLouhao = (EditText) mRootView.findViewById(R.id.cur_info_louhao);
        mCurLinearlayoutAddress = (LinearLayout) mRootView.findViewById(R.id.cur_linearlayout_address);
        mCurInfoLouceng = (EditText) mRootView.findViewById(R.id.cur_info_louceng);
        mCurLinearlayoutStreet = (LinearLayout) mRootView.findViewById(R.id.cur_linearlayout_street);
        mCurInfoMenhao = (EditText) mRootView.findViewById(R.id.cur_info_menhao);
        mCurLinVis = (LinearLayout) mRootView.findViewById(R.id.cur_lin_vis);
        mCurNameJianguanren = (LinearLayout) mRootView.findViewById(R.id.cur_name_jianguanren);
        mCurInfoNameJianguanren = (TextView) mRootView.findViewById(R.id.cur_info_name_jianguanren);
        mCurPhoneJianguanren = (LinearLayout) mRootView.findViewById(R.id.cur_phone_jianguanren);
        mCurInfoPhoneJianguanren = (TextView) mRootView.findViewById(R.id.cur_info_phone_jianguanren);
        mCurListJianguan = (MyListView) mRootView.findViewById(R.id.cur_list_jianguan);
        mCurLoginBtnLogin = (Button) mRootView.findViewById(R.id.cur_addjianguanren);
    }

    /**
     * 正式开始初始化数据
     */
    @Override
    public void initDatas() {
        // The listener is set before the load, so the selection the spinner reports after
        // placeDataResult sets its adapter reaches onItemSelected.
        mCurSpinnerPlace.setOnItemSelectedListener(this);
        loadDataInfo();
    }

    /**
     * 添加监听器和设置监听器
     */
    @Override
    public void init() {
        mCurLoginBtnLogin.setOnClickListener(this);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public CURFragment() {

    }

    /**
     * Registers this fragment as the place listener before starting the request, so the reply
     * reaches placeDataResult or placeDataError; the dialog shown here stays open until one of the
     * later callbacks dismisses it.
     */
    public void loadDataInfo() {
        APIUtils.getInstance(mActivitySelf).setWisePalceData(this);
        APIUtils.getInstance(mActivitySelf).loadWisePlace();
        showLoadingDialog("");
    }


    /**
     * Needs a non-null getData(). An empty list closes the dialog with a toast and leaves the
     * spinner without an adapter.
     */
    @Override
    public void placeDataResult(WisePlaceEntity wisePlaceEntity) {
        this.wisePlaceEntity = wisePlaceEntity;
        if (wisePlaceEntity.getData().size() == 0) {
            dismissLoadingDialog("没有场所数据");
            return;
        }
        // On a non-empty list the dialog is left open: setting the adapter leads to a selection,
        // and the supervisors reply for that selection dismisses it.
        mCurSpinnerPlace.setDropDownVerticalOffset(100);
        wisePlaceSpinnerAdapter = new WisePlaceSpinnerAdapter(getActivity(), wisePlaceEntity);
        mCurSpinnerPlace.setAdapter(wisePlaceSpinnerAdapter);
    }

    /**
     * Only the exact text "timeOut" gets the timeout message; any other error text gets the
     * generic one, and both close the dialog.
     */
    @Override
    public void placeDataError(String error) {
        if ("timeOut".equals(error)) {
            dismissLoadingDialog("请求服务器连接超时，请扫码重试!");
        } else {
            dismissLoadingDialog("获取场所数据失败，请扫码重试!");
        }

    }


    /**
     * Inflates the progress layout, starts its frame animation and shows it in a MerchantsDialog
     * that ignores outside touches. Only content "1" changes the text; any other value, including
     * "", keeps the layout's own text.
     */
    public void showLoadingDialog(String content) {
        View view = LayoutInflater.from(mActivitySelf).inflate(R.layout.wise_progressdialog, null);
        imageView = (ImageView) view.findViewById(R.id.loading_img);
        dialogtv_content = (TextView) view.findViewById(R.id.dialogtv_content);
        if ("1".equals(content)) {
            dialogtv_content.setText("正在提交绑定数据..");
        }
        imageView.setImageResource(R.drawable.loading_progress);
        // The cast needs R.drawable.loading_progress to be an animation-list drawable, otherwise
        // it throws ClassCastException.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        showProgress = new MerchantsDialog(mActivitySelf, view, R.style.customDialog);
        showProgress.setCanceledOnTouchOutside(false);//触摸dialog外部 不响应dialog隐藏
        showProgress.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialog still open so it does not outlive the fragment; the empty string means
        // no toast.
        dismissLoadingDialog("");
    }

    /**
     * The toast is posted to the UI thread whatever thread calls this, and an empty str skips it.
     * The dialog is dismissed on the calling thread, and the dismiss is skipped if no dialog was
     * ever shown.
     */
    public void dismissLoadingDialog(final String str) {
        mActivitySelf.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!"".equals(str)) {
                    Toast.makeText(mActivitySelf, str, Toast.LENGTH_LONG).show();
                }
            }
        });
        if (showProgress != null) {
            showProgress.dismiss();
        }

    }

    /**
     * Reads the place id at the selected position and requests its entries, so every selection,
     * including the first after setAdapter, sends a new request.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        System.out.println("------------点击了该项目-----------" + position + "placeid=" + wisePlaceEntity.getData().get(position).getName().toString());

        selectPositionID = (wisePlaceEntity.getData().get(position).getId());
        addFreeAgent(selectPositionID);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Keeps only entries whose phone equals the stored userName, each stored as a JianGuanRenBean
     * with 0 and false. For example, a reply of three entries where one phone matches shows one
     * row.
     */
    @Override
    public void supervisorsResult(WiseSupervisorsEntity entity) {
        supervisorsList.clear();
        // Resetting to null makes each reply build and bind a fresh adapter over supervisorsList.
        wiseSupervisorsAdapter = null;
        String userName = SaveUtil.getInstance(mActivitySelf).getString("userName");
        if (entity != null && entity.getData() != null) {
            int size = entity.getData().size();
            for (int i = 0; i < size; i++) {
                if (userName.equals(entity.getData().get(i).getPhone())) {
                    String name = entity.getData().get(i).getName();
                    String phone = entity.getData().get(i).getPhone();
                    supervisorsList.add(new JianGuanRenBean(0, name, phone, false));
                }
            }
            if (wiseSupervisorsAdapter == null) {
                wiseSupervisorsAdapter = new WiseSupervisorAdapter(mActivitySelf, supervisorsList);
                mCurListJianguan.setAdapter(wiseSupervisorsAdapter);
            } else {
                wiseSupervisorsAdapter.list.clear();
                wiseSupervisorsAdapter.list = supervisorsList;
                wiseSupervisorsAdapter.notifyDataSetChanged();
            }
            wiseSupervisorsAdapter.notifyDataSetChanged();
        } else {
            if (wiseSupervisorsAdapter == null) {
                wiseSupervisorsAdapter = new WiseSupervisorAdapter(mActivitySelf, supervisorsList);
                mCurListJianguan.setAdapter(wiseSupervisorsAdapter);
            } else {
                wiseSupervisorsAdapter.list.clear();
                wiseSupervisorsAdapter.list = supervisorsList;
                wiseSupervisorsAdapter.notifyDataSetChanged();
            }
            wiseSupervisorsAdapter.notifyDataSetChanged();
        }
        // Closes the dialog left open by loadDataInfo and toasts success, whether or not any entry
        // matched.
        dismissLoadingDialog("加载成功");

    }

    @Override
    public void supervisorsError(String error) {

        if ("timeOut".equals(error)) {
            dismissLoadingDialog("请求服务器连接超时，请扫码重试!");
        } else {
            dismissLoadingDialog("获取监管人数据失败，请重新选择场所!");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cur_addjianguanren:
                Intent intent = new Intent(getActivity(), ChooseWiseJianguanrenActivity.class);
                intent.putExtra("selectID", "" + selectPositionID);
                // The intent is built first, but it is not started when no place reply has arrived
                // or the reply was empty.
                if (wisePlaceEntity == null || wisePlaceEntity.getData().size() == 0) {
                    Toast.makeText(mActivitySelf, "没有场所数据,不能添加监管人,请扫码重试!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Because the activity starts it, the result is delivered to the host activity's
                // onActivityResult, and this fragment sees it only if that activity passes it on.
                getActivity().startActivityForResult(intent, 10012);
                break;
        }

    }

    /**
     * Re-registers this fragment as the supervisors listener before each request, then sends the
     * id as a string.
     */
    private void addFreeAgent(int selectPositionID) {
        APIUtils.getInstance(mActivitySelf).setSupervisors(this);
        APIUtils.getInstance(mActivitySelf).loadWiseSupervisors("" + selectPositionID);
    }

    /**
     * Acts only when resultCode is 10012, replacing the shown list with the returned "data" list
     * in a newly bound adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10012) {
            System.out.println("---------------onActivityResult-----------------" + requestCode + ",resultCode" + resultCode);
            // Precondition: the returned intent is non-null and holds a "data" list, since
            // data1.size() is read right after.
            data1 = data.getParcelableArrayListExtra("data");
            System.out.println("---data1.size()----" + data1.size());
            wiseSupervisorsAdapter = null;
            if (wiseSupervisorsAdapter == null) {

                wiseSupervisorsAdapter = new WiseSupervisorAdapter(mActivitySelf, data1);
                mCurListJianguan.setAdapter(wiseSupervisorsAdapter);
            }
            wiseSupervisorsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns: no network type, not
     * connected, no adapter, no location fix, empty adapter list, then any empty field. Only when
     * all of them pass does it register for the bind callback, show the submit dialog and send the
     * request.
     */
    public void commitCURData(Double lat, Double lng) {
        String id = "" + selectPositionID;
        String louhao = mCurInfoLouhao.getText().toString().trim();
        String louceng = mCurInfoLouceng.getText().toString().trim();
        String menhao = mCurInfoMenhao.getText().toString().trim();
        String mac = SaveUtil.getInstance(mActivitySelf).getString("onecitymac");
        if (Utils.getInstance(mActivitySelf).getNetworkType() == 0) {
            mActivitySelf.showToast("无网络状态，请检查您的网络!");
            return;
        }
        if (!Utils.getInstance(mActivitySelf).isNetworkConnected()) {
            mActivitySelf.showToast("网络连接不可以，请检查您的网络状态!");
            return;
        }
        String userName = SaveUtil.getInstance(mActivitySelf).getString("userName");
        if (wiseSupervisorsAdapter == null) {
            mActivitySelf.showToast("企业用户需要场所数据，没有场所不能提交绑定,请扫码重试!");
            return;
        }
        // A coordinate of exactly 0.0 on either axis counts as no fix; for example, lat 0.0 with
        // lng 114.0 stops here.
        if (Utils.isEmptyAndNull("" + lat) || Utils.isEmptyAndNull("" + lng) || lat == 0.0 || lng == 0.0) {
            mActivitySelf.showToast("绑定需要定位数据，请检查定位权限和GPS是否开启!");
            return;
        }
        if (!(wiseSupervisorsAdapter == null) && wiseSupervisorsAdapter.list.size() != 0) {

            // The adapter's own list is submitted, so whichever of supervisorsResult or
            // onActivityResult bound it last decides which entries are sent.
            List<JianGuanRenBean> list = wiseSupervisorsAdapter.list;
            if (Utils.isEmptyAndNull(id) || Utils.isEmptyAndNull(louhao) || Utils.isEmptyAndNull(louceng) || Utils.isEmptyAndNull(menhao) || Utils.isEmptyAndNull(userName) || Utils.isEmptyAndNull(mac)) {
                mActivitySelf.showToast("提交失败，请检查您是否有未填写的选项!");
            } else {
                // The listener is set before the request so the reply reaches wiseBindResultOK or
                // wiseBindError.
                APIUtils.getInstance(mActivitySelf).setWiseBindStatus(this);
                showLoadingDialog("1");
                APIUtils.getInstance(mActivitySelf).CommitWiseCUR("1", "21", id, louhao, louceng, menhao, lat, lng, mac, userName, list);

            }
        } else {
            mActivitySelf.showToast("绑定需要添加监管人，请添加监管人!");
        }
    }

    /**
     * Opens the success screen and finishes the host activity; the submit dialog is not dismissed
     * here, but onDestroy closes it when the fragment is destroyed.
     */
    @Override
    public void wiseBindResultOK() {
        Intent intent = new Intent(mActivitySelf, OneCityCardBindSuccess.class);
        mActivitySelf.startActivity(intent);
        mActivitySelf.finish();
    }

    /**
     * The error text is trimmed and matched exactly against "timeOut", "429", "400" and "1012",
     * each with its own toast; anything else gets the generic failure toast, and every branch
     * closes the submit dialog.
     */
    @Override
    public void wiseBindError(String error) {
        System.out.println("----------error===" + error);
        switch (error.trim()) {
            case "timeOut":
                dismissLoadingDialog("请求服务器连接超时，请扫码重试!");
                break;
            case "429":
                dismissLoadingDialog("请求次数过多，请不要重复点击提交!");
                break;
            case "400":
                dismissLoadingDialog("提交数据异常，请稍后重试!");
                break;
            case "1012":
                dismissLoadingDialog("设备绑定失败，该设备已绑定!");
                break;
            default:
                dismissLoadingDialog("绑定失败，请稍后重试!");
                break;
        }
    }

    /**
     * 设置根布局的资源文件
     */
    @Override
    public int setRootView() {
        return R.layout.cur_fragment;
    }
}
