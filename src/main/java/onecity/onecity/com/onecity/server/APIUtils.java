/*
 * Wraps the app's calls to its backend in one shared object: a caller registers a listener through
 * a setter, starts a request method, and gets the parsed outcome through that listener. Requests
 * go out three ways. Volley requests are added to one lazily built RequestQueue, whose listeners
 * run on the main thread. RestFullRequestHttp calls serve the JSON v2 endpoints. OneCityHttp calls
 * each run on a new Thread, so their callbacks fire on that worker thread. Most handlers pick a
 * success or failure callback from a numeric "status", a string "result" or a "code" field, and
 * account values are read from and written back to SaveUtil.
 */
package onecity.onecity.com.onecity.server;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.onecity.onecity.greendao.OneCityDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.adapter.base.WiseSupervisorsEntity;
import onecity.onecity.com.onecity.model.bean.AddressBean;
import onecity.onecity.com.onecity.model.bean.BindGuwanzihuaBean;
import onecity.onecity.com.onecity.model.bean.BindWiseEntity;
import onecity.onecity.com.onecity.model.bean.BindYanGanAndFireDeviceEntity;
import onecity.onecity.com.onecity.model.bean.CUREntity;
import onecity.onecity.com.onecity.model.bean.CallpoliceBean;
import onecity.onecity.com.onecity.model.bean.CommitSupervisorBean;
import onecity.onecity.com.onecity.model.bean.DeleteDeviceBean;
import onecity.onecity.com.onecity.model.bean.GetExtinguisherInfoBean;
import onecity.onecity.com.onecity.model.bean.GetSecurityBean;
import onecity.onecity.com.onecity.model.bean.HYDAndWLMEntity;
import onecity.onecity.com.onecity.model.bean.HisTrackMarkBean;
import onecity.onecity.com.onecity.model.bean.HistoryModelMeassege;
import onecity.onecity.com.onecity.model.bean.JianGuanRenBean;
import onecity.onecity.com.onecity.model.bean.JsonBean;
import onecity.onecity.com.onecity.model.bean.LoginResultEntity;
import onecity.onecity.com.onecity.model.bean.SaveModeBean;
import onecity.onecity.com.onecity.model.bean.SecurityBean;
import onecity.onecity.com.onecity.model.bean.StateBean;
import onecity.onecity.com.onecity.model.bean.SubmitHydrantBean;
import onecity.onecity.com.onecity.model.bean.SubmitXunjianBean;
import onecity.onecity.com.onecity.model.bean.UpdateVersionEntity;
import onecity.onecity.com.onecity.model.bean.VoltageCurrentBean;
import onecity.onecity.com.onecity.model.bean.WisePlaceEntity;
import onecity.onecity.com.onecity.util.CommonRequst;
import onecity.onecity.com.onecity.util.DaoUtil;

import onecity.onecity.com.onecity.util.NetCallBack;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.util.VolleyNet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIUtils {
    /**
     * Context passed to the constructor. getInstance creates the object only once, so this is the
     * context of the first caller, and it is used for SaveUtil, Toasts and request setup for as
     * long as the instance lives.
     */
    Context mContext;
    WisePlaceData wisePlaceData;
    public GetHistoryInFo mGetHistoryInFo;
    private DoShowSupervisor doShowSupervisor;
    private DoCommitSupervisor doCommitSupervisor;
    private DoShowExtinguisher doShowExtinguisher;
    private DoShowPlace doShowPlace;
    /**
     * Reused by createJsonBean, which clears it on every call before adding the self-monitoring
     * entry and the supplied supervisors.
     */
    List<JsonBean.SupervisorListBean> listBeen = new ArrayList<>();
    /**
     * Replaced by every createJsonBean call; it holds the last bean built.
     */
    JsonBean jsonBean;
    SubmitExtinguisher submitExtinguisher;
    OnClickPoint onClickPoint;
    CheckUniqueNickName checkUniqueNickName;
    /**
     * Single shared instance returned by getInstance; it is created on the first call and never
     * reassigned.
     */
    private static APIUtils apiUtils;
    GetWiseDevice getWiseDevice;
    SearchWISEDetails searchWISEDetails;
    BindHydrant bindHydrant;
    BindVoltage bindVoltage;
    BindGuwanzihua bindGuwanzihua;
    BindSecurity bindSecurity;
    SecurityInterface mSecurityInterface;
    HistoryTrack historyTrack;
    UploadPhotosListener uploadPhotosListener;
    GetPhotosListener getPhotosListener;
    UploadPhotosListener2 uploadPhotosListener2;
    DeletePhotoListener deletePhotoListener;
    BindTypeListener bindTypeListener;
    OneCityCardListener oneCityCardListener;
    GelAllOneCityCardListener gelAllOneCityCardListener;
    CurrentTrack currentTrack;
    LoadBanner loadBanner;
    IsLoseListener isLoseListener;
    CheckAppUpdate checkAppUpdate;
    UpdateDevice updateDevice;
    GetAllDevice getAllDevice;
    UpdateState updateState;
    StationListener stationListener;
    HasBiBeiListener hasBiBeiListener;
    HasAuthListener hasAuthListener;
    DoAuthListener doAuthListener;
    MacHasBind macHasBind;
    MacBind macBind;
    SetElecInterface setElecInterface;
    GetBackPwdInterface getBackPwdInterface;
    UploadAvatorInterface up;
    RegistryInterface registryInterface;
    GetBoundType getBoundType;
    CurrentPlace currentPlace;
    IsHasUser isHasUser;
    GetCardRail getCardRail;
    BeiJingLogin beiJingLogin;
    ChangeUserListener changeUserListener;
    private DoSaveMode doSaveMode;
    private DoState doState;
    private DoMacAddr doMacAddr;
    public static String url;
    /**
     * Gate for getCurrentPlace: true while no current-position request is in flight. claimLooked
     * flips it to false, and the worker thread sets it back to true once the response returns. It
     * is volatile so that the worker's write is seen by whichever thread next calls claimLooked.
     */
    volatile boolean looked = true;
    /**
     * Volley queue shared by every Volley-based method; getRequestQueue builds it on first use.
     */
    private RequestQueue mRequestQueue;
    /**
     * Account name taken from the stored userName. getInstance and several request methods refresh
     * it just before building a per-user URL.
     */
    public static String thisPhone;
    ServerMaintenance serverMaintenance;
    WiseSupervisors wiseSupervisors;
    WiseBindStatus mWiseBindStatus;
    GetCURDevice mGetCURDevice;
    /**
     * Only stores the context; the request queue is created later, on first use.
     */
    public APIUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the Volley queue on first use from the application context and returns the same
     * queue afterwards; synchronized so that two threads asking at the same moment cannot both see
     * null and build two queues.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Tests and clears looked in one synchronized step. It returns true and sets looked to false
     * only if looked was true, so at most one getCurrentPlace request is in flight at a time;
     * other callers get false and send nothing.
     */
    private synchronized boolean claimLooked() {
        if (!looked) {
            return false;
        }
        looked = false;
        return true;
    }

    /**
     * Compares dotted version strings segment by segment as integers and returns 1, -1 or 0. A
     * missing or blank segment counts as 0, so "1.2" equals "1.2.0". Comparing numbers makes
     * "1.2.10" greater than "1.2.9" (10 > 9), which a plain string comparison would not. A segment
     * that is not an integer makes Integer.parseInt throw NumberFormatException.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        // Loops to the length of the longer string; the ternaries below pad the shorter one with
        // zeros.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length && !pa[i].trim().isEmpty() ? Integer.parseInt(pa[i].trim()) : 0;
            int vb = i < pb.length && !pb[i].trim().isEmpty() ? Integer.parseInt(pb[i].trim()) : 0;
            // The first differing segment decides and later ones are never read, so "2.0" beats
            // "1.9.9" at index 0.
            if (va != vb) {
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Returns the shared instance and creates it with this context only on the first call; later
     * contexts are used only to read userName. thisPhone is refreshed from SaveUtil on every call,
     * so an account change between calls is picked up.
     */
    public static APIUtils getInstance(Context context) {
        thisPhone = SaveUtil.getInstance(context).getString("userName");
        if (apiUtils == null) {
            apiUtils = new APIUtils(context);
        }
        return apiUtils;

    }

    //解绑wise设备
    public void DeleteWiseDevice(String id) {
        // Sends a DELETE to the wise unbind endpoint for this id and reports through
        // mSecurityInterface.deleteWiseDevice. The listener gets the server status as text, "200"
        // on success or another number such as "500", and an empty string when the request itself
        // fails. Callers therefore compare the value against "200".
        String urlParams = "https://service.example/onecity/v2/wise/" + id + "/unbind";
        System.out.println("unBind wise url==" + urlParams);
        RestFullRequestHttp httpRequest = new RestFullRequestHttp(mContext);
        httpRequest.Execute("DELETE", "keyvalue", urlParams, "", new RestFullRequestHttp.RestFullRequestHttpI() {
            @Override
            public void Response(String result_data) {
                // A body without the substring "status" is dropped with no callback. A body that
                // has it but is not valid JSON, or whose status is not an int, is only logged by
                // the catch and also gets no callback.
                if (result_data.contains("status")) {
                    try {
                        System.out.println("unBind wise result==" + result_data);
                        JSONObject jsonObject = new JSONObject(result_data);
                        int status = jsonObject.getInt("status");
                        if (200 == status) {
                            if (mSecurityInterface != null) {
                                mSecurityInterface.deleteWiseDevice(status + "");
                            }
                        } else {
                            if (mSecurityInterface != null) {
                                mSecurityInterface.deleteWiseDevice(status + "");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void ResponseError(String error) {
                if (mSecurityInterface != null) {
                    mSecurityInterface.deleteWiseDevice("");
                }
            }
        }, true);
    }

    /**
     * 获取所有wise设备信息
     */
    public void getCURDeviceData() {
        // Fetches the user's wise devices with a GET through CommonRequst and delivers the parsed
        // CUREntity to mGetCURDevice. The user name is read again from SaveUtil first, so the URL
        // always uses the account stored at call time.
        thisPhone = SaveUtil.getInstance(mContext).getString("userName");
        String urlParams = "https://service.example/onecity/v2/user/" + thisPhone + "/wise";
        System.out.println("-------url----" + urlParams);
        RequestQueue queue = getRequestQueue();
        queue.add(new CommonRequst(Request.Method.GET, urlParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("--------device   result----------" + response);
                // Only bodies that contain "status" are parsed. Any status other than 200 is
                // reported as "401", whatever number the server actually sent.
                if (response.contains("status")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        if (200 == status) {
                            // Gson maps the whole body onto CUREntity; the org.json parse above is
                            // used only to read status.
                            CUREntity mCURData = new Gson().fromJson(response, CUREntity.class);
                            if (mGetCURDevice != null) {
                                mGetCURDevice.wiseGetResultOK(mCURData);
                            }

                        } else {
                            if (mGetCURDevice != null) {
                                mGetCURDevice.wiseGEetError("401");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout is also reported to mWiseBindStatus as "timeOut". Whatever the error,
                // mGetCURDevice then receives "401", so a timeout produces two callbacks on two
                // different listeners.
                if (error.toString().contains("TimeoutError")) {
                    if (mWiseBindStatus != null) {
                        mWiseBindStatus.wiseBindError("timeOut");
                    }
                }

                if (mGetCURDevice != null) {
                    mGetCURDevice.wiseGEetError("401");
                }
            }
        }, mContext));

    }
    /**
     * 绑定WiFi探头
     */
    public void CommitWiseCUR(String type, String types, String pid, String building, String floor, String room, Double lat, Double lng, String number, String phone, List<JianGuanRenBean> list) {
        // Binds a wise device. createWiseJson turns the form values into a BindWiseEntity,
        // fastjson serialises it, and RestFullRequestHttp POSTs it as JSON. mWiseBindStatus gets
        // wiseBindResultOK on status 200 and wiseBindError with the status text otherwise. type,
        // types and pid must be integer strings, or createWiseJson throws before any request is
        // sent.
        System.out.println("-----------------321-- 请求了-绑定---------");
        RestFullRequestHttp httpRequest = new RestFullRequestHttp(mContext);
        BindWiseEntity wiseJson = createWiseJson(type, types, pid, building, floor, room, lat, lng, number, phone, list);
        String urlParams = "https://service.example/onecity/v2/device/wise/bind";
        String jsonParam = JSON.toJSONString(wiseJson);
        System.out.println("-----------------321--绑定的-jsonParam---------" + jsonParam);

        httpRequest.Execute("POST", "Json", urlParams, jsonParam, new RestFullRequestHttp.RestFullRequestHttpI() {
            @Override
            public void Response(String result_data) {
                if (result_data.contains("status")) {
                    try {
                        System.out.println("Bind wise result==" + result_data);
                        JSONObject jsonObject = new JSONObject(result_data);
                        int status = jsonObject.getInt("status");
                        if (200 == status) {
                            if (mWiseBindStatus != null) {
                                mWiseBindStatus.wiseBindResultOK();
                            }
                        } else {
                            if (mWiseBindStatus != null) {
                                mWiseBindStatus.wiseBindError(status + "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void ResponseError(String error) {
                // Only errors whose text contains "TimeoutError" reach the listener, as "timeOut".
                // Any other transport failure produces no callback, so a waiting screen has to
                // handle that case itself.
                if (error.toString().contains("TimeoutError")) {
                    if (mWiseBindStatus != null) {
                        mWiseBindStatus.wiseBindError("timeOut");
                    }

                }
            }
        }, true);
    }

    /**
     * 提交绑定消防栓和液位仪
     */
    public void CommitWiseHYDAndWLMDeivce(String type, String types, String pid, String building, String floor, String room, Double lat, Double lng, String number, String phone, List<JianGuanRenBean> list, double installHeight, String alarmVal) {
        // Uses the same bind endpoint and result handling as CommitWiseCUR, but
        // createHYDAndWLMJson builds the body, adding pressure data for types "22" or level data
        // for types "23". installHeight is boxed to Double for that call. alarmVal must parse as a
        // double when types is "23".
        RestFullRequestHttp httpRequest = new RestFullRequestHttp(mContext);
        HYDAndWLMEntity wiseJson = createHYDAndWLMJson(type, types, pid, building, floor, room, lat, lng, number, phone, list, installHeight, alarmVal);
        String urlParams = "https://service.example/onecity/v2/device/wise/bind";
        String jsonParam = JSON.toJSONString(wiseJson);
        System.out.println("------------绑定消防栓和液位仪------jsonParam---------" + jsonParam);

        httpRequest.Execute("POST", "Json", urlParams, jsonParam, new RestFullRequestHttp.RestFullRequestHttpI() {
            @Override
            public void Response(String result_data) {
                if (result_data.contains("status")) {
                    try {
                        System.out.println("Bind wise HYD=result==" + result_data);
                        JSONObject jsonObject = new JSONObject(result_data);
                        int status = jsonObject.getInt("status");
                        if (200 == status) {
                            if (mWiseBindStatus != null) {
                                mWiseBindStatus.wiseBindResultOK();
                            }
                        } else {
                            if (mWiseBindStatus != null) {
                                mWiseBindStatus.wiseBindError(status + "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void ResponseError(String error) {
                if (error.toString().contains("TimeoutError")) {
                    if (mWiseBindStatus != null) {
                        mWiseBindStatus.wiseBindError("timeOut");
                    }

                }
            }
        }, true);
    }

    /**
     * 获取所有注册场所
     */
    public void loadWisePlace() {
        // Loads the current user's registered places and passes the parsed WisePlaceEntity to
        // wisePlaceData. placeDataError receives the status number as text for a non-200 reply,
        // "timeOut" for a Volley timeout, and "401" for every other transport error.
        thisPhone = SaveUtil.getInstance(mContext).getString("userName");
        RequestQueue queue = getRequestQueue();
        String urlParams = "https://service.example/onecity/v2/user/" + thisPhone + "/places";
        System.out.println("---loadWisePlace--" + urlParams);

        queue.add(new CommonRequst(Request.Method.GET, urlParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (s.contains("status")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        System.out.println("result==" + s);
                        int status = jsonObject.getInt("status");
                        if (200 == status) {
                            WisePlaceEntity wisePlceEntity= new Gson().fromJson(s, WisePlaceEntity.class);
                            if (wisePlaceData != null) {
                                wisePlaceData.placeDataResult(wisePlceEntity);
                            }
                        } else {
                            if (wisePlaceData != null) {
                                wisePlaceData.placeDataError(status + "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("-------------------------+volleyeroor===" + volleyError);
                // The toString of a Volley error includes its class name, so a TimeoutError shows
                // up as that text; this is how timeouts are told apart from other failures here.
                if (volleyError.toString().contains("TimeoutError")) {
                    if (wisePlaceData != null) {
                        wisePlaceData.placeDataError("timeOut");
                    }
                } else {
                    if (wisePlaceData != null) {
                        wisePlaceData.placeDataError("401");
                    }
                }
            }
        }, mContext));
    }

    //创建绑定WiFi的内容
    public BindWiseEntity createWiseJson(String type, String types, String pid, String
            building, String floor, String room, Double lat, Double lng, String
                                                 number, String phone, List<JianGuanRenBean> list) {
        // Copies the form values into a BindWiseEntity and parses type, types and pid to int; a
        // null or non-numeric value in any of the three throws NumberFormatException. supervisors
        // gets only the phone numbers from the JianGuanRenBean list, in list order. An empty list
        // gives an empty array, and a null list throws.
        BindWiseEntity mBindWiseEntity = new BindWiseEntity();
        List<String> supervisors = new ArrayList<>();
        mBindWiseEntity.setType(Integer.parseInt(type));
        mBindWiseEntity.setTypes(Integer.parseInt(types));
        mBindWiseEntity.setBuilding(building);
        mBindWiseEntity.setFloor(floor);
        mBindWiseEntity.setRoom(room);
        mBindWiseEntity.setPhone(phone);
        mBindWiseEntity.setLat(lat);
        mBindWiseEntity.setLng(lng);
        mBindWiseEntity.setPid(Integer.parseInt(pid));
        mBindWiseEntity.setNumber(number);
        for (int i = 0; i < list.size(); i++) {
            // getPhone() must not return null here, because toString is called on its result.
            supervisors.add(list.get(i).getPhone().toString());
        }
        mBindWiseEntity.setSupervisors(supervisors);
        return mBindWiseEntity;
    }

    //创建绑定水位仪和消防栓的数据
    public HYDAndWLMEntity createHYDAndWLMJson(String type, String types, String pid, String
            building, String floor, String room, Double lat, Double lng, String
                                                       number, String phone, List<JianGuanRenBean> list, Double installHeight, String alarmval) {
        // Builds the bind body for the sensor kind selected by types: "22" attaches a PressureBean
        // and "23" a LevelBean. Any other types value returns an HYDAndWLMEntity with no field set
        // at all. Both branches parse type, types and pid to int and list supervisors by phone, as
        // createWiseJson does.
        HYDAndWLMEntity hYDAndWLMEntity = new HYDAndWLMEntity();
        HYDAndWLMEntity.PressureBean pressureBean;
        HYDAndWLMEntity.LevelBean levelBean;
        if ("22".equals(types)) {
            pressureBean = new HYDAndWLMEntity.PressureBean();

            hYDAndWLMEntity.setType(Integer.parseInt(type));
            hYDAndWLMEntity.setTypes(Integer.parseInt(types));
            hYDAndWLMEntity.setPhone(phone);
            hYDAndWLMEntity.setNumber(number);
            hYDAndWLMEntity.setBuilding(building);
            hYDAndWLMEntity.setFloor(floor);
            hYDAndWLMEntity.setRoom(room);
            hYDAndWLMEntity.setLat(lat);
            hYDAndWLMEntity.setLng(lng);
            // For type "1" only max_adverse_pres is set, to 0.1, and install_height stays unset.
            // For other types install_height is sent and the limit depends on it: 120 gives 0.1,
            // while 100 or 80 give 0.07, because the test is strictly greater than 100.
            if ("1".equals(type)) {
                pressureBean.setMax_adverse_pres(0.1);
            } else {
                pressureBean.setInstall_height(installHeight);
                // installHeight is unboxed here, so a null Double throws NullPointerException on
                // this path.
                if (installHeight > 100) {
                    pressureBean.setMax_adverse_pres(0.1);
                } else {
                    pressureBean.setMax_adverse_pres(0.07);
                }
            }
            hYDAndWLMEntity.setPid(Integer.parseInt(pid));
            List<String> supervisors = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                supervisors.add(list.get(i).getPhone().toString());
            }
            hYDAndWLMEntity.setSupervisors(supervisors);
            hYDAndWLMEntity.setPressure(pressureBean);
        } else if ("23".equals(types)) {
            levelBean = new HYDAndWLMEntity.LevelBean();
            hYDAndWLMEntity.setType(Integer.parseInt(type));
            hYDAndWLMEntity.setTypes(Integer.parseInt(types));
            hYDAndWLMEntity.setPhone(phone);
            hYDAndWLMEntity.setNumber(number);
            hYDAndWLMEntity.setBuilding(building);
            hYDAndWLMEntity.setFloor(floor);
            hYDAndWLMEntity.setRoom(room);
            hYDAndWLMEntity.setLat(lat);
            hYDAndWLMEntity.setLng(lng);
            hYDAndWLMEntity.setPid(Integer.parseInt(pid));
            List<String> supervisors = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                supervisors.add(list.get(i).getPhone().toString());
            }
            // For level devices the install height is sent as given and alarmval is parsed to a
            // double. A null alarmval throws NullPointerException and a non-numeric one
            // NumberFormatException, before the entity is returned.
            levelBean.setInstall_height(installHeight);
            levelBean.setAlarm_val(Double.parseDouble(alarmval));
            hYDAndWLMEntity.setSupervisors(supervisors);
            hYDAndWLMEntity.setLevel(levelBean);

        }
        return hYDAndWLMEntity;

    }
    //获取监管人信息
    public void loadWiseSupervisors(String placeId) {
        // GETs the supervisors of one place and passes the parsed WiseSupervisorsEntity to
        // wiseSupervisors. Failures arrive as the status text, "timeOut" or "401", by the same
        // rules as loadWisePlace.
        RequestQueue queue = getRequestQueue();
        String urlParams = "https://service.example/onecity/v2/place/" + placeId + "/supervisors";
        System.out.println("----------------获取监管人placeId==" + placeId );
        queue.add(new CommonRequst(Request.Method.GET, urlParams, new  Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("----------------获取监管人==" + s );
                if (s.contains("status")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int status = jsonObject.getInt("status");
                        if (200 == status) {
                            WiseSupervisorsEntity wiseSupervisorsEntity= new Gson().fromJson(s, WiseSupervisorsEntity.class);
                            if (wiseSupervisors != null) {
                                wiseSupervisors.supervisorsResult(wiseSupervisorsEntity);
                            }
                        } else {
                            if (wiseSupervisors != null) {
                                wiseSupervisors.supervisorsError(status + "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println("-------------------------+volleyeroor===" + volleyError);
                if (volleyError.toString().contains("TimeoutError")) {
                    if (wiseSupervisors != null) {
                        wiseSupervisors.supervisorsError("timeOut");
                    }
                } else {
                    if (wiseSupervisors != null) {
                        wiseSupervisors.supervisorsError("401");
                    }
                }
            }
        }, mContext));
    }
    //搜索wise探头接口
    public void searchWISEDevice(String phonenumber) {
        // POSTs to the legacy wise list endpoint with the stored userName as the phone query
        // value. A reply whose "code" is "0" is reported as searchDeviceOK(true, body), any other
        // code as false with the body, and a network error as searchDeviceError with a message.
        // doSearchWISEDevice is called without a null check, so setSearchWISEDevice must be called
        // first.
        String urlsearchWISEDevice = "https://service.example/onecity/wise/v1/getWiseList?phone=" + SaveUtil.getInstance(mContext).getString("userName");
        System.out.println("---------------urlsearchWISEDevice--------+" + urlsearchWISEDevice);
        RequestQueue requestQueue = getRequestQueue();
        com.android.volley.toolbox.StringRequest resutlRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, urlsearchWISEDevice, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    response.contains("code");
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "code" is missing. The catch only logs
                    // it, so no callback fires in that case.
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        doSearchWISEDevice.searchDeviceOK(true, response);
                    } else {
                        doSearchWISEDevice.searchDeviceOK(false, response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                doSearchWISEDevice.searchDeviceError("链接异常，访问异常" + volleyError);
            }
        });
        requestQueue.add(resutlRequest);
    }

    /**
     * Listener for searchWISEDevice, set through setSearchWISEDevice.
     */
    DoSearchWISEDevice doSearchWISEDevice;

    /**
     * Receives searchWISEDevice results. isOK is true only when code is "0", and response is the
     * raw body in both cases. searchDeviceError gets a message built from the VolleyError.
     */
    public interface DoSearchWISEDevice {
        void searchDeviceOK(Boolean isOK, String response);
        void searchDeviceError(String response);
    }

    public void setSearchWISEDevice(DoSearchWISEDevice doSearchWISEDevice) {
        this.doSearchWISEDevice = doSearchWISEDevice;
    }

    //获取设备信息
    public void seacrchWISEDetailsinfo(String slaveaddress, int SafetyType, String mac) {
        // Requests the details of one safety device, identified by slave address, safety type and
        // MAC, from the legacy endpoint. The three values are appended as-is, without Encode, so
        // they must already be URL-safe. The body goes to searchWISEDetails with true when code is
        // "0"; that listener has no null check and must be set first.
        String urlseacrchWISEDetailsinfo = "https://service.example/onecity/wise/v1/getSafetyDetails" + "?slaveaddress=" + slaveaddress + "&safetyType=" + SafetyType + "&mac=" + mac;
        DebugerUtils.debug("========获取设备信息urlseacrchWISEDetailsinfo==============" + urlseacrchWISEDetailsinfo);
        RequestQueue requestQueue = getRequestQueue();
        com.android.volley.toolbox.StringRequest resutlRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, urlseacrchWISEDetailsinfo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    response.contains("code");
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        DebugerUtils.debug("========获取设备信息urlseacrchWISEDetailsinfo==============");
                        searchWISEDetails.doSearchWISEDetails(true, response);
                    } else {
                        searchWISEDetails.doSearchWISEDetails(false, response);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                searchWISEDetails.doSearchWISEDetailsError("链接异常，访问异常" + volleyError);
            }
        });
        requestQueue.add(resutlRequest);
    }

    /**
     * Receives seacrchWISEDetailsinfo results. The response string is the unparsed body, so the
     * implementer reads whatever fields it needs.
     */
    public interface SearchWISEDetails {
        void doSearchWISEDetails(boolean isOK, String response);

        void doSearchWISEDetailsError(String response);
    }

    public void setSearchWISEDetails(SearchWISEDetails searchWISEDetails) {
        this.searchWISEDetails = searchWISEDetails;
    }

    //提交修改wise设备信息
    public void commitWISEDetails(String params) {
        // POSTs device edits by appending params directly to the endpoint. params must therefore
        // be a complete, already encoded query string that starts with "?", e.g. "?id=7&name=a".
        // Results go to commitlevel, with true when code is "0", and setCommitlevel must be called
        // before this method.
        String urlcommit = "https://service.example/onecity/wise/v1/updateSafetyInfo" + params;
        RequestQueue requestQueue = getRequestQueue();
        com.android.volley.toolbox.StringRequest resutlRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, urlcommit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    response.contains("code");
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        commitlevel.docommitlevel(true, response);
                    } else {
                        commitlevel.docommitlevel(false, response);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                commitlevel.docommitlevelError("链接异常，访问异常" + volleyError);
            }
        });
        requestQueue.add(resutlRequest);
    }

    Commitlevel commitlevel;

    /**
     * Result listener for commitWISEDetails. docommitlevel carries whether code was "0" plus the
     * raw body; docommitlevelError carries a message that includes the Volley error.
     */
    public interface Commitlevel {
        void docommitlevel(boolean isOK, String response);

        void docommitlevelError(String response);
    }

    public void setCommitlevel(Commitlevel commitlevel) {
        this.commitlevel = commitlevel;
    }

    //获取wise探头列表内包含的设备
    public void getWiseIncludeDecvice(String number) {
        // Lists the devices attached to the wise probe with this number; number is appended
        // without encoding. Results reach getWiseDevice, set through setGetWiseIntaface, with isOK
        // true only for code "0".
        String urlgetWiseIncludeDecvice = "https://service.example/onecity/wise/v1/getSafetyList" + "?number=" + number;
        DebugerUtils.debug("============urlgetWiseIncludeDecvice=======" + urlgetWiseIncludeDecvice);
        RequestQueue requestQueue = getRequestQueue();
        com.android.volley.toolbox.StringRequest resutlRequest = new com.android.volley.toolbox.StringRequest(Request.Method.POST, urlgetWiseIncludeDecvice, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    response.contains("code");
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        getWiseDevice.getWiseOk(true, response);
                    } else {
                        getWiseDevice.getWiseOk(false, response);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                getWiseDevice.getWiseError("链接异常，访问异常" + volleyError);
            }
        });
        requestQueue.add(resutlRequest);
    }

    public interface GetWiseDevice {
        void getWiseOk(boolean isOK, String response);

        void getWiseError(String response);
    }

    public void setGetWiseIntaface(GetWiseDevice getWiseDevice) {
        this.getWiseDevice = getWiseDevice;
    }

    /**
     * Submits a safety device binding to the legacy addSafety endpoint. The account, MAC, device
     * type, coordinates and province sent are the values stored in SaveUtil under phonenumber,
     * onecitymac, onecitytype, lonlocation, latlocation and Province. Building, floor, room, type,
     * pid, name and the supervisor settings come from the call. The request is sent only when both
     * stored coordinates are non-empty; otherwise a Toast asks for location permission.
     */
    public void commit(String uId, String number, String phone, String types, String longitude, String latitude, String
            building, String floor, String room, String province, String type, Long pid, String name, ArrayList<JianGuanRenBean> supervisorList, boolean isselfMonitorOrNot, int id, String supervisorsphone, String supervisorphone) {
        //创建一个param来保存json内容
        System.out.println("-----------json-----------paramsbuilder=" + building + floor + "rom" + room);
        // createJsonBean builds the body and fastjson turns it into a string. The string is parsed
        // again below into an org.json JSONObject, because Volley's JsonObjectRequest takes that
        // type.
        String param1 = JSON.toJSONString(createJsonBean(
                SaveUtil.getInstance(mContext).getString("phonenumber")
                , SaveUtil.getInstance(mContext).getString("onecitymac"),
                SaveUtil.getInstance(mContext).getString("phonenumber"),
                SaveUtil.getInstance(mContext).getString("onecitytype"),
                SaveUtil.getInstance(mContext).getString("lonlocation"),
                SaveUtil.getInstance(mContext).getString("latlocation")
                , building, floor, room, SaveUtil.getInstance(mContext).getString("Province")
                , type, pid, name, supervisorList,
                isselfMonitorOrNot, id, supervisorsphone,
                supervisorphone
        ));
        System.out.println("-----------json-----------params" + param1);
        // The empty-string tests come before the null tests, but "".equals(null) is false, so no
        // exception arises; a null value then fails the later != null test.
        if (!"".equals(SaveUtil.getInstance(mContext).getString("latlocation")) && SaveUtil.getInstance(mContext).getString("latlocation") != null && !"".equals(SaveUtil.getInstance(mContext).getString("lonlocation")) && SaveUtil.getInstance(mContext).getString("lonlocation") != null) {
            JSONObject params = null;

            try {
                params = new JSONObject(param1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestQueue requestQueue = getRequestQueue();
            JsonObjectRequest mainRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://service.example/onecity/smoke/v1/addSafety", params, new  Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // The reply is mapped onto CommitSupervisorBean with Gson and passed to
                    // doCommitSupervisor. That listener is called here without a null check, so
                    // setCommitSupervisorCallBack must be called before commit.
                    if (jsonObject != null) {
                        String s = jsonObject.toString();
                        System.out.println("-----------提交结果----json------" + s);

                        CommitSupervisorBean commitSupervisorBean = new Gson().fromJson(s, CommitSupervisorBean.class);
                        doCommitSupervisor.CallBackCommitSupervisor(commitSupervisorBean);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    doCommitSupervisor.Eroorcommit();
                    System.out.println("----------------提交异常-------------" + volleyError);
                }
            });
            requestQueue.add(mainRequest);

        } else {
            Toast.makeText(mContext, "请打开手机定位权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds a smoke detector through the v2 JSON endpoint. createYanganJsonBean builds the body
     * from the stored phonenumber and onecitymac, the current userName as phone, the stored device
     * type and province, and the passed coordinates and location fields. The server status goes to
     * doCommitSupervisor.Result as text, e.g. "200", and a transport error calls Eroorcommit.
     * latitude and longitude must be numeric strings, because they are parsed with
     * Double.parseDouble.
     */
    public void commitNewYangan(String uId, String number, String phone, String types, String longitude, String latitude, String
            building, String floor, String room, String province, String type, int pid, String name, List<JianGuanRenBean> supervisorList, boolean isselfMonitorOrNot, int deviceKind, String supervisorsphone, String supervisorssubphone) {
        thisPhone = SaveUtil.getInstance(mContext).getString("userName");
        //创建一个param来保存json内容
        String param = JSON.toJSONString(createYanganJsonBean(
                SaveUtil.getInstance(mContext).getString("phonenumber"), SaveUtil.getInstance(mContext).getString("onecitymac"),
                thisPhone,
                SaveUtil.getInstance(mContext).getString("onecitytype"),
                longitude,
                latitude,
                building, floor, room,
                SaveUtil.getInstance(mContext).getString("Province")
                , type, pid, name, supervisorList,
                isselfMonitorOrNot, deviceKind, supervisorsphone,
                supervisorssubphone
        ));
        DebugerUtils.debug("commitNewYangan json"+param);
        RestFullRequestHttp httpRequest = new RestFullRequestHttp(mContext);
        String urlParams = "https://service.example/onecity/v2/device/bind";
        httpRequest.Execute("POST", "Json", urlParams, param, new RestFullRequestHttp.RestFullRequestHttpI() {
            @Override
            public void Response(String result_data) {
                // Bodies without "status" get no callback. Unlike CommitWiseCUR, every status
                // value, success or not, goes to the same Result method.
                if (result_data.contains("status")) {
                    try {
                        System.out.println("Bind Yangan result==" + result_data);
                        JSONObject jsonObject = new JSONObject(result_data);
                        int status = jsonObject.getInt("status");
                        if(doCommitSupervisor!=null){
                            doCommitSupervisor.Result(status+"");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void ResponseError(String error) {
                if(doCommitSupervisor!=null) {
                    doCommitSupervisor.Eroorcommit();
                }
            }
        }, true);
    }


    /**
     * One listener serves both commit (CallBackCommitSupervisor and Eroorcommit) and
     * commitNewYangan (Result and Eroorcommit).
     */
    public void setCommitSupervisorCallBack(DoCommitSupervisor doCommitSupervisor) {
        this.doCommitSupervisor = doCommitSupervisor;
    }

    public interface DoCommitSupervisor {
        void CallBackCommitSupervisor(CommitSupervisorBean commitSupervisorBean);

        void Eroorcommit();

        void Result(String response);
    }

    //创建设备的JsonBean
    public JsonBean createJsonBean(String uId, String number, String phone, String types, String
            longitude, String latitude, String building, String floor, String room, String province, String type, Long pid, String name, ArrayList<JianGuanRenBean> list, boolean isselfMonitor, int id, String phone1, String phone2) {
        // Builds the legacy addSafety body. listBeen is a field, so it is cleared first to drop
        // supervisors left from an earlier call; jsonBean is also replaced on each call.
        listBeen.clear();
        jsonBean = new JsonBean();
            /*
        * 验证是否开启自我监管*/
        if (isselfMonitor) {
            // With self-monitoring on, an entry built from id, phone1 and phone2 comes first,
            // ahead of the supervisors from list.
            listBeen.add(new JsonBean.SupervisorListBean(id, phone1, phone2, ""));

        }
        // A null list adds nothing. Each JianGuanRenBean contributes its id, name and phone, in
        // list order.
        if (list != null) {
            System.out.println("-------------------" + list.size());
            for (int i = 0; i < list.size(); i++) {
                listBeen.add(new JsonBean.SupervisorListBean(list.get(i).getId(), list.get(i).getName(), list.get(i).getPhone(), ""));

            }
        }
        // Device type codes 0C, 0D and 0E are sent as 12, 13 and 14, their decimal values, and
        // every other code passes through unchanged. types must not be null, because equals is
        // called on it.
        if (types.equals("0C")) {
            types = "12";
        } else if (types.equals("0D")) {
            types = "13";
        } else if (types.equals("0E")) {
            types = "14";
        }
        jsonBean.setUId(uId);
        jsonBean.setName(name);
        // pid must not be null; it is sent as its decimal string, e.g. 42L becomes "42".
        jsonBean.setPid(pid.toString());
        jsonBean.setProvince(province);
        jsonBean.setType(type);
        jsonBean.setTypes(types);
        jsonBean.setNumber(number);
        jsonBean.setPhone(phone);
        jsonBean.setBuilding(building);
        jsonBean.setFloor(floor);
        jsonBean.setRoom(room);
        jsonBean.setLatitude(latitude);
        jsonBean.setLongitude(longitude);

        jsonBean.setSupervisorList(listBeen);
        return jsonBean;
    }

    //创建烟感的Json
    public BindYanGanAndFireDeviceEntity createYanganJsonBean(String uId, String number, String phone, String types, String
            longitude, String latitude, String building, String floor, String room, String province, String type, int pid, String name, List<JianGuanRenBean> list, boolean isselfMonitor, int id, String phone1, String phone2) {
        // Builds the v2 smoke-detector bind body. Unlike createJsonBean, supervisors are sent as a
        // flat list of phone numbers, and with self-monitoring on the phone argument, not phone1,
        // heads that list. type is always 1 here, whatever is passed in type.
        BindYanGanAndFireDeviceEntity yanganBinding=new BindYanGanAndFireDeviceEntity();
        List<String> phones=new ArrayList<>();
        if (isselfMonitor) {
            phones.add(phone);
        }
        if (list != null) {
            System.out.println("-------------------" + list.size());
            for (int i = 0; i < list.size(); i++) {
                phones.add(list.get(i).getPhone());

            }
        }
        // Same hex-to-decimal rewrite as createJsonBean. The result must then parse as an int, so
        // an unmapped code such as 0F throws NumberFormatException below.
        if (types.equals("0C")) {
            types = "12";
        } else if (types.equals("0D")) {
            types = "13";
        } else if (types.equals("0E")) {
            types = "14";
        }

        yanganBinding.setNumber(number);
        yanganBinding.setBuilding(building);
        yanganBinding.setFloor(floor);
        yanganBinding.setRoom(room);
        // The coordinates are parsed from strings here; a null or non-numeric value throws before
        // any request is made.
        yanganBinding.setLat(Double.parseDouble(latitude));
        yanganBinding.setLng(Double.parseDouble(longitude));
        yanganBinding.setPhone(phone);
        yanganBinding.setPid(pid);
        yanganBinding.setType(1);
        yanganBinding.setTypes(Integer.parseInt(types));
        yanganBinding.setSupervisors(phones);
        return yanganBinding;
    }

    //查询监管人
    public void searchSupervisor(String id) {
        // Fetches the supervisor list for an id from the legacy endpoint and passes the raw body
        // to doShowSupervisor without checking it. Network errors are only logged, so the listener
        // hears nothing in that case.
        String urlsearchSupervisor = "https://service.example/onecity/smoke/v1/getSupervisorList?id=" + id;
        DebugerUtils.debug("-------urlsearchSupervisor---------" + urlsearchSupervisor);
        RequestQueue requestQueue = getRequestQueue();
        StringRequest resutlRequest = new StringRequest(Request.Method.POST, urlsearchSupervisor, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                doShowSupervisor.CallBackShowSupervisor(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DebugerUtils.debug("-------urlsearchSupervisor---------异常---123----------" + volleyError);
            }
        });
        requestQueue.add(resutlRequest);
    }

    public void setShowSupervisorCallBack(DoShowSupervisor doShowSupervisor) {
        this.doShowSupervisor = doShowSupervisor;
    }

    public void setShowPlaceCallBack(DoShowPlace doShowPlace) {
        this.doShowPlace = doShowPlace;
    }

    //取得消防
    public void getExtinguisherInfo(String id) {
        // Loads the patrol record for an id with a GET and passes the parsed
        // GetExtinguisherInfoBean to doShowExtinguisher only when status is 200. Other statuses,
        // parse errors and network errors produce no callback.
        String urlgetExtinguisherInfo = "https://service.example/onecity/v2/patrol/" + id;
        DebugerUtils.debug("=====urlgetExtinguisherInfo=======" + urlgetExtinguisherInfo);
        RequestQueue requestQueue = getRequestQueue();
        CommonRequst resultlRequest = new CommonRequst(com.android.volley.Request.Method.GET, urlgetExtinguisherInfo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("灭火器信息灭火器信息灭火器信息", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Gson parses the body before the status is known; when status is not 200 the
                    // bean is simply discarded.
                    GetExtinguisherInfoBean infoBean = new Gson().fromJson(response, GetExtinguisherInfoBean.class);
                    int status = jsonObject.getInt("status");
                    if (200 == status) {
                        doShowExtinguisher.CallBackShowExtinguisher(infoBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, mContext);
        requestQueue.add(resultlRequest);

    }


    public void setShowExtinguisherCallBack(DoShowExtinguisher doShowExtinguisher) {
        this.doShowExtinguisher = doShowExtinguisher;
    }


    /**
     * 根据mac地址获取地址信息
     */
    public void getAddrByMac(String mac) {
        // Asks the legacy one-button-alarm service for the address bound to a MAC. VolleyNet's
        // NetCallBack maps the reply onto CallpoliceBean, which goes to doMacAddr on success.
        // Errors and onFinish are only logged. doMacAddr must be registered with
        // setMacAddrCallBack first.
        String urlgetaddr = "https://service.example/onecity/v1/oneButtonAlarm/getAddrByMac?mac=" + mac;
        DebugerUtils.debug("=====urlgetaddr=======" + urlgetaddr);
        VolleyNet.getVolleyHttpUtils(mContext).ConnetionHttp(urlgetaddr, new NetCallBack<CallpoliceBean>() {
            @Override
            public void onSuccess(CallpoliceBean result) {
                DebugerUtils.debug("------------getAddrByMac---------suceess-------------------" + result.getLat() + "===" + result.getLng());
                doMacAddr.CallBackMacAddr(result);
            }

            @Override
            public void onError(Throwable ex) {
                DebugerUtils.debug("-------getAddrByMac---------异常---123----------" + ex);
            }

            @Override
            public void onFinish() {
                DebugerUtils.debug("-------getAddrByMac---------onFinish----------");

            }
        });

    }


    public void setMacAddrCallBack(DoMacAddr doMacAddr) {
        this.doMacAddr = doMacAddr;
    }

    //一键报警：更新定位设备（手机）的状态

    public void searchstate() {
        // Updates the end time of a one-button alarm for the stored phonenumber and Mac, then
        // gives the mapped StateBean to doState; failures are only logged. Both stored values are
        // appended without encoding, and doState must be set through setStateCallBack first.
        String urlstate = "https://service.example/onecity/v1/oneButtonAlarm/updateOneButtonAlarmEndTime" +
                "?account=" + SaveUtil.getInstance(mContext).getString("phonenumber") +
                "&mac=" + SaveUtil.getInstance(mContext).getString("Mac");
        DebugerUtils.debug("=====urlstate=======" + urlstate);
        VolleyNet.getVolleyHttpUtils(mContext).ConnetionHttp(urlstate, new NetCallBack<StateBean>() {
                    @Override
                    public void onSuccess(StateBean s) {
                        s.getResult();
                        DebugerUtils.debug("------------searchstate---------suceess-------------------");
                        doState.CallBackState(s);

                    }

                    @Override
                    public void onError(Throwable ex) {
                        DebugerUtils.debug("-------searchstate---------异常---123----------" + ex);
                    }

                    @Override
                    public void onFinish() {
                    }
                }
        );

    }

    public void setStateCallBack(DoState doState){
        this.doState=doState;
    }

    /*
   查询是否绑定防丢卡
    */
    public void isBindBiBei() {
        // Asks on a new worker thread whether the account has an anti-loss card bound. Result
        // "20001" maps to hasBibei(false) and any other result value to true, with the raw body
        // passed along. A null reply, a reply without "result" and invalid JSON produce no
        // callback. The listener runs on the worker thread.
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v1/isBoundBuckle", params, false);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = jsonObject.getString("result");
                            if (onecityVersionResult.equals("20001")) {
                                if (hasBiBeiListener != null) {
                                    hasBiBeiListener.hasBibei(false, result);
                                }
                            } else {
                                if (hasBiBeiListener != null) {
                                    hasBiBeiListener.hasBibei(true, result);
                                }
                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //查询是否实名认证
    public void isAuth() {
        // Checks real-name verification on a worker thread. Result "20010" means not verified and
        // any other result means verified.
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName");

        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v1/isIDCard", params, false);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = jsonObject.getString("result");
                            if (onecityVersionResult.equals("20010")) {
                                if (hasAuthListener != null) {
                                    hasAuthListener.hasIDAuth(false);
                                }
                            } else {
                                if (hasAuthListener != null) {

                                    // has_auth is stored only inside the listener null check, so
                                    // the flag is saved only when hasAuthListener is set at the
                                    // moment the reply arrives.
                                    SaveUtil.getInstance(mContext).putBoolean("has_auth", true);
                                    hasAuthListener.hasIDAuth(true);
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * Submits verification data on a worker thread. params1 is appended right after the account
     * value, so it must start with "&", e.g. "&key=value". The raw result code goes to
     * doAuthListener, with success true only for "0".
     */
    public void doAuth(final String params1) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName") + params1;
        Log.i("domap", "params" + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v1/idCardAuthrity", params, true);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = jsonObject.getString("result");
                            if (onecityVersionResult.equals("0")) {
                                if (doAuthListener != null) {
                                    doAuthListener.doAuth(true, onecityVersionResult);
                                }
                            } else {
                                if (doAuthListener != null) {
                                    doAuthListener.doAuth(false, onecityVersionResult);
                                }

                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * Hold the last values computed by getPhoneInfo; a blank Build field is replaced with the text
     * "false".
     */
    String phonemodel;
    String phonerelasase;


    //手机型号存储上传
    public void getPhoneInfo() {

        // Sends the device model and Android release for the stored phonenumber. Spaces are
        // stripped from the model, so a model named "A B 5" is sent as "AB5", but nothing is
        // URL-encoded. On success doSaveMode.CallBackSaveMode receives the mapped SaveModeBean, so
        // setSaveModeCallBack must be called first. Errors are only logged.
        OneCityHttp oneCityHttp = new OneCityHttp(mContext);

        if (Build.MODEL.equals("")) {
            phonemodel = "false";
        } else {
            phonemodel = Build.MODEL;
        }

        if (Build.VERSION.RELEASE.equals("")) {
            phonerelasase = "false";
        } else {
            phonerelasase = Build.VERSION.RELEASE;
        }
        String params = "?phone=" + SaveUtil.getInstance(mContext).getString("phonenumber") + "&pName=" + phonemodel.replaceAll(" ", "") + "&pVersion=" + phonerelasase;
        Log.i("domap", "params" + params);
        String urlgetaddr = "https://service.example/onecity/v1/getPhoneInfo" + params;
        DebugerUtils.debug("保存手机型号url----params------------->" + urlgetaddr);
        VolleyNet.getVolleyHttpUtils(mContext).ConnetionHttp(urlgetaddr, new NetCallBack<SaveModeBean>() {
            @Override
            public void onSuccess(SaveModeBean result) {
                doSaveMode.CallBackSaveMode(result);
                DebugerUtils.debug("手机号和版本号存储成功！");
            }

            @Override
            public void onError(Throwable ex) {
                DebugerUtils.debug("-------getPhoneInfo---------异常---123----------" + ex);
            }

            @Override
            public void onFinish() {
                DebugerUtils.debug("-------getPhoneInfo---------onFinish----------");

            }
        });

    }

    public void setSaveModeCallBack(DoSaveMode    doSaveMode){
        this.doSaveMode=doSaveMode;
    }
    /**
     * Binds an anti-loss card on a worker thread. params1 follows the account value and must start
     * with "&". macBind.bind gets true only for result "0", and the result code as its second
     * argument in both cases.
     */
    public void BiBeiMacBind(final String params1) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName") + params1;
        Log.i("domap", "params" + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v1/buckleBinding", params, true);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = jsonObject.getString("result");
                            if (onecityVersionResult.equals("0")) {
                                if (macBind != null) {
                                    macBind.bind(true, onecityVersionResult);
                                }
                            } else {
                                if (macBind != null) {
                                    macBind.bind(false, onecityVersionResult);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Posts a card state change to the v1 updateBuckleState endpoint on a worker thread and
     * reports through updateState. That listener has no null check, so setUpdateStateListener must
     * be called first. updateOneCityCardState does the same against the v2 endpoint and reports to
     * the same listener.
     */
    public void updateDeviceState(final String params1) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName") + params1;
        Log.i("domap", "params" + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v1/updateBuckleState", params, true);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = jsonObject.getString("result");
                            System.out.println("--------防丢卡解绑=" + result);
                            if (onecityVersionResult.equals("0")) {
                                updateState.update(true, onecityVersionResult);
                            } else {
                                updateState.update(false, onecityVersionResult);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Updates card data on a worker thread and reports to updateDevice, with success only for
     * result "0". The listener must be set with setUpdateDevice before a reply arrives.
     */
    public void updateDevice(final String params1) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName") + params1;
        Log.i("domap", "params" + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v1/updateBuckle", params, true);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = jsonObject.getString("result");
                            if (onecityVersionResult.equals("0")) {
                                updateDevice.update(true, onecityVersionResult);
                            } else {
                                updateDevice.update(false, onecityVersionResult);
                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Fetches the latest app version and compares it with edition using compareVersion. The
     * listener gets status 0 and needUpdate true when the server version is newer, or status 1
     * when edition is equal or newer, both with the download URL. It gets status 2 with the raw
     * body in place of the URL when the server status is not 200. Replies without "status" and
     * request errors produce no callback.
     */
    public void CheckUpdate(String edition) {
        RestFullRequestHttp restFullRequestHttp = new RestFullRequestHttp(mContext);
        restFullRequestHttp.Execute("https://service.example/onecity/v2/app/oc/version", new RestFullRequestHttp.RestFullRequestHttpI() {
            @Override
            public void Response(String result) {
                System.out.println("-----------版本更新===" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        if (200 == jsonObject.getInt("status")) {
                            UpdateVersionEntity updateEntity=new Gson().fromJson(result, UpdateVersionEntity.class);
                            String remoteVersion = updateEntity.getData().getVersion();
                            String down_url = updateEntity.getData().getDown_url();
                            System.out.println("----version------" + edition + ",getVersion=" + remoteVersion);
                            // Example: remote "3.1.0" against edition "3.0.12" is equal at the
                            // first segment and 1 > 0 at the second, so the update is reported.
                            // Remote "3.0" against "3.0.0" returns 0 and reports status 1.
                            if (compareVersion(remoteVersion, edition) > 0) {
                                if (checkAppUpdate != null) {
                                    checkAppUpdate.appUpdate(true, down_url, 0);
                                }
                            } else {
                                if (checkAppUpdate != null) {
                                    checkAppUpdate.appUpdate(false, down_url, 1);
                                }
                            }
                        } else {

                            if (checkAppUpdate != null) {
                                checkAppUpdate.appUpdate(false, result, 2);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void ResponseError(String result) {
                System.out.println("-----------版本更新===error=" + result);

            }
        }, true);

    }

    //校验昵称
    public void checkNickName(final String params1) {
        // Checks on a worker thread whether a nickname is free. params1 follows the account value
        // and must start with "&". uniqueName(true) is reported only for result "0".
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName") + params1;
        Log.i("domap", "params" + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v2/checkUniqueByAN", params, true);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = jsonObject.getString("result");
                            if (onecityVersionResult.equals("0")) {
                                if (checkUniqueNickName != null) {
                                    checkUniqueNickName.uniqueName(true);
                                }
                            } else {
                                if (checkUniqueNickName != null) {
                                    checkUniqueNickName.uniqueName(false);
                                }

                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


    }

    /**
     * Second HistoryTrack slot, set by getLockListener. getHistoryTrack sends the parsed track
     * points here, while historyTrack, set by setHistoryTrack, gets the success flag and the raw
     * body.
     */
    HistoryTrack dataListener;

    public void getLockListener(HistoryTrack dataListener) {
        this.dataListener = dataListener;
    }

    //历史轨迹
    public void getHistoryTrack(final String params1) {
        // Loads the history track on a worker thread. On result "0" the raw body goes to
        // historyTrack, and the body parsed as HisTrackMarkBean goes to
        // dataListener.getDataListener. That second call has no null check, so getLockListener
        // must be called before a successful reply arrives.
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName") + params1;
        DebugerUtils.debug("=============apiutils591=====url=====" + url);
        DebugerUtils.debug("=============apiutils593=====url=====");
        Log.i("domap", "params" + params);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v1/historyLocus", params, false);
                DebugerUtils.debug("-===apiutils556=====response=========" + result);

                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = jsonObject.getString("result");
                            if (onecityVersionResult.equals("0")) {
                                if (historyTrack != null) {
                                    historyTrack.historyTrack(true, result);
                                }


                                HisTrackMarkBean bean = new Gson().fromJson(result, HisTrackMarkBean.class);
                                dataListener.getDataListener(bean);

                            } else {
                                if (historyTrack != null) {
                                    historyTrack.historyTrack(false, result);
                                }

                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


    }

    //实时轨迹
    public void getCurrentPlace(final String params1) {
        // Polls the card's current position on a worker thread, with at most one request in
        // flight. If claimLooked finds a request still pending, the call returns without sending
        // anything; it is neither queued nor retried. Example: three calls in quick succession
        // while the first is unanswered send one request, and the next call after that reply sends
        // another.
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName") + params1;
        if (claimLooked()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = oneCityHttp.getResponse("https://service.example/onecity-api/v1/currentLocus", params, false);
                    // looked is reset as soon as the response returns, before it is parsed, so the
                    // next poll can start even when the result is null or fails to parse.
                    looked = true;
                    DebugerUtils.debug("=======追踪URL========707=======" + "https://service.example/onecity-api/v1/currentLocus");
                    DebugerUtils.debug("----------------way：---->getCurrentPlace  ----params=" + params);
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.has("result")) {
                                String onecityVersionResult = jsonObject.getString("result");
                                if (onecityVersionResult.equals("0")) {
                                    DebugerUtils.debug("----追踪定位---719---3秒回传的数据----" + result);

                                    // currentPlace gets true only for result "0"; the raw body is
                                    // passed in both cases for the caller to parse.
                                    if (currentPlace != null) {
                                        currentPlace.currentPlaceByMac(true, result);
                                    }


                                } else {
                                    if (currentPlace != null) {
                                        currentPlace.currentPlaceByMac(false, result);
                                    }

                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }

    }


    /**
     * Formats a timestamp given in seconds. It is multiplied by 1000 because Date takes
     * milliseconds, so 90 becomes 90000 ms, and the multiplication is done in long arithmetic. The
     * output follows yyyy-MM-dd HH:mm:ss in the device's default time zone.
     */
    public static String getDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = new Date(time * 1000);

        return simpleDateFormat.format(date);

    }

    /**
     * Fetches the splash banner on a worker thread, with no parameters. loadBanner gets the "data"
     * value as a string, or null when the reply has no data key, with the flag true only for
     * result "0".
     */
    public void getSplashPic() {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v1/loaddingBanner", null, false);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = jsonObject.getString("result");
                            if (onecityVersionResult.equals("0")) {
                                if (loadBanner != null) {
                                    String data = null;
                                    if (jsonObject.has("data")) {
                                        data = jsonObject.getString("data");
                                    }
                                    loadBanner.loadBanner(true, data);
                                }
                            } else {
                                if (loadBanner != null) {
                                    String data = null;
                                    if (jsonObject.has("data")) {
                                        data = jsonObject.getString("data");
                                    }
                                    loadBanner.loadBanner(false, data);
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }


    /**
     * Asks the unify service whether an account exists, sending the fixed values us=10000 and
     * type=1 beside the account. hasUser(true) is reported for result "0" and false otherwise, on
     * the worker thread.
     */
    public void checkUser(String params1) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "us=10000" + "&" + "account=" + params1 + "&" + "type=1";
        Log.i("domap", "params" + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/unify-api/checkuser", params, false);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = jsonObject.getString("result");
                            if (onecityVersionResult.equals("0")) {
                                if (isHasUser != null) {
                                    isHasUser.hasUser(true);
                                }
                            } else {
                                if (isHasUser != null) {

                                    isHasUser.hasUser(false);
                                }

                            }
                            Log.i("uploadSave", "result:" + onecityVersionResult);

                        }
                    } catch (JSONException e) {
                        Log.i("uploadSave", "e:" + e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * v2 version of the user existence check, using a Volley GET and reporting to the same
     * isHasUser listener as checkUser. On status 200 the integer data decides: 1 means the account
     * exists and any other value means it does not. Non-200 replies and network errors produce no
     * callback.
     */
    public void CheckUser(String account) {
        String checkUserUrL = "http://service.example/onecity/v2/user/" + account + "/check";
        RestFullRequestHttp restFullRequestHttp = new RestFullRequestHttp(mContext);

        RequestQueue queue = getRequestQueue();
        StringRequest request = new StringRequest(Request.Method.GET, checkUserUrL, new Response.Listener<String>() {
            @Override
            public void onResponse(String podcastsListString) {
                if (podcastsListString.contains("status")) {
                    try {
                        System.out.println("CheckUser  result==" + podcastsListString);
                        JSONObject jsonObject = new JSONObject(podcastsListString);
                        int status = jsonObject.getInt("status");
                        if (200 == status) {
                            int data = jsonObject.getInt("data");
                            System.out.println("CheckUser  data==" + data);

                            if (1 == data) {
                                if (isHasUser != null) {
                                    isHasUser.hasUser(true);
                                }
                            } else {
                                if (isHasUser != null) {
                                    isHasUser.hasUser(false);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(request);
        System.out.println("CheckUser  result==" + checkUserUrL);
    }

    /**
     * Reads which card kinds the account has bound, on a worker thread, and maps the result code
     * for getBoundType.boundType: "0" and "20005" give 0, "20016" gives 1 and "20017" gives 2. Any
     * other code produces no callback.
     */
    public void getBoundType() {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName");
        Log.i("domap", "params" + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v1/getBoundType", params, false);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = jsonObject.getString("result");
                            if (onecityVersionResult.equals("0") || onecityVersionResult.equals("20005")) {
                                if (getBoundType != null) {
                                    getBoundType.boundType(0);
                                }
                            } else if (onecityVersionResult.equals("20016")) {
                                getBoundType.boundType(1);
                            } else if (onecityVersionResult.equals("20017")) {
                                getBoundType.boundType(2);
                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }


    /**
     * Changes one profile field through the unify service, chosen by position: 1 sends a new
     * heading, 2 a new nickname and 3 a new password (loginpwdN). Each variant sends the current
     * loginpwd and leaves the other fields empty. position must be 1, 2 or 3. The chosen string is
     * appended after the account, and none of the values is encoded.
     */
    public void updateUser(String loginpwd, String loginpwdN, String nickName, String heading, int position) {
        String gaijiu = null;
        String params1 = "&heading=" + heading + "&loginpwd=" + loginpwd + "&nickname=&loginpwdN=";
        String params2 = "&nickName=" + nickName + "&loginpwd=" + loginpwd + "&heading=&loginpwdN=";
        String params3 = "&loginpwdN=" + loginpwdN + "&loginpwd=" + loginpwd + "&heading=&nickName=";
        switch (position) {
            case 1:
                gaijiu = params1;
                break;
            case 2:
                gaijiu = params2;
                break;
            case 3:
                gaijiu = params3;
                break;

        }
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);


        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName") + gaijiu;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // changeUserListener hears true only for result "0". A reply that is not valid
                // JSON reports false through the catch below, while a null reply reports nothing.
                String result = oneCityHttp.getResponse3("https://service.example/unify-api/updateUserInfo", params, true);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String error = jsonObject.getString("result");
                            if (error.equals("0")) {
                                if (changeUserListener != null) {
                                    changeUserListener.change(true);
                                }
                            } else {
                                if (changeUserListener != null) {
                                    changeUserListener.change(false);
                                }

                            }
                            Log.i("uploadSaveAvator", "result222:" + error);
                        }
                        Log.i("uploadAvatorError", "result222:" + jsonObject.toString());

                    } catch (JSONException e) {


                        if (changeUserListener != null) {
                            changeUserListener.change(false);
                        }
                        Log.i("avatorUploadSave", "e222:" + e.toString());

                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }
    //用户基本信息修改
        public void NewupdateUser(String loginpwd, String loginpwdN  , String nickName, String heading,int type){
            // v2 profile update: a PUT with a JSON body holding the account, plus profile_photo
            // when type is 1 or alias when type is 2. Any other type sends only the account.
            // changeUserListener gets true on status 200, and false on other statuses and on
            // transport errors.
            com.alibaba.fastjson.JSONObject tempjson=new com.alibaba.fastjson.JSONObject();
            tempjson.put("account", SaveUtil.getInstance(mContext).getString("userName"));
            if(type==1) { // 1头像
                tempjson.put("profile_photo", heading);
            }else if(type==2){ //2描述昵称
                tempjson.put("alias",nickName);
            }


        String tempjosnparms= JSON.toJSONString(tempjson);
        RestFullRequestHttp httpRequest=new RestFullRequestHttp(mContext);
         httpRequest.Execute("PUT", "Json", "https://service.example/onecity/v2/user", tempjosnparms, new RestFullRequestHttp.RestFullRequestHttpI() {
            @Override
            public void Response(String result_data) {
                if(result_data.contains("status")){
                    try {
                        System.out.println("Updata result=="+result_data);
                        JSONObject jsonObject=new JSONObject(result_data);
                        int status=jsonObject.getInt("status");

                        if(status==200){
                            if (changeUserListener != null) {
                                changeUserListener.change(true);
                            }
                        }else{
                            if (changeUserListener != null) {
                                changeUserListener.change(false);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void ResponseError(String error) {
                if (changeUserListener != null) {
                    changeUserListener.change(false);
                }
            }
        },true);

    }
    /**
     * Uploads a position for the account on a worker thread through getResponse2. params1 follows
     * the account value and must start with "&". No listener is told; the outcome only reaches the
     * log, with result "0" logged as a successful upload.
     */
    public void uploapLocation(final String params1) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);


        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName") + params1;
        Log.i("uploadlocation", "params" + params + "timestamp:" + System.currentTimeMillis());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse2("https://service.example/motion-service/v1/savePlace", params, true);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            Log.i("location1111", result);
                            String onecityVersionResult = jsonObject.getString("result");
                            if (onecityVersionResult.equals("0")) {
                                Log.i("uploadlocation", "上传成功" + System.currentTimeMillis());
                            }


                        }
                    } catch (JSONException e) {
                        Log.i("uploadlocation", "E:" + e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Logs in through the v2 auth endpoint with a JSON body of account and pwd. beiJingLogin gets
     * the status text before anything is stored, so during that callback SaveUtil still holds the
     * values of the previous login. On status 200 the reply is mapped to LoginResultEntity and the
     * account details and token are saved; any other status clears userPassword and userName.
     */
    public void Login(final String phoneID, String password) {
        com.alibaba.fastjson.JSONObject tempjson= new com.alibaba.fastjson.JSONObject();
        tempjson.put("account",phoneID);
        tempjson.put("pwd",password);
        String tempjosnparms= JSON.toJSONString(tempjson);
        DebugerUtils.debug("url=https://service.example/onecity/v2/user/auth");
        RestFullRequestHttp httpRequest=new RestFullRequestHttp(mContext);
        httpRequest.Execute("POST", "Json", "https://service.example/onecity/v2/user/auth", tempjosnparms, new RestFullRequestHttp.RestFullRequestHttpI() {
            @Override
            public void Response(String result_data) {
                if(result_data.contains("status")){
                    try {
                        System.out.println("login  result=="+result_data);
                        JSONObject jsonObject=new JSONObject(result_data);
                        int status=jsonObject.getInt("status");
                        if (beiJingLogin != null) {
                            beiJingLogin.errorCode(status+"", phoneID, password);
                        }
                        if(status==200){
                            LoginResultEntity loginResultEntity=new Gson().fromJson(result_data, LoginResultEntity.class);

                            String user_avator=loginResultEntity.getData().getProfile_photo();
                            String userNickName=loginResultEntity.getData().getAlias();
                            String api_token=loginResultEntity.getData().getApi_token();
                            // Avatar and alias are saved only when present, so an earlier stored
                            // value is kept when the reply lacks them.
                            if(user_avator!=null){
                                SaveUtil.getInstance(mContext).putString("user_avator",user_avator);
                            }
                            if(userNickName!=null){
                                SaveUtil.getInstance(mContext).putString("userNickName",userNickName);
                            }
                            // The password goes in as its MD5 digest under userPassword and
                            // unchanged under userPasswordMW. userName and token are also written
                            // through putOtherString.
                            SaveUtil.getInstance(mContext).putString("userPassword", Utils.getMd5String(password));
                            SaveUtil.getInstance(mContext).putString("userPasswordMW", password);
                            SaveUtil.getInstance(mContext).putString("userName", phoneID);
                            SaveUtil.getInstance(mContext).putOtherString("userName",phoneID);
                            SaveUtil.getInstance(mContext).putOtherString("token",api_token);

                        }else{
                            SaveUtil.getInstance(mContext).putString("userPassword", null);
                            SaveUtil.getInstance(mContext).putString("userName", null);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void ResponseError(String error) {
                // A transport error reports an empty status, so the caller can tell a failed
                // request from a server status.
                if (beiJingLogin != null) {
                    beiJingLogin.errorCode("", phoneID, password);
                }
            }
        },false);

    }

    /**
     * Creates an account through the v2 user endpoint; the phone number serves as both the account
     * and the first alias. registryInterface gets the status text and the raw body, or an empty
     * status and the error text when the request fails.
     */
    public void Register(final String phone, final String password, String verifyCode, String username, String idCard) {

        com.alibaba.fastjson.JSONObject tempjson= new com.alibaba.fastjson.JSONObject();
        tempjson.put("account",phone);
        tempjson.put("pwd",password);
        tempjson.put("name",username);
        tempjson.put("id_card",idCard);
        tempjson.put("verify_code",verifyCode);
        tempjson.put("alias",phone);
        String tempjosnparms= JSON.toJSONString(tempjson);
        RestFullRequestHttp httpRequest=new RestFullRequestHttp(mContext);
        httpRequest.Execute("POST", "Json", "https://service.example/onecity/v2/user", tempjosnparms, new RestFullRequestHttp.RestFullRequestHttpI() {
            @Override
            public void Response(String result_data) {
                if(result_data.contains("status")){
                    try {
                        System.out.println("Register  result=="+result_data);
                        JSONObject jsonObject=new JSONObject(result_data);
                        int status=jsonObject.getInt("status");
                        if(registryInterface!=null){
                            registryInterface.registry(status+"", result_data);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void ResponseError(String error) {
                if (registryInterface != null) {
                    registryInterface.registry("", error);
                }
            }
        },false);

    }


    //退出登录
    public void LoginOut(String account){
        // Ends the server session with a DELETE on the unauth endpoint for the account. Both
        // outcomes are only printed, and no listener is told.
        String loginout_url="https://service.example/onecity/v2/user/"+account+"/unauth";
        RestFullRequestHttp httpRequest=new RestFullRequestHttp(mContext);
        httpRequest.Execute("DELETE", "keyvalue", loginout_url, "", new RestFullRequestHttp.RestFullRequestHttpI() {
            @Override
            public void Response(String result_data) {
                System.out.println("----------退出登录-response-"+result_data);
            }

            @Override
            public void ResponseError(String error) {
                System.out.println("-------退出登录----error-"+error);
            }
        },true);

    }

        //获取验证码

        public void sendSMSCode(String phone,int type){

            // Requests a verification SMS, sending type as verify_type. Success at status 200 is
            // only logged, so no listener learns the outcome.
            com.alibaba.fastjson.JSONObject tempjson= new com.alibaba.fastjson.JSONObject();
            tempjson.put("phone",phone);
            tempjson.put("verify_type",type);
            String tempjosnparms= JSON.toJSONString(tempjson);
            System.out.println("sendSMSCode  result=="+"http://service.example/onecity/v2/smscode");
            RestFullRequestHttp restFullRequestHttp=new RestFullRequestHttp(mContext);
            restFullRequestHttp.Execute("POST", "Json", "http://service.example/onecity/v2/smscode", tempjosnparms, new RestFullRequestHttp.RestFullRequestHttpI() {
                @Override
                public void Response(String result_data) {
                    if(result_data.contains("status")){
                        try {
                            System.out.println("sendSMSCode  ssresult=="+result_data);

                            JSONObject jsonObject=new JSONObject(result_data);
                            int status=jsonObject.getInt("status");

                            if(200==status){
                                DebugerUtils.debug("-------发送验证码成功");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void ResponseError(String error) {
                    if (mSecurityInterface != null) {
                        mSecurityInterface.deleteWiseDevice("");
                    }
                }
            },false);
        }

    //忘记密码：
    public void forgetPwd(String account,String pwd,String verify_code){
        // Resets a password with an SMS code through a PUT to the account's sms/pwd endpoint.
        // getBackPwdInterface gets the status text, e.g. "200" on success, or an empty string when
        // the request fails.
        String urlParams="https://service.example/onecity/v2/user/" + account + "/sms/pwd";
        com.alibaba.fastjson.JSONObject tempjson= new com.alibaba.fastjson.JSONObject();
        tempjson.put("new_pwd",pwd);
        tempjson.put("verify_code",verify_code);
        String tempjosnparms= JSON.toJSONString(tempjson);
        System.out.println("forgetPwd  result=="+urlParams);
        RestFullRequestHttp restFullRequestHttp=new RestFullRequestHttp(mContext);
        restFullRequestHttp.Execute("PUT", "Json", urlParams, tempjosnparms, new RestFullRequestHttp.RestFullRequestHttpI() {
            @Override
            public void Response(String result_data) {
                if(result_data.contains("status")){
                    try {
                        System.out.println("forgetPwd  result=="+result_data);
                        JSONObject jsonObject=new JSONObject(result_data);
                        int status=jsonObject.getInt("status");
                        if(getBackPwdInterface!=null){
                            getBackPwdInterface.backPwdResult(status+"");
                        }
                        if(200==status){
                            DebugerUtils.debug("------密码修改成功");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void ResponseError(String error) {
                if (getBackPwdInterface != null) {
                    getBackPwdInterface.backPwdResult("");
                }
            }
        },false);
    }

    /**
     * Uploads a profile picture for account params1, with password params2, from the file path
     * params3. The file is opened first, so a missing or unreadable file goes straight to the
     * catch and reports an empty result. The upload itself runs on a worker thread through
     * OneCityHttp.uploadAvator. up then receives the reply's "result" value, or an empty string
     * when the reply is null or not JSON.
     */
    public void uploadAvator(final String params1, final String params2, final String params3) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        // This local url shadows the static field of the same name.
        String url = "https://service.example/unify-api/uploadUserLogo";

        File file = new File(params3);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            String imageStr = new String(buffer);
            String params = "account=" + params1 + "&pwd=" + params2 + "&file=" + imageStr+"&us=100001";
            DebugerUtils.debug("-----1222----apiuitls---" + url + params1, params3);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String response = oneCityHttp.uploadAvator(url, params1, params2, params3);
                    if (response != null) {
                        Log.i("uploadAvator", "response:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("result")) {
                                String result = jsonObject.getString("result");
                                if (up != null) {
                                    up.result(result);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (up != null) {
                                up.result("");
                            }
                        }
                    } else if (up != null) {
                        up.result("");
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (up != null) {
                up.result("");
            }
        } finally {
            // The stream is closed here while the worker may still be running. The worker is given
            // the path params3, not the stream, so closing it does not affect the upload.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    OneCityDao dao;

    /**
     * Logs out of the unify service on a worker thread, using the stored userName and the MD5 of
     * the stored userPassword value. All rows of the OneCityDao are deleted only when the result
     * is "0", so a failed logout keeps the local data.
     */
    public void logout() {
        final String param1 = SaveUtil.getInstance(mContext).getString("userName");
        final String param2 = SaveUtil.getInstance(mContext).getString("userPassword");
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String url = "https://service.example/unify-api/userLogout";

        final String strParams = "account=" + param1 + "&loginpwd=" + Utils.getMd5String(param2);
        Log.i("login", "account" + param1 + "timestamp:" + System.currentTimeMillis());

        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = oneCityHttp.getResponse3(url, strParams, true);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("result")) {
                            Log.i("login", "loginout_response" + response);
                            String result = jsonObject.getString("result");
                            if (result.equals("0")) {
                                // The DAO is fetched on the worker thread and the reference kept
                                // in the dao field.
                                dao = DaoUtil.getInstance(mContext).getDao();
                                dao.deleteAll();

                            }
                        }
                    } catch (JSONException e) {
                        Log.i("login", "E:" + e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Binds an anti-loss card through the v2 endpoint on a worker thread. params1 follows the
     * account value and must start with "&". oneCityCardListener gets true only for result "0",
     * with the server's "msg" text, or null when the reply has none.
     */
    public void BindAvoidLostCard(final String params1) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName") + params1;
        Log.i("domap", "params" + params);
        DebugerUtils.debug(" 绑定防丢params" + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v2/buckleBinding", params, true);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = null;
                            if (jsonObject.has("msg")) {
                                onecityVersionResult = jsonObject.getString("msg");
                            }
                            DebugerUtils.debug("--------------response----绑定----" + result);
                            if (jsonObject.getString("result").equals("0")) {
                                if (oneCityCardListener != null) {
                                    oneCityCardListener.onecitycardBind(true, onecityVersionResult);
                                }
                            } else {
                                if (oneCityCardListener != null) {
                                    oneCityCardListener.onecitycardBind(false, onecityVersionResult);
                                }

                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }
        }).start();


    }

    /**
     * Same flow as BindAvoidLostCard against the trace binding endpoint. It reports to the same
     * oneCityCardListener, so a screen that uses both cannot tell the two replies apart by
     * listener.
     */
    public void bindTrackCard(final String params1) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName") + params1;
        DebugerUtils.debug(" 绑定防丢params" + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v2/tranceBinding", params, true);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = null;
                            if (jsonObject.has("msg")) {
                                onecityVersionResult = jsonObject.getString("msg");
                            }
                            DebugerUtils.debug("--------------response----绑定----" + result);
                            if (jsonObject.getString("result").equals("0")) {
                                if (oneCityCardListener != null) {
                                    oneCityCardListener.onecitycardBind(true, onecityVersionResult);
                                }
                            } else {
                                if (oneCityCardListener != null) {
                                    oneCityCardListener.onecitycardBind(false, onecityVersionResult);
                                }

                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


    }

    /**
     * Lists the account's cards on a worker thread and passes the raw body to
     * gelAllOneCityCardListener, flagged true only for result "0".
     */
    public void getAllOneCityCard() {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName");
        Log.i("domap", "params---" + "https://service.example/onecity-api/v2/getBuckleList" + params);
        DebugerUtils.debug("-------API.GelAllCard+params------获取所有的防丢卡" + "https://service.example/onecity-api/v2/getBuckleList" + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v2/getBuckleList", params, false);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        DebugerUtils.debug("-------------获取所有的防丢卡-----" + result.toString());

                        if (jsonObject.has("result")) {

                            if (jsonObject.getString("result").equals("0")) {
                                if (gelAllOneCityCardListener != null) {
                                    gelAllOneCityCardListener.all(true, result);
                                    DebugerUtils.debug("-------------获取所有的防丢卡" + result.toString());


                                }
                            } else {
                                DebugerUtils.debug("--------不存在绑定历史----gelAllOneCityCardListener为空-获取所有的防丢卡");
                                if (gelAllOneCityCardListener != null) {
                                    DebugerUtils.debug("--------不存在绑定历史-----获取所有的防丢卡");
                                    gelAllOneCityCardListener.all(false, result);

                                }

                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Finds stations around a point on a worker thread. The doubles are written with Java's
     * default formatting, e.g. 116.4 becomes "116.4". On result "0" the listener gets the raw
     * body; on any other result it gets false and null, so the body is not available on failure.
     */
    public void getNearAllStation(double longitude, double latitude) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "longitude=" + longitude + "&" + "latitude=" + latitude;
        Log.i("domap", "params" + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v2/findRangeStationByPoint", params, false);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {

                            if (jsonObject.getString("result").equals("0")) {
                                if (stationListener != null) {
                                    stationListener.allStation(true, result);

                                }
                            } else {

                                if (stationListener != null) {

                                    stationListener.allStation(false, null);

                                }

                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


    }

    /**
     * Sends a card geofence on a worker thread. railParams is the complete parameter string, with
     * no account added. elecResult gets 0 for result "0" and 1 otherwise, together with the
     * caller's flag, which comes back unchanged so the caller can match the reply to its request.
     */
    public void setElecRail(final String railParams, final int flag) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);

        Log.i("elec", "railParams:" + railParams);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v2/setBuckleRail", railParams, false);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {

                            if (jsonObject.getString("result").equals("0")) {
                                Log.i("elec", "response:" + result);
                                if (setElecInterface != null) {

                                    setElecInterface.elecResult(0, flag);
                                }
                            } else {

                                if (setElecInterface != null) {

                                    setElecInterface.elecResult(1, flag);

                                }

                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


    }

    /**
     * Reads the v2 bind type on a worker thread and maps codes to bindTypeListener values: "0" to
     * 0, "20018" to 2, "20019" to 1, and any other code to -1. Invalid JSON also reports -1, but a
     * null reply reports nothing.
     */
    public void getOneCityCardBindType() {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v2/getBoundType", params, false);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = jsonObject.getString("result");
                            if (onecityVersionResult.equals("0")) {
                                Log.i("checkBound", "response:" + result);
                                if (bindTypeListener != null) {
                                    bindTypeListener.bindType(0);
                                }
                            } else if (onecityVersionResult.equals("20018")) {

                                if (bindTypeListener != null) {
                                    bindTypeListener.bindType(2);
                                }

                            } else if (onecityVersionResult.equals("20019")) {
                                if (bindTypeListener != null) {
                                    bindTypeListener.bindType(1);
                                }
                            } else {
                                if (bindTypeListener != null) {
                                    bindTypeListener.bindType(-1);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (bindTypeListener != null) {
                            bindTypeListener.bindType(-1);
                        }

                    }
                }
            }
        }).start();

    }

    /**
     * Asks whether any of the given card MACs are marked lost; macs is appended without encoding.
     * Only a result of "0" with a "data" key reports: a non-empty array gives isLose(true) and an
     * empty one false, both with the raw body. A data value that is not an array throws
     * JSONException, which is only logged.
     */
    public void checkIsLose(String macs) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName") + "&macs=" + macs;
        Log.i("domap", "params" + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v2/isLose", params, false);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = jsonObject.getString("result");
                            if (onecityVersionResult.equals("0")) {
                                if (jsonObject.has("data")) {


                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    // Example: data [] reports false, while data with one entry
                                    // reports true; the entries themselves are left to the
                                    // listener to read from the raw body.
                                    if (jsonArray.length() > 0) {
                                        if (isLoseListener != null) {
                                            isLoseListener.isLose(true, result);
                                        }
                                    } else {
                                        if (isLoseListener != null) {
                                            isLoseListener.isLose(false, result);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * v2 counterpart of updateDeviceState. It reports to the same updateState listener, which must
     * be set first.
     */
    public void updateOneCityCardState(final String params1) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "account=" + SaveUtil.getInstance(mContext).getString("userName") + params1;
        Log.i("domap", "params" + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v2/updateBuckleState", params, true);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            String onecityVersionResult = jsonObject.getString("result");
                            if (onecityVersionResult.equals("0")) {
                                updateState.update(true, onecityVersionResult);
                            } else {
                                updateState.update(false, onecityVersionResult);
                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Uploads photos with OneCityHttp.uploadParams, passing updateparams and the list listparams
     * through unchanged. uploadPhotosListener gets true only for result "0", on the worker thread.
     */
    public void uploadPhotos(final String updateparams, final List<String> listparams) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.uploadParams("https://service.example/onecity-api/v2/upload", updateparams, listparams);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("result")) {
                            if (jsonObject.getString("result").equals("0")) {
                                if (uploadPhotosListener != null) {
                                    uploadPhotosListener.upload(true);
                                }
                            } else {
                                if (uploadPhotosListener != null) {
                                    uploadPhotosListener.upload(false);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    //上传照片
    public void UPPhotos(final String updateparams, final List<String> listparams) {
        // Uploads inspection photos to the extinguisher endpoint on a worker thread, and reports
        // code "0" as success to uploadPhotosListener2.
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.uploadParams2("https://service.example/onecity/extinguisher/v1/uploadImage", updateparams, listparams);
                DebugerUtils.debug("=======巡检==API.Xunjiantupian==========" + "https://service.example/onecity/extinguisher/v1/uploadImage");
                DebugerUtils.debug("=======巡检==response==========" + result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("code")) {
                            if (jsonObject.getString("code").equals("0")) {
                                if (uploadPhotosListener2 != null) {
                                    String data = jsonObject.getString("data");
                                    // The "data" value is saved under datajpg, which
                                    // submitExtinguisher later sends as its image parameter, so
                                    // this upload must finish before that submission. The value is
                                    // saved only when uploadPhotosListener2 is set, because the
                                    // write sits inside that null check.
                                    SaveUtil.getInstance(mContext).putString("datajpg", data);
                                    uploadPhotosListener2.upload(true);
                                }
                            } else {
                                if (uploadPhotosListener2 != null) {
                                    uploadPhotosListener2.upload(false);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Loads the photos of a card MAC on a worker thread. Code "0" gives photos(true) and code "1"
     * photos(false), both with the raw body. Any other code shows a Toast instead of calling the
     * listener.
     */
    public void getPhotos(String dcMac) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "dcMac=" + dcMac;
        Log.i("domap", "params" + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v2/buckleImgs2", params, false);
                Log.i("uploadResponse", "response:" + result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);


                        if (jsonObject.has("code")) {
                            String code = jsonObject.getString("code");
                            if (code.equals("0")) {
                                if (getPhotosListener != null) {
                                    getPhotosListener.photos(true, result);
                                }
                            } else if (code.equals("1")) {
                                if (getPhotosListener != null) {
                                    getPhotosListener.photos(false, result);
                                }
                            } else {
                                // A Toast needs a thread with a Looper, and this code runs on a
                                // plain worker thread, so the Toast is posted to the main looper.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, "一城卡Mac地址不能为空!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Removes one photo of a card on a worker thread; dcMac and imgUrl are appended without
     * encoding. deleteIsSuccess gets true only for code "0".
     */
    public void deletePhoto(String dcMac, String imgUrl) {
        final OneCityHttp oneCityHttp = new OneCityHttp(mContext);
        final String params = "dcMac=" + dcMac + "&imageUrl=" + imgUrl;
        DebugerUtils.debug("AAA", "params------删除照片-----1722" + params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = oneCityHttp.getResponse("https://service.example/onecity-api/v2/removeBuckleImg2", params, false);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("code")) {
                            String code = jsonObject.getString("code");
                            if (code.equals("0")) {
                                if (deletePhotoListener != null) {
                                    deletePhotoListener.deleteIsSuccess(true);
                                }
                            } else {
                                if (deletePhotoListener != null) {
                                    deletePhotoListener.deleteIsSuccess(false);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Submits an extinguisher inspection. Region names go through Encode, while the MAC, the type
     * and the image value saved under datajpg by UPPhotos are appended as they are. A reply with a
     * "code" key is mapped to SubmitXunjianBean and reported as success only for code 0. A reply
     * without code, and any network error, call serverMaintenance instead. Both listeners are
     * called without null checks and must be set first.
     */
    public void submitExtinguisher(String uid, String province, String city, String county, String street, int types, String number, String name) {
        String params = "?phone=" + SaveUtil.getInstance(mContext).getString("userName")
                + "&province=" + Encode(province)
                + "&city=" + Encode(city)
                + "&district=" + Encode(county)
                + "&street=" + Encode(street)
                + "&mac=" + number
                + "&type=" + types
                +"&image="+SaveUtil.getInstance(mContext).getString("datajpg");

        String urlsubmitYanganXunjian = "https://service.example/onecity/extinguisher/v1/submitExtinguisher" + params;

        DebugerUtils.debug("--SaveUtil.getInstance(mContext).getString(\"datajpg\")----------------" + SaveUtil.getInstance(mContext).getString("datajpg"));
        DebugerUtils.debug("------" + urlsubmitYanganXunjian);
        RequestQueue requestQueue = getRequestQueue();
        StringRequest mRequest = new StringRequest(com.android.volley.Request.Method.POST, urlsubmitYanganXunjian,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            DebugerUtils.debug("--------------submit yanganhongwaiInfo success" + response);
                            if (jsonObject.has("code")) {
                                SubmitXunjianBean submitXunjianBean=new Gson().fromJson(response, SubmitXunjianBean.class);
                                if (jsonObject.getInt("code") == 0) {
                                    int  isok = jsonObject.getInt("code");
                                    submitExtinguisher.isSubmitExtinguisher(submitXunjianBean, true);
                                    DebugerUtils.debug("----保存成功--------2017-----submit SecurityInfo success" + response);
                                } else {
                                    submitExtinguisher.isSubmitExtinguisher(submitXunjianBean, false);
                                    DebugerUtils.debug("--------提交保存失败--------" + response.toString());
                                }
                            } else {
                                serverMaintenance.serverMaintenance();
                                DebugerUtils.debug("---------------2029------03030303--------------");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                serverMaintenance.serverMaintenance();
                DebugerUtils.debug("---------------------volleyError--------------" + volleyError);
            }
        });
        requestQueue.add(mRequest);
    }

    //用电设备的绑定提交
    public void commitVoltage(String name, String usrName, String province, String city, String district,
                              String address, double lat, double lng, int pid,
                              String number, String safeVoltage, String safeCurrent, String building, String floor, String room) {
        // Binds a power-monitoring device through the legacy endpoint. Text fields are encoded
        // with Encode, and the JPush registration ID is attached. pid is sent as types, and lng
        // and lat as longitude and latitude. Code 0 reports success, 30000 reports failure and
        // shows an already-bound Toast, and 99 reports failure; any other code produces no
        // callback.
        String phone = SaveUtil.getInstance(mContext).getString("userName");
        String nameCH = Encode(name);
        String usrNameCH = Encode(usrName);
        String strParams = "?uId=" + phone
                + "&userName=" + nameCH
                + "&province=" + Encode(province)
                + "&city=" + Encode(city)
                + "&county=" + Encode(district)
                + "&street=" + Encode(address)
                + "&phone=" + phone
                + "&nickName=" + usrNameCH
                + "&number=" + number
                + "&longitude=" + lng
                + "&latitude=" + lat
                + "&types=" + pid
                + "&registrationid=" + JPushInterface.getRegistrationID(mContext)
                + "&safetyVoltage=" + safeVoltage
                + "&safeCurrent=" + safeCurrent
                + "&building=" + Encode(building)
                + "&floor=" + Encode(floor)
                + "&room=" + Encode(room);
        String urlBind = "https://service.example/onecity/lineSecurity/v1/installLineSecurity" + strParams;
        DebugerUtils.debug("------" + urlBind);
        RequestQueue requestQueue = getRequestQueue();
        StringRequest mRequest = new StringRequest(com.android.volley.Request.Method.POST, urlBind,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            DebugerUtils.debug("--------------submit yanganhongwaiInfo success" + response);
                            if (jsonObject.has("code")) {
                                VoltageCurrentBean voltageCurrentBean = new Gson().fromJson(response, VoltageCurrentBean.class);
                                if (jsonObject.getInt("code") == 0) {
                                    bindVoltage.isBindVoltage(voltageCurrentBean, true);
                                    DebugerUtils.debug("----保存成功--------2017-----submit SecurityInfo success" + response);
                                } else if (jsonObject.getInt("code") == 30000) {
                                    bindVoltage.isBindVoltage(voltageCurrentBean, false);
                                    // Volley delivers listener calls on the main thread, so the
                                    // Toast can be shown directly here, unlike in the methods that
                                    // run their own worker thread.
                                    Toast.makeText(mContext, "该设备已经被绑定", Toast.LENGTH_SHORT).show();
                                } else if (jsonObject.getInt("code") == 99) {
                                    bindVoltage.isBindVoltage(voltageCurrentBean, false);
                                    DebugerUtils.debug("--------提交保存失败--------" + response.toString());
                                }
                            } else {
                                serverMaintenance.serverMaintenance();
                                DebugerUtils.debug("---------------2029------03030303--------------");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                serverMaintenance.serverMaintenance();
                DebugerUtils.debug("---------------------volleyError--------------" + volleyError);
            }
        });
        requestQueue.add(mRequest);
    }

    //古玩字画的设备

    public void commitguwanzihua(String name, String deviceName, String provinceId, String cityId, String districtId,
                                 String address, double lat, double lng, String pid,
                                 String mac, String nickName, String houderPhonenumber,
                                 String ownersname) {
        // Binds an antique-monitoring device and sends the owner's name and phone as the lessee
        // fields. Unlike commitVoltage and commitHydrant, every code reports to bindGuwanzihua: 0
        // as success, and 30000, 30004, 99 and any other code as failure, each with its own Toast
        // except 99.
        String phone = SaveUtil.getInstance(mContext).getString("userName");


        String username = Encode(name);
        String deviceNameCH = Encode(deviceName);
        String strParams = "?uId=" + phone


                + "&userName=" + username
                + "&province=" + Encode(provinceId)
                + "&city=" + Encode(cityId)
                + "&county=" + Encode(districtId)
                + "&street=" + Encode(address)
                + "&phone=" + phone
                + "&nickName=" + Encode(nickName)
                + "&number=" + mac
                + "&longitude=" + lng
                + "&latitude=" + lat
                + "&types=" + pid
                + "&name=" + deviceNameCH
                + "&lessee=" + Encode(ownersname)
                + "&lesseePhone=" + houderPhonenumber
                + "&registrationid=" + JPushInterface.getRegistrationID(mContext);
        String urlBind = "https://service.example/onecity/antique/v1/addAntique" + strParams;
        DebugerUtils.debug("------" + urlBind);
        RequestQueue requestQueue = getRequestQueue();
        StringRequest mRequest = new StringRequest(com.android.volley.Request.Method.POST, urlBind,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            DebugerUtils.debug("--------------submit yanganhongwaiInfo success" + response);
                            if (jsonObject.has("code")) {
                                BindGuwanzihuaBean bindGuwanzihuaBean = new Gson().fromJson(response, BindGuwanzihuaBean.class);
                                if (jsonObject.getInt("code") == 0) {
                                    bindGuwanzihua.isBindGuwanzihua(bindGuwanzihuaBean, true);
                                    DebugerUtils.debug("----保存成功--------2017-----submit SecurityInfo success" + response);
                                } else if (jsonObject.getInt("code") == 30000) {
                                    bindGuwanzihua.isBindGuwanzihua(bindGuwanzihuaBean, false);
                                    Toast.makeText(mContext, "该设备已经被绑定", Toast.LENGTH_SHORT).show();
                                } else if (jsonObject.getInt("code") == 30004) {
                                    bindGuwanzihua.isBindGuwanzihua(bindGuwanzihuaBean, false);
                                    Toast.makeText(mContext, "MAC已被占用", Toast.LENGTH_SHORT).show();
                                } else if (jsonObject.getInt("code") == 99) {
                                    bindGuwanzihua.isBindGuwanzihua(bindGuwanzihuaBean, false);
                                    DebugerUtils.debug("--------提交保存失败--------" + response.toString());
                                } else {
                                    bindGuwanzihua.isBindGuwanzihua(bindGuwanzihuaBean, false);
                                    Toast.makeText(mContext, "绑定失败", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                serverMaintenance.serverMaintenance();
                                DebugerUtils.debug("---------------2029------03030303--------------");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                serverMaintenance.serverMaintenance();
                DebugerUtils.debug("---------------------volleyError--------------" + volleyError);
            }
        });
        requestQueue.add(mRequest);
    }


    /**
     * Binds a hydrant through the legacy endpoint with smokeType fixed at 1. Apart from that, the
     * parameters and code handling match commitVoltage: 0 is success, 30000 is failure with a
     * Toast, 99 is failure, and other codes produce no callback.
     */
    public void commitHydrant(String name, String usrName, String province, String city, String district,
                              String address, double lat, double lng, int pid,
                              String number, String building, String floor, String room) {
        String phoneNumber = SaveUtil.getInstance(mContext).getString("userName");
        String nameCH = Encode(name);
        String usrNameCH = Encode(usrName);
        String strParams = "?uId=" + phoneNumber
                + "&userName=" + nameCH
                + "&province=" + Encode(province)
                + "&city=" + Encode(city)
                + "&county=" + Encode(district)
                + "&street=" + Encode(address)
                + "&phone=" + phoneNumber
                + "&nickName=" + usrNameCH
                + "&number=" + number
                + "&longitude=" + lng
                + "&latitude=" + lat
                + "&smokeType=" + 1
                + "&types=" + pid
                + "&registrationid=" + JPushInterface.getRegistrationID(mContext)
                + "&building=" + Encode(building)
                + "&floor=" + Encode(floor)
                + "&room=" + Encode(room);
        String urlBind = "https://service.example/onecity/hydrant/v1/installHydrant" + strParams;
        DebugerUtils.debug("------" + urlBind);
        RequestQueue requestQueue = getRequestQueue();
        StringRequest mRequest = new StringRequest(com.android.volley.Request.Method.POST, urlBind,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            DebugerUtils.debug("--------------submit yanganhongwaiInfo success" + response);
                            if (jsonObject.has("code")) {
                                SubmitHydrantBean submitHydrantBean = new Gson().fromJson(response, SubmitHydrantBean.class);
                                if (jsonObject.getInt("code") == 0) {
                                    bindHydrant.isBindHydrant(submitHydrantBean, true);
                                    DebugerUtils.debug("----保存成功--------2017-----submit SecurityInfo success" + response);
                                } else if (jsonObject.getInt("code") == 30000) {
                                    bindHydrant.isBindHydrant(submitHydrantBean, false);
                                    Toast.makeText(mContext, "该设备已经被绑定", Toast.LENGTH_SHORT).show();
                                } else if (jsonObject.getInt("code") == 99) {
                                    bindHydrant.isBindHydrant(submitHydrantBean, false);
                                    DebugerUtils.debug("--------提交保存失败--------" + response.toString());
                                }
                            } else {
                                serverMaintenance.serverMaintenance();
                                DebugerUtils.debug("---------------2029------03030303--------------");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                serverMaintenance.serverMaintenance();
                DebugerUtils.debug("---------------------volleyError--------------" + volleyError);
            }
        });
        //将request添加到请求队列里面
        requestQueue.add(mRequest);
    }

    /**
     * URL-encodes a value as UTF-8 form data: spaces become "+" and reserved characters are
     * percent-encoded, e.g. "a b&c" becomes "a+b%26c". Java always supports UTF-8, so the catch
     * does not run, but a null source makes URLEncoder.encode throw NullPointerException.
     */
    public String Encode(String source) {
        String str = null;
        try {
            str = URLEncoder.encode(source, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Loads all devices of a user; a null or empty phone falls back to the stored userName. On
     * status 200 the parsed GetSecurityBean goes to allSheBei together with the caller's
     * safetyType, which comes back unchanged so the caller can tell which query answered. A body
     * without "status" produces no callback.
     */
    public void QueryAllSecurityInfo(String phone, int safetyType) {
        String phoneNumber = phone == null || "".equals(phone) ? SaveUtil.getInstance(mContext).getString("userName") : phone;
        String urlqueryAllServerInfo = "https://service.example/onecity/v2/user/" + phoneNumber + "/devices";
        System.out.println("--------21328----查询设备---url-----" + urlqueryAllServerInfo);
        RestFullRequestHttp mHttp = new RestFullRequestHttp(mContext);
        mHttp.Execute(urlqueryAllServerInfo, new RestFullRequestHttp.RestFullRequestHttpI() {
            @Override
            public void Response(String result_data) {
                JSONObject jsonObject = null;
                try {
                    GetSecurityBean allSheBeiBean = null;
                    jsonObject = new JSONObject(result_data);
                    System.out.println("------2142--------get SecurityInfo success" + result_data);
                    Log.i("TAG", "Response------2156-------: " + result_data.toString());
                    if (jsonObject.has("status")) {
                        int status = jsonObject.getInt("status");
                        if (status == 200) {
                            allSheBeiBean = new Gson().fromJson(result_data, GetSecurityBean.class);
                            if (mSecurityInterface != null) {
                                mSecurityInterface.allSheBei(allSheBeiBean, safetyType);
                                DebugerUtils.debug("---获取所有设备------2143-----submit SecurityInfo success" + result_data);
                            }
                        } else {
                            // A non-200 reply must include "message". Without it getString throws,
                            // and the catch reports ErrorConnet("", 0), the same values as a
                            // transport error.
                            String message = jsonObject.getString("message");
                            if (mSecurityInterface != null) {
                                mSecurityInterface.ErrorConnet(message, status);
                                DebugerUtils.debug("---获取所有设备------2143-----submit SecurityInfo success" + status);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mSecurityInterface != null) {
                        mSecurityInterface.ErrorConnet("", 0);
                    }
                }
            }

            @Override
            public void ResponseError(String error) {
                if (mSecurityInterface != null) {

                    mSecurityInterface.ErrorConnet("", 0);
                    DebugerUtils.debug("---获取所有设备------2143-----submit SecurityInfo success" + error.toString());
                }
            }
        }, true);
    }
    /**
     * Sends the same wise unbind DELETE as DeleteWiseDevice and reports to
     * mSecurityInterface.deleteWiseDevice by the same rules.
     */
    public void DeleteSecurityDevice(String id) {
        String urlParams = "https://service.example/onecity/v2/wise/"+id+"/unbind";
        System.out.println("unBind wise url==" + urlParams);
        RestFullRequestHttp httpRequest = new RestFullRequestHttp(mContext);
        httpRequest.Execute("DELETE", "keyvalue", urlParams, "", new RestFullRequestHttp.RestFullRequestHttpI() {
            @Override
            public void Response(String result_data) {
                if (result_data.contains("status")) {
                    try {
                        System.out.println("unBind wise result==" + result_data);
                        JSONObject jsonObject = new JSONObject(result_data);
                        int status = jsonObject.getInt("status");
                        if (200 == status) {
                            if (mSecurityInterface != null) {
                                mSecurityInterface.deleteWiseDevice(status + "");
                            }
                        } else {
                            if (mSecurityInterface != null) {
                                mSecurityInterface.deleteWiseDevice(status + "");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void ResponseError(String error) {
                if (mSecurityInterface != null) {
                    mSecurityInterface.deleteWiseDevice("");
                }
            }
        }, true);
    }
    /**
     * Registers the JPush registration ID for the stored phonenumber with the legacy service. A
     * non-zero result is only logged and errors are ignored, so no listener learns whether
     * registration succeeded.
     */
    public void sendRegisionID(String sendRegisionID) {
        String regisionID = JPushInterface.getRegistrationID(mContext);
        RequestQueue requestQueue = getRequestQueue();
        String urlSaveRegisionID = "https://service.example/onecity/smoke/v1/addRid?uId="+SaveUtil.getInstance(mContext).getString("phonenumber")+"&registrationId=" +JPushInterface.getRegistrationID(mContext);
        DebugerUtils.debug("---url--2308--" + urlSaveRegisionID);
        StringRequest mRequest = new StringRequest(com.android.volley.Request.Method.POST, urlSaveRegisionID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            DebugerUtils.debug("-------2328------" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("result")) {
                                if (jsonObject.getInt("result") != 0) {
                                    DebugerUtils.debug("----------登录成功时没有注册上regisionID----2336-");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DebugerUtils.debug("--------unbind ----------ssuccess" + response.toString());
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
//将request添加到请求队列里面
        requestQueue.add(mRequest);
    }
    /**
     * Removes the push registration for an account; the account is appended without encoding, and
     * both outcomes are only logged.
     */
    public void deleteRegisionID(String account) {
        RequestQueue requestQueue = getRequestQueue();
        String urlDeleteRegisionID = "https://service.example/onecity/smoke/v1/deleteRid?uId=" + account;
        DebugerUtils.debug("---url--deleteregi--" + urlDeleteRegisionID);
        StringRequest mRequest = new StringRequest(com.android.volley.Request.Method.POST, urlDeleteRegisionID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DebugerUtils.debug("---deleteRegisionID ----2349------" + response);
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        requestQueue.add(mRequest);
    }
    /**
     * get address info
     *
     * @param url
     */
    public void getAddressInfo(final String url) {
        // Requests a reverse-geocoding URL supplied by the caller and reads a JSONP reply. The
        // prefix renderReverse&&renderReverse is removed, the text between the first "(" and the
        // next ")" is taken as JSON and mapped to AddressBean, and onClickPoint gets the formatted
        // address and city when both are non-null.
        Log.i("response", "response:" + url);
        RequestQueue requestQueue = getRequestQueue();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new  Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("response", "response:" + response);
                        String tempResponse = response.replace("renderReverse&&renderReverse", "");
                        try {
                            // Example: renderReverse&&renderReverse({"result":{...}}) becomes
                            // ({...}); splitting on "(" gives an empty string and the JSON text,
                            // and cutting at ")" leaves the JSON. A ")" inside the JSON cuts it
                            // short. Any failure here is caught and logged, with no callback.
                            String[] split = tempResponse.split("\\(");
                            String address = split[1].split("\\)")[0];
                            Log.i("response", "response:" + address);
                            DebugerUtils.debug("-------154------");
                            AddressBean addressBean = new Gson().fromJson(address, AddressBean.class);
                            String formatted_address = addressBean.getResult().getFormatted_address();
                            String city = addressBean.getResult().getAddressComponent().getCity();
                            Log.i("response", "formatted_address:" + formatted_address + "," + "city:" + city);
                            if (formatted_address != null && city != null)
                                if (onClickPoint != null) {
                                    onClickPoint.onClick(formatted_address, city);
                                }
                        } catch (Exception e) {
                            Log.i("Exception", "Exception:" + e.toString());

                        }

                    }
                }, new  Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        requestQueue.add(stringRequest);
    }

    /*
    获取历史报警记录
     */

    public void getHistoryInFo() {
        // Requests the first page of up to 60 alarm log rows for the stored account. A result of 0
        // is parsed into HistoryModelMeassege; other results and errors are logged.
        RequestQueue requestQueue = getRequestQueue();
        String urlgetDangErInfo = "https://service.example/onecity/smoke/v1/alarmlog?account=" + SaveUtil.getInstance(mContext).getString("userName") + "&page=1&rows=60";
        DebugerUtils.debug("---gethistory DangErInfo----url--" + urlgetDangErInfo);
        StringRequest mRequest = new StringRequest(com.android.volley.Request.Method.POST, urlgetDangErInfo,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DebugerUtils.debug("-------获取历史报警记录------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("result")) {
                                if (jsonObject.getInt("result") == 0) {
                                    HistoryModelMeassege newBMeassege = new Gson().fromJson(response, HistoryModelMeassege.class);
                                } else {
                                    DebugerUtils.debug("----------查询失败----2309-----");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DebugerUtils.debug("----------------获取历史报警记录异常---");
            }
        });
//将request添加到请求队列里面
        requestQueue.add(mRequest);
    }

    /**
     * 获取报警处理历史记录
     * @param page
     * @param per_page*/
    public void getDangerHistory(final int page,final int per_page) {
        // Loads one page of handled alarms for the stored user through CommonRequst. The page
        // number comes back as text in every callback so the caller can place the reply, e.g. page
        // 2 reports "2". A non-200 status passes the raw body with false, a timeout passes the
        // text "TimeoutError", and any other error passes "401".
        thisPhone = SaveUtil.getInstance(mContext).getString("userName");
        String urlParams = "https://service.example/onecity/v2/user/" + thisPhone +  "/alarms?page="+page+"&per_page="+per_page;
        RequestQueue queue = getRequestQueue();
        queue.add(new CommonRequst(Request.Method.GET, urlParams, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                // A body without "status" throws at getInt below and is only logged, so the
                // listener is not called.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    System.out.println("--已处理处理警情 ---response----->" + s);

                    int status = jsonObject.getInt("status");
                    if (200 == status) {
                        if (mGetHistoryInFo != null) {
                            mGetHistoryInFo.gethistoryInFo(true, s, page+"");
                        }
                    } else {
                        if (mGetHistoryInFo != null) {
                            mGetHistoryInFo.gethistoryInFo(false, s, page+"");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                System.out.println("-------------------------+volleyeroor===" + volleyError);
                if (volleyError.toString().contains("TimeoutError")) {
                    if (mGetHistoryInFo != null) {
                        if (mGetHistoryInFo != null) {
                            mGetHistoryInFo.gethistoryInFo(false, "TimeoutError", page+"");
                        }

                    }
                } else {
                    if (mGetHistoryInFo != null) {
                        mGetHistoryInFo.gethistoryInFo(false, "401", page+"");
                    }
                }
            }
        }, mContext));
    }

    public void setGetHistoryInFo(GetHistoryInFo getHistoryInFo) {
        this.mGetHistoryInFo = getHistoryInFo;
    }

    /**
     * isok is true only for status 200; response is the raw body or one of the texts
     * "TimeoutError" and "401".
     */
    public interface GetHistoryInFo {
        void gethistoryInFo(boolean isok, String response, String page);
    }

    public void setOnClickPoint(OnClickPoint onClickPoint) {
        this.onClickPoint = onClickPoint;
    }

    /**
     * Fed by getAddressInfo with the formatted address and the city from a reverse-geocoding
     * reply; called only when both are non-null.
     */
    public interface OnClickPoint {
        void onClick(String address, String city);
    }

    /**
     * isok is true only when the reply's code is 0; the bean is mapped from the same reply in both
     * cases.
     */
    public interface SubmitExtinguisher {
        void isSubmitExtinguisher(SubmitXunjianBean submitXunjianBean, boolean isok);

    }

    public interface BindSecurity {
        void isBindSecurity(SecurityBean securityBean, boolean isok);
    }

    /**
     * Called by commitHydrant only for codes 0, 30000 and 99.
     */
    public interface BindHydrant {
        void isBindHydrant(SubmitHydrantBean submitHydrantBean, boolean isok);
    }

    /**
     * Called by commitVoltage only for codes 0, 30000 and 99.
     */
    public interface BindVoltage {
        void isBindVoltage(VoltageCurrentBean voltageCurrentBean, boolean isok);
    }

    /**
     * Called by commitguwanzihua for every reply that has a code.
     */
    public interface BindGuwanzihua {
        void isBindGuwanzihua(BindGuwanzihuaBean bindGuwanzihuaBean, boolean isok);
    }

    /**
     * Listener shared by QueryAllSecurityInfo, through allSheBei and ErrorConnet, and by
     * DeleteWiseDevice and DeleteSecurityDevice, through deleteWiseDevice. ErrorConnet's
     * statusCode is 0 when no server status could be read.
     */
    public interface SecurityInterface {
        void allSheBei(GetSecurityBean allSheBeiBean, int safetyType);

        void deleteDevice(DeleteDeviceBean deleteDeviceBean);

        void ErrorConnet(String m, int statusCode);

        void deleteWiseDevice(String result);
    }

    /**
     * Fed by getPhoneInfo with the mapped reply on success.
     */
    public interface DoSaveMode {
        void CallBackSaveMode(SaveModeBean saveModeBean);
    }

    /**
     * Fed by searchstate with the mapped reply on success.
     */
    public interface DoState {
        void CallBackState(StateBean stateBean);
    }

    /**
     * Fed by getAddrByMac with the address mapped from the reply.
     */
    public interface DoMacAddr {
        void CallBackMacAddr(CallpoliceBean callpoliceBean);
    }

    /**
     * Fed by getExtinguisherInfo, only when the reply status is 200.
     */
    public interface DoShowExtinguisher {
        void CallBackShowExtinguisher(GetExtinguisherInfoBean infoBean);
    }

    public interface DoShowPlace {
        void CallBackShowPlace(WisePlaceEntity wisePlaceEntity);

        void Eroor();
    }

    /**
     * searchSupervisor passes the unparsed body, so parsing is left to the implementer.
     */
    public interface DoShowSupervisor {
        void CallBackShowSupervisor(String response);
    }

    /**
     * Each setter keeps a single listener and a later call replaces it, so only the most recently
     * registered screen hears results of that kind.
     */
    public void setShebeiListener(SecurityInterface mSecurityInterface) {
        this.mSecurityInterface = mSecurityInterface;
    }

    public void setHydrantListener(BindHydrant bindHydrant) {
        this.bindHydrant = bindHydrant;
    }

    public void setBindGuwanzihuaListener(BindGuwanzihua bindGuwanzihua) {
        this.bindGuwanzihua = bindGuwanzihua;
    }

    public void setVoltageListener(BindVoltage bindVoltage) {
        this.bindVoltage = bindVoltage;
    }

    public void setSecurityListener(BindSecurity bindSecurity) {
        this.bindSecurity = bindSecurity;
    }

    public void setSubmitExtinguisherListener(SubmitExtinguisher submitExtinguisher) {
        this.submitExtinguisher = submitExtinguisher;
    }

    /**
     * isUnique is true only when checkNickName gets result "0".
     */
    public interface CheckUniqueNickName {
        void uniqueName(boolean isUnique);
    }

    public void setCheckUniqueNickName(CheckUniqueNickName checkUniqueNickName) {
        this.checkUniqueNickName = checkUniqueNickName;

    }

    public void setUploadPhotosListener(UploadPhotosListener uploadPhotosListener) {
        this.uploadPhotosListener = uploadPhotosListener;

    }

    public void setUploadPhotosListener2(UploadPhotosListener2 uploadPhotosListener2) {
        this.uploadPhotosListener2 = uploadPhotosListener2;

    }

    /**
     * Told by uploadPhotos; UploadPhotosListener2 serves UPPhotos, so the two uploads can report
     * to different screens.
     */
    public interface UploadPhotosListener {
        void upload(boolean uploadSuccess);
    }

    public interface UploadPhotosListener2 {
        void upload(boolean uploadSuccess);
    }


    public void setGetPhotosListener(GetPhotosListener getPhotosListener) {
        this.getPhotosListener = getPhotosListener;

    }

    /**
     * response is the raw body from getPhotos; called only for code "0" (true) and code "1"
     * (false).
     */
    public interface GetPhotosListener {
        void photos(boolean isSuccess, String response);
    }

    public void setDeletePhotoListener(DeletePhotoListener deletePhotoListener) {
        this.deletePhotoListener = deletePhotoListener;

    }

    /**
     * Receives deletePhoto's outcome on the worker thread.
     */
    public interface DeletePhotoListener {
        void deleteIsSuccess(Boolean isSuccess);
    }

    public void setBindTypeListener(BindTypeListener bindTypeListener) {
        this.bindTypeListener = bindTypeListener;

    }

    public interface BindTypeListener {
        void bindType(int type);//-1在在数据错误，0未绑定，1只绑定了一城卡，2只绑定了电站
    }

    public void setOneCityCardListener(OneCityCardListener oneCityCardListener) {
        this.oneCityCardListener = oneCityCardListener;


    }

    /**
     * 设置获取所有一城卡回调监听器
     *
     * @param gelAllOneCityCardListener
     */
    public void setGelAllOneCityCardListener(GelAllOneCityCardListener gelAllOneCityCardListener) {
        this.gelAllOneCityCardListener = gelAllOneCityCardListener;


    }

    /**
     * 获取所有一城卡回调接口
     */
    public interface GelAllOneCityCardListener {
        void all(boolean isSuccess, String result);
    }

    /**
     * Shared by BindAvoidLostCard and bindTrackCard; result is the server's msg text or null.
     */
    public interface OneCityCardListener {
        void onecitycardBind(boolean isBind, String result);
    }

    public void setLoadBanner(LoadBanner loadBanner) {
        this.loadBanner = loadBanner;


    }

    /**
     * url receives the reply's data value as text, which may be null.
     */
    public interface LoadBanner {
        void loadBanner(boolean isSuccess, String url);
    }


    public void setIsLoseListener(IsLoseListener isLoseListener) {
        this.isLoseListener = isLoseListener;


    }

    /**
     * Called by checkIsLose only for result "0" with a data array; isLose is true when that array
     * is non-empty.
     */
    public interface IsLoseListener {
        void isLose(boolean isLose, String response);
    }


    public void setCurrentTrack(CurrentTrack currentTrack) {
        this.currentTrack = currentTrack;


    }

    public interface CurrentTrack {
        void currentTrack(boolean isSuccess, String response);
    }


    public void setHistoryTrack(HistoryTrack historytrack) {
        this.historyTrack = historytrack;


    }

    /**
     * getHistoryTrack uses two instances: the one from setHistoryTrack gets historyTrack, and the
     * one from getLockListener gets getDataListener.
     */
    public interface HistoryTrack {
        void historyTrack(boolean isSuccess, String response);

        void getDataListener(HisTrackMarkBean bean);
    }


    public void setCardRail(GetCardRail getCardRail) {
        this.getCardRail = getCardRail;


    }

    public interface GetCardRail {
        void getCardRail(boolean isSuccess, String response);
    }

    public void setCheckAppUpdate(CheckAppUpdate checkAppUpdate) {

        this.checkAppUpdate = checkAppUpdate;
    }

    /**
     * status is 0 for an available update, 1 for no update and 2 for a non-200 server reply; in
     * case 2 updateUrl holds the raw body instead of a URL.
     */
    public interface CheckAppUpdate {
        void appUpdate(boolean needUpdate, String updateUrl, int status);
    }

    public void setUpdateDevice(UpdateDevice updateDevice) {
        this.updateDevice = updateDevice;
    }

    /**
     * Called by updateDevice with the raw result code; status is true only for "0".
     */
    public interface UpdateDevice {
        void update(boolean status, String result);
    }

    public void setGetALLDeviceListener(GetAllDevice getAllDevice) {
        this.getAllDevice = getAllDevice;
    }

    public interface GetAllDevice {
        void all(boolean status, String result);
    }

    public void setUpdateStateListener(UpdateState updateState) {
        this.updateState = updateState;
    }

    /**
     * Called by updateDeviceState and updateOneCityCardState with the raw result code; status is
     * true only for "0".
     */
    public interface UpdateState {
        void update(boolean status, String result);
    }

    /**
     * result is null whenever status is false.
     */
    public interface StationListener {
        void allStation(boolean status, String result);
    }

    public void setStationListener(StationListener stationListener) {
        this.stationListener = stationListener;
    }

    //是否绑定必备
    public void setHasBindBiBeiListener(HasBiBeiListener hasBiBeiListener) {

        this.hasBiBeiListener = hasBiBeiListener;
    }


    /**
     * result is false only for code 20001; response is the raw body.
     */
    public interface HasBiBeiListener {
        void hasBibei(boolean result, String response);
    }

    //实名认证

    public void setHasAuthListener(HasAuthListener hasAuthListener) {

        this.hasAuthListener = hasAuthListener;


    }

    /**
     * result is false only for code 20010.
     */
    public interface HasAuthListener {
        void hasIDAuth(boolean result);
    }

    public void setDoAuthListener(DoAuthListener doAuthListener) {
        this.doAuthListener = doAuthListener;
    }

    /**
     * result is the raw result code from doAuth; success is true only for "0".
     */
    public interface DoAuthListener {
        void doAuth(boolean success, String result);
    }

    public void setMacHasBindListener(MacHasBind macHasBind) {

        this.macHasBind = macHasBind;
    }

    public interface MacHasBind {
        void hasBind(boolean result);
    }

    //防丢卡绑定
    public void setMacBindListener(MacBind macBind) {

        this.macBind = macBind;
    }

    /**
     * substring receives the raw result code from BiBeiMacBind.
     */
    public interface MacBind {
        void bind(boolean result, String substring);
    }

    public void setSetElecListener(SetElecInterface setElecInterface) {

        this.setElecInterface = setElecInterface;
    }

    /**
     * success is 0 when the rail was set and 1 otherwise; flag echoes setElecRail's argument.
     */
    public interface SetElecInterface {
        void elecResult(int success, int flag);
    }

    //找回密码

    public void setGetBackPwdListener(GetBackPwdInterface getBackPwdInterface) {

        this.getBackPwdInterface = getBackPwdInterface;
    }

    /**
     * result is the status text from forgetPwd, or empty when the request failed.
     */
    public interface GetBackPwdInterface {
        void backPwdResult(String result);
    }

    //上传头像

    public void setUploadAvatorListener(UploadAvatorInterface up) {

        this.up = up;
    }

    /**
     * result is the reply's result value, or empty after any failure in uploadAvator.
     */
    public interface UploadAvatorInterface {
        void result(String result);
    }


    //提交注册结果
    public void setRegistryListener(RegistryInterface registryInterface) {

        this.registryInterface = registryInterface;
    }

    /**
     * result is the status text from Register, or empty on a transport error, in which case
     * response holds the error text.
     */
    public interface RegistryInterface {
        void registry(String result, String response);
    }

    //获取绑定的类型（一城卡和卡巴士）
    public void setGetBoundTypeListener(GetBoundType getBoundType) {

        this.getBoundType = getBoundType;
    }

    /**
     * result is 0, 1 or 2 as mapped by getBoundType.
     */
    public interface GetBoundType {
        void boundType(int result);
    }

    //获取当前卡巴士当前位置
    public void setCurrenPlace(CurrentPlace currentPlace) {

        this.currentPlace = currentPlace;
    }

    /**
     * Called by getCurrentPlace on the worker thread; result is true only for result "0".
     */
    public interface CurrentPlace {
        void currentPlaceByMac(boolean result, String response);
    }

    //是否已注册用户
    public void setIsHasUser(IsHasUser isHasUser) {
        this.isHasUser = isHasUser;
    }

    /**
     * Shared by checkUser and CheckUser.
     */
    public interface IsHasUser {
        void hasUser(boolean result);
    }


    //登录结果回调
    public void setBeiJingLogin(BeiJingLogin beiJingLogin) {
        this.beiJingLogin = beiJingLogin;
    }

    /**
     * errorCode is the status text from Login, or empty on a transport error; phone and pwd echo
     * what was submitted.
     */
    public interface BeiJingLogin {
        void errorCode(String errorCode, String phone, String pwd);
    }


    //修改昵称头像密码
    public void setChangeUserListener(ChangeUserListener changeUserListener) {

        this.changeUserListener = changeUserListener;
    }

    /**
     * Shared by updateUser and NewupdateUser.
     */
    public interface ChangeUserListener {
        void change(boolean isSuccess);
    }

    public void setServerMaintenance(ServerMaintenance serverMaintenance) {
        this.serverMaintenance = serverMaintenance;
    }

    /**
     * Called by submitExtinguisher, commitVoltage, commitguwanzihua and commitHydrant when a reply
     * lacks code or the request fails.
     */
    public interface ServerMaintenance {
        void serverMaintenance();
    }

    //获取注册场所

    public interface WisePlaceData {
        void placeDataResult(WisePlaceEntity wisePlaceEntity);
        void placeDataError(String statucCode);

    }
    public void setWisePalceData(WisePlaceData wisePlaceData) {
        this.wisePlaceData = wisePlaceData;
    }

    /**
     * statusCode is a status number as text, "timeOut" or "401".
     */
    public interface WiseSupervisors {
        void supervisorsResult(WiseSupervisorsEntity wiseSupervisorsEntity);
        void supervisorsError(String statusCode);

    }

    public void setSupervisors(WiseSupervisors wiseSupervisors) {
        this.wiseSupervisors = wiseSupervisors;
    }

    /**
     * Shared by CommitWiseCUR and CommitWiseHYDAndWLMDeivce, and told of timeouts by
     * getCURDeviceData.
     */
    public interface WiseBindStatus {
        void wiseBindResultOK();
        void wiseBindError(String statusCode);
    }

    public void setWiseBindStatus(WiseBindStatus WiseBindStatus) {
        this.mWiseBindStatus = WiseBindStatus;
    }

    public void setGetCURDevice(GetCURDevice GetCURDevice) {
        this.mGetCURDevice = GetCURDevice;
    }

    /**
     * wiseGEetError receives "401" in every case, whatever the cause.
     */
    public interface GetCURDevice {
        void wiseGetResultOK(CUREntity mCURData);

        void wiseGEetError(String statusCode);
    }
}
