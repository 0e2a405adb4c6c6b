// Part of the backend stand-in (see OneCityBackend): maps, cards and tracking — the card list, whether an account
// has cards, a card's latest position and its track of a day, the rail (a trace fence id or base stations) set on a
// card, the base stations near a point, lost cards, the phone positions uploaded, and the app release on offer.
// Base stations are laid out as a grid (one every STATION_STEP degrees), each named by a mac made from its cell.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static backend.Call.obj;

final class CardRoutes {

    private static final String API = "service\\.example/onecity-api";
    private static final double STATION_STEP = 0.005;
    /** Stations within this many metres of a point are "near" it. */
    private static final double STATION_RANGE = 1000;
    private static final double EARTH_RADIUS = 6378137.0;

    private CardRoutes() {
    }

    static void register(final OneCityBackend backend) {
        final Store store = backend.store;
        final Cards cards = Cards.of(backend);
        final Release release = Release.of(backend);
        final PhonePlaces phonePlaces = PhonePlaces.of(backend);

        backend.route("POST", API + "/v1/isBoundBuckle", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = call.param("account");
                boolean bound = account != null && !cards.of(account).isEmpty();
                call.send(obj("result", bound ? "0" : "20001"));
            }
        });
        backend.route("POST", API + "/v2/getBuckleList", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = call.param("account");
                if (store.user(account) == null) {
                    call.send(obj("result", "1", "msg", "用户不存在"));
                    return;
                }
                JSONArray loseCards = new JSONArray();
                JSONArray tranceCards = new JSONArray();
                JSONArray railCards = new JSONArray();
                for (Cards.Card card : cards.of(account)) {
                    if (card.type == Cards.LOSE_MOTHER) {
                        Cards.Card son = cards.card(account, card.partner);
                        if (son != null) {
                            loseCards.put(obj("motherCard", listed(card), "sonCard", listed(son)));
                        }
                    } else if (card.type == Cards.TRACE) {
                        boolean rail = !card.rail.isEmpty();
                        (rail ? railCards : tranceCards).put(listed(card).put("type", rail ? 3 : 0));
                    }
                }
                call.send(obj("result", "0", "data",
                        obj("loseCards", loseCards, "tranceCards", tranceCards, "railCards", railCards)));
            }
        });
        backend.route("POST", API + "/v1/currentLocus", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Cards.Card card = cards.card(call.param("account"), call.param("mac"));
                if (card == null) {
                    call.send(obj("result", "1", "msg", "设备不存在"));
                } else if (card.track.isEmpty()) {
                    call.send(obj("result", "20001", "msg", "未上传位置"));
                } else {
                    Cards.Point point = card.track.get(card.track.size() - 1);
                    call.send(obj("result", "0", "data", obj("mac", card.mac,
                            "latitude", String.valueOf(point.latitude), "longitude", String.valueOf(point.longitude),
                            "address", point.address, "createTime", point.time)));
                }
            }
        });
        backend.route("POST", "api\\.example/onecity/ebike/v1/showTrajectoryByTime", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Cards.Card card = cards.card(call.param("dcMac"));
                String day = call.param("currenTtime");
                if (card == null || day == null || !day.matches("\\d{8}")) {
                    call.send(obj("result", 1, "value", new JSONArray()));
                    return;
                }
                if (card.track.isEmpty()) {
                    call.send(obj("result", 20001, "value", new JSONArray()));
                    return;
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                JSONArray value = new JSONArray();
                List<Cards.Point> track = new ArrayList<>(card.track);
                for (int i = track.size() - 1; i >= 0; i--) { // newest first
                    Cards.Point point = track.get(i);
                    if (day.equals(format.format(new Date(point.time)))) {
                        value.put(obj("latitude", String.valueOf(point.latitude),
                                "longitude", String.valueOf(point.longitude), "addr", point.address,
                                "createTime", obj("time", point.time)));
                    }
                }
                call.send(obj("result", 0, "value", value));
            }
        });
        backend.route("POST", API + "/v2/setBuckleRail", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Cards.Card card = cards.card(call.param("dcMac"));
                String rail = call.param("bsMacs") == null ? null : call.param("bsMacs").trim();
                if (card == null || card.type != Cards.TRACE || rail == null || !validRail(rail)) {
                    call.send(obj("result", "1", "msg", "设置围栏失败"));
                } else {
                    card.rail = rail;
                    call.send(obj("result", "0"));
                }
            }
        });
        backend.route("POST", API + "/v2/findRangeStationByPoint", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                double[] point = point(call.param("latitude"), call.param("longitude"));
                if (point == null) {
                    call.send(obj("result", "1", "msg", "经纬度错误"));
                    return;
                }
                JSONArray data = new JSONArray();
                long latCell = Math.round((point[0] + 90) / STATION_STEP);
                long lngCell = Math.round((point[1] + 180) / STATION_STEP);
                long reach = (long) Math.ceil(STATION_RANGE / (EARTH_RADIUS * Math.toRadians(STATION_STEP))) + 1;
                for (long i = latCell - reach; i <= latCell + reach; i++) {
                    for (long j = lngCell - reach; j <= lngCell + reach; j++) {
                        double[] station = {i * STATION_STEP - 90, j * STATION_STEP - 180};
                        if (distance(point, station) <= STATION_RANGE) {
                            data.put(obj("bs_mac", String.format("%06X%06X", i, j),
                                    "latitude", String.format(Locale.US, "%.6f", station[0]),
                                    "longitude", String.format(Locale.US, "%.6f", station[1])));
                        }
                    }
                }
                call.send(obj("result", "0", "data", data));
            }
        });
        backend.route("POST", API + "/v2/isLose", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = call.param("account");
                if (store.user(account) == null) {
                    call.send(obj("result", "1", "msg", "用户不存在"));
                    return;
                }
                JSONArray lost = new JSONArray();
                long now = System.currentTimeMillis();
                for (String mac : (call.param("macs") == null ? "" : call.param("macs")).split(",")) {
                    Cards.Card card = cards.card(account, mac.trim());
                    if (card != null && card.lost && card.quietUntil <= now) {
                        lost.put(card.mac);
                    }
                }
                call.send(obj("result", "0", "data", lost));
            }
        });
        backend.route("POST", "service\\.example/motion-service/v1/savePlace", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = store.accountOf(call.token());
                double[] point = point(call.param("latitude"), call.param("longitude"));
                if (account == null || !account.equals(call.param("account")) || point == null) {
                    call.send(obj("result", "1", "msg", "上传失败"));
                } else {
                    phonePlaces.add(account, new Cards.Point(point[0], point[1], call.param("address"),
                            System.currentTimeMillis()));
                    call.send(obj("result", "0"));
                }
            }
        });
        backend.route("GET", "service\\.example/onecity/v2/app/oc/version", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                if (store.accountOf(call.token()) == null) {
                    call.send(obj("status", 401, "message", "未登录"));
                    return;
                }
                String version = release.version;
                call.send(obj("status", 200, "data", obj("version", version,
                        "down_url", "http://app.example/download/onecity_anfang_" + version + ".apk")));
            }
        });
        backend.route("GET", "app\\.example/download/onecity_anfang_([^/]+)\\.apk", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                if (!call.group(1).equals(release.version)) {
                    call.send(404, "text/plain", new byte[0]);
                } else {
                    call.send(200, "application/vnd.android.package-archive", release.apk());
                }
            }
        });
    }

    private static JSONObject listed(Cards.Card card) {
        return obj("mac", card.mac, "nickName", card.nickName, "level", card.level, "status", card.status);
    }

    /** A trace fence id, or station macs joined by commas, or "" (no rail). */
    private static boolean validRail(String rail) {
        if (rail.isEmpty() || rail.matches("\\d+")) {
            return true;
        }
        for (String mac : rail.split(",")) {
            if (!mac.matches("[0-9A-F]{12}")) {
                return false;
            }
        }
        return true;
    }

    /** {lat, lng}, or null when the text is not a position. */
    private static double[] point(String latitude, String longitude) {
        try {
            double lat = Double.parseDouble(latitude);
            double lng = Double.parseDouble(longitude);
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres between two {lat, lng} points. */
    private static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
