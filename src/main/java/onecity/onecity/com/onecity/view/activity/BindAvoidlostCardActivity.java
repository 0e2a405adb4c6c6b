/*
 * Binds a pair of cards, one for a person and one for an object, in a single server request. Each
 * row has a nickname field that is checked for uniqueness when it loses focus, and a scan button
 * that starts CaptureActivity for a result. onActivityResult stores each returned card_mac_address
 * and toggles that row's check icon. showSubmit enables the header's submit action only while both
 * rows are scanned. save validates the nicknames and addresses and sends BindAvoidLostCard; the
 * reply arrives in onecitycardBind, which was registered on the APIUtils instance in initEvent.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.scan.activity.CaptureActivity;
import onecity.onecity.com.onecity.view.widget.HeadBar;

/**
 * 一城卡
 */
public class BindAvoidlostCardActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HeadBar.HeadHasSaveListener, APIUtils.OneCityCardListener, HeadBar.HeadBarBackListener {

    EditText objectEtNickName;
    EditText peopleEtNickName;
    ImageView objectIvIsScan;
    ImageView peopleIvIsScan;
    Button objectBtnScan;
    Button peopleBtnScan;

    /**
     * 9999 - 5625 = 4374, and BINDOBJECTRESULT is 4375: the request codes of the person and
     * object scans.
     */
    public static final int BINDPEOPLERESULT = 9999 - 5625;
    public static final int BINDOBJECTRESULT = 9999 - 5625 + 1;
    public int peopleCardQrcode = 0;
    public int objectCardQrcode = 0;
    /**
     * Both addresses stay null until a scan returns one. A check icon becomes visible only when
     * its address is non-null, so whenever submit is offered, both addresses are set.
     */
    private String people_mac_address;
    private String object_mac_address;
    /**
     * These flags are set when a field gains focus, so the uniqueness check runs only on a focus
     * loss that follows a gain. Each flag is reset after the server reply.
     */
    private boolean isObjectHasFocus = false;
    private boolean isPeopleHasFocus = false;
    private String initNickName = "请填写一城卡昵称";
    private HeadBar headBar;

    @Override
    protected void init() {
        initView();
        initEvent();
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_bind_avoidlost_card, null);
    }

    /**
     * The OneCityCardListener is registered here, so the reply to a later save reaches
     * onecitycardBind.
     */
    private void initEvent() {
        objectBtnScan.setOnClickListener(this);
        peopleBtnScan.setOnClickListener(this);
        objectEtNickName.setOnFocusChangeListener(this);
        peopleEtNickName.setOnFocusChangeListener(this);
        APIUtils.getInstance(BindAvoidlostCardActivity.this).setOneCityCardListener(BindAvoidlostCardActivity.this);
        headBar.setBackListenr(BindAvoidlostCardActivity.this);
    }

    private void initView() {
        objectBtnScan = (Button) findViewById(R.id.bind_avoidlost_card_object_btn_scan);
        peopleBtnScan = (Button) findViewById(R.id.bind_avoidlost_card_people_btn_scan);
        objectEtNickName = (EditText) findViewById(R.id.bind_avoidlost_card_object_et_nickname);
        peopleEtNickName = (EditText) findViewById(R.id.bind_avoidlost_card_people_et_nickname);
        objectIvIsScan = (ImageView) findViewById(R.id.bind_avoidlost_card_object_isscan);
        peopleIvIsScan = (ImageView) findViewById(R.id.bind_avoidlost_card_people_is_scan);
        headBar=(HeadBar)findViewById(R.id.bind_avoidlost_headbar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_avoidlost_card_object_btn_scan:
                bindObject();
                break;
            case R.id.bind_avoidlost_card_people_btn_scan:
                bindPeople();
                break;
        }
    }

    //扫人

    private void bindPeople() {
        // The scanner gets its bind_type in an extra, and its answer returns to onActivityResult
        // under the request code BINDPEOPLERESULT.
        Intent intent = new Intent(BindAvoidlostCardActivity.this, CaptureActivity.class);
        intent.putExtra("bind_type", 4377);
        startActivityForResult(intent, BINDPEOPLERESULT);
        // Clearing focus fires onFocusChange with hasFocus false. If the field had focus, that
        // runs the nickname check before the user leaves for the scanner.
        peopleEtNickName.clearFocus();
    }

    //扫物

    private void bindObject() {
        Intent intent = new Intent(BindAvoidlostCardActivity.this, CaptureActivity.class);
        intent.putExtra("bind_type", 4376);
        // The object scan uses its own request code, so onActivityResult can tell which row the
        // returned address belongs to.
        startActivityForResult(intent, BINDOBJECTRESULT);
        objectEtNickName.clearFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent leaves both rows and the submit state unchanged, and resultCode is
        // never consulted.
        if (data != null) {
            String card_mac_address = data.getStringExtra("card_mac_address");
            // requestCode picks which row's check icon and button text change. A null
            // card_mac_address resets that row to unscanned.
            if (requestCode == BINDOBJECTRESULT) {
                object_mac_address = card_mac_address;
                if (object_mac_address != null) {
                    objectIvIsScan.setVisibility(View.VISIBLE);
                    objectBtnScan.setText("扫描成功");
                } else {
                    objectIvIsScan.setVisibility(View.GONE);
                    objectBtnScan.setText("扫描");
                }
            } else if (requestCode == BINDPEOPLERESULT) {
                people_mac_address = card_mac_address;
                if (people_mac_address != null) {
                    peopleIvIsScan.setVisibility(View.VISIBLE);
                    peopleBtnScan.setText("扫描成功");
                } else {
                    peopleIvIsScan.setVisibility(View.GONE);
                    peopleBtnScan.setText("扫描");
                }
            }
            // The submit state is recomputed after every returned scan, because either row may
            // have just turned on or off.
            showSubmit();
        }
    }

    /**
     * Submit is shown only when both check icons are visible, and hidden again if a later scan
     * resets a row.
     */
    private void showSubmit(){
        if(objectIvIsScan.getVisibility()==View.VISIBLE && peopleIvIsScan.getVisibility()==View.VISIBLE){
            // The save listener is attached only when submit is shown, so save becomes reachable
            // once both rows are scanned.
            headBar.setHasSave(true,"提交");
            headBar.setHasSaveListener(BindAvoidlostCardActivity.this);
        } else {
            headBar.setHasSave(false,"提交");
        }

    }

    //获取焦点
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both cases follow the same pattern and differ only in the field, flag and toasts they
        // use.
        switch (v.getId()) {
            case R.id.bind_avoidlost_card_object_et_nickname:
                Log.i("hasFocus", "v:" + v.getId() + "hasFocus:" + hasFocus);
                if (hasFocus) {
                    isObjectHasFocus = true;
                }
                // Example: the user types "Keys" and then taps a scan button. clearFocus delivers
                // hasFocus false while isObjectHasFocus is true, so a check for "Keys" is sent.
                if (!hasFocus && isObjectHasFocus) {

                    final String objectNickName = objectEtNickName.getText().toString().trim();
                    // A blank nickname sends no request and leaves isObjectHasFocus true.
                    if (!objectNickName.equals("") && objectNickName != null) {
                        String parms = "&nickname=" + APIUtils.getInstance(BindAvoidlostCardActivity.this).Encode(objectNickName);
                        // The callback is registered just before checkNickName, so it is ready for
                        // this field's reply.
                        APIUtils.getInstance(BindAvoidlostCardActivity.this).setCheckUniqueNickName(new APIUtils.CheckUniqueNickName() {
                            @Override
                            public void uniqueName(final boolean uniqueName) {
                                // The reply may come off the UI thread, and this handler touches
                                // views and Toasts, so the work is posted to the UI thread.
                                BindAvoidlostCardActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (uniqueName) {
                                            Toast.makeText(BindAvoidlostCardActivity.this, objectNickName + "昵称可用", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(BindAvoidlostCardActivity.this, objectNickName + "昵称已经存在了，请重新填写", Toast.LENGTH_SHORT).show();
                                            // A taken name clears the field, so save later finds
                                            // it empty and refuses to submit until a new name is
                                            // typed.
                                            objectEtNickName.setText("");
                                        }
                                        // Resetting the flag here, rather than when the request is
                                        // sent, means a second focus loss before the reply arrives
                                        // triggers another check.
                                        isObjectHasFocus = false;
                                    }
                                });
                            }
                        });
                        APIUtils.getInstance(BindAvoidlostCardActivity.this).checkNickName(parms);

                    }
                }
                break;
            case R.id.bind_avoidlost_card_people_et_nickname:
                Log.i("hasFocus", "v:" + v.getId() + "hasFocus:" + hasFocus);

                if (hasFocus) {
                    isPeopleHasFocus = true;
                }
                // This mirrors the object branch: check on a focus loss that follows a gain, and
                // ignore blank input.
                if (!hasFocus && isPeopleHasFocus) {
                    final String peopleNickName = peopleEtNickName.getText().toString().trim();
                    if (!peopleNickName.equals("") && peopleNickName != null) {

                        String parms = "&nickname=" + APIUtils.getInstance(BindAvoidlostCardActivity.this).Encode(peopleNickName);
                        APIUtils.getInstance(BindAvoidlostCardActivity.this).setCheckUniqueNickName(new APIUtils.CheckUniqueNickName() {
                            @Override
                            public void uniqueName(final boolean uniqueName) {
                                BindAvoidlostCardActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (uniqueName) {


                                            Toast.makeText(BindAvoidlostCardActivity.this, peopleNickName + "昵称可用", Toast.LENGTH_SHORT).show();

                                        } else {
                                            Toast.makeText(BindAvoidlostCardActivity.this, peopleNickName + "昵称已经存在了，请重新填写", Toast.LENGTH_SHORT).show();
                                            // Clearing a taken people nickname makes save reject
                                            // the form with the empty-name toast.
                                            peopleEtNickName.setText("");
                                        }
                                        isPeopleHasFocus = false;

                                    }
                                });
                            }
                        });
                        APIUtils.getInstance(BindAvoidlostCardActivity.this).checkNickName(parms);


                    }
                }
                break;
        }
    }

    //点击返回按钮
    @Override
    public void cancel() {
        // Reached through HeadHasSaveListener, and it closes the screen the same way the back
        // arrow does.
        finish();
    }

    //点击提交按钮
    @Override
    public void save() {
        // The checks run in order: both names non-blank, names different, then card addresses
        // different. Only when all three pass is the request built.
        String objectNickName = objectEtNickName.getText().toString().trim();
        String peopleNickName = peopleEtNickName.getText().toString().trim();
        if (objectNickName.equals("") || peopleNickName.equals("")) {
            Toast.makeText(BindAvoidlostCardActivity.this, "昵称都不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (objectNickName.equals(peopleNickName)) {
                //判断昵称是否相同
                Toast.makeText(BindAvoidlostCardActivity.this, "名字不能相同", Toast.LENGTH_SHORT).show();
            } else {
                //判断人卡和物卡是否相同
                if (people_mac_address.equals(object_mac_address)) {
                    Toast.makeText(BindAvoidlostCardActivity.this, "不能提交同一张一城卡", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(BindAvoidlostCardActivity.this, "提交", Toast.LENGTH_SHORT).show();
                    // Example: a person "Tom" on card A and an object "Bag" on card B give
                    // "&mac=A&nickname=" plus encoded Tom, then "&sMac=B&sNickname=" plus encoded
                    // Bag. The person fields are the unprefixed ones and the object fields carry
                    // the s prefix.
                    String params = "&mac=" + people_mac_address + "&nickname=" + APIUtils.getInstance(BindAvoidlostCardActivity.this).Encode(peopleNickName) + "&sMac=" + object_mac_address + "&sNickname=" + APIUtils.getInstance(BindAvoidlostCardActivity.this).Encode(objectNickName);
                    // The call returns before the result is known, because the outcome comes back
                    // later through onecitycardBind.
                    APIUtils.getInstance(BindAvoidlostCardActivity.this).BindAvoidLostCard(params);


                }
            }
        }

    }

    @Override
    public void onecitycardBind(final boolean result, final String desc) {
        // This runs on the thread that delivers the reply, so the Toast and startActivity calls
        // are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On success only the person card's address is passed on, under
                // SubmitPhotosActivity.MAC_ADDRESS, along with hasSubmit set to true.
                if (result) {
                    Intent intent = new Intent(BindAvoidlostCardActivity.this, SubmitPhotosActivity.class);
                    intent.putExtra("card_type", "avoidlostcard");
                    intent.putExtra(SubmitPhotosActivity.MAC_ADDRESS, people_mac_address);
                    intent.putExtra("hasSubmit", true);
                    startActivity(intent);
                    Toast.makeText(BindAvoidlostCardActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                } else {
                    // The failure screen reads the card type from the key "cardtype", while the
                    // success screen gets it under "card_type".
                    Intent intent = new Intent(BindAvoidlostCardActivity.this, OneCityCardBindFial.class);
                    intent.putExtra("cardtype", "avoidlostcard");
                    startActivity(intent);
                    Toast.makeText(BindAvoidlostCardActivity.this, "绑定失败:" + desc, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void clickBack() {
        finish();
    }
}
