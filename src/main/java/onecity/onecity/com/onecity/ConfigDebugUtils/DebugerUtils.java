/*
 * Sends debug text to Logcat at debug level, under the tag "AAA" or a caller's tag, but only while
 * isDebug is true.
 */
package onecity.onecity.com.onecity.ConfigDebugUtils;

import android.util.Log;

public class DebugerUtils {
    //全局打印信息的开关
    private static boolean isDebug=true;
    private static String Debug="AAA";
    //全局调试信息打印的方式
    public static void debug(String debug){
        if(isDebug){
            Log.d(Debug,debug);
        }
    }
    public static void debug(String tag,String debug){
        if(isDebug){
            Log.d(tag,debug);
        }
    }
}
