package onecity.onecity.com.onecity.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on while an alarm is shown: setLightON wakes the screen and holds it on,
 * setLightOFF lets it go again.
 */
public class PoweMangerLight {

    private static PoweMangerLight poweMangerLight;
    private PowerManager.WakeLock wakeLock;

    private PoweMangerLight(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "onecity:light");
        wakeLock.setReferenceCounted(false);
    }

    public static synchronized PoweMangerLight getPoweMangerLight(Context context) {
        if (poweMangerLight == null) {
            poweMangerLight = new PoweMangerLight(context.getApplicationContext());
        }
        return poweMangerLight;
    }

    public void setLightON() {
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public void setLightOFF() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
