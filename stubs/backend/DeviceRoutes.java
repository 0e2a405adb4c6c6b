// Part of the backend stand-in (see OneCityBackend): fire-safety devices, inspections and work orders.
package backend;

final class DeviceRoutes {

    private DeviceRoutes() {
    }

    static void register(OneCityBackend backend) {
    }
}
