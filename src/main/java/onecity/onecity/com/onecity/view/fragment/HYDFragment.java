/*
 * Drives a device-binding screen. It loads the places list into a spinner. Choosing a place
 * fetches that place's supervisors, and only the entry whose phone matches the stored user name is
 * kept. A chooser activity can replace that list, and commitCURData checks the form before
 * submitting the binding. The fields wisePlaceEntity, selectPositionID and wiseSupervisorsAdapter
 * carry state between these steps. Every APIUtils request first registers this fragment as the
 * listener so the result comes back here, and one loading dialog stays open across the place and
 * supervisor loads until a callback closes it.
 */
package onecity.onecity.com.onecity.view.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
 * Wise设备绑定(HYD)
 * <p>
 * 1、获得场所
 * 2、设备绑定
 */

public class HYDFragment extends BaseFragment implements APIUtils.WisePlaceData, View.OnClickListener,
        APIUtils.WiseBindStatus, AdapterView.OnItemSelectedListener, APIUtils.WiseSupervisors
{


    /**
     * The frame animation started on the dialog's image each time showLoadingDialog builds a
     * dialog.
     */
    private AnimationDrawable animationDrawable;
    private ImageView imageView;
    private TextView dialogtv_content;
    /**
     * The most recently shown loading dialog; dismissLoadingDialog closes only this one.
     */
    private MerchantsDialog showProgress;
    private LinearLayout mHydLinearlayoutChangsuo;
    private Spinner mHydSpinnerPlace;
    private LinearLayout mHydLinearlayoutNickename;
    private EditText mHydInfoLouhao;
    private LinearLayout mHydLinearlayoutAddress;
    private EditText mHydInfoLouceng;
    private LinearLayout mHydSecurityVoltage;
    private EditText mHydBuildH;
    private LinearLayout mHydSecurityCurrent;
    private EditText mYhdInfoCurrent;
    private MyListView mHydListJianguan;
    private Button mHydAddjianguanren;

    /**
     * Id of the chosen place, 0 until onItemSelected runs; it is sent with the supervisor load,
     * the chooser intent and the binding request.
     */
    private int selectPositionID;
    /**
     * Null until placeDataResult stores the server result; onClick checks both null and an empty
     * list.
     */
    WisePlaceEntity wisePlaceEntity;
    private ScrollView mHydScroview;

    /**
     * Only binds the layout's views to fields; listeners are attached later in init and initDatas.
     */
    @Override
    public void initViews(Bundle savedInstanceState, View view)
    {
        mHydScroview = (ScrollView) view.findViewById(R.id.hyd_scroview);
        mHydLinearlayoutChangsuo = (LinearLayout) view.findViewById(R.id.hyd_linearlayout_changsuo);
        mHydSpinnerPlace = (Spinner) view.findViewById(R.id.hyd_spinner_place);
        mHydLinearlayoutNickename = (LinearLayout) view.findViewById(R.id.hyd_linearlayout_nickename);
        mHydInfoLouhao = (EditText) view.findViewById(R.id.hyd_info_louhao);
        mHydLinearlayoutAddress = (LinearLayout) view.findViewById(R.id.hyd_linearlayout_address);
        mHydInfoLouceng = (EditText) view.findViewById(R.id.hyd_info_louceng);
        mHydSecurityVoltage = (LinearLayout) view.findViewById(R.id.hyd_security_voltage);
        mHydBuildH = (EditText) view.findViewById(R.id.hyd_build_h);
        mHydSecurityCurrent = (LinearLayout) view.findViewById(R.id.hyd_security_current);
        mYhdInfoCurrent = (EditText) view.findViewById(R.id.yhd_info_current);
        mHydListJianguan = (MyListView) view.findViewById(R.id.hyd_list_jianguan);
        mHydAddjianguanren = (Button) view.findViewById(R.id.hyd_addjianguanren);

    }

    @Override
    public int setRootView()
    {
        return R.layout.hyd_fragment;
    }

    /**
     * The selection listener must be attached before the places load, because the spinner reports
     * its first selection once placeDataResult sets the adapter.
     */
    @Override
    public void initDatas()
    {
        mHydSpinnerPlace.setOnItemSelectedListener(this);
        loadDataInfo();
    }

    @Override
    public void init()
    {
        mHydAddjianguanren.setOnClickListener(this);

        // Keeps the second value tied to the height: any height below 100 gives "0.07", and 100 or
        // more gives "0.10". For example, "85" gives 0.07 and "100" gives 0.10.
        mHydBuildH.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

                // An empty or non-numeric height returns early and leaves the current value
                // untouched.
                String buildH = mHydBuildH.getText().toString().trim();
                if ("".equals(buildH))
                {
                    return;
                }
                double b;
                try
                {
                    b = Double.parseDouble(buildH);
                } catch (NumberFormatException e)
                {
                    return;
                }

                if (b < 100)
                {
                    mYhdInfoCurrent.setText("0.07");
                } else
                {
                    mYhdInfoCurrent.setText("0.10");
                }
            }
        });

    }

    /**
     * 加载场所信息数据
     */
    public void loadDataInfo()
    {
        // The listener is registered before the request, so placeDataResult or placeDataError
        // receives the reply; the dialog opens right after the call is made.
        APIUtils.getInstance(mActivitySelf).setWisePalceData(this);
        APIUtils.getInstance(mActivitySelf).loadWisePlace();
        showLoadingDialog("");
    }

    @Override
    public void placeDataResult(WisePlaceEntity wisePlaceEntity)
    {
        this.wisePlaceEntity = wisePlaceEntity;
        // An empty list closes the dialog with a message and leaves the spinner without an
        // adapter, so no selection or supervisor load follows.
        if (wisePlaceEntity.getData().size() == 0)
        {
            dismissLoadingDialog("没有场所数据");
            return;
        }

        // Shifts the drop-down 100 pixels below the spinner.
        mHydSpinnerPlace.setDropDownVerticalOffset(100);
        wisePlaceSpinnerAdapter = new WisePlaceSpinnerAdapter(getActivity(), wisePlaceEntity);

        // The first place's type is applied when the list loads. Type 1 hides the
        // height row and fixes the value at "0.10". Choosing another place applies that place's
        // type in onItemSelected.
        int type = wisePlaceEntity.getData().get(0).getType();
        if (type == 1)
        {
            mHydSecurityVoltage.setVisibility(View.GONE);
            mYhdInfoCurrent.setText("0.10");
        } else
        {
            mHydSecurityVoltage.setVisibility(View.VISIBLE);
        }

        // This leaves the dialog open; the spinner's first selection triggers the supervisor load,
        // and that load's callback closes it.
        mHydSpinnerPlace.setAdapter(wisePlaceSpinnerAdapter);
    }

    @Override
    public void placeDataError(String s)
    {
        // "timeOut" is the marker APIUtils passes for a timed-out request; every other error gets
        // the general failure text.
        if ("timeOut".equals(s))
        {
            dismissLoadingDialog("请求服务器连接超时，请扫码重试!");
        } else
        {
            dismissLoadingDialog("获取场所数据失败，请扫码重试!");
        }
    }

    /**
     * Any argument other than "1" keeps the layout's default text; "1" marks the submit phase.
     * Each call inflates a fresh view and builds a new dialog.
     */
    public void showLoadingDialog(String i)
    {
        int bottom_img_loading = R.layout.wise_progressdialog;
        View showview = LayoutInflater.from(mActivitySelf).inflate(bottom_img_loading, null);
        imageView = (ImageView) showview
                .findViewById(R.id.loading_img);
        dialogtv_content = (TextView) showview
                .findViewById(R.id.dialogtv_content);

        if ("1".equals(i))
        {
            dialogtv_content.setText("正在提交绑定数据..");
        }

        imageView.setImageResource(R.drawable.loading_progress);
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        showProgress = new MerchantsDialog(mActivitySelf,
                showview, R.style.customDialog);
        showProgress.setCanceledOnTouchOutside(false);
        showProgress.show();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // An empty message closes the dialog without showing a toast.
        dismissLoadingDialog("");
    }

    /**
     * 隐藏progressdialog
     */
    public void dismissLoadingDialog(final String msg)
    {
        mActivitySelf.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if (!"".equals(msg))
                {
                    Toast.makeText(mActivitySelf, msg, Toast.LENGTH_LONG).show();
                }
            }
        });

        if (showProgress != null)
        {
            showProgress.dismiss();
        }
    }

    /**
     * 下拉列表点击事件
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        System.out.println("------------点击了该项目-----------" + position + "placeid=" + this.wisePlaceEntity.getData().get(position).getName().toString());
        // The place id, not the spinner position, is what the server calls use.
        selectPositionID = wisePlaceEntity.getData().get(position).getId();

        // The same type rule as in placeDataResult, applied to the newly selected place.
        int type = wisePlaceEntity.getData().get(position).getType();
        if (type == 1)
        {
            mHydSecurityVoltage.setVisibility(View.GONE);
            mYhdInfoCurrent.setText("0.10");
        } else
        {
            mHydSecurityVoltage.setVisibility(View.VISIBLE);
        }

        // Every selection reloads supervisors and replaces the rows shown, including any added
        // through the chooser.
        addFreeAgent(selectPositionID);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }

    /**
     * 已选场所的监管人信息
     */
    private List<JianGuanRenBean> supervisorsList = new ArrayList<>();
    /**
     * Shared by supervisorsResult, onActivityResult and commitCURData; its list is what gets
     * submitted.
     */
    private WiseSupervisorAdapter wiseSupervisorsAdapter;

    @Override
    public void supervisorsResult(WiseSupervisorsEntity wiseSupervisorsEntity)
    {
        supervisorsList.clear();
        // Because the adapter is reset to null, the null branches below run, so each result builds
        // a new adapter over supervisorsList and sets it on the list view.
        wiseSupervisorsAdapter = null;

        // Filters by the logged-in phone number. For example, three supervisors of which one has
        // the matching phone give one row with id 0 and flag false.
        String userName = SaveUtil.getInstance(mActivitySelf).getString("userName");

        // A null result or null data still shows an empty list and reports success.
        if (wiseSupervisorsEntity != null && wiseSupervisorsEntity.getData() != null)
        {
            int size = wiseSupervisorsEntity.getData().size();
            for (int k = 0; k < size; k++)
            {
                if (userName.equals(wiseSupervisorsEntity.getData().get(k).getPhone()))
                {
                    String name = wiseSupervisorsEntity.getData().get(k).getName();
                    String phone = wiseSupervisorsEntity.getData().get(k).getPhone();
                    supervisorsList.add(new JianGuanRenBean(0, name, phone, false));
                }
            }

            if (wiseSupervisorsAdapter == null)
            {
                wiseSupervisorsAdapter = new WiseSupervisorAdapter(mActivitySelf, supervisorsList);
                mHydListJianguan.setAdapter(wiseSupervisorsAdapter);
            } else
            {
                wiseSupervisorsAdapter.list.clear();
                wiseSupervisorsAdapter.list = supervisorsList;
                wiseSupervisorsAdapter.notifyDataSetChanged();
            }
            wiseSupervisorsAdapter.notifyDataSetChanged();
        } else
        {
            if (wiseSupervisorsAdapter == null)
            {
                wiseSupervisorsAdapter = new WiseSupervisorAdapter(mActivitySelf, supervisorsList);
                mHydListJianguan.setAdapter(wiseSupervisorsAdapter);
            } else
            {
                wiseSupervisorsAdapter.list.clear();
                wiseSupervisorsAdapter.list = supervisorsList;
                wiseSupervisorsAdapter.notifyDataSetChanged();
            }
            wiseSupervisorsAdapter.notifyDataSetChanged();
        }
        // Closes the dialog that stayed open from loadDataInfo.
        dismissLoadingDialog("加载成功");
    }

    @Override
    public void supervisorsError(String s)
    {
        if ("timeOut".equals(s))
        {
            dismissLoadingDialog("请求服务器连接超时，请扫码重试!");
        } else
        {
            dismissLoadingDialog("获取监管人数据失败，请重新选择场所!");
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.hyd_addjianguanren://添加监管人
                Intent addIntent = new Intent(getActivity(), ChooseWiseJianguanrenActivity.class);
                // The place id travels as a string, and 10012 is the request code.
                addIntent.putExtra("selectID", "" + selectPositionID);
                // With no places there is no valid place id, so the chooser is not opened.
                if (wisePlaceEntity == null || wisePlaceEntity.getData().size() == 0)
                {
                    Toast.makeText(mActivitySelf, "没有场所数据,不能添加监管人,请扫码重试!", Toast.LENGTH_SHORT).show();
                    return;
                }
                getActivity().startActivityForResult(addIntent, 10012);
                break;
        }
    }

    /**
     * 获取常用监管人列表
     */
    private void addFreeAgent(int selectPositionID)
    {
        APIUtils.getInstance(mActivitySelf).setSupervisors(this);
        APIUtils.getInstance(mActivitySelf).loadWiseSupervisors(selectPositionID + "");
    }

    ArrayList<JianGuanRenBean> data1;
    private WisePlaceSpinnerAdapter wisePlaceSpinnerAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The chooser's reply is recognised by result code 10012, not by request code.
        if (resultCode == 10012)
        {
            System.out.println("---------------onActivityResult-----------------" + requestCode + ",resultCode" + resultCode);
            // The returned list replaces the adapter's rows completely rather than being appended
            // to them.
            data1 = data.getParcelableArrayListExtra("data");
            System.out.println("---data1.size()----" + data1.size());
            if (wiseSupervisorsAdapter == null)
            {
                wiseSupervisorsAdapter = new WiseSupervisorAdapter(mActivitySelf, data1);
                mHydListJianguan.setAdapter(wiseSupervisorsAdapter);
            } else
            {
                wiseSupervisorsAdapter.list = data1;
            }
            wiseSupervisorsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 提交绑定数据
     */
    public void commitCURData(Double lat, Double lon)
    {
        // The type "1" and model "22" are fixed for this screen and sent as they are.
        String hydType = "1";
        String hydModel = "22";
        String hydPlaceID = selectPositionID + "";
        String hydPlaceLH = mHydInfoLouhao.getText().toString().trim();
        String hydPlaceLC = mHydInfoLouceng.getText().toString().trim();
        String hydPlaceMryt = "";
        String hmm = mHydBuildH.getText().toString().trim();
        String hhscy = mYhdInfoCurrent.getText().toString().trim();
        String hydMac = SaveUtil.getInstance(mActivitySelf).getString("onecitymac");
        String hydPhone = SaveUtil.getInstance(mActivitySelf).getString("userName");
        Double hydLatDouble = lat;
        Double hydLonDouble = lon;
        String hydLat = hydLatDouble + "";
        String hydLon = hydLonDouble + "";

        // The checks run in this order: location, supervisors, network type, connectivity, height,
        // the remaining fields, then number parsing. The first failure shows a toast and stops. A
        // latitude or longitude of exactly 0.0 counts as no location.
        if (Utils.isEmptyAndNull(hydLat) || Utils.isEmptyAndNull(hydLon) || hydLatDouble == 0.00 || hydLonDouble == 0.00)
        {
            Toast.makeText(mActivitySelf, "绑定需要定位数据，请检查定位权限和GPS是否开启!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (wiseSupervisorsAdapter == null || wiseSupervisorsAdapter.list.size() == 0)
        {
            Toast.makeText(mActivitySelf, "绑定需要添加监管人，请添加监管人!", Toast.LENGTH_SHORT).show();
            return;
        }

        // These are the rows currently shown, whether they came from supervisorsResult or from the
        // chooser.
        List<JianGuanRenBean> hydList = wiseSupervisorsAdapter.list;

        // A network type of 0 is treated as having no network at all.
        if (Utils.getInstance(mActivitySelf).getNetworkType() == 0)
        {
            Toast.makeText(mActivitySelf, "无网络状态，请检查您的网络!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Utils.getInstance(mActivitySelf).isNetworkConnected())
        {
            Toast.makeText(mActivitySelf, "网络连接不可以，请检查您的网络状态!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Whether the height row is visible decides if a height is required, so this check depends
        // on the type of the selected place.
        if (mHydSecurityVoltage.getVisibility() == View.VISIBLE)
        {
            if (Utils.isEmptyAndNull(hmm))
            {
                Toast.makeText(mActivitySelf, "提交失败，请填写安装高度!", Toast.LENGTH_SHORT).show();
                return;
            }
        } else
        {
            hmm = "0";//安装高度栏隐藏时，高度按0提交
        }

        // hydPlaceID is built from an int, so it is never empty; the field values and the stored
        // mac and user name are what can be empty.
        if (Utils.isEmptyAndNull(hhscy) || Utils.isEmptyAndNull(hydPlaceID)
                || Utils.isEmptyAndNull(hydPlaceLH) || Utils.isEmptyAndNull(hydPlaceLC)
                || Utils.isEmptyAndNull(hydPhone) || Utils.isEmptyAndNull(hydMac)
                )
        {
            Toast.makeText(mActivitySelf, "提交失败，请检查您是否有未填写的选项!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The height must parse as a number. For example, "12.5" is sent as 12.5 and "abc" is
        // rejected, while a hidden height row sends 0.
        double height;
        try
        {
            height = Double.parseDouble(hmm);
        } catch (NumberFormatException e)
        {
            Toast.makeText(mActivitySelf, "提交失败，请输入正确的数字!", Toast.LENGTH_SHORT).show();
            return;
        }
        //调用提交接口
        APIUtils.getInstance(mActivitySelf).setWiseBindStatus(this);
        // The value from the second field is passed as text, and the height as a double.
        APIUtils.getInstance(mActivitySelf).CommitWiseHYDAndWLMDeivce(hydType, hydModel, hydPlaceID, hydPlaceLH, hydPlaceLC, hydPlaceMryt, hydLatDouble, hydLonDouble, hydMac, hydPhone, hydList, height, hhscy);

        // Shows "正在提交绑定数据.." until wiseBindError closes the dialog, or until onDestroy closes it
        // after a success finishes the host.
        showLoadingDialog("1");
    }


    @Override
    public void wiseBindResultOK()
    {
        // Opens the success screen and finishes the host activity; the fragment's onDestroy then
        // closes the loading dialog.
        Intent intent = new Intent(getActivity(), OneCityCardBindSuccess.class);
        mActivitySelf.startActivity(intent);
        mActivitySelf.finish();
    }

    @Override
    public void wiseBindError(String s)
    {
        //绑定失败
        System.out.println("----------error===" + s);
        // Maps APIUtils error codes to messages: already bound, bad data, too many requests and
        // timeout. Any other code gets the generic failure text.
        switch (s)
        {
            case "1012":
                dismissLoadingDialog("设备绑定失败，该设备已绑定!");
                break;
            case "400":
                dismissLoadingDialog("提交数据异常，请稍后重试!");
                break;
            case "429":
                dismissLoadingDialog("请求次数过多，请不要重复点击提交!");
                break;
            case "timeOut":
                dismissLoadingDialog("请求服务器连接超时，请扫码重试!");
                break;
            default:
                dismissLoadingDialog("绑定失败，请稍后重试!");
                break;

        }
    }
}
