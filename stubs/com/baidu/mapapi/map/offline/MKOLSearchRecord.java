// Stand-in for the Baidu map SDK's MKOLSearchRecord (no registry serves the SDK): a city found by
// MKOfflineMap.searchCity.
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int size;
}
