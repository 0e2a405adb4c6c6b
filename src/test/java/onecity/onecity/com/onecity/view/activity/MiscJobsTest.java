package onecity.onecity.com.onecity.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.allinpay.appayassistex.PayResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.TestSupport;
import onecity.onecity.com.onecity.model.bean.YanGanHongWaiSubmitBean;
import onecity.onecity.com.onecity.zxing.CommonScanActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The remaining jobs (JOBS.md G): payment, the device overview screens and the lock-screen screen. None has a
 * launcher in the app, so each is started as its would-be host starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
    }

    @Test
    public void paymentGoesThroughAllinpayWhichAnswersUnpaid() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        pay.findViewById(R.id.pay_btn_click).performClick();

        ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(1356, started.requestCode);
        assertEquals(PayResultActivity.class.getName(), started.intent.getComponent().getClassName());
        ShadowActivity allinpay = shadowOf(Robolectric.buildActivity(PayResultActivity.class, started.intent).setup().get());
        shadowOf(pay).receiveResult(started.intent, allinpay.getResultCode(), allinpay.getResultIntent());

        AlertDialog answer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(answer.isShowing());
        assertEquals("支付失败！", shadowOf(answer).getMessage().toString());
    }

    @Test
    public void deviceOverviewOpensItsScreens() {
        ALLDeviceActivity all = Robolectric.buildActivity(ALLDeviceActivity.class).setup().get();
        all.findViewById(R.id.alldevice_fangdiu).performClick();
        assertEquals(DeviceActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
        all.findViewById(R.id.alldevice_yangan).performClick();
        Intent smoke = shadowOf(all).getNextStartedActivity();
        assertEquals(ShebeiActivity.class.getName(), smoke.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(ShebeiActivity.class, smoke).setup().get().findViewById(R.id.shebei_listview));

        Intent list = new Intent().putExtra("yangan", new YanGanHongWaiSubmitBean());
        EuipmentActivity equipment = Robolectric.buildActivity(EuipmentActivity.class, list).setup().get();
        equipment.findViewById(R.id.bt_agin_shebei).performClick();
        Intent info = shadowOf(equipment).getNextStartedActivity();
        assertEquals(GetYanganHongwaiInfoActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(equipment.isFinishing());

        GetYanganHongwaiInfoActivity bind = Robolectric.buildActivity(GetYanganHongwaiInfoActivity.class, info).setup().get();
        bind.findViewById(R.id.imgv_erweima).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(CommonScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // the scanner reads the device's code and hands its mac back
        shadowOf(bind).receiveResult(scan.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("card_mac_address", "d13103000001"));
        EditText mac = (EditText) bind.findViewById(R.id.edt_imei_yh);
        assertEquals("d13103000001", mac.getText().toString());
        assertFalse(mac.isEnabled());
    }

    @Test
    public void lockScreenScreenShowsOverTheLockScreen() {
        onecity.onecity.com.onecity.receiver.Test screen =
                Robolectric.buildActivity(onecity.onecity.com.onecity.receiver.Test.class).setup().get();
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
    }
}
