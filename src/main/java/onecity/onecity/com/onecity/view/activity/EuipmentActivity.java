/*
 * Lists the YanGanHongWaiSubmitBean passed in the yangan extra through EuipmentAdapter. The button
 * opens GetYanganHongwaiInfoActivity and finishes this screen, and the header back action just
 * finishes it.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.EuipmentAdapter;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.YanGanHongWaiSubmitBean;
import onecity.onecity.com.onecity.view.widget.HeadBar;

public class EuipmentActivity extends BaseActivity implements HeadBar.HeadBarBackListener{

    private HeadBar head_bar;
    private Button bt_agin_shebei;
    private ListView list;

    @Override
    protected void init() {
        head_bar = (HeadBar) findViewById(R.id.bind_select_headbar_shebei);
        bt_agin_shebei = (Button) findViewById(R.id.bt_agin_shebei);
        list = (ListView) findViewById(R.id.device_listview_shebei);
        bt_agin_shebei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here removes this screen, so leaving the info screen does not come
                // back to it.
                startActivity(new Intent(EuipmentActivity.this,GetYanganHongwaiInfoActivity.class));
                finish();
            }
        });
        head_bar.setBackListenr(EuipmentActivity.this);
        Intent intent = getIntent();
        // getSerializableExtra returns null when the caller sent no yangan extra, and the adapter
        // then receives null.
        YanGanHongWaiSubmitBean data = (YanGanHongWaiSubmitBean)intent.getSerializableExtra("yangan");
        EuipmentAdapter adapter = new EuipmentAdapter(EuipmentActivity.this, data);
        list.setAdapter(adapter);
    }

    @Override
    public View getRootView() {
        return View.inflate(EuipmentActivity.this, R.layout.activity_euipment, null);
    }

    @Override
    public void clickBack() {
        finish();
    }
}
