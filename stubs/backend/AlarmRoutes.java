// Part of the backend stand-in (see OneCityBackend): alarms and pushes. The alarms the bound devices (DeviceRoutes)
// raise and clear are kept in memory (Alarms); the alarm history and the one-key alarm's position and end time are
// answered from them, and each alarm gives the JPush payload the backend pushes for it. A device going off is
// hardware that can't be had here: tests call Alarms.raise/clear where the device would, and send the push as
// JPush (the host) would deliver it.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static backend.Call.obj;

public final class AlarmRoutes {

    /** Device type of the one-key alarm button. */
    public static final int ONE_KEY = 7;

    private AlarmRoutes() {
    }

    /** The alarms this backend keeps. */
    public static Alarms of(OneCityBackend backend) {
        return backend.part(Alarms.class, () -> new Alarms(DeviceRoutes.of(backend)));
    }

    /** An alarm of a bound device, with the place the device was bound at when it went off. */
    public static final class Alarm {
        public final String account;
        public final String mac;
        public final int type;
        public final String alias;
        public final String building;
        public final String floor;
        public final String room;
        public final double latitude;
        public final double longitude;
        /** What a type-21 probe measured ("漏电告警" leakage, else temperature); null for other devices. */
        public final String alarmType;
        public final long createTime;
        /** When the alarm ended (cleared by the device or acknowledged by the user); 0 while it is on. */
        volatile long endTime;

        Alarm(DeviceRoutes.Device device, String alarmType, long createTime) {
            this.account = device.phone;
            this.mac = device.number;
            this.type = device.types;
            this.alias = device.alias;
            this.building = device.building;
            this.floor = device.floor;
            this.room = device.room;
            this.latitude = device.lat;
            this.longitude = device.lng;
            this.alarmType = alarmType;
            this.createTime = createTime;
        }

        public String address() {
            return alias + building + floor + room;
        }

        public boolean ended() {
            return endTime != 0;
        }

        /** The JPush extras (EXTRA_EXTRA) the backend sends for this alarm: on, or cleared once it ended. */
        public String push() {
            return obj("state", ended() ? "0" : "1", "mac", mac, "type", String.valueOf(type), "address", address(),
                    "time", time(ended() ? endTime : createTime), "alarm_type", alarmType).toString();
        }

        JSONObject item() {
            return obj("type", type, "mac", mac, "alias", alias, "building", building, "floor", floor, "room", room,
                    "create_time", time(createTime), "end_time", ended() ? time(endTime) : JSONObject.NULL);
        }
    }

    /** The alarms of one backend, oldest first. */
    public static final class Alarms {
        private final DeviceRoutes.Devices devices;
        private final List<Alarm> all = new ArrayList<>();

        Alarms(DeviceRoutes.Devices devices) {
            this.devices = devices;
        }

        /** A bound device goes off now. */
        public Alarm raise(String mac) {
            return raise(mac, null);
        }

        /** A bound device goes off now, saying what it measured. */
        public synchronized Alarm raise(String mac, String alarmType) {
            DeviceRoutes.Device device = devices.device(mac);
            if (device == null) {
                throw new IllegalArgumentException("no device " + mac);
            }
            Alarm alarm = new Alarm(device, alarmType, System.currentTimeMillis());
            all.add(alarm);
            return alarm;
        }

        /** The device reports its alarm over; returns the alarm it ended, or null when none was on. */
        public synchronized Alarm clear(String mac) {
            Alarm alarm = latest(null, mac, false);
            if (alarm != null) {
                alarm.endTime = System.currentTimeMillis();
            }
            return alarm;
        }

        /** The newest alarm of this device (of this account, when given; only one still on, when asked). */
        synchronized Alarm latest(String account, String mac, boolean evenEnded) {
            for (int i = all.size() - 1; i >= 0; i--) {
                Alarm alarm = all.get(i);
                if (alarm.mac.equals(mac) && (account == null || alarm.account.equals(account))
                        && (evenEnded || !alarm.ended())) {
                    return alarm;
                }
            }
            return null;
        }

        /** The account's alarms, newest first. */
        synchronized List<Alarm> of(String account) {
            List<Alarm> mine = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).account.equals(account)) {
                    mine.add(all.get(i));
                }
            }
            return mine;
        }
    }

    static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(millis));
    }

    static void register(OneCityBackend backend) {
        final Store store = backend.store;
        final Alarms alarms = of(backend);

        backend.route("GET", "service\\.example/onecity/v2/user/([^/]+)/alarms", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = store.accountOf(call.token());
                if (account == null || !account.equals(call.group(1))) {
                    call.send(401, "application/json;charset=UTF-8",
                            obj("status", 401, "message", "未登录").toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                int page;
                int perPage;
                try {
                    page = Integer.parseInt(call.param("page"));
                    perPage = Integer.parseInt(call.param("per_page"));
                } catch (NumberFormatException e) {
                    page = 0;
                    perPage = 0;
                }
                if (page < 1 || perPage < 1) {
                    call.send(obj("status", 400, "message", "参数错误"));
                    return;
                }
                List<Alarm> mine = alarms.of(account);
                JSONArray items = new JSONArray();
                for (int i = (page - 1) * perPage; i < Math.min(mine.size(), page * perPage); i++) {
                    items.put(mine.get(i).item());
                }
                call.send(obj("status", 200, "data", obj("total", mine.size(), "page", page, "per_page", perPage,
                        "items", items)));
            }
        });
        backend.route("POST", "service\\.example/onecity/v1/oneButtonAlarm/getAddrByMac", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = store.accountOf(call.token());
                Alarm alarm = account == null ? null : alarms.latest(account, String.valueOf(call.param("mac")), true);
                if (alarm == null || alarm.type != ONE_KEY) {
                    call.send(obj("msg", 1));
                } else {
                    call.send(obj("msg", 0, "lat", String.valueOf(alarm.latitude), "lng", String.valueOf(alarm.longitude),
                            "addr", alarm.address()));
                }
            }
        });
        backend.route("POST", "service\\.example/onecity/v1/oneButtonAlarm/updateOneButtonAlarmEndTime",
                new OneCityBackend.Handler() {
                    @Override
                    public void handle(Call call) throws Exception {
                        String account = call.param("account");
                        Alarm alarm = account == null || !account.equals(store.accountOf(call.token())) ? null
                                : alarms.latest(account, String.valueOf(call.param("mac")), false);
                        if (alarm == null || alarm.type != ONE_KEY) {
                            call.send(obj("result", 1));
                        } else {
                            alarm.endTime = System.currentTimeMillis();
                            call.send(obj("result", 0));
                        }
                    }
                });
    }
}
