// Part of the backend stand-in (see OneCityBackend): the phone positions each account uploads (savePlace).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PhonePlaces {

    public static final class Place {
        public final double latitude;
        public final double longitude;
        public final String address;
        public final long time;

        Place(double latitude, double longitude, String address, long time) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
            this.time = time;
        }
    }

    private static final Map<OneCityBackend, PhonePlaces> ALL = new WeakHashMap<>();

    private final Map<String, List<Place>> places = new ConcurrentHashMap<>();

    private PhonePlaces() {
    }

    public static PhonePlaces of(OneCityBackend backend) {
        synchronized (ALL) {
            PhonePlaces phonePlaces = ALL.get(backend);
            if (phonePlaces == null) {
                phonePlaces = new PhonePlaces();
                ALL.put(backend, phonePlaces);
            }
            return phonePlaces;
        }
    }

    /** The places an account uploaded, oldest first. */
    public List<Place> of(String account) {
        List<Place> list = places.get(account);
        return list == null ? new ArrayList<Place>() : new ArrayList<>(list);
    }

    void add(String account, Place place) {
        places.computeIfAbsent(account, k -> new CopyOnWriteArrayList<Place>()).add(place);
    }
}
