// Part of the backend stand-in (see OneCityBackend): binding cards and photos.
package backend;

final class BindRoutes {

    private BindRoutes() {
    }

    static void register(OneCityBackend backend) {
    }
}
