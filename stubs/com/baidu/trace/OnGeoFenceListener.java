// Stand-in for the Baidu trace SDK's fence callback; each answer is a JSON string.
package com.baidu.trace;

public interface OnGeoFenceListener {
    void onRequestFailedCallback(String message);

    void onCreateCircularFenceCallback(String message);

    void onUpdateCircularFenceCallback(String message);

    void onCreateVertexesFenceCallback(String message);

    void onUpdateVertexesFenceCallback(String message);

    void onDeleteFenceCallback(String message);

    void onQueryFenceListCallback(String message);

    void onQueryHistoryAlarmCallback(String message);

    void onQueryMonitoredStatusCallback(String message);
}
