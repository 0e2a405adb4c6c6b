// Part of the backend stand-in (see OneCityBackend): the phone positions each account uploads (savePlace).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PhonePlaces {

    private final Map<String, List<Cards.Point>> places = new ConcurrentHashMap<>();

    private PhonePlaces() {
    }

    public static PhonePlaces of(OneCityBackend backend) {
        return backend.part(PhonePlaces.class, PhonePlaces::new);
    }

    /** The places an account uploaded, oldest first. */
    public List<Cards.Point> of(String account) {
        List<Cards.Point> list = places.get(account);
        return list == null ? new ArrayList<Cards.Point>() : new ArrayList<>(list);
    }

    void add(String account, Cards.Point place) {
        places.computeIfAbsent(account, k -> new CopyOnWriteArrayList<Cards.Point>()).add(place);
    }
}
