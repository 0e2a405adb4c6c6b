// Part of the backend stand-in (see OneCityBackend): alarms and pushes.
package backend;

final class AlarmRoutes {

    private AlarmRoutes() {
    }

    static void register(OneCityBackend backend) {
    }
}
