// Stand-in for the Baidu search SDK's PoiSearch (no registry serves the SDK). The app only creates one and
// destroys it; it never searches with it.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void destroy() {
    }
}
