// Part of the backend stand-in (see OneCityBackend): maps, cards and tracking.
package backend;

final class CardRoutes {

    private CardRoutes() {
    }

    static void register(OneCityBackend backend) {
    }
}
