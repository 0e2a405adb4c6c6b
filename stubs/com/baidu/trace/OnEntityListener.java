// Stand-in for the Baidu trace SDK's entity callback; each answer is a JSON string.
package com.baidu.trace;

public interface OnEntityListener {
    void onRequestFailedCallback(String message);

    void onAddEntityCallback(String message);

    void onQueryEntityListCallback(String message);

    void onReceiveLocation(TraceLocation location);
}
