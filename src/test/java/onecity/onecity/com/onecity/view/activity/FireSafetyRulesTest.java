package onecity.onecity.com.onecity.view.activity;

import android.view.View;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.TestSupport;
import onecity.onecity.com.onecity.view.fragment.CURFragment;
import onecity.onecity.com.onecity.view.fragment.GerenFragment;
import onecity.onecity.com.onecity.view.fragment.JiatingFragment;
import onecity.onecity.com.onecity.view.fragment.Qiyefragment;
import onecity.onecity.com.onecity.view.fragment.WLMFragment;

import static onecity.onecity.com.onecity.view.activity.FireSafetyJobsTest.COLLEAGUE;
import static onecity.onecity.com.onecity.view.activity.FireSafetyJobsTest.PHONE;
import static onecity.onecity.com.onecity.view.activity.FireSafetyJobsTest.awaitRows;
import static onecity.onecity.com.onecity.view.activity.FireSafetyJobsTest.click;
import static onecity.onecity.com.onecity.view.activity.FireSafetyJobsTest.fragment;
import static onecity.onecity.com.onecity.view.activity.FireSafetyJobsTest.nextScreen;
import static onecity.onecity.com.onecity.view.activity.FireSafetyJobsTest.text;
import static onecity.onecity.com.onecity.view.activity.FireSafetyJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the fire-safety jobs rest on: what each form refuses before it sends, and what the backend
 * refuses (a number already bound).
 */
@RunWith(RobolectricTestRunner.class)
public class FireSafetyRulesTest {

    private final FireSafetyJobsTest screens = new FireSafetyJobsTest();

    @Before
    public void setUp() throws Exception {
        screens.setUp();
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.location");
        screens.tearDown();
    }

    @Test
    public void sensorBindNeedsTheAddressASupervisorAndAPosition() {
        System.setProperty("stub.location", "no fix");
        screens.loggedInWithPlace(0);
        screens.devices.addSupervisor(screens.devices.addPlace(PHONE, "仓库", 0), "李工", COLLEAGUE);
        BindYanGanHongWaiActivity screen = screens.scanned(BindYanGanHongWaiActivity.class, "03", "a1b2c3d4e5f6");
        Qiyefragment tab = fragment(screen, Qiyefragment.class);
        awaitRows(tab.getView(), R.id.list_jianguan, 1);
        View submit = screen.findViewById(R.id.login_btn_login);

        answers("楼号楼层门牌号信息不能为空", submit);
        type(tab.getView(), R.id.info_louhao, "3");
        type(tab.getView(), R.id.info_louceng, "12");
        answers("楼号楼层门牌号信息不能为空", submit);
        type(tab.getView(), R.id.info_menhao, "1201");
        answers("请定位您的位置才可绑定设备！", submit);

        ((Spinner) tab.getView().findViewById(R.id.spinner_place)).setSelection(1);
        awaitRows(tab.getView(), R.id.list_jianguan, 0);
        answers("请添加监管人", submit);
        assertNull(screens.devices.device("a1b2c3d4e5f6"));
    }

    @Test
    public void sensorBindSubmitsFromTheEnterpriseTabOnly() {
        screens.loggedInWithPlace(0);
        BindYanGanHongWaiActivity screen = screens.scanned(BindYanGanHongWaiActivity.class, "05", "a1b2c3d4e5f6");
        Qiyefragment enterprise = fragment(screen, Qiyefragment.class);
        awaitRows(enterprise.getView(), R.id.list_jianguan, 1);
        type(enterprise.getView(), R.id.info_louhao, "3");
        type(enterprise.getView(), R.id.info_louceng, "12");
        type(enterprise.getView(), R.id.info_menhao, "1201");
        View submit = screen.findViewById(R.id.login_btn_login);

        click(screen.findViewById(R.id.jiating));
        JiatingFragment home = fragment(screen, JiatingFragment.class);
        assertTrue(home.isVisible() && !enterprise.isVisible());
        click(submit);
        click(screen.findViewById(R.id.getihu));
        GerenFragment personal = fragment(screen, GerenFragment.class);
        type(personal.getView(), R.id.info_name_jianguanren, "赵工");
        type(personal.getView(), R.id.info_phone_jianguanren, "13600000000");
        click(personal.getView().findViewById(R.id.login_btn_login));
        awaitRows(personal.getView(), R.id.list_jianguan, 1);
        click(submit);
        assertNull(screens.devices.device("a1b2c3d4e5f6"));

        click(screen.findViewById(R.id.qiye));
        assertTrue(enterprise.isVisible());
        click(submit);
        nextScreen(OneCityCardBindSuccess.class);
        assertEquals(5, screens.devices.device("a1b2c3d4e5f6").types);
    }

    @Test
    public void probeBindNeedsATypeAPositionASupervisorAndTheFields() {
        System.setProperty("stub.location", "no fix");
        screens.loggedInWithPlace(0);
        screens.devices.addSupervisor(screens.devices.addPlace(PHONE, "仓库", 0), "李工", COLLEAGUE);
        BindWiseEquipmentActivity screen = screens.scanned(BindWiseEquipmentActivity.class, "21", "210000000001");
        CURFragment cur = fragment(screen, CURFragment.class);
        awaitRows(cur.getView(), R.id.cur_list_jianguan, 1);
        View submit = screen.findViewById(R.id.wise_commitdata);

        wiseAnswers(screens.app.getString(R.string.please_choose_device_type), submit);
        ((Spinner) screen.findViewById(R.id.wise_equipmentspinner_type)).setSelection(1);
        wiseAnswers("绑定需要定位数据，请检查定位权限和GPS是否开启!", submit);

        System.clearProperty("stub.location");
        click(screen.findViewById(R.id.wise_mylocation_p));
        TestSupport.await("a position", 5000, () -> !text(screen, R.id.wise_location_p_text).startsWith("正获取"));
        ((Spinner) cur.getView().findViewById(R.id.cur_spinner_place)).setSelection(1);
        awaitRows(cur.getView(), R.id.cur_list_jianguan, 0);
        wiseAnswers("绑定需要添加监管人，请添加监管人!", submit);

        ((Spinner) cur.getView().findViewById(R.id.cur_spinner_place)).setSelection(0);
        awaitRows(cur.getView(), R.id.cur_list_jianguan, 1);
        type(cur.getView(), R.id.cur_info_louhao, "1");
        type(cur.getView(), R.id.cur_info_louceng, "B1");
        wiseAnswers("提交失败，请检查您是否有未填写的选项!", submit);
        click(screen.findViewById(R.id.wise_free_agent));
        wiseAnswers("功能未完善，敬请期待!", submit);
        assertNull(screens.devices.device("210000000001"));
    }

    @Test
    public void levelProbeWarnsNoLowerThanItsInstallHeight() {
        screens.loggedInWithPlace(0);
        BindWiseEquipmentActivity screen = screens.scanned(BindWiseEquipmentActivity.class, "23", "230000000001");
        screens.chooseDeviceType(screen, 3);
        WLMFragment wlm = fragment(screen, WLMFragment.class);
        awaitRows(wlm.getView(), R.id.wlm_list_jianguan, 1);
        type(wlm.getView(), R.id.wlm_info_louhao, "5");
        type(wlm.getView(), R.id.wlm_info_louceng, "-1");
        type(wlm.getView(), R.id.wlm_build_h, "1.5");
        type(wlm.getView(), R.id.wlm_info_current, "1.2");
        View submit = screen.findViewById(R.id.wise_commitdata);

        wiseAnswers("预警水位不能低于安装高度!", submit);
        type(wlm.getView(), R.id.wlm_info_current, "1.5");
        TestSupport.sleep(1000);
        click(submit);
        nextScreen(OneCityCardBindSuccess.class);
        assertEquals("1.50", screens.devices.device("230000000001").settings.get("warningLevel"));
    }

    @Test
    public void leakageAndTemperatureThresholdsStayInTheirRanges() throws Exception {
        WiseShengyudianliangActivity screen = screens.probeScreen(21, null);
        TestSupport.await("the probe's details", 10000, () -> "1".equals(text(screen, R.id.info_louceng)));
        View form = screen.getWindow().getDecorView();
        View submit = screen.findViewById(R.id.btn_commit);
        Object[][] fields = {{R.id.et_loudianyujing, "300", "1000", "301", "漏电预警值范围为300~1000mA"},
                {R.id.et_yanshi_loudian, "0", "100", "99", "漏电预警值延时值范围为0~100s"},
                {R.id.et_wenduyujing, "45", "110", "46", "温度预警值范围为45~110℃"},
                {R.id.et_yanshi_wenduyujing, "0", "100", "1", "温度预警值延时范围为0~100s"}};
        for (Object[] field : fields) {
            type(form, (Integer) field[0], (String) field[3]);
        }
        for (Object[] field : fields) {
            for (Object out : new Object[]{field[1], field[2]}) {
                type(form, (Integer) field[0], (String) out);
                answers((String) field[4], submit);
            }
            type(form, (Integer) field[0], (String) field[3]);
        }
        click(submit);
        nextScreen(OneCityCardBindSuccess.class);
        assertEquals("301", screens.devices.device("210000000001").settings.get("electricLeakageAlarm"));
        assertEquals("46", screens.devices.device("210000000001").settings.get("temperatureAlarmValue"));
    }

    @Test
    public void aWaterLevelWarningWithoutItsBuildingIsRefused() throws Exception {
        LevelMileActivity screen = screens.probeScreen(23, new JSONObject().put("level", new JSONObject().put("install_height", 1.5).put("alarm_val", 2)));
        TestSupport.await("the probe's details", 10000, () -> !text(screen, R.id.yeweiyi_info_louhao).isEmpty()
                && !text(screen, R.id.yeweiyi_info_current).isEmpty());
        click(screen.findViewById(R.id.yeweiyi_btvoice));
        type(screen.getWindow().getDecorView(), R.id.yeweiyi_info_louhao, "");
        answers("请保证信息填写完毕，不能为空", screen.findViewById(R.id.yeweiyi_btn_commit));
        assertEquals("2.00", screens.devices.device("230000000001").settings.get("warningLevel"));
    }

    @Test
    public void installsKeepBuildingHeightVoltageAndCurrentInRange() {
        screens.loggedIn();
        FireHydrantActivity hydrant = screens.scanned(FireHydrantActivity.class, "FC", "fc0000000001");
        for (String height : new String[]{"0", "999", ""}) {
            type(hydrant.getWindow().getDecorView(), R.id.info_voltage, height);
            answers("您填写的建筑高度超出安全范围，请修改后再提交！", hydrant.findViewById(R.id.login_btn_login));
        }
        type(hydrant.getWindow().getDecorView(), R.id.info_voltage, "100");
        assertEquals("0.07", text(hydrant, R.id.info_current));

        Voltage_currentsubmitActivity line = screens.scanned(Voltage_currentsubmitActivity.class, "0C", "0c0000000001");
        for (String[] values : new String[][]{{"380", "16"}, {"0", "16"}, {"220", "100"}, {"220", "0"}, {"220", "1.5"}}) {
            type(line.getWindow().getDecorView(), R.id.info_voltage, values[0]);
            type(line.getWindow().getDecorView(), R.id.info_current, values[1]);
            answers("您填写的电压或者电流值超出安全范围，请修改后再提交！", line.findViewById(R.id.login_btn_login));
        }
        assertNull(screens.devices.device("fc0000000001"));
        assertNull(screens.devices.device("0c0000000001"));
    }

    @Test
    public void antiqueGuardNeedsAMobileNumber() {
        screens.loggedIn();
        BindGuwanzihuaActivity screen = screens.scanned(BindGuwanzihuaActivity.class, "0D", "0d0000000001");
        fillAntique(screen);
        for (String phone : new String[]{"", "1370000000", "23700000000", "12700000000"}) {
            type(screen.getWindow().getDecorView(), R.id.et_dianhua, phone);
            answers("请填写正确的手机号！", screen.findViewById(R.id.tv_headbar_save));
        }
        assertNull(screens.devices.device("0d0000000001"));
    }

    @Test
    public void aSensorOrProbeBoundTwiceIsRefused() throws Exception {
        int place = screens.loggedInWithPlace(0);
        screens.request("POST", "http://service.example/onecity/v2/device/bind", screens.bindBody(place, 2, "a1b2c3d4e5f6").toString());
        screens.bindProbe(place, 21, "210000000001", null);

        BindYanGanHongWaiActivity sensor = screens.scanned(BindYanGanHongWaiActivity.class, "02", "a1b2c3d4e5f6");
        Qiyefragment tab = fragment(sensor, Qiyefragment.class);
        awaitRows(tab.getView(), R.id.list_jianguan, 1);
        type(tab.getView(), R.id.info_louhao, "1");
        type(tab.getView(), R.id.info_louceng, "1");
        type(tab.getView(), R.id.info_menhao, "102");
        click(sensor.findViewById(R.id.login_btn_login));
        nextScreen(OneCityCardBindFial.class);
        TestSupport.await("the toast", 5000, () -> ShadowToast.showedToast("绑定失败，该设备已被绑定!"));

        BindWiseEquipmentActivity probe = screens.scanned(BindWiseEquipmentActivity.class, "21", "210000000001");
        screens.chooseDeviceType(probe, 1);
        CURFragment cur = fragment(probe, CURFragment.class);
        awaitRows(cur.getView(), R.id.cur_list_jianguan, 1);
        type(cur.getView(), R.id.cur_info_louhao, "1");
        type(cur.getView(), R.id.cur_info_louceng, "1");
        type(cur.getView(), R.id.cur_info_menhao, "102");
        wiseAnswers("设备绑定失败，该设备已绑定!", probe.findViewById(R.id.wise_commitdata));
        assertEquals("101", screens.devices.device("210000000001").room);
    }

    @Test
    public void anInstallOfATakenNumberIsRefused() throws Exception {
        screens.loggedIn();
        screens.request("POST", "https://service.example/onecity/hydrant/v1/installHydrant?uId=" + PHONE
                + "&province=p&city=c&county=k&street=s&nickName=n&number=fc0000000001&longitude=116.4"
                + "&latitude=39.9&types=252&building=1&floor=1&room=1", null);

        FireHydrantActivity hydrant = screens.scanned(FireHydrantActivity.class, "FC", "fc0000000001");
        TestSupport.await("the address from the location", 10000, () -> text(hydrant, R.id.info_address).split("-").length == 3);
        View form = hydrant.getWindow().getDecorView();
        type(form, R.id.info_nickname, "阳光小区");
        type(form, R.id.info_street, "建设路8号");
        type(form, R.id.info_voltage, "50");
        answers("该设备已经被绑定", hydrant.findViewById(R.id.login_btn_login));
        assertTrue(ShadowToast.showedToast("绑定失败"));

        BindGuwanzihuaActivity antique = screens.scanned(BindGuwanzihuaActivity.class, "0D", "fc0000000001");
        fillAntique(antique);
        answers("MAC已被占用", antique.findViewById(R.id.tv_headbar_save));
        assertEquals(252, screens.devices.device("fc0000000001").types);
    }

    @Test
    public void anInstallTellsWhenTheServerCannotBeReached() {
        screens.loggedIn();
        FireHydrantActivity hydrant = screens.scanned(FireHydrantActivity.class, "FC", "fc0000000001");
        TestSupport.await("the address from the location", 10000, () -> text(hydrant, R.id.info_address).split("-").length == 3);
        View form = hydrant.getWindow().getDecorView();
        type(form, R.id.info_nickname, "阳光小区");
        type(form, R.id.info_street, "建设路8号");
        type(form, R.id.info_voltage, "50");
        screens.backend.stop();
        answers("服务器异常，请稍后再访问！", hydrant.findViewById(R.id.login_btn_login));
    }

    // ------------------------------------------------------------------------------------------

    /** Taps the submit control; the form answers with this toast. */
    private static void answers(String toast, View submit) {
        ShadowToast.reset();
        click(submit);
        TestSupport.await("\"" + toast + "\"", 10000, () -> ShadowToast.showedToast(toast));
    }

    /** The WISE bind screen ignores a second tap within a second. */
    private static void wiseAnswers(String toast, View submit) {
        TestSupport.sleep(1000);
        answers(toast, submit);
    }

    private void fillAntique(BindGuwanzihuaActivity screen) {
        TestSupport.await("the address from the location", 10000, () -> text(screen, R.id.info_address).split("-").length == 3);
        View form = screen.getWindow().getDecorView();
        type(form, R.id.et_guwanname, "青花瓷瓶");
        type(form, R.id.et_dianhua, "13700000000");
        type(form, R.id.info_street, "博物馆路1号");
    }
}
