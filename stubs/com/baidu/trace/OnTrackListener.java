// Stand-in for the Baidu trace SDK's track callback; a class because the app calls super.onQueryHistoryTrackCallback.
package com.baidu.trace;

import java.util.Map;

public abstract class OnTrackListener {
    public abstract void onRequestFailedCallback(String message);

    public void onQueryHistoryTrackCallback(String message) {
    }

    public abstract Map<String, String> onTrackAttrCallback();

    public abstract void onQueryDistanceCallback(String message);
}
