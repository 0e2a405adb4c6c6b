package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

import backend.Cards;
import backend.Release;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.TestSupport;
import onecity.onecity.com.onecity.comoon.BaiDuFenceService;
import onecity.onecity.com.onecity.comoon.ISLoseService;
import onecity.onecity.com.onecity.util.DaoUtil;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.view.widget.LostPopActivity;
import onecity.onecity.com.onecity.view.widget.UpdateDialog;
import onecity.onecity.com.onecity.view.widget.UpdateDownLoadProgress;
import onecity.onecity.com.onecity.view.widget.cal.CalDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the map and tracking jobs rest on: a login, a trace card chosen, three polygon corners, one fence a card,
 * a track for the day, the version numbers compared, an ignored lost-card warning.
 */
@RunWith(RobolectricTestRunner.class)
public class MapRulesTest extends MapTestBase {

    @Test
    public void mapNeedsALogin() {
        // finished in onCreate, the screen goes no further
        MainMapActivity map = Robolectric.buildActivity(MainMapActivity.class).create().get();
        assertTrue(map.isFinishing());
        assertEquals("您尚未登陆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardButtonsNeedATraceCardChosen() {
        // no card at all
        MainMapActivity map = logIn();
        TestSupport.await("the card list", 10000, () -> SaveUtil.getInstance(map).getBoolean("get_intent"));
        String[] noCard = {"请选择防丢卡", "请先绑定防丢卡，再查询轨迹！", "还未选择一城卡", "还未选择一城卡"};
        int[] buttons = {R.id.mainmap_btn_new_place, R.id.mainmap_btn_refresh, R.id.mainmap_btn_rail, R.id.mainmap_btn_state};
        for (int i = 0; i < buttons.length; i++) {
            map.findViewById(buttons[i]).performClick();
            assertEquals(noCard[i], ShadowToast.getTextOfLatestToast());
        }
        // another user, whose anti-loss card is chosen: no live location, track or fence
        backend.store.addUser("13912345678", "secret1");
        cards.add("13912345678", "C0FFEE000002", Cards.LOSE_MOTHER, "钥匙").partner = "C0FFEE000003";
        cards.add("13912345678", "C0FFEE000003", Cards.LOSE_SON, "书包").partner = "C0FFEE000002";
        MainMapActivity again = logIn("13912345678");
        awaitCards(again, 2);
        String[] loseCard = {"请选择防丢卡", "请先绑定防丢卡，再查询轨迹！", "防丢卡不可以设置电子围栏"};
        for (int i = 0; i < loseCard.length; i++) {
            again.findViewById(buttons[i]).performClick();
            assertEquals(loseCard[i], ShadowToast.getTextOfLatestToast());
        }
        assertNoScreenOpened();
    }

    @Test
    public void polygonNeedsThreeCornersAndACardHoldsOneFence() throws Exception {
        cards.add(PHONE, MAC, Cards.TRACE, "小明");
        MainMapActivity map = logIn();
        awaitCards(map, 1);
        runService(BaiDuFenceService.class);
        ElectricFenceActivity fence = openFence(map);
        MapView fenceMap = (MapView) fence.findViewById(R.id.ele_fence_mapview);
        fence.findViewById(R.id.ele_fence_lay_polygon).performClick();
        fence.findViewById(R.id.ele_fence_btn_submit).performClick();
        assertEquals("请在地图上选择多边形的点", ShadowToast.getTextOfLatestToast());
        tap(fenceMap, new LatLng(39.9100, 116.3950));
        tap(fenceMap, new LatLng(39.9100, 116.4000));
        fence.findViewById(R.id.ele_fence_btn_submit).performClick();
        assertEquals("多边形的顶点数不能少于3个", ShadowToast.getTextOfLatestToast());
        tap(fenceMap, new LatLng(39.9070, 116.3975));
        fence.findViewById(R.id.ele_fence_btn_submit).performClick();
        Intent back = nextScreen();
        assertTrue(cards.card(MAC).rail.matches("\\d+"));
        assertEquals(3, new JSONObject(DaoUtil.getInstance(fence).getDao().loadAll().get(0).getFence())
                .getJSONArray("vertexesLats").length());

        // the card has its fence: no second one, and submit only goes back
        fence = openFence(show(MainMapActivity.class, back));
        assertEquals(1, count(overlays(baiduMap(fence, R.id.ele_fence_mapview)), PolygonOptions.class));
        String rail = cards.card(MAC).rail;
        for (int button : new int[]{R.id.ele_fence_lay_round, R.id.ele_fence_lay_polygon}) {
            fence.findViewById(button).performClick();
            assertEquals("一个扣子只能设置一个围栏", ShadowToast.getTextOfLatestToast());
        }
        fence.findViewById(R.id.ele_fence_btn_submit).performClick();
        assertEquals(MainMapActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(rail, cards.card(MAC).rail);
    }

    @Test
    public void aCardWithoutPositionsOrWithoutTrackThatDay() {
        cards.add(PHONE, MAC, Cards.TRACE, "小明");
        MainMapActivity map = logIn();
        awaitCards(map, 1);
        runService(BaiDuFenceService.class);
        TestSupport.await("the bound check", 10000, () -> SaveUtil.getInstance(map).getBoolean("has_bind"));
        // the card has never reported a position
        map.findViewById(R.id.mainmap_btn_new_place).performClick();
        awaitToast("未查询到最新位置");
        map.findViewById(R.id.mainmap_btn_new_place).performClick();
        map.findViewById(R.id.mainmap_btn_refresh).performClick();
        pickDay((CalDialog) ShadowDialog.getLatestDialog(), new Date());
        awaitToast("未上传轨迹");
        // it reported yesterday, not today
        cards.report(MAC, 39.9100, 116.4000, "一号路", System.currentTimeMillis() - 86400000L);
        map.findViewById(R.id.mainmap_btn_refresh).performClick();
        pickDay((CalDialog) ShadowDialog.getLatestDialog(), new Date());
        awaitToast("未查询到轨迹");
        assertTrue(markers(baiduMap(map, R.id.bmapView)).isEmpty());
    }

    @Test
    public void versionCheckComparesVersionNumbers() throws Exception {
        MainMapActivity map = logIn();
        map.findViewById(R.id.drawer_ll_settingand_help).performClick();
        SettingAndHelp settings = show(SettingAndHelp.class, nextScreen());
        settings.findViewById(R.id.setting_and_help_rl__checkupdate).performClick();
        CheckUpdateActivity check = show(CheckUpdateActivity.class, nextScreen());
        assertEquals("当前版本：V 1.0", ((TextView) check.findViewById(R.id.checkupdate_btn_introduction)).getText().toString());
        Button button = (Button) check.findViewById(R.id.checkupdate_btn_checkupdate);
        // the same version (also written with a third part), an older one: nothing to update
        for (String published : new String[]{"1.0", "1.0.0", "0.9"}) {
            Release.of(backend).version = published;
            button.performClick();
            assertEquals("正在检查更新", button.getText().toString());
            TestSupport.await("the answer", 10000, () -> "已是最新版本".equals(button.getText().toString()));
        }
        // a newer one: offered, downloaded with its progress shown, installed
        Release.of(backend).version = "1.0.1";
        button.performClick();
        // the offer, ready once the screen has hooked its progress bar to it
        TestSupport.await("the offer", 10000, () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && get(ShadowDialog.getLatestDialog(), UpdateDialog.class, "updateProgress") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_btn_ok).performClick();
        UpdateDownLoadProgress progress = (UpdateDownLoadProgress) check.findViewById(R.id.checkupdate_updatedownload_progressbar_progress);
        TestSupport.await("the download done", 10000, () -> "检查更新".equals(button.getText().toString()));
        assertEquals(100, progress.getProgress());
        assertEquals(View.GONE, progress.getVisibility());
        Intent install = nextActivity(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void anIgnoredLostWarningStopsTheChecks() {
        cards.add(PHONE, "C0FFEE000002", Cards.LOSE_MOTHER, "钥匙").partner = "C0FFEE000003";
        cards.add(PHONE, "C0FFEE000003", Cards.LOSE_SON, "书包").partner = "C0FFEE000002";
        cards.reportLost("C0FFEE000003", true);
        MainMapActivity map = logIn();
        awaitCards(map, 2);
        runService(ISLoseService.class);
        LostPopActivity lost = awaitLostWarning();
        lost.findViewById(R.id.lost_pop_tv_cancel).performClick();
        assertTrue(lost.isFinishing());
        assertFalse(SaveUtil.getInstance(map).getBoolean("get_intent"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        TestSupport.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNoScreenOpened();
    }
}
