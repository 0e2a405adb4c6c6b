/*
 * Shows the user's bound cards and devices in a list and lets the user unbind them after a
 * password check. Startup registers this screen as the listener for several APIUtils callbacks and
 * requests the card list, the security device info and the CUR device data. Each callback stores
 * its result in a field (getYgInfoBean, wiseDeviceBean) and refreshes OneCityCardAdapterCopy,
 * which is only built once the card list arrives. The head bar toggles an edit mode (btnType) that
 * shows delete icons. A delete tap goes through address, the password dialog and pwd, which sends
 * an update or delete request. After a card of type 0 is unbound, fence cleanup runs through
 * EventBus messages 10001/10002 and their replies 20001/20002 before local bind data is cleared
 * and the list is reloaded.
 */
package onecity.onecity.com.onecity.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.onecity.onecity.greendao.OneCityDao;

import java.util.List;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.OneCityCardAdapterCopy;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.AllDeviceBean;
import onecity.onecity.com.onecity.model.bean.AllOneCityCardBean;
import onecity.onecity.com.onecity.model.bean.BaseCallMessage;
import onecity.onecity.com.onecity.model.bean.BaseMessage;
import onecity.onecity.com.onecity.model.bean.BiBeiBean;
import onecity.onecity.com.onecity.model.bean.CUREntity;
import onecity.onecity.com.onecity.model.bean.DeleteDeviceBean;
import onecity.onecity.com.onecity.model.bean.GetSecurityBean;
import onecity.onecity.com.onecity.model.bean.WISEDeviceBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.DaoUtil;
import onecity.onecity.com.onecity.util.NetWorkType;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.view.widget.HeadBar;
import onecity.onecity.com.onecity.view.widget.UntieOneCityCardDialog;
import onecity.onecity.com.onecity.view.widget.loadview.ShapeLoadingDialog;
import onecity.onecity.com.onecity.zxing.CommonScanActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance acts as the listener for many APIUtils, HeadBar, dialog and adapter callbacks.
 * Several of these may arrive off the UI thread, which is why list and toast work is mostly posted
 * with runOnUiThread.
 */
public class DeviceActivity extends BaseActivity implements APIUtils.DoSearchWISEDevice,
        APIUtils.SecurityInterface, HeadBar.HeadHasSaveListener, HeadBar.HeadBarBackListener,
        APIUtils.OneCityCardListener, APIUtils.GelAllOneCityCardListener,
        UntieOneCityCardDialog.HasInputPwd, APIUtils.UpdateState, OneCityCardAdapterCopy.IvDeleteInterface, APIUtils.GetCURDevice {
    ListView lv;
    Boolean isHasAll = false;

    HeadBar head_bar;
    UntieOneCityCardDialog untieOneCityCardDialog;
    OneCityCardAdapterCopy adapter;

    private Button bt_agin;
    String uid;
    Intent intent;
    List<BiBeiBean> mList;
    OneCityDao dao;
    AllDeviceBean deviceBean;
    GetSecurityBean getYgInfoBean;
    Object object;
    ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Edit mode flag: 0 means normal and 1 means delete icons are shown. It is read by
     * chooseState, clickBack and all().
     */
    private int btnType = 0;
    /**
     * Password result reported by the unbind dialog through pwd.
     */
    private boolean pwdIsOk = false;
    /**
     * Pending unbind request saved by address until pwd confirms it. The value -1 means no request
     * has been made yet.
     */
    int currentType = -1;
    String currentMac1 = null;
    String currentMac2 = null;
    /**
     * Read from SaveUtil in onStart and only logged here.
     */
    int bindsize;

    /**
     * initView must run before initEvent, because initEvent calls setHip on the dialog that
     * initView creates.
     */
    @Override
    protected void init() {
        // The user name stored in SaveUtil serves as the uid for every device query.
        uid = SaveUtil.getInstance(this).getString("userName");
        APIUtils.getInstance(this).setGetCURDevice(this);
        initData();
        initView();
        initEvent();
    }

    private void initData() {

    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.device_activity, null);
    }

    /**
     * super finishes this screen, and the map screen is opened in its place.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MainMapActivity.class));

    }

    private void initView() {
        lv = (ListView) findViewById(R.id.device_listview);
        head_bar = (HeadBar) findViewById(R.id.device_headbar);
        bt_agin = (Button) findViewById(R.id.bt_agin);
        // Asks Utils to check the camera permission, then opens the scanner only if the permission
        // is already granted. If it is not yet granted, nothing else happens and the user has to
        // tap again.
        bt_agin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getInstance(DeviceActivity.this).CheckPermission(DeviceActivity.this, 0);
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(DeviceActivity.this, Manifest.permission.CAMERA);
                if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(DeviceActivity.this, CommonScanActivity.class));
                    DeviceActivity.this.finish();
                }
            }
        });

        untieOneCityCardDialog = new UntieOneCityCardDialog(DeviceActivity.this);
        shapeLoadingDialog = new ShapeLoadingDialog(DeviceActivity.this);
        // With no connection the loading dialog is never shown. Otherwise it stays up until all()
        // receives the card list and dismisses it.
        if (!Utils.getInstance(DeviceActivity.this).isNetworkConnected()) {

            Toast.makeText(DeviceActivity.this, "无网络访问,请检查您的网络是否可用！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            shapeLoadingDialog.show();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-read on each start so a user change made elsewhere is picked up before the next
        // query.
        uid = SaveUtil.getInstance(this).getString("userName");
        bindsize = SaveUtil.getInstance(this).getInt("bind_size");
        Log.i("device", "bindSize:" + bindsize);
        // EventBus is registered here and unregistered in onStop, so fence replies reach
        // onBaseMessage only while the screen is visible.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A network type of 0 is treated as offline. Otherwise all four data sources are reloaded
        // when the user returns to this screen.
        if (NetWorkType.getNet(this).getNetworkType() == 0) {
            Toast.makeText(this, "没有网络,请检查您的网络！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            APIUtils.getInstance(DeviceActivity.this).searchWISEDevice(uid);
            APIUtils.getInstance(this).QueryAllSecurityInfo(uid, 0);
            APIUtils.getInstance(this).getCURDeviceData();
            APIUtils.getInstance(this).getAllOneCityCard();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // istrue is static on the adapter class, so this reset carries over to the next adapter
        // instance.
        OneCityCardAdapterCopy.istrue = true;
    }

    /**
     * The listeners are set on the shared APIUtils instance before any request is sent, so the
     * replies land in this activity.
     */
    private void initEvent() {
        head_bar.setHasSaveListener(this);
        head_bar.setBackListenr(this);
        APIUtils.getInstance(DeviceActivity.this).setGelAllOneCityCardListener(this);
        untieOneCityCardDialog.setHip(this);
        APIUtils.getInstance(DeviceActivity.this).setShebeiListener(this);
        APIUtils.getInstance(DeviceActivity.this).setUpdateStateListener(this);
        APIUtils.getInstance(DeviceActivity.this).setSearchWISEDevice(this);

        if (NetWorkType.getNet(DeviceActivity.this).getNetworkType() == 0) {
            Toast.makeText(DeviceActivity.this, "没有网络,请检查您的网络！", Toast.LENGTH_SHORT).show();
        } else {
            APIUtils.getInstance(DeviceActivity.this).getAllOneCityCard();
            APIUtils.getInstance(DeviceActivity.this).QueryAllSecurityInfo(uid, 0);
            APIUtils.getInstance(this).getCURDeviceData();
        }

    }

    /**
     * Leaves for the map screen and closes this one.
     */
    @Override
    public void cancel() {
        DebugerUtils.debug("btnType:------174------cancel" + btnType);
        startActivity(new Intent(DeviceActivity.this, MainMapActivity.class));
        DeviceActivity.this.finish();


    }

    @Override
    public void save() {
        chooseState();
    }

    /**
     * Toggles edit mode. Example: with btnType 0 it becomes 1, the label changes to "完成" and the
     * delete icons show; a second call sets it back to 0, hides the icons, stops the adapter
     * animation and restores "编辑". The adapter must already exist, since it is only created once
     * the card list arrives.
     */
    private void chooseState() {
        if (btnType == 0) {
            btnType = 1;
            head_bar.setHasSave(true, "完成");
            adapter.setIvDeleteVisible();
        } else if (btnType == 1) {
            adapter.setIvDeleteGone();
            adapter.stopAnim();
            btnType = 0;
            head_bar.setHasSave(true, "编辑");

        }

    }

    /**
     * In edit mode the back button only leaves edit mode and clears the left text. In normal mode
     * it exits to the map screen.
     */
    @Override
    public void clickBack() {
        Log.i("btnTypeClickBack", "btnType:" + btnType);
        if (btnType == 1) {

            adapter.setIvDeleteGone();
            btnType = 0;
            head_bar.setHasSave(true, "编辑");
            head_bar.setLeftTv(false, "");
        } else if (btnType == 0) {
            startActivity(new Intent(DeviceActivity.this, MainMapActivity.class));
            DeviceActivity.this.finish();


        }

    }

    /**
     * Each successful callback builds a fresh adapter from the card list, together with the device
     * beans received so far.
     */
    @Override
    public void onecitycardBind(boolean b, String result) {
        Log.i("device", "device msg:" + result.toString());
        if (b) {
            Gson gson = new Gson();
            AllOneCityCardBean allOneCityCard = gson.fromJson(result, AllOneCityCardBean.class);
            adapter = new OneCityCardAdapterCopy(this, allOneCityCard.getData(), getYgInfoBean, wiseDeviceBean);
            adapter.setIvDeleteInterface(this);
            lv.setAdapter(adapter);
        }


    }

    /**
     * The first card list creates the adapter. Later lists replace its data and device beans in
     * place, so the ListView keeps the same adapter.
     */
    @Override
    public void all(boolean b, final String result) {
        Log.i("device", "device ----result:" + result);
        DebugerUtils.debug("=====执行了========" + b + "========" + result);
        if (b) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    AllOneCityCardBean allOneCityCard = gson.fromJson(result, AllOneCityCardBean.class);
                    if (adapter == null) {
                        adapter = new OneCityCardAdapterCopy(DeviceActivity.this, allOneCityCard.getData(), getYgInfoBean, wiseDeviceBean);
                        lv.setAdapter(adapter);
                    } else {
                        adapter.dataBean = allOneCityCard.getData();
                        adapter.getYgInfoBean = getYgInfoBean;
                        adapter.wiseDeviceBean = wiseDeviceBean;
                    }
                    adapter.setIvDeleteInterface(DeviceActivity.this);
                    Log.i("pwdIsOk", "-----------------------309-----------" + result);
                    notifyAdapter();
                    shapeLoadingDialog.dismiss();
                    // Keeps edit mode visible across a reload, so a refresh after an unbind does
                    // not hide the delete icons.
                    if (btnType == 1) {
                        adapter.showDelete = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setIvDeleteVisible();

                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Receives a delete request with the item's type and macs. Type 0 uses mac1 only, type 1 uses
     * both macs, and types 2 and 4 delete a device.
     */
    @Override
    public void address(int type, String mac1, String mac2) {
        Log.i("pwdIsOk", "pwdIsOk:" + pwdIsOk);
        // pwdIsOk is cleared first, so the check below goes to the else branch. The request is
        // saved in the current fields and the password dialog is shown.
        pwdIsOk = false;
        if (pwdIsOk) {
            if (type == 0) {
                String parameter = "&macs=" + mac1 + "&type=1&interval=0";
                APIUtils.getInstance(DeviceActivity.this).updateOneCityCardState(parameter);
            } else if (type == 1) {
                String parameter = "&macs=" + mac1 + "," + mac2 + "&type=1&interval=0";
                APIUtils.getInstance(DeviceActivity.this).updateOneCityCardState(parameter);
            } else if (type == 2) {
                APIUtils.getInstance(DeviceActivity.this).DeleteWiseDevice(mac1);
            } else if (type == 4) {
                System.out.println("--------type==4-------------------删除--------");
                APIUtils.getInstance(DeviceActivity.this).DeleteWiseDevice(mac1);
            }

        } else {
            Log.i("pwdIsOk", "pwdIsOk2:" + pwdIsOk);
            currentType = type;
            currentMac1 = mac1;
            currentMac2 = mac2;
            untieOneCityCardDialog.show();
        }
    }

    /**
     * Called by the dialog. On true, the pending request is sent. Example: with currentType 1 and
     * macs "A" and "B", the parameter is "&macs=A,B&type=1&interval=0". Type 2 goes to
     * DeleteSecurityDevice and type 4 to DeleteWiseDevice. On false nothing is sent, and the next
     * address call overwrites the pending values.
     */
    @Override
    public void pwd(boolean type) {
        Log.i("pwdIsOk", "input:" + type);
        pwdIsOk = type;
        if (pwdIsOk) {
            if ((currentType == 0) & (currentMac1 != null)) {
                String parameter = "&macs=" + currentMac1 + "&type=1&interval=0";
                APIUtils.getInstance(DeviceActivity.this).updateOneCityCardState(parameter);
            } else if ((currentType == 1) & (currentMac2 != null)) {
                String parameter = "&macs=" + currentMac1 + "," + currentMac2 + "&type=1&interval=0";
                APIUtils.getInstance(DeviceActivity.this).updateOneCityCardState(parameter);
            } else if ((currentType == 2) & (currentMac1 != null)) {
                APIUtils.getInstance(DeviceActivity.this).DeleteSecurityDevice(currentMac1);
            } else if ((currentType == 4) & (currentMac1 != null)) {
                APIUtils.getInstance(DeviceActivity.this).DeleteWiseDevice(currentMac1);
            }
        }
    }

    /**
     * Reply to updateOneCityCardState, which only types 0 and 1 send.
     */
    @Override
    public void update(boolean isOK, String msg) {
        if (isOK) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DeviceActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
                }
            });
            //修改完成后再修改围栏数据
            if ((currentType == 0) & (currentMac1 != null)) {
                queryFenceByMac();
            } else {
                dao = DaoUtil.getInstance(this).getDao();
                DaoUtil.getInstance(DeviceActivity.this).clearDao(dao);
                SaveUtil.getInstance(DeviceActivity.this).putBoolean("has_bind", false);
                SaveUtil.getInstance(DeviceActivity.this).putBoolean("get_intent", false);
                updateAdapter();// 修改完成後再重新刷綁定數據；
            }
            updateAdapter();

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DeviceActivity.this, "解绑失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * 更新信息；
     */
    private void updateAdapter() {
        // Posts the card list request. The result comes back through all(), which refreshes the
        // list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                APIUtils.getInstance(DeviceActivity.this).getAllOneCityCard();


            }
        });
    }

    protected void queryFenceByMac() {
        Utils.getInstance(this).RecursionDeleteFile();
        // The reply to code 10001 comes back as a BaseCallMessage with code 20001 and is handled
        // by updateFence.
        EventBus.getDefault().post(new BaseMessage(10001, "queryFenceList", currentMac1));

    }

    protected void deleteFence(String fid) {
        // The reply to code 10002 arrives as code 20002 and is handled by callBackDeleteFence.
        EventBus.getDefault().post(new BaseMessage(10002, "deleteFence", "" + fid));
    }

    @Subscribe
    public void onBaseMessage(BaseCallMessage event) {
        // Any other result code is ignored.
        switch (event.result) {
            case 20001:
                updateFence(event.message);
                break;
            case 20002:
                callBackDeleteFence(event.message);
                break;
            default:
                break;
        }
    }

    /**
     * With status 0 and a "size" key, only the first fence is deleted. Example:
     * {"status":0,"size":1,"fences":[{"fence_id":7}]} leads to deleteFence("7"). With status 0 and
     * no "size", local bind data is kept. With any other status, or no status at all, local bind
     * data is cleared and the list is reloaded. An empty fences array or malformed JSON throws,
     * and the error is only logged.
     */
    public void updateFence(String result) {
        JSONObject resultobject = null;
        try {
            resultobject = new JSONObject(result);
            if (resultobject != null && resultobject.has("status") && resultobject.getInt("status") == 0) {
                if (resultobject.has("size")) {
                    //有围栏,删掉.
                    JSONArray msg = resultobject.getJSONArray("fences");
                    JSONObject object = msg.getJSONObject(0);
                    deleteFence("" + object.getInt("fence_id"));
                }
            } else {
                dao = DaoUtil.getInstance(this).getDao();
                DaoUtil.getInstance(DeviceActivity.this).clearDao(dao);
                SaveUtil.getInstance(DeviceActivity.this).putBoolean("has_bind", false);
                SaveUtil.getInstance(DeviceActivity.this).putBoolean("get_intent", false);
                updateAdapter();// 修改完成後再重新刷綁定數據；
            }
        } catch (JSONException e) {
            Log.e("asia", "解析围栏数据失败" + e.getMessage());
        }
    }

    /**
     * Local bind data is cleared only when the server reports status 0. Any other status, or a
     * parse error, leaves the has_bind and get_intent flags unchanged.
     */
    protected void callBackDeleteFence(String result) {
        JSONObject resultobject = null;
        try {
            resultobject = new JSONObject(result);
            if (resultobject != null && resultobject.has("status") && resultobject.getInt("status") == 0) {
                dao = DaoUtil.getInstance(this).getDao();
                DaoUtil.getInstance(DeviceActivity.this).clearDao(dao);
                SaveUtil.getInstance(DeviceActivity.this).putBoolean("has_bind", false);
                SaveUtil.getInstance(DeviceActivity.this).putBoolean("get_intent", false);
                updateAdapter();// 修改完成後再重新刷綁定數據；
            }
        } catch (Exception e) {
            Log.e("asia", "deleteFence error:" + e.getMessage());
        }
    }

    /**
     * Type 0 answers the initial query, and type 1 is sent after a device has been deleted.
     */
    @Override
    public void allSheBei(GetSecurityBean getYgInfoBean, int type) {
        DebugerUtils.debug("=470=i=====" + type);
        if (type == 0) {
            this.getYgInfoBean = getYgInfoBean;
            if (adapter != null) {
                notifyAdapter();
            }

            // An empty list only shows a toast and returns. The refresh at 447 has already run if
            // an adapter existed.
            if (this.getYgInfoBean.getData() == null || this.getYgInfoBean.getData().size() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DeviceActivity.this, "没有安防设备!", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
        } else if (type == 1) {
            this.getYgInfoBean = getYgInfoBean;
            // After a deletion, status 200 with no data means the last security device is gone.
            // The list is refreshed so that it disappears.
            if (this.getYgInfoBean.getStatus() == 200 && (this.getYgInfoBean.getData() == null || this.getYgInfoBean.getData().size() == 0)) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                notifyAdapter();
                return;
            }

        }
        notifyAdapter();
    }

    /**
     * Can be called from any thread. The refresh, with the device lists last received, is posted
     * to the UI thread, so the adapter's data only changes there, and is skipped until the adapter
     * exists.
     */
    public void notifyAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.getYgInfoBean = getYgInfoBean;
                    adapter.wiseDeviceBean = wiseDeviceBean;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * The card list is requested again whatever the error. Status 401 shows the server's message,
     * and status 0 shows a generic network message.
     */
    @Override
    public void ErrorConnet(String s, int status) {
        APIUtils.getInstance(DeviceActivity.this).getAllOneCityCard();
        if (401 == status) {
            showToast(s);
        }
        if (status == 0) {
            showToast("网络异常请稍后再试");
        }
    }

    /**
     * Posted to the UI thread so that callbacks can call it from any thread.
     */
    @Override
    public void showToast(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DeviceActivity.this, s, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A null bean is ignored. On success, QueryAllSecurityInfo is sent with type 1 so allSheBei
     * takes its after-delete branch, and the other device lists are reloaded too.
     */
    @Override
    public void deleteDevice(DeleteDeviceBean deleteDeviceBean) {
        if (deleteDeviceBean != null) {
            deleteDeviceBean.getMsg();
            if (deleteDeviceBean.isSuccess()) {
                Toast.makeText(this, "解绑成功", Toast.LENGTH_SHORT).show();

                APIUtils.getInstance(DeviceActivity.this).QueryAllSecurityInfo(uid, 1);
                APIUtils.getInstance(DeviceActivity.this).searchWISEDevice(uid);
                APIUtils.getInstance(this).getCURDeviceData();
                DebugerUtils.debug("---------514------删除完设备，重新加载设备-----");

            } else {
                Toast.makeText(this, "解绑失败，请重新解绑！", Toast.LENGTH_SHORT).show();
            }
        }

    }


    @Override
    public void deleteWiseDevice(final String isSuccess) {
        // Only the exact string "200" counts as success. A null or any other value shows the
        // failure toast.
        if ("200".equals(isSuccess)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DeviceActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
                }
            });

            APIUtils.getInstance(DeviceActivity.this).QueryAllSecurityInfo(uid, 1);
            APIUtils.getInstance(DeviceActivity.this).searchWISEDevice(uid);
            APIUtils.getInstance(this).getCURDeviceData();
            DebugerUtils.debug("---------514------删除完设备，重新加载设备-----");

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DeviceActivity.this, "解绑失败，请重新解绑！", Toast.LENGTH_SHORT).show();
                }
            });


        }
    }

    /**
     * On success the card list is reloaded as well. The local WISEDeviceBean shadows the field of
     * the same name, and the adapter keeps receiving the CUREntity from wiseGetResultOK.
     */
    @Override
    public void searchDeviceOK(Boolean isSuccess, String result) {
        if (isSuccess) {
            APIUtils.getInstance(DeviceActivity.this).getAllOneCityCard();
            WISEDeviceBean wiseDeviceBean = new Gson().fromJson(result, WISEDeviceBean.class);
            if (wiseDeviceBean.getData().size() == 0 && adapter != null) {
                System.out.println("-----------adapter------" + adapter);
                notifyAdapter();
            }

            notifyAdapter();
        } else {
            Toast.makeText(DeviceActivity.this, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void searchDeviceError(String s) {
        Toast.makeText(DeviceActivity.this, "网络异常请稍后再试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Last CUR device data, handed to the adapter together with getYgInfoBean. It stays null until
     * wiseGetResultOK runs.
     */
    CUREntity wiseDeviceBean;

    /**
     * The stored value is what matters. notifyAdapter skips while the adapter is null, and an
     * adapter built later in all() picks this field up.
     */
    @Override
    public void wiseGetResultOK(CUREntity s) {
        this.wiseDeviceBean = s;
        if (wiseDeviceBean.getData().size() == 0) {
            notifyAdapter();
        }
        if (adapter != null) {
            notifyAdapter();
        }

    }

    /**
     * Errors are ignored, so the field keeps its previous value.
     */
    @Override
    public void wiseGEetError(final String msg) {

    }
}
