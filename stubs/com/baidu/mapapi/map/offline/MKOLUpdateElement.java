// Stand-in for the Baidu map SDK's MKOLUpdateElement (no registry serves the SDK): the offline-map state of a
// city started with MKOfflineMap.start.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public int ratio;
    public int status;
    public boolean update;
}
