package onecity.onecity.com.onecity.util.imageselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the picker for a result. The chosen paths come back in onActivityResult with RESULT_OK and
 * the String list extra "select_result", under request code 1002 or the code passed in.
 */
public class ImageSelector {
    private static final int IMAGE_REQUEST_CODE = 1002;

    public static void open(Activity activity, ImageConfig config) {
        open(activity, config, IMAGE_REQUEST_CODE);
    }

    public static void open(Activity activity, ImageConfig config, int requestCode) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }
}
