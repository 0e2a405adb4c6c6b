// Stand-in for Google Play services' App Indexing entry point (no registry serves Play services).
package com.google.android.gms.appindexing;

public final class AppIndex {
    public static final String API = "AppIndex.API";
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
