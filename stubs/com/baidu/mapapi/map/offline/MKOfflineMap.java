// Stand-in for the Baidu map SDK's MKOfflineMap (no registry serves the SDK; there are no map packages to
// fetch). It keeps, in memory for the process, an id for each city name searched and an update element for
// each city started; with nothing to download, a started or updated city is complete (ratio 100) and
// up to date.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
    private static final Map<String, Integer> CITY_IDS = new LinkedHashMap<>();
    private static final Map<Integer, MKOLUpdateElement> ELEMENTS = new LinkedHashMap<>();

    // The listener would hear of download progress; downloads finish at once here, so it is never called.
    public boolean init(MKOfflineMapListener listener) {
        return true;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        synchronized (CITY_IDS) {
            return new ArrayList<>(ELEMENTS.values());
        }
    }

    public ArrayList<MKOLSearchRecord> searchCity(String cityName) {
        ArrayList<MKOLSearchRecord> records = new ArrayList<>();
        if (cityName == null || cityName.trim().isEmpty()) {
            return records;
        }
        synchronized (CITY_IDS) {
            Integer id = CITY_IDS.get(cityName);
            if (id == null) {
                id = CITY_IDS.size() + 1;
                CITY_IDS.put(cityName, id);
            }
            MKOLSearchRecord record = new MKOLSearchRecord();
            record.cityID = id;
            record.cityName = cityName;
            records.add(record);
        }
        return records;
    }

    public boolean start(int cityID) {
        synchronized (CITY_IDS) {
            for (Map.Entry<String, Integer> city : CITY_IDS.entrySet()) {
                if (city.getValue() == cityID) {
                    MKOLUpdateElement element = new MKOLUpdateElement();
                    element.cityID = cityID;
                    element.cityName = city.getKey();
                    element.ratio = 100;
                    element.update = false;
                    ELEMENTS.put(cityID, element);
                    return true;
                }
            }
            return false;
        }
    }

    public boolean update(int cityID) {
        synchronized (CITY_IDS) {
            MKOLUpdateElement element = ELEMENTS.get(cityID);
            if (element == null) {
                return false;
            }
            element.ratio = 100;
            element.update = false;
            return true;
        }
    }
}
