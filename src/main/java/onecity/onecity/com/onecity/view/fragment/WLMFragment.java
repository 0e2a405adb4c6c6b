/*
 * Binds a device to a place: it loads places from a server into a spinner, loads the chosen
 * place's supervisors into a list, lets the user add supervisors through another activity, then
 * checks the form and submits the binding. The APIUtils singleton drives every step. Before each
 * request, this fragment registers itself as that request's callback, and the result methods then
 * update the views and close the loading dialog. The place data, the selected place id and the
 * supervisor adapter's list are shared between the callbacks and are read again by onClick and
 * commitCURData. initDatas starts the chain, and commitCURData is public so the caller can pass in
 * the location coordinates.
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
 * Implements the place, supervisor and bind-status callbacks of APIUtils, so server results come
 * back through the overridden methods below.
 */
public class WLMFragment extends BaseFragment implements APIUtils.WisePlaceData, View.OnClickListener, APIUtils.WiseBindStatus, AdapterView.OnItemSelectedListener, APIUtils.WiseSupervisors {
    private android.widget.LinearLayout mWlmLinearlayoutChangsuo;
    private android.widget.Spinner mWlmSpinnerPlace;
    private android.widget.LinearLayout mWlmLinearlayoutNickename;
    private android.widget.EditText mWlmInfoLouhao;
    private android.widget.LinearLayout mWlmLinearlayoutAddress;
    private android.widget.EditText mWlmInfoLouceng;
    private android.widget.LinearLayout mWlmSecurityVoltage;
    private android.widget.EditText mWlmBuildH;
    private android.widget.LinearLayout mWlmSecurityCurrent;
    private android.widget.EditText mWlmInfoCurrent;
    private MyListView mWlmListJianguan;
    private Button mWlmAddjianguanren;
    private ScrollView mWlmScroview;
    /**
     * Stays null until placeDataResult runs, which is why onClick checks it before starting the
     * supervisor picker.
     */
    WisePlaceEntity wisePlaceEntity;
    private WisePlaceSpinnerAdapter wisePlaceSpinnerAdapter;
    private List<JianGuanRenBean> supervisorsList = new ArrayList<>();
    private WiseSupervisorAdapter wiseSupervisorsAdapter;
    private MerchantsDialog showProgress;
    private AnimationDrawable animationDrawable;
    private ImageView imageView;
    private TextView dialogtv_content;
    /**
     * Id of the place currently picked in the spinner; it is 0 until onItemSelected sets it, and
     * it is sent as a string in the supervisor request, the picker intent and the bind request.
     */
    private int selectPositionID;

    @Override
    public int setRootView() {

        return R.layout.wlm_fragment;
    }

    @Override
    public void initViews(Bundle bundle, View viewSelf) {
        /**初始化所有控件**/
        mWlmScroview = (ScrollView) viewSelf.findViewById(R.id.wlm_scroview);
        this.mWlmLinearlayoutChangsuo = (LinearLayout) viewSelf.findViewById(R.id.wlm_linearlayout_changsuo);
        this.mWlmSpinnerPlace = (Spinner) viewSelf.findViewById(R.id.wlm_spinner_place);
        this.mWlmLinearlayoutNickename = (LinearLayout) viewSelf.findViewById(R.id.wlm_linearlayout_nickename);
        this.mWlmInfoLouhao = (EditText) viewSelf.findViewById(R.id.wlm_info_louhao);
        this.mWlmLinearlayoutAddress = (LinearLayout) viewSelf.findViewById(R.id.wlm_linearlayout_address);
        this.mWlmInfoLouceng = (EditText) viewSelf.findViewById(R.id.wlm_info_louceng);
        this.mWlmSecurityVoltage = (LinearLayout) viewSelf.findViewById(R.id.wlm_security_voltage);
        this.mWlmBuildH = (EditText) viewSelf.findViewById(R.id.wlm_build_h);
        this.mWlmSecurityCurrent = (LinearLayout) viewSelf.findViewById(R.id.wlm_security_current);
        this.mWlmInfoCurrent = (EditText) viewSelf.findViewById(R.id.wlm_info_current);
        this.mWlmListJianguan = (MyListView) viewSelf.findViewById(R.id.wlm_list_jianguan);
        this.mWlmAddjianguanren = (Button) viewSelf.findViewById(R.id.wlm_addjianguanren);
    }

    @Override
    public void initDatas() {

        mWlmSpinnerPlace.setOnItemSelectedListener(this);
        loadDataInfo();

    }

    @Override
    public void init() {
        mWlmAddjianguanren.setOnClickListener(this);
    }

    /**
     * 请求场所数据
     */
    public void loadDataInfo() {
        // The callback must be registered before the request is made, or the place result would
        // not reach this fragment.
        APIUtils.getInstance(mActivitySelf).setWisePalceData(this);
        APIUtils.getInstance(mActivitySelf).loadWisePlace();
        // An empty flag keeps the dialog's default text; the dialog stays open until
        // placeDataError, supervisorsResult or supervisorsError dismisses it.
        showLoadingDialog("");
    }

    /**
     * Supervisor list returned by the picker activity in onActivityResult; it becomes the
     * adapter's list, which commitCURData submits.
     */
    ArrayList<JianGuanRenBean> data1;

    @Override
    public void placeDataResult(WisePlaceEntity wisePlaceEntity) {
        this.wisePlaceEntity = wisePlaceEntity;

        // With no places, the spinner gets no adapter, so no selection fires and no supervisor
        // request is made; only the dialog is closed, with a toast.
        if (wisePlaceEntity.getData().size() == 0) {
            dismissLoadingDialog("没有场所数据");
        } else {

            mWlmSpinnerPlace.setDropDownVerticalOffset(100);
            //创建SpinnerAdapter对象
            wisePlaceSpinnerAdapter = new WisePlaceSpinnerAdapter(getActivity(), wisePlaceEntity);
            {
                //为场所Spinner关联适配器
                mWlmSpinnerPlace.setAdapter(wisePlaceSpinnerAdapter);


            }


        }
    }

    @Override
    public void placeDataError(String errorMessage) {
        // The request layer reports a timeout as the literal "timeOut"; every other error gets the
        // generic message.
        if ("timeOut".equals(errorMessage))
            dismissLoadingDialog("请求服务器连接超时，请扫码重试!");
        else
            dismissLoadingDialog("获取场所数据失败，请扫码重试!");

    }

    /**
     * 加载对话框
     */
    public void showLoadingDialog(String flag) {
        final View view = LayoutInflater.from(mActivitySelf).inflate(R.layout.wise_progressdialog, null);
        imageView = (ImageView) view.findViewById(R.id.loading_img);
        dialogtv_content = (TextView) view.findViewById(R.id.dialogtv_content);
        // Flag "1" is used by commitCURData to show the submitting text; any other value leaves
        // the layout's text.
        if ("1".equals(flag)) {
            dialogtv_content.setText("正在提交绑定数据..");
        }
        imageView.setImageResource(R.drawable.loading_progress);
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        // Each call creates a new dialog and stores it in showProgress, which is the one
        // dismissLoadingDialog closes.
        showProgress = new MerchantsDialog(mActivitySelf, view, R.style.customDialog);
        showProgress.setCanceledOnTouchOutside(false);
        showProgress.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The empty message closes the dialog without showing a toast.
        dismissLoadingDialog("");
    }

    /**
     * 取消加载对话框
     */
    public void dismissLoadingDialog(final String message) {
        // Only the toast is posted through runOnUiThread; the dismiss below runs on the calling
        // thread.
        mActivitySelf.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty message shows no toast, so callers can close the dialog quietly.
                if (!"".equals(message))
                    Toast.makeText(mActivitySelf, message, Toast.LENGTH_LONG).show();

            }
        });

        if (showProgress != null)
            showProgress.dismiss();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        System.out.println("------------点击了该项目-----------" + position + "placeid=" + wisePlaceEntity.getData().get(position).getName().toString());
        // The position indexes the same list the spinner adapter was built from, so the id matches
        // the visible item.
        selectPositionID = wisePlaceEntity.getData().get(position).getId();
        addFreeAgent(selectPositionID);
    }

    /**
     * 监管人列表返回结果
     */
    @Override
    public void supervisorsResult(WiseSupervisorsEntity wiseSupervisorsEntity) {
        // supervisorsList is set at declaration, so this block runs on every result and the
        // adapter is always rebuilt below.
        if (supervisorsList != null) {
            supervisorsList.clear();
            wiseSupervisorsAdapter = null;
        }


        int size;
        String userName;
        userName = SaveUtil.getInstance(mActivitySelf).getString("userName");
        // size is 0 when the entity or its data is null, so the loop below is skipped.
        size = (wiseSupervisorsEntity == null || wiseSupervisorsEntity.getData() == null) ? 0 : wiseSupervisorsEntity.getData().size();

        if (wiseSupervisorsEntity != null) {
            if (wiseSupervisorsEntity.getData() != null) {
                for (int i = 0; i < size; i++) {
                    // Only entries whose phone equals the stored userName are kept; for example,
                    // if 3 supervisors come back and one matches the login name, the list holds
                    // one entry, with id 0 and the flag false.
                    if (userName.equals(wiseSupervisorsEntity.getData().get(i).getPhone())) {
                        String name = wiseSupervisorsEntity.getData().get(i).getName();
                        String mac = wiseSupervisorsEntity.getData().get(i).getPhone();
                        supervisorsList.add(new JianGuanRenBean(0, name, mac, false));
                    }
                }
                if (wiseSupervisorsAdapter == null) {
                    wiseSupervisorsAdapter = new WiseSupervisorAdapter(mActivitySelf, supervisorsList);
                    mWlmListJianguan.setAdapter(wiseSupervisorsAdapter);
                } else {
                    wiseSupervisorsAdapter.list.clear();
                    wiseSupervisorsAdapter.list = supervisorsList;
                    wiseSupervisorsAdapter.notifyDataSetChanged();
                }
                wiseSupervisorsAdapter.notifyDataSetChanged();
            } else {
                // Here the data is null and size is 0, so the list view gets an empty adapter and
                // earlier entries disappear.
                if (size == 0) {
                    if (wiseSupervisorsAdapter == null) {
                        wiseSupervisorsAdapter = new WiseSupervisorAdapter(mActivitySelf, supervisorsList);
                        mWlmListJianguan.setAdapter(wiseSupervisorsAdapter);
                    } else {
                        wiseSupervisorsAdapter.list.clear();
                        wiseSupervisorsAdapter.list = supervisorsList;
                        wiseSupervisorsAdapter.notifyDataSetChanged();
                    }
                    wiseSupervisorsAdapter.notifyDataSetChanged();
                }

            }

        }
        // The success toast is shown whenever a result arrives, even if it held no data.
        dismissLoadingDialog("加载成功");
    }

    @Override
    public void supervisorsError(String errorMessage) {
        if ("timeOut".equals(errorMessage))
            dismissLoadingDialog("请求服务器连接超时，请扫码重试!");
        else
            dismissLoadingDialog("获取监管人数据失败，请重新选择场所!");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wlm_addjianguanren) {
            // The intent is built before the checks below, but it is only started when places
            // exist.
            Intent intent = new Intent(getActivity(), ChooseWiseJianguanrenActivity.class);
            intent.putExtra("selectID", selectPositionID + "");
            if (wisePlaceEntity == null) {
                Toast.makeText(mActivitySelf, "没有场所数据,不能添加监管人,请扫码重试!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (wisePlaceEntity.getData().size() == 0) {
                Toast.makeText(mActivitySelf, "没有场所数据,不能添加监管人,请扫码重试!", Toast.LENGTH_SHORT).show();
            } else {
                // Started from the host activity with request code 10012; onActivityResult checks
                // for the picker's reply by the same number.
                getActivity().startActivityForResult(intent, 10012);
            }

        }
    }

    /**
     * 获取监管人数据
     */
    private void addFreeAgent(int placeid) {
        // Registers this fragment as the supervisor callback before the request, and turns the
        // place id into a string for the call.
        APIUtils.getInstance(mActivitySelf).setSupervisors(this);
        APIUtils.getInstance(mActivitySelf).loadWiseSupervisors("" + placeid);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * 添加监管人后刷新列表
     * resultCode 为 10012 时，处理 ChooseWiseJianguanrenActivity 返回的监管人数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; the picker must return 10012 for its list to be
        // applied.
        if (resultCode == 10012) {
            System.out.println("---------------onActivityResult-----------------"
                    + requestCode + ",resultCode" + resultCode);
            // The returned list replaces the adapter's whole list, so supervisors loaded in
            // supervisorsResult are dropped, not merged.
            data1 = data.getParcelableArrayListExtra("data");
            System.out.println("---data1.size()----" + data1.size());
            if (wiseSupervisorsAdapter == null) {
                wiseSupervisorsAdapter = new WiseSupervisorAdapter(mActivitySelf, data1);
                mWlmListJianguan.setAdapter(wiseSupervisorsAdapter);
            } else {
                wiseSupervisorsAdapter.list = data1;
            }

            wiseSupervisorsAdapter.notifyDataSetChanged();


        }
    }

    /**
     * 提交设备绑定数据
     */
    public void commitCURData(Double lat2, Double lon2) {

        String entityType = 23 + "";  //设备实体类型码
        String placeId = selectPositionID + "";
        String loudong = mWlmInfoLouhao.getText().toString().trim();
        String louceng = mWlmInfoLouceng.getText().toString().trim();
        String volate = mWlmBuildH.getText().toString().trim();
        String currentf = mWlmInfoCurrent.getText().toString().trim();
        // The device mac and the login name are read from saved preferences under these keys; both
        // are required by the check below.
        String mac = SaveUtil.getInstance(mActivitySelf).getString("onecitymac");
        String userName = SaveUtil.getInstance(mActivitySelf).getString("userName");

        // A coordinate of exactly 0 is treated as no location fix, so the binding is refused.
        if (Utils.isEmptyAndNull("" + lat2) || Utils.isEmptyAndNull("" + lon2) || lat2 == 0 || lon2 == 0) {
            Toast.makeText(mActivitySelf, "绑定需要定位数据，请检查定位权限和GPS是否开启!", Toast.LENGTH_SHORT).show();
            return;
        }
        // At least one supervisor must be in the adapter's list, whether it came from
        // supervisorsResult or from the picker.
        if (wiseSupervisorsAdapter == null || wiseSupervisorsAdapter.list.size() == 0) {
            Toast.makeText(mActivitySelf, "绑定需要添加监管人，请添加监管人!", Toast.LENGTH_SHORT).show();
            return;
        }

        List<JianGuanRenBean> list = wiseSupervisorsAdapter.list;


        // A network type of 0 means no network; otherwise the connection itself must also be up.
        if (Utils.getInstance(mActivitySelf).getNetworkType() == 0) {
            //未联网
            Toast.makeText(mActivitySelf, "无网络状态，请检查您的网络!", Toast.LENGTH_SHORT).show();
            return;
        } else {
            //联网判断连接状态
            if (!Utils.getInstance(mActivitySelf).isNetworkConnected()) {
                Toast.makeText(mActivitySelf, "网络连接不可以，请检查您的网络状态!", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (Utils.isEmptyAndNull(placeId) || Utils.isEmptyAndNull(loudong) || Utils.isEmptyAndNull(louceng) || Utils.isEmptyAndNull(userName) || Utils.isEmptyAndNull(mac) || Utils.isEmptyAndNull(placeId) || Utils.isEmptyAndNull(volate) || Utils.isEmptyAndNull(currentf)) {
            //必填项不能为空
            Toast.makeText(mActivitySelf, "提交失败，请检查您是否有未填写的选项!", Toast.LENGTH_SHORT).show();

        } else {

            // Registers the bind callback before the request, so wiseBindResultOK or wiseBindError
            // receives the outcome.
            APIUtils.getInstance(mActivitySelf).setWiseBindStatus(this);
            String volateW = volate;
            String volateA = currentf;


            double vw1;
            double vw2;
            try {
                // The mWlmBuildH field holds the install height and the mWlmInfoCurrent field
                // holds the warning water level, as the toast below states; text that is not a
                // number stops the submit.
                vw1 = Double.parseDouble(volateW);
                vw2 = Double.parseDouble(volateA);
            } catch (NumberFormatException e) {
                Toast.makeText(mActivitySelf, "提交失败，请输入正确的数字!", Toast.LENGTH_SHORT).show();
                return;
            }

            // For example, a height of 2.5 with a warning level of 1.0 is refused, while a warning
            // level of 3.0 passes.
            if (vw2 < vw1) {
                Toast.makeText(mActivitySelf, "预警水位不能低于安装高度!", Toast.LENGTH_SHORT).show();
                return;

            }

            APIUtils.getInstance(mActivitySelf).CommitWiseHYDAndWLMDeivce("1", entityType, placeId, loudong, louceng, "", lat2, lon2, mac, userName, list, vw1, volateA);

            // The submitting dialog stays open until wiseBindError closes it; on success, the host
            // activity finishes instead.
            showLoadingDialog("1");
        }
    }


    /**
     * 绑定成功后跳转到绑定成功页面并关闭当前页面
     */
    @Override
    public void wiseBindResultOK() {
        Intent intent = new Intent(getActivity(), OneCityCardBindSuccess.class);
        mActivitySelf.startActivity(intent);
        // Closing the host activity ends the binding flow, so the form cannot be submitted twice.
        mActivitySelf.finish();
    }

    /**
     * 绑定失败后原因
     */
    @Override
    public void wiseBindError(String errorMesssage) {
        System.out.println("----------error===" + errorMesssage);
        // Maps the server's error strings to toasts; "1012" means the device is already bound,
        // "429" means too many requests, and any unknown code gets the generic failure text.
        switch (errorMesssage) {
            case "1012":
                dismissLoadingDialog("设备绑定失败，该设备已绑定!");
                break;
            case "timeOut":
                dismissLoadingDialog("请求服务器连接超时，请扫码重试!");
                break;
            case "429":
                dismissLoadingDialog("请求次数过多，请不要重复点击提交!");
                break;
            case "400":
                dismissLoadingDialog("提交数据异常，请稍后重试!");
                break;
            default:
                dismissLoadingDialog("绑定失败，请稍后重试!");
                break;
        }

    }

}
