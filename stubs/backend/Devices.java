// Part of the backend stand-in (see OneCityBackend): the fire-safety devices each account has bound — sensors
// ("安防设备": smoke, IR, gas, CO, temperature, line safety, antique guard, hydrant, WISE host) and the probes of a
// WISE host (types 21 leakage/temperature, 22 hydrant pressure, 23 water level) — as the device list and its
// unbind read and change them.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class Devices {

    /** The type of a WISE communication host ("0E"). */
    public static final int WISE_HOST = 14;

    public static final class Device {
        public final String account;
        public final String mac;
        public final int type;
        public final String alias;
        public final String building;
        public final String floor;
        public final String room;
        /** 1 online, 0 offline. */
        public int jobState = 1;

        Device(String account, String mac, int type, String alias, String building, String floor, String room) {
            this.account = account;
            this.mac = mac;
            this.type = type;
            this.alias = alias;
            this.building = building;
            this.floor = floor;
            this.room = room;
        }

        /** A probe of a WISE host rather than a sensor of its own. */
        public boolean isWiseProbe() {
            return type == 21 || type == 22 || type == 23;
        }

        public String typeName() {
            switch (type) {
                case 21:
                    return "漏电温度探测器";
                case 22:
                    return "消火栓压力探测器";
                case 23:
                    return "液位探测器";
                default:
                    return "安防设备";
            }
        }
    }

    private static final Map<OneCityBackend, Devices> ALL = new WeakHashMap<>();

    private final Map<String, Device> devices = new LinkedHashMap<>();

    private Devices() {
    }

    /** The devices a backend keeps. */
    public static Devices of(OneCityBackend backend) {
        synchronized (ALL) {
            Devices devices = ALL.get(backend);
            if (devices == null) {
                devices = new Devices();
                ALL.put(backend, devices);
            }
            return devices;
        }
    }

    /** Binds a device to an account; null when the mac is empty or already bound. */
    public synchronized Device add(String account, String mac, int type, String alias, String building, String floor,
                                   String room) {
        if (mac == null || mac.isEmpty() || devices.containsKey(mac)) {
            return null;
        }
        Device device = new Device(account, mac, type, alias, building, floor, room);
        devices.put(mac, device);
        return device;
    }

    /** A bound device, or null. */
    public synchronized Device device(String mac) {
        return mac == null ? null : devices.get(mac);
    }

    /** The devices of an account, in the order they were bound. */
    public synchronized List<Device> of(String account) {
        List<Device> mine = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.account.equals(account)) {
                mine.add(device);
            }
        }
        return mine;
    }

    /** Unbinds a device; returns it, or null when it was not bound. */
    public synchronized Device remove(String mac) {
        return mac == null ? null : devices.remove(mac);
    }
}
