package onecity.onecity.com.onecity.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import backend.Cards;
import backend.DeviceRoutes;
import backend.OneCityBackend;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.TestSupport;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.imageselector.ImageSelectorActivity;
import onecity.onecity.com.onecity.util.scan.activity.CaptureActivity;
import onecity.onecity.com.onecity.zxing.CommonScanActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR scanner, the device list, cards, their binding and photos, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    private static final String PHONE = "13812345678";
    private static final String PASSWORD = "secret1";
    private static final String CARD = "A1B2C3D4E5F6";
    private static final String OBJECT_CARD = "0A1B2C3D4E5F";
    private static final String PERSON_CARD = "F5E4D3C2B1A0";

    private OneCityBackend backend;
    private Cards cards;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = OneCityBackend.start();
        cards = Cards.of(backend);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    // ------------------------------------------------ C5 the scanner

    @Test
    public void cameraScanOfACardOpensTheBindChoice() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CommonScanActivity scanner = open(new Intent(app(), CommonScanActivity.class).putExtra("bind_type", 0x1200));
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(640, 480);
        camera.setParameters(parameters);

        shadowOf(camera).invokePreviewCallback(previewFrame(CARD, 640, 480));

        Intent select = next(OneCityCardBindSelect.class);
        assertEquals(CARD, select.getStringExtra("onecitymac"));
        assertEquals(CARD, prefs().getString("onecitymac"));
        assertEquals(CARD, prefs().getString("mac"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void pictureOfASmokeSensorCodeOpensTheSensorBindScreen() throws Exception {
        CommonScanActivity scanner = open(new Intent(app(), CommonScanActivity.class).putExtra("bind_type", 0x1200));
        scanPicture(scanner, "02" + "00124B0001A2");

        Intent bind = next(BindYanGanHongWaiActivity.class);
        assertEquals("00124B0001A2", bind.getStringExtra("onecitymac"));
        assertEquals("02", prefs().getString("onecitytype"));
        assertEquals(2, Integer.parseInt(prefs().getString("types"), 16));
        assertEquals("00124B0001A2", prefs().getString("macs"));
    }

    // ------------------------------------------------ C6-C10 binding

    @Test
    public void bindChoiceOpensEachBindScreen() {
        logIn();
        OneCityCardBindSelect select = open(new Intent(app(), OneCityCardBindSelect.class).putExtra("onecitymac", CARD));

        select.findViewById(R.id.bind_select_avoidlostcard).performClick();
        next(BindAvoidlostCardActivity.class);
        select.findViewById(R.id.bind_select_trackcard).performClick();
        next(BindTrackCardActivity.class);
        select.findViewById(R.id.bind_select_yanganhongwai).performClick();
        next(BindYanGanHongWaiActivity.class);
    }

    @Test
    public void bindAnAntiLossPairByScanningBothCards() throws Exception {
        logIn();
        BindAvoidlostCardActivity bind = open(new Intent(app(), BindAvoidlostCardActivity.class));
        EditText object = (EditText) bind.findViewById(R.id.bind_avoidlost_card_object_et_nickname);
        EditText person = (EditText) bind.findViewById(R.id.bind_avoidlost_card_people_et_nickname);

        object.requestFocus();
        object.setText("书包");
        bind.findViewById(R.id.bind_avoidlost_card_object_btn_scan).performClick();
        scanFor(bind, OBJECT_CARD);
        awaitToast("书包昵称可用");
        person.setText("小明");
        bind.findViewById(R.id.bind_avoidlost_card_people_btn_scan).performClick();
        scanFor(bind, PERSON_CARD);
        assertEquals("扫描成功", ((TextView) bind.findViewById(R.id.bind_avoidlost_card_object_btn_scan)).getText());
        assertEquals("扫描成功", ((TextView) bind.findViewById(R.id.bind_avoidlost_card_people_btn_scan)).getText());
        headBarSave(bind, R.id.bind_avoidlost_headbar);

        Intent photos = next(SubmitPhotosActivity.class);
        awaitToast("绑定成功");
        assertEquals(PERSON_CARD, photos.getStringExtra(SubmitPhotosActivity.MAC_ADDRESS));
        assertTrue(photos.getBooleanExtra(SubmitPhotosActivity.HASSUBMIT, false));
        Cards.Card personCard = cards.card(PHONE, PERSON_CARD);
        assertEquals("小明", personCard.nickName);
        assertEquals(Cards.LOSE_MOTHER, personCard.type);
        assertEquals(OBJECT_CARD, personCard.partner);
        assertEquals("书包", cards.card(PHONE, OBJECT_CARD).nickName);
    }

    @Test
    public void bindATrackCardScannedFromAPicture() throws Exception {
        logIn();
        CommonScanActivity scanner = open(new Intent(app(), CommonScanActivity.class).putExtra("bind_type", 0x1200));
        scanPicture(scanner, CARD);
        OneCityCardBindSelect select = open(next(OneCityCardBindSelect.class));
        select.findViewById(R.id.bind_select_trackcard).performClick();
        BindTrackCardActivity bind = open(next(BindTrackCardActivity.class));

        ((EditText) bind.findViewById(R.id.bind_track_edt_nickname)).setText("爷爷");
        bind.findViewById(R.id.bind_track_btn_scan_commit).performClick();

        Intent photos = next(ShowPhotosCardActivity.class);
        awaitToast("绑定成功");
        assertEquals(CARD, photos.getStringExtra(ShowPhotosCardActivity.MAC_ADDRESS));
        assertEquals("show", prefs().getString("showmogo"));
        assertEquals("爷爷", cards.card(PHONE, CARD).nickName);
        assertEquals(Cards.TRACE, cards.card(CARD).type);
    }

    @Test
    public void bindResultPagesLeadToTheMapOrTheScanner() {
        OneCityCardBindSuccess success = open(new Intent(app(), OneCityCardBindSuccess.class)
                .putExtra("cardtype", OneCityCardBindSuccess.TRACKCARD));
        success.findViewById(R.id.onecitycard_bind_success_btn_continue).performClick();
        assertEquals(4608, next(CommonScanActivity.class).getIntExtra("bind_type", 0));
        assertTrue(success.isFinishing());

        OneCityCardBindFial fail = open(new Intent(app(), OneCityCardBindFial.class)
                .putExtra("cardtype", OneCityCardBindFial.TRACKCARD));
        fail.findViewById(R.id.onecitycard_bind_fail_btn_complete).performClick();
        next(MainMapActivity.class);
        assertTrue(fail.isFinishing());
    }

    @Test
    public void oldResultPageBindsTheObjectCardUnderANickname() throws Exception {
        logIn();
        BindSuccessActivity done = open(new Intent(app(), BindSuccessActivity.class));
        done.findViewById(R.id.bindsuccess_btn_continuebind).performClick();
        BiBeiDrop_Object_Activity object = open(next(BiBeiDrop_Object_Activity.class));
        ((EditText) object.findViewById(R.id.bibei_drop_object_et_bibei_nickname)).setText("钥匙");
        object.findViewById(R.id.bibei_drop_object_btn_scan).performClick();
        CommonScanActivity scanner = open(next(CommonScanActivity.class));
        scanPicture(scanner, OBJECT_CARD);

        BindSuccessActivity again = open(next(BindSuccessActivity.class));
        awaitToast("绑定成功");
        assertEquals("钥匙", cards.card(PHONE, OBJECT_CARD).nickName);
        assertEquals(Cards.LOSE_SON, cards.card(OBJECT_CARD).type);
        again.findViewById(R.id.bindsuccess_btn_continuebind).performClick();
        next(BiBeiDrop_People_Activity.class);

        BindFaildActivity failed = open(new Intent(app(), BindFaildActivity.class));
        failed.findViewById(R.id.bindfail_btn_continuebind).performClick();
        next(CaptureActivity.class);
    }

    // ------------------------------------------------ C1-C4, C11 the device list and cards

    @Test
    public void deviceListShowsCardsAndDevicesAndUnbindsThemWithThePassword() {
        logIn();
        cards.add(PHONE, CARD, Cards.TRACE, "爷爷");
        cards.add(PHONE, PERSON_CARD, Cards.LOSE_MOTHER, "小明").partner = OBJECT_CARD;
        cards.add(PHONE, OBJECT_CARD, Cards.LOSE_SON, "书包").partner = PERSON_CARD;
        DeviceRoutes.of(backend).add(PHONE, "00124B0001A2", 2, "幸福小区", "3", "5", "502");
        DeviceRoutes.of(backend).add(PHONE, "00124B0009F1", 21, "幸福小区", "3", "1", "");
        DeviceActivity list = open(new Intent(app(), DeviceActivity.class));
        ListView rows = rows(list, 3);
        assertEquals("爷爷", text(rows.getChildAt(0), R.id.device_track_tv_nickname));
        assertEquals("烟感设备", text(rows.getChildAt(1), R.id.shebei_avoidlost_tv_title));
        assertEquals("幸福小区3-5-502", text(rows.getChildAt(1), R.id.shebei_address));
        assertEquals("00124B0009F1", text(rows.getChildAt(2), R.id.device_mac_tv));
        // each section's first row carries its header, also after the list is bound again
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.fd_title).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.yg_title).getVisibility());

        headBarSave(list, R.id.device_headbar);
        assertEquals("完成", text(list.findViewById(R.id.device_headbar), R.id.tv_headbar_save));
        View deleteSensor = rows.getChildAt(1).findViewById(R.id.device_track_igv_delete);
        assertEquals(View.VISIBLE, deleteSensor.getVisibility());
        deleteSensor.performClick();
        enterUnbindPassword(PASSWORD);
        awaitToast("解绑成功");
        assertNull(DeviceRoutes.of(backend).device("00124B0001A2"));

        ShadowToast.reset();
        rows.getChildAt(0).findViewById(R.id.device_track_iv_delete).performClick();
        enterUnbindPassword(PASSWORD);
        awaitToast("解绑成功");
        assertNull(cards.card(CARD));
        TestSupport.await("the card gone from the list", 10000, () -> rows.getAdapter().getCount() == 1);
    }

    @Test
    public void renameACardFromTheDeviceList() {
        logIn();
        cards.add(PHONE, CARD, Cards.TRACE, "爷爷");
        DeviceActivity list = open(new Intent(app(), DeviceActivity.class));
        ListView rows = rows(list, 1);
        rows.getChildAt(0).findViewById(R.id.device_track_tv_nickname).performClick();
        ChangeOneCityCardNickNameActivity rename = open(next(ChangeOneCityCardNickNameActivity.class));
        EditText name = (EditText) rename.findViewById(R.id.changebibeinickname_et_nickname);
        assertEquals("爷爷", name.getText().toString());

        rename.findViewById(R.id.changebibeinickname_iv_delete).performClick();
        name.setText("外公");
        headBarSave(rename, R.id.changebibeinickname_head);

        awaitToast("更新成功");
        assertEquals("外公", cards.card(CARD).nickName);
    }

    @Test
    public void replaceAndDeleteATrackCardPhoto() throws Exception {
        logIn();
        cards.add(PHONE, CARD, Cards.TRACE, "爷爷");
        ShowPhotosCardActivity photo = open(new Intent(app(), ShowPhotosCardActivity.class)
                .putExtra(ShowPhotosCardActivity.MAC_ADDRESS, CARD).putExtra("hasSubmit", false));
        ImageView image = (ImageView) photo.findViewById(R.id.showphoto_imge);
        TestSupport.await("no photo yet", 10000,
                () -> image.getDrawable() != null
                        && shadowOf(image.getDrawable()).getCreatedFromResId() == R.mipmap.add_photo_to_server);

        image.performClick();
        pickPicture(photo);
        photo.findViewById(R.id.update_photos_btn_btnOk).performClick();
        awaitToast("上传成功");
        assertEquals(1, cards.card(CARD).photos.size());
        TestSupport.await("the photo", 10000, () -> photo.hasPhotos);
        assertEquals("完成", ((TextView) photo.findViewById(R.id.update_photos_btn_btnOk)).getText());

        image.performClick();
        ShowBigPhotosActivity big = open(next(ShowBigPhotosActivity.class));
        big.findViewById(R.id.showbig_photo_rlheadbar_iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.zz_sure).performClick();
        awaitToast("删除成功!");
        next(DeviceActivity.class);
        assertTrue(cards.card(CARD).photos.isEmpty());
    }

    @Test
    public void addViewAndDeleteAPhotoInTheGridAfterBinding() throws Exception {
        logIn();
        cards.add(PHONE, PERSON_CARD, Cards.LOSE_MOTHER, "小明");
        SubmitPhotosActivity submit = open(new Intent(app(), SubmitPhotosActivity.class)
                .putExtra("card_type", "avoidlostcard").putExtra(SubmitPhotosActivity.MAC_ADDRESS, PERSON_CARD)
                .putExtra("hasSubmit", true));
        GridView grid = (GridView) submit.findViewById(R.id.submit_photos_ll_contaion);
        TestSupport.await("the add cell", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_iv_photos).performClick();
        pickPicture(submit);
        awaitToast("上传成功");
        String url = cards.card(PERSON_CARD).photos.get(0);
        TestSupport.await("the photo cell", 10000, () -> url.equals(grid.getAdapter().getItem(0)));

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_iv_photos).performClick();
        ShowPhotoActivity show = open(next(ShowPhotoActivity.class));
        assertEquals("1/1", ((TextView) show.findViewById(R.id.show_photo_rlheadbar_tv_title)).getText().toString());
        show.findViewById(R.id.show_photo_rlheadbar_iv_delete).performClick();
        awaitToast("删除成功");
        assertTrue(cards.card(PERSON_CARD).photos.isEmpty());
        assertEquals(0, ((ViewPager) show.findViewById(R.id.show_photo_viewpager)).getAdapter().getCount());

        submit.findViewById(R.id.submit_photos_btn_btnOk).performClick();
        assertEquals("avoidlostcard", next(OneCityCardBindSuccess.class).getStringExtra("cardtype"));
    }

    @Test
    public void unbindACardWithThePassword() {
        logIn();
        cards.add(PHONE, CARD, Cards.TRACE, "爷爷");
        DisconnectBiBeiActivity disconnect = open(new Intent(app(), DisconnectBiBeiActivity.class)
                .putExtra(DisconnectBiBeiActivity.MAC, CARD));
        ((EditText) disconnect.findViewById(R.id.disconnect_et_pwd)).setText(PASSWORD);
        disconnect.findViewById(R.id.disconnect_btn_disconn).performClick();

        next(MainMapActivity.class);
        awaitToast("解绑成功");
        assertNull(cards.card(CARD));
    }

    // ------------------------------------------------ rules

    @Test
    public void nicknamesMustBeFilledInAndDiffer() throws Exception {
        logIn();
        BindAvoidlostCardActivity bind = scannedPair(OBJECT_CARD, PERSON_CARD);
        headBarSave(bind, R.id.bind_avoidlost_headbar);
        awaitToast("昵称都不能为空");
        setNicknames(bind, "书包", "书包");
        headBarSave(bind, R.id.bind_avoidlost_headbar);
        awaitToast("名字不能相同");

        BindTrackCardActivity track = open(new Intent(app(), BindTrackCardActivity.class).putExtra("onecitymac", CARD));
        track.findViewById(R.id.bind_track_btn_scan_commit).performClick();
        awaitToast("昵称不能为空");
        assertTrue(cards.of(PHONE).isEmpty());
    }

    @Test
    public void theSameCardCannotBeBoundTwice() throws Exception {
        logIn();
        BindAvoidlostCardActivity bind = scannedPair(CARD, CARD);
        setNicknames(bind, "书包", "小明");
        headBarSave(bind, R.id.bind_avoidlost_headbar);
        awaitToast("不能提交同一张一城卡");

        backend.store.addUser("13900000000", "other1");
        cards.add("13900000000", CARD, Cards.TRACE, "邻居");
        BindTrackCardActivity track = open(new Intent(app(), BindTrackCardActivity.class).putExtra("onecitymac", CARD));
        ((EditText) track.findViewById(R.id.bind_track_edt_nickname)).setText("爷爷");
        track.findViewById(R.id.bind_track_btn_scan_commit).performClick();
        assertEquals("trackcard", next(OneCityCardBindFial.class).getStringExtra("cardtype"));
        awaitToast("绑定失败:该一城卡已被绑定");
        assertEquals("13900000000", cards.card(CARD).account);
    }

    @Test
    public void aNicknameAlreadyTakenIsRefused() throws Exception {
        logIn();
        cards.add(PHONE, CARD, Cards.TRACE, "爷爷");
        cards.add(PHONE, PERSON_CARD, Cards.TRACE, "奶奶");
        BindTrackCardActivity track = open(new Intent(app(), BindTrackCardActivity.class).putExtra("onecitymac", OBJECT_CARD));
        EditText name = (EditText) track.findViewById(R.id.bind_track_edt_nickname);
        name.requestFocus();
        name.setText("爷爷");
        name.clearFocus();
        awaitToast("爷爷昵称已经存在了，请重新填写");
        assertEquals("", name.getText().toString());

        ChangeOneCityCardNickNameActivity rename = open(new Intent(app(), ChangeOneCityCardNickNameActivity.class)
                .putExtra("nickname", "奶奶").putExtra("mac", PERSON_CARD).putExtra("type", 0));
        ((EditText) rename.findViewById(R.id.changebibeinickname_et_nickname)).setText("爷爷");
        headBarSave(rename, R.id.changebibeinickname_head);
        awaitToast("更新失败");
        assertEquals("奶奶", cards.card(PERSON_CARD).nickName);
    }

    @Test
    public void deletingAPhotoTheServerNoLongerHoldsOffersARetry() {
        logIn();
        cards.add(PHONE, CARD, Cards.TRACE, "爷爷");
        ShowBigPhotosActivity big = open(new Intent(app(), ShowBigPhotosActivity.class)
                .putExtra("photourl", "https://service.example/onecity-api/buckleImgs/gone.jpg").putExtra("deleteMac", CARD));
        big.findViewById(R.id.showbig_photo_rlheadbar_iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.zz_sure).performClick();
        awaitToast("删除失败，请稍后重试!");
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tracking_tv)).getText().toString().contains("重试"));
    }

    @Test
    public void unbindingRefusesAWrongPassword() {
        logIn();
        cards.add(PHONE, CARD, Cards.TRACE, "爷爷");
        DeviceActivity list = open(new Intent(app(), DeviceActivity.class));
        ListView rows = rows(list, 1);
        headBarSave(list, R.id.device_headbar);
        rows.getChildAt(0).findViewById(R.id.device_track_iv_delete).performClick();
        enterUnbindPassword("wrong1");
        awaitToast("您输入的密码不正确");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        DisconnectBiBeiActivity disconnect = open(new Intent(app(), DisconnectBiBeiActivity.class)
                .putExtra(DisconnectBiBeiActivity.MAC, CARD));
        disconnect.findViewById(R.id.disconnect_btn_disconn).performClick();
        awaitToast("密码不能为空");
        ((EditText) disconnect.findViewById(R.id.disconnect_et_pwd)).setText("wrong1");
        disconnect.findViewById(R.id.disconnect_btn_disconn).performClick();
        awaitToast("密码错误");
        assertNotNull(cards.card(CARD));
    }

    @Test
    public void aCardTypeThatMayNotBindMoreIsRefused() throws Exception {
        logIn();
        cards.add(PHONE, CARD, Cards.TRACE, "爷爷");
        cards.add(PHONE, "112233445566", Cards.TRACE, "奶奶");
        OneCityCardBindSelect select = open(new Intent(app(), OneCityCardBindSelect.class));
        TestSupport.await("the bind type", 10000, () -> (int) ReflectionHelpers.getField(select, "BindType") == 1);
        select.findViewById(R.id.bind_select_avoidlostcard).performClick();
        awaitToast("不能继续绑定");
        assertNull(shadowOf(app()).getNextStartedActivity());
        select.findViewById(R.id.bind_select_trackcard).performClick();
        next(BindTrackCardActivity.class);

        BindAvoidlostCardActivity bind = scannedPair(OBJECT_CARD, PERSON_CARD);
        setNicknames(bind, "书包", "小明");
        headBarSave(bind, R.id.bind_avoidlost_headbar);
        next(OneCityCardBindFial.class);
        awaitToast("绑定失败:不能继续绑定");
        assertEquals(2, cards.of(PHONE).size());
    }

    // ------------------------------------------------ helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SaveUtil prefs() {
        return SaveUtil.getInstance(app());
    }

    /** Logs in through the login page, as the app's start leads there. */
    private void logIn() {
        backend.store.addUser(PHONE, PASSWORD);
        LoginActivity login = open(new Intent(app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_et_phonenumber)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(PASSWORD);
        login.findViewById(R.id.login_btn_login).performClick();
        next(MainMapActivity.class);
        TestSupport.await("the token", 10000, () -> !prefs().getOtherString("token").isEmpty());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent next(Class<?> expected) {
        Intent intent = TestSupport.nextStartedActivity(10000);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void awaitToast(String text) {
        TestSupport.await("the toast " + text, 10000, () -> ShadowToast.showedToast(text));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The device list's rows, once it shows this many. */
    private static ListView rows(DeviceActivity list, int count) {
        ListView rows = (ListView) list.findViewById(R.id.device_listview);
        TestSupport.await(count + " rows", 10000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        shadowOf(rows).populateItems();
        return rows;
    }

    private static void headBarSave(Activity activity, int headBar) {
        activity.findViewById(headBar).findViewById(R.id.tv_headbar_save).performClick();
    }

    private static void enterUnbindPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.unite_onecitycard_dialog_et_pwd)).setText(password);
        dialog.findViewById(R.id.unite_onecitycard_btn_ok).performClick();
    }

    /** The pair screen with both cards scanned through the scanner. */
    private BindAvoidlostCardActivity scannedPair(String object, String person) throws Exception {
        BindAvoidlostCardActivity bind = open(new Intent(app(), BindAvoidlostCardActivity.class));
        bind.findViewById(R.id.bind_avoidlost_card_object_btn_scan).performClick();
        scanFor(bind, object);
        bind.findViewById(R.id.bind_avoidlost_card_people_btn_scan).performClick();
        scanFor(bind, person);
        return bind;
    }

    private static void setNicknames(BindAvoidlostCardActivity bind, String object, String person) {
        ((EditText) bind.findViewById(R.id.bind_avoidlost_card_object_et_nickname)).setText(object);
        ((EditText) bind.findViewById(R.id.bind_avoidlost_card_people_et_nickname)).setText(person);
    }

    /** Runs the scanner the caller just started for a result on a picture of the code, and hands its result back. */
    private static void scanFor(Activity caller, String code) throws Exception {
        Intent request = next(CaptureActivity.class);
        CaptureActivity scanner = open(request);
        shadowOf(scanner).setCallingActivity(new ComponentName(app(), caller.getClass()));
        scanPicture(scanner, code);
        assertTrue(scanner.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Picks a picture of the code from the gallery in the scanner. */
    private static void scanPicture(Activity scanner, String code) throws Exception {
        scanner.findViewById(R.id.capture_btn_picture).performClick();
        Intent pick = TestSupport.nextStartedActivity(1000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/" + code);
        shadowOf(app().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png(qr(code, 300, 300))));
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** Picks a photo in the image picker the screen just opened. */
    private static void pickPicture(Activity screen) throws Exception {
        Intent picker = next(ImageSelectorActivity.class);
        File file = new File(app().getExternalFilesDir(null), "photo.png");
        Files.write(file.toPath(), png(qr("photo", 200, 200)));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(file.getPath()))));
    }

    private static BufferedImage qr(String text, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        return image;
    }

    private static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A camera preview frame (NV21) showing the code. */
    private static byte[] previewFrame(String code, int width, int height) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, height, height);
            byte[] frame = new byte[width * height * 3 / 2];
            Arrays.fill(frame, (byte) 128);
            int left = (width - height) / 2;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    boolean dark = x >= left && x < left + height && matrix.get(x - left, y);
                    frame[y * width + x] = (byte) (dark ? 0 : 255);
                }
            }
            return frame;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
