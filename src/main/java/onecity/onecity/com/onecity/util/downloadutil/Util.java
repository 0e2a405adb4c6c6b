package onecity.onecity.com.onecity.util.downloadutil;

import java.io.File;

public class Util {

    /**
     * Makes the folder and any missing parents.
     */
    public static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
