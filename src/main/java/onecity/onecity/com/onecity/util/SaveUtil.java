package onecity.onecity.com.onecity.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings. The main store is wiped at logout; the "other" store keeps the
 * token and account name that the HTTP helpers send.
 */
public class SaveUtil {

    private static SaveUtil saveUtil;

    private SharedPreferences sp;
    private SharedPreferences otherSp;

    private SaveUtil(Context context) {
        sp = context.getSharedPreferences("onecity", Context.MODE_PRIVATE);
        otherSp = context.getSharedPreferences("onecity_other", Context.MODE_PRIVATE);
    }

    public static synchronized SaveUtil getInstance(Context context) {
        if (saveUtil == null) {
            saveUtil = new SaveUtil(context.getApplicationContext());
        }
        return saveUtil;
    }

    /**
     * A missing key reads as "".
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public String getOtherString(String key) {
        return otherSp.getString(key, "");
    }

    public void putOtherString(String key, String value) {
        otherSp.edit().putString(key, value).commit();
    }

    public void clear() {
        sp.edit().clear().commit();
    }
}
