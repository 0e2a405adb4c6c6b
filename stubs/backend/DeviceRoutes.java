// Part of the backend stand-in (see OneCityBackend): fire-safety devices, inspections and work orders — the
// places and supervisors of an account's organisation, binding sensors, WISE hosts and their probes, hydrants,
// line-safety monitors, antique guards and extinguishers on patrol, the device lists and unbinding, the probes'
// thresholds, the work orders of the bound devices, and Baidu's reverse geocoder for picking a point on the map.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import static backend.Call.obj;

public final class DeviceRoutes {

    private static final String V2 = "(?:service|onecity|api-test)\\.example/onecity/v2";
    private static final String V1 = "service\\.example/onecity";
    private DeviceRoutes() {
    }

    /** What this backend keeps of places, supervisors, devices and work orders. */
    public static Devices of(OneCityBackend backend) {
        return backend.part(Devices.class, Devices::new);
    }

    /** A place of an organisation; the app only reads them, its admin sets them up. */
    public static final class Place {
        public final int id;
        public final String account;
        public final String name;
        public final int type;
        /** Phone → name. */
        public final Map<String, String> supervisors = Collections.synchronizedMap(new LinkedHashMap<String, String>());

        Place(int id, String account, String name, int type) {
            this.id = id;
            this.account = account;
            this.name = name;
            this.type = type;
        }
    }

    /** A bound device, whichever screen bound it. */
    public static final class Device {
        public final String number;
        public final int types;
        public final String phone;
        public String alias = "";
        public Integer pid;
        public String building = "";
        public String floor = "";
        public String room = "";
        public String address = "";
        public double lat;
        public double lng;
        public List<String> supervisors = new ArrayList<>();
        /** The probe's address on its WISE host's bus (probes only). */
        public String slaveaddress = "";
        /** Thresholds and other settings by name, as the probe screens send them. */
        public final Map<String, String> settings = Collections.synchronizedMap(new LinkedHashMap<String, String>());

        Device(String number, int types, String phone) {
            this.number = number;
            this.types = types;
            this.phone = phone;
        }

        boolean isWise() {
            return types == 14 || types >= 21 && types <= 23;
        }

        /** 1 leakage/temperature, 2 hydraulic pressure, 3 water level. */
        int safetyType() {
            return types - 20;
        }

        String location() {
            return join("-", building, floor, room);
        }
    }

    /** A work order raised by an alarm of a bound device. */
    public static final class Task {
        public final int id;
        public final Device device;
        public final String alarmType;
        public final String alarmTime;
        /** 1 pending, 2 in hand, 3 done. */
        public int status = 1;

        Task(int id, Device device, String alarmType, String alarmTime) {
            this.id = id;
            this.device = device;
            this.alarmType = alarmType;
            this.alarmTime = alarmTime;
        }
    }

    public static final class Devices {
        private final AtomicInteger ids = new AtomicInteger();
        final Map<Integer, Place> places = Collections.synchronizedMap(new LinkedHashMap<Integer, Place>());
        final Map<String, Device> devices = Collections.synchronizedMap(new LinkedHashMap<String, Device>());
        final List<Task> tasks = new CopyOnWriteArrayList<>();

        /** A place of the account's organisation, as its admin would set it up; returns its id. */
        public int addPlace(String account, String name, int type) {
            Place place = new Place(ids.incrementAndGet(), account, name, type);
            places.put(place.id, place);
            return place.id;
        }

        public void addSupervisor(int placeId, String name, String phone) {
            places.get(placeId).supervisors.put(phone, name);
        }

        /** An alarm of a bound device that became a pending work order; returns its id. */
        public int addTask(String number, String alarmType) {
            Device device = devices.get(number);
            if (device == null) {
                throw new IllegalArgumentException("no device " + number);
            }
            Task task = new Task(ids.incrementAndGet(), device, alarmType,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            tasks.add(task);
            return task.id;
        }

        public Device device(String number) {
            return devices.get(number);
        }

        /** A device the account bound earlier through one of the bind screens. */
        public Device add(String phone, String number, int types, String alias, String building, String floor, String room) {
            Device device = new Device(number, types, phone);
            device.alias = alias;
            device.building = building;
            device.floor = floor;
            device.room = room;
            bind(device);
            return device;
        }

        Place place(Object id) {
            try {
                return places.get(Integer.valueOf(String.valueOf(id)));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        List<Place> placesOf(String account) {
            return where(places, place -> place.account.equals(account));
        }

        List<Device> devicesOf(String account) {
            return where(devices, device -> device.phone.equals(account));
        }

        /** The probes at the host's place, in the order they were bound. */
        List<Device> probesOf(Device host) {
            return where(devices, device -> device.types >= 21 && device.types <= 23
                    && device.pid != null && device.pid.equals(host.pid));
        }

        private static <T> List<T> where(Map<?, T> map, Predicate<T> test) {
            List<T> found = new ArrayList<>();
            synchronized (map) {
                for (T value : map.values()) {
                    if (test.test(value)) {
                        found.add(value);
                    }
                }
            }
            return found;
        }

        /** Binds a device unless its number is taken; returns the one holding the number otherwise. */
        Device bind(Device device) {
            synchronized (devices) {
                Device held = devices.get(device.number);
                if (held == null) {
                    devices.put(device.number, device);
                }
                return held;
            }
        }
    }

    static void register(final OneCityBackend backend) {
        final Store store = backend.store;
        final Devices state = of(backend);

        backend.route("GET", V2 + "/user/([^/]+)/places", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                if (!call.group(1).equals(store.accountOf(call.token()))) {
                    call.send(obj("status", 401, "message", "您的账号已在其它设备登录"));
                    return;
                }
                JSONArray data = new JSONArray();
                for (Place place : state.placesOf(call.group(1))) {
                    data.put(obj("id", place.id, "name", place.name, "type", place.type));
                }
                call.send(obj("status", 200, "data", data));
            }
        });
        backend.route("GET", V2 + "/place/([^/]+)/supervisors", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = store.accountOf(call.token());
                Place place = state.place(call.group(1));
                if (account == null) {
                    call.send(obj("status", 401, "message", "您的账号已在其它设备登录"));
                } else if (place == null || !place.account.equals(account)) {
                    call.send(obj("status", 404, "message", "场所不存在"));
                } else {
                    JSONArray data = new JSONArray();
                    synchronized (place.supervisors) {
                        for (Map.Entry<String, String> supervisor : place.supervisors.entrySet()) {
                            data.put(obj("name", supervisor.getValue(), "phone", supervisor.getKey()));
                        }
                    }
                    call.send(obj("status", 200, "data", data));
                }
            }
        });
        backend.route("POST", V1 + "/smoke/v1/getSupervisorList", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Place place = state.place(call.param("id"));
                JSONArray data = new JSONArray();
                if (place != null) {
                    int n = 0;
                    synchronized (place.supervisors) {
                        for (Map.Entry<String, String> supervisor : place.supervisors.entrySet()) {
                            data.put(obj("id", place.id * 1000 + ++n, "name", supervisor.getValue(),
                                    "phone", supervisor.getKey()));
                        }
                    }
                }
                call.send(data.length() == 0 ? obj("code", "1", "msg", "没有监管人") : obj("code", "0", "data", data));
            }
        });

        backend.route("POST", V2 + "/device/bind", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = store.accountOf(call.token());
                if (account == null) {
                    call.send(obj("status", 401, "message", "您的账号已在其它设备登录"));
                    return;
                }
                JSONObject body = call.json();
                Device device = located(body, new Device(body.optString("number"), body.optInt("types"), body.optString("phone")));
                Place place = state.place(body.opt("pid"));
                String problem = located(device, account, place);
                if (problem == null && device.types <= 0) {
                    problem = "types";
                } else if (problem == null && device.room.isEmpty()) {
                    problem = "room";
                }
                answerBind(call, state, device, place, problem);
            }
        });
        backend.route("POST", V2 + "/device/wise/bind", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = store.accountOf(call.token());
                if (account == null) {
                    call.send(obj("status", 401, "message", "您的账号已在其它设备登录"));
                    return;
                }
                JSONObject body = call.json();
                Device device = located(body, new Device(body.optString("number"), body.optInt("types"), body.optString("phone")));
                Place place = state.place(body.opt("pid"));
                String problem = located(device, account, place);
                JSONObject pressure = body.optJSONObject("pressure");
                JSONObject level = body.optJSONObject("level");
                if (problem != null) {
                    // answered below
                } else if (device.types == 21) {
                    if (device.room.isEmpty()) {
                        problem = "room";
                    }
                } else if (device.types == 22) {
                    if (pressure == null || pressure.optDouble("max_adverse_pres", 0) <= 0) {
                        problem = "pressure";
                    } else {
                        double height = pressure.optDouble("install_height", 0);
                        device.settings.put("buildType", height > 0 ? "1" : "0");
                        device.settings.put("floorHeight", height > 0 ? format(height) : "");
                        device.settings.put("warningPressure", format(pressure.optDouble("max_adverse_pres")));
                    }
                } else if (device.types == 23) {
                    if (level == null || level.optDouble("install_height", 0) <= 0
                            || level.optDouble("alarm_val", 0) < level.optDouble("install_height", 0)) {
                        problem = "level";
                    } else {
                        device.settings.put("installHeight", format(level.optDouble("install_height")));
                        device.settings.put("warningLevel", format(level.optDouble("alarm_val")));
                        device.settings.put("isWhirlcone", "0");
                    }
                } else {
                    problem = "types";
                }
                if (problem == null) {
                    device.pid = place.id;
                    device.slaveaddress = String.valueOf(state.probesOf(device).size() + 1);
                }
                answerBind(call, state, device, place, problem);
            }

            private String format(double value) {
                return String.format(Locale.US, "%.2f", value);
            }
        });

        backend.route("GET", V2 + "/user/([^/]+)/devices", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                if (!call.group(1).equals(store.accountOf(call.token()))) {
                    call.send(obj("status", 401, "message", "您的账号已在其它设备登录"));
                    return;
                }
                JSONArray data = new JSONArray();
                for (Device device : state.devicesOf(call.group(1))) {
                    if (!device.isWise()) {
                        data.put(obj("type", device.types, "alias", device.alias, "building", device.building,
                                "floor", device.floor, "room", device.room, "mac", device.number));
                    }
                }
                call.send(obj("status", 200, "data", data));
            }
        });
        backend.route("GET", V2 + "/user/([^/]+)/wise", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                if (!call.group(1).equals(store.accountOf(call.token()))) {
                    call.send(obj("status", 401, "message", "您的账号已在其它设备登录"));
                    return;
                }
                JSONArray data = new JSONArray();
                for (Device device : state.devicesOf(call.group(1))) {
                    if (device.isWise()) {
                        data.put(obj("type", device.types, "type_name", wiseName(device.types), "mac", device.number,
                                "alias", device.alias, "building", device.building, "floor", device.floor,
                                "room", device.room, "job_state", 0));
                    }
                }
                call.send(obj("status", 200, "data", data));
            }
        });
        backend.route("POST", V1 + "/wise/v1/getWiseList", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String phone = call.param("phone");
                if (store.user(phone) == null) {
                    call.send(obj("code", "1", "msg", "用户不存在"));
                    return;
                }
                JSONArray data = new JSONArray();
                for (Device device : state.devicesOf(phone)) {
                    if (device.types == 14) {
                        data.put(hostInfo(device, state));
                    }
                }
                call.send(obj("code", "0", "data", data));
            }
        });
        backend.route("DELETE", V2 + "/wise/([^/]+)/unbind", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = store.accountOf(call.token());
                Device device = state.device(call.group(1));
                if (account == null) {
                    call.send(obj("status", 401, "message", "您的账号已在其它设备登录"));
                } else if (device == null || !device.phone.equals(account)) {
                    call.send(obj("status", 404, "message", "设备不存在"));
                } else {
                    state.devices.remove(device.number);
                    call.send(obj("status", 200));
                }
            }
        });

        backend.route("POST", V1 + "/wise/v1/getSafetyList", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Device host = state.device(call.param("number"));
                if (host == null || host.types != 14) {
                    call.send(obj("code", "1", "msg", "设备未绑定"));
                    return;
                }
                JSONObject data = hostInfo(host, state);
                JSONArray leakage = new JSONArray();
                JSONArray levels = new JSONArray();
                JSONArray pressures = new JSONArray();
                for (Device probe : state.probesOf(host)) {
                    JSONObject item = obj("id", probe.number.hashCode(), "slaveaddress", probe.slaveaddress,
                            "safetyType", probe.safetyType(), "building", probe.building, "floor", probe.floor,
                            "job_state", 0, "safetyaddress", probe.location());
                    if (probe.types == 21) {
                        leakage.put(item);
                    } else if (probe.types == 23) {
                        levels.put(item.put("currLevel", ""));
                    } else {
                        pressures.put(item.put("currPressure", ""));
                    }
                }
                data.put("leakageTemperatureList", leakage);
                data.put("levelList", levels);
                data.put("hydraulicPressureList", pressures);
                call.send(obj("code", "0", "data", data));
            }
        });
        backend.route("POST", V1 + "/wise/v1/getSafetyDetails", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Device host = state.device(call.param("mac"));
                Device probe = null;
                if (host != null && host.types == 14) {
                    for (Device candidate : state.probesOf(host)) {
                        if (candidate.slaveaddress.equals(call.param("slaveaddress"))
                                && String.valueOf(candidate.safetyType()).equals(call.param("safetyType"))) {
                            probe = candidate;
                        }
                    }
                }
                if (probe == null) {
                    call.send(obj("code", "1", "msg", "设备不存在"));
                    return;
                }
                JSONObject data = obj("safetyType", probe.safetyType(), "slaveaddress", probe.slaveaddress,
                        "mac", probe.number, "building", probe.building, "floor", probe.floor);
                synchronized (probe.settings) {
                    for (Map.Entry<String, String> setting : probe.settings.entrySet()) {
                        data.put(setting.getKey(), setting.getKey().equals("buildType") || setting.getKey().equals("isWhirlcone")
                                ? (Object) Integer.valueOf(setting.getValue()) : setting.getValue());
                    }
                }
                for (String name : SETTINGS[probe.safetyType()]) {
                    if (!data.has(name)) {
                        data.put(name, "");
                    }
                }
                call.send(obj("code", "0", "data", data));
            }
        });
        backend.route("POST", V1 + "/wise/v1/updateSafetyInfo", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Device probe = state.device(call.param("mac"));
                if (probe == null || !(probe.types >= 21 && probe.types <= 23)
                        || !probe.slaveaddress.equals(call.param("slaveaddress"))
                        || !String.valueOf(probe.safetyType()).equals(call.param("safetyType"))) {
                    call.send(obj("code", "1", "msg", "设备不存在"));
                    return;
                }
                String building = trimmed(call.param("building"));
                String problem = building.isEmpty() ? "building" : null;
                for (String name : SETTINGS[probe.safetyType()]) {
                    String value = trimmed(call.param(name));
                    if (name.equals("floorHeight") && "0".equals(call.param("buildType"))) {
                        continue;
                    }
                    if (problem == null && !inRange(name, value)) {
                        problem = name;
                    }
                }
                if (probe.types != 23 && problem == null && trimmed(call.param("floor")).isEmpty()) {
                    problem = "floor";
                }
                if (problem != null) {
                    call.send(obj("code", "2", "msg", "参数错误: " + problem));
                    return;
                }
                probe.building = building;
                if (probe.types != 23) {
                    probe.floor = trimmed(call.param("floor"));
                }
                for (String name : SETTINGS[probe.safetyType()]) {
                    if (call.param(name) != null) {
                        probe.settings.put(name, trimmed(call.param(name)));
                    }
                }
                call.send(obj("code", "0", "msg", "修改成功"));
            }
        });

        backend.route("POST", V1 + "/hydrant/v1/installHydrant", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                int code = install(call, state, store, call.param("nickName"), 252);
                call.send(obj("code", code, "msg", message(code)));
            }
        });
        backend.route("POST", V1 + "/lineSecurity/v1/installLineSecurity", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                int voltage = number(call.param("safetyVoltage"));
                int current = number(call.param("safeCurrent"));
                int code = voltage <= 0 || voltage >= 380 || current <= 0 || current >= 100 ? 99
                        : install(call, state, store, call.param("nickName"), 12);
                if (code == 0) {
                    state.device(call.param("number")).settings.put("safetyVoltage", String.valueOf(voltage));
                    state.device(call.param("number")).settings.put("safeCurrent", String.valueOf(current));
                }
                call.send(obj("code", code, "msg", message(code)));
            }
        });
        backend.route("POST", V1 + "/antique/v1/addAntique", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                Device held = state.device(call.param("number"));
                String lesseePhone = call.param("lesseePhone");
                int code;
                if (held != null) {
                    code = held.types == 13 ? 30000 : 30004;
                } else if (lesseePhone == null || !lesseePhone.matches("1[3-9]\\d{9}") || trimmed(call.param("name")).isEmpty()) {
                    code = 99;
                } else {
                    code = install(call, state, store, call.param("name"), 13);
                }
                if (code == 0) {
                    state.device(call.param("number")).settings.put("lessee", trimmed(call.param("lessee")));
                    state.device(call.param("number")).settings.put("lesseePhone", lesseePhone);
                }
                call.send(obj("code", code, "msg", message(code)));
            }
        });
        backend.route("POST", V2 + "/patrol", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = store.accountOf(call.token());
                if (account == null) {
                    call.send(obj("status", 401, "message", "您的账号已在其它设备登录"));
                    return;
                }
                JSONObject body = call.json();
                Place place = state.place(body.opt("place_id"));
                Device device = new Device(body.optString("mac"), 0, account);
                device.lat = body.optDouble("lat", 0);
                device.lng = body.optDouble("lng", 0);
                device.address = trimmed(body.optString("address"));
                if (device.number.isEmpty() || device.lat == 0 || device.lng == 0 || device.address.isEmpty()
                        || place == null || !place.account.equals(account)) {
                    call.send(obj("status", 400, "message", "参数错误"));
                    return;
                }
                device.pid = place.id;
                device.alias = place.name;
                device.building = device.address;
                if (state.bind(device) != null) {
                    call.send(obj("status", 1012, "message", "设备已被绑定"));
                } else {
                    call.send(obj("status", 200));
                }
            }
        });

        backend.route("GET", V2 + "/tasks", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String account = store.accountOf(call.token());
                if (account == null) {
                    call.send(obj("status", 401, "message", "您的账号已在其它设备登录"));
                    return;
                }
                int page = Math.max(1, number(call.param("page")));
                int perPage = Math.max(1, number(call.param("per_page")));
                String status = call.param("status");
                List<Task> mine = new ArrayList<>();
                for (Task task : state.tasks) {
                    Device device = task.device;
                    if ((device.phone.equals(account) || device.supervisors.contains(account))
                            && (status == null || String.valueOf(task.status).equals(status))) {
                        mine.add(task);
                    }
                }
                JSONArray items = new JSONArray();
                for (int i = (page - 1) * perPage; i < Math.min(mine.size(), page * perPage); i++) {
                    Task task = mine.get(i);
                    Device device = task.device;
                    Store.User owner = store.user(device.phone);
                    items.put(obj("task_id", task.id, "mac", device.number, "device_type", device.types,
                            "alarm_type", task.alarmType, "alarm_time", task.alarmTime, "address", device.address,
                            "building", device.building, "floor", device.floor, "room", device.room, "memo", "",
                            "name", owner == null ? device.alias : owner.alias, "phone", device.phone));
                }
                call.send(obj("status", 200, "data", obj("total", mine.size(), "page", page, "per_page", perPage,
                        "items", items)));
            }
        });

        backend.route("GET", "api\\.map\\.baidu\\.com/geocoder/v2/", new OneCityBackend.Handler() {
            @Override
            public void handle(Call call) throws Exception {
                String[] location = String.valueOf(call.param("location")).split(",");
                JSONObject answer;
                try {
                    double lat = Double.parseDouble(location[0].trim());
                    double lng = Double.parseDouble(location[1].trim());
                    StringBuilder address = new StringBuilder();
                    for (int level = 0; level < ADDRESS_LEVELS.length; level++) {
                        address.append(addressPart(lat, lng, level));
                    }
                    answer = obj("status", 0, "result", obj("location", obj("lat", lat, "lng", lng),
                            "formatted_address", address.toString(), "addressComponent", obj(
                                    "province", addressPart(lat, lng, 0), "city", addressPart(lat, lng, 1),
                                    "district", addressPart(lat, lng, 2), "street", addressPart(lat, lng, 3),
                                    "street_number", addressPart(lat, lng, 4))));
                } catch (RuntimeException e) {
                    answer = obj("status", 2, "message", "Parameter Invalid");
                }
                String callback = call.param("callback");
                String text = callback == null ? answer.toString() : callback + "&&" + callback + "(" + answer + ")";
                call.send(200, "text/javascript;charset=utf-8", text.getBytes("UTF-8"));
            }
        });
    }

    /** Settings each kind of probe has, by safetyType. */
    private static final String[][] SETTINGS = {
            {},
            {"electricLeakageAlarm", "electricLeakageAlarmDelay", "temperatureAlarmValue", "temperatureAlarmDelay"},
            {"buildType", "warningPressure", "floorHeight"},
            {"isWhirlcone", "warningLevel"},
    };

    private static boolean inRange(String name, String value) {
        try {
            switch (name) {
                case "electricLeakageAlarm":
                    return Integer.parseInt(value) > 300 && Integer.parseInt(value) < 1000;
                case "electricLeakageAlarmDelay":
                case "temperatureAlarmDelay":
                    return Integer.parseInt(value) > 0 && Integer.parseInt(value) < 100;
                case "temperatureAlarmValue":
                    return Integer.parseInt(value) > 45 && Integer.parseInt(value) < 110;
                case "buildType":
                case "isWhirlcone":
                    return value.equals("0") || value.equals("1");
                default:
                    return Double.parseDouble(value) > 0;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static final String[] ADDRESS_LEVELS = {"省", "市", "区", "路", "号"};

    /** The grid cell naming the point at a level, as the Baidu SDK stand-in's geocoder names it. */
    private static String addressPart(double lat, double lng, int level) {
        return cell(lat, "N", "S", level) + cell(lng, "E", "W", level) + ADDRESS_LEVELS[level];
    }

    private static String cell(double value, String positive, String negative, int digits) {
        double scale = Math.pow(10, digits);
        double floored = Math.floor(Math.abs(value) * scale + 1e-7) / scale;
        return (value < 0 ? negative : positive) + String.format(Locale.US, "%." + digits + "f", floored);
    }

    /** The fields the two bind bodies share. */
    private static Device located(JSONObject body, Device device) {
        device.building = trimmed(body.optString("building"));
        device.floor = trimmed(body.optString("floor"));
        device.room = trimmed(body.optString("room"));
        device.lat = body.optDouble("lat", 0);
        device.lng = body.optDouble("lng", 0);
        JSONArray supervisors = body.optJSONArray("supervisors");
        for (int i = 0; supervisors != null && i < supervisors.length(); i++) {
            device.supervisors.add(supervisors.optString(i));
        }
        return device;
    }

    /** What is wrong with a bind at a place, or null. */
    private static String located(Device device, String account, Place place) {
        if (!device.phone.equals(account)) {
            return "phone";
        }
        if (device.number.isEmpty()) {
            return "number";
        }
        if (place == null || !place.account.equals(account)) {
            return "pid";
        }
        if (device.building.isEmpty() || device.floor.isEmpty()) {
            return "building";
        }
        if (device.lat == 0 || device.lng == 0 || Math.abs(device.lat) > 90 || Math.abs(device.lng) > 180) {
            return "position";
        }
        if (device.supervisors.isEmpty() || !place.supervisors.keySet().containsAll(device.supervisors)) {
            return "supervisors";
        }
        return null;
    }

    private static void answerBind(Call call, Devices state, Device device, Place place, String problem)
            throws Exception {
        if (problem != null) {
            call.send(obj("status", 400, "message", "参数错误: " + problem));
            return;
        }
        device.pid = place.id;
        device.alias = place.name;
        device.address = place.name + device.location();
        if (state.bind(device) != null) {
            call.send(obj("status", 1012, "message", "设备已被绑定"));
        } else {
            call.send(obj("status", 200, "message", "绑定成功"));
        }
    }

    /** An install of the v1 screens: 0 bound, 30000 number taken, 99 refused. */
    private static int install(Call call, Devices state, Store store, String alias, int types) {
        String account = call.param("uId");
        Device device = new Device(trimmed(call.param("number")), number(call.param("types")), String.valueOf(account));
        device.alias = trimmed(alias);
        device.building = trimmed(call.param("building"));
        device.floor = trimmed(call.param("floor"));
        device.room = trimmed(call.param("room"));
        String[] parts = {trimmed(call.param("province")), trimmed(call.param("city")), trimmed(call.param("county")),
                trimmed(call.param("street"))};
        device.address = join("", parts);
        try {
            device.lat = Double.parseDouble(call.param("latitude"));
            device.lng = Double.parseDouble(call.param("longitude"));
        } catch (RuntimeException e) {
            return 99;
        }
        if (store.user(account) == null || device.number.isEmpty() || device.types != types || device.alias.isEmpty()
                || parts[0].isEmpty() || parts[1].isEmpty() || parts[2].isEmpty() || parts[3].isEmpty()
                || device.lat == 0 || device.lng == 0) {
            return 99;
        }
        device.supervisors.add(account);
        return state.bind(device) == null ? 0 : 30000;
    }

    private static String message(int code) {
        switch (code) {
            case 0:
                return "绑定成功";
            case 30000:
                return "该设备已经被绑定";
            case 30004:
                return "MAC已被占用";
            default:
                return "绑定失败";
        }
    }

    private static JSONObject hostInfo(Device host, Devices state) {
        return obj("id", host.number.hashCode(), "number", host.number, "mac", host.number, "name", host.alias,
                "address", host.address, "building", host.building, "floor", host.floor, "room", host.room,
                "job_state", 0, "safetyCount", state.probesOf(host).size());
    }

    private static String wiseName(int types) {
        switch (types) {
            case 14:
                return "WISE通讯主机";
            case 21:
                return "YC-CUR(漏电温度监控器)";
            case 22:
                return "YC_HYD(消防栓)";
            default:
                return "YC-WLM(水位仪)";
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(trimmed(text));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String trimmed(String text) {
        return text == null ? "" : text.trim();
    }

    private static String join(String separator, String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : separator).append(part);
            }
        }
        return joined.toString();
    }
}
