package onecity.onecity.com.onecity;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are open, until they are destroyed, so that "exit" (onTerminate) can
 * close them all.
 */
public class YApplication extends Application {

    private List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every activity that was added, which exits the app.
     */
    @Override
    public void onTerminate() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
        super.onTerminate();
    }
}
