/*
 * Shows a device-category screen with four tappable category labels and a list. init looks up the
 * views inside the layout that getRootView inflates, and registers the activity as the click
 * listener for all four labels. onClick then picks a target screen from the id of the tapped view,
 * so the labels themselves carry no navigation state.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.view.widget.HeadBar;

public class ALLDeviceActivity extends BaseActivity implements View.OnClickListener {

    private HeadBar alldeviceHeadbar;
    private TextView alldeviceFangdiu;
    private TextView alldeviceYangan;
    private TextView alldeviceHongwai;
    private TextView alldeviceLudeng;
    private ListView deviceListviews;

    /**
     * Each of the four labels gets this activity as its listener, so every tap arrives in onClick
     * and is told apart only by view id.
     */
    @Override
    protected void init() {
        alldeviceHeadbar = (HeadBar) findViewById(R.id.alldevice_headbar);
        alldeviceFangdiu = (TextView) findViewById(R.id.alldevice_fangdiu);
        alldeviceYangan = (TextView) findViewById(R.id.alldevice_yangan);
        alldeviceHongwai = (TextView) findViewById(R.id.alldevice_hongwai);
        alldeviceLudeng = (TextView) findViewById(R.id.alldevice_ludeng);
        deviceListviews = (ListView) findViewById(R.id.device_listviews);
        alldeviceFangdiu.setOnClickListener(this);
        alldeviceYangan.setOnClickListener(this);
        alldeviceHongwai.setOnClickListener(this);
        alldeviceLudeng.setOnClickListener(this);
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_alldevice, null);
    }

    @Override
    public void onClick(View v) {
        // The first category label opens DeviceActivity and the second opens ShebeiActivity; each
        // tap pushes a new screen and leaves this one on the back stack.
        switch (v.getId()) {
            case R.id.alldevice_fangdiu:
                startActivity(new Intent(ALLDeviceActivity.this, DeviceActivity.class));
                break;
            case R.id.alldevice_yangan:
                startActivity(new Intent(ALLDeviceActivity.this, ShebeiActivity.class));
                break;
        }
    }
}
