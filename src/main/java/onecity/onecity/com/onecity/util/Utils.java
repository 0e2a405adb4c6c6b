package onecity.onecity.com.onecity.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * App-wide helpers: permissions, network, login state, and the input checks of the forms.
 */
public class Utils {

    /**
     * CheckPermission(activity, index) asks for PERMISSIONS[index] with REQUEST_CODES[index].
     * MainMapActivity answers 1001 (location) and 1004 (storage).
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CALL_PHONE};
    private static final int[] REQUEST_CODES = {1000, 1002, 1003, 1001, 1004, 1005, 1006};

    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final Map<String, String> ID_PROVINCES = new HashMap<>();

    static {
        String[] codes = {"11", "北京", "12", "天津", "13", "河北", "14", "山西", "15", "内蒙古",
                "21", "辽宁", "22", "吉林", "23", "黑龙江", "31", "上海", "32", "江苏", "33", "浙江",
                "34", "安徽", "35", "福建", "36", "江西", "37", "山东", "41", "河南", "42", "湖北",
                "43", "湖南", "44", "广东", "45", "广西", "46", "海南", "50", "重庆", "51", "四川",
                "52", "贵州", "53", "云南", "54", "西藏", "61", "陕西", "62", "甘肃", "63", "青海",
                "64", "宁夏", "65", "新疆", "71", "台湾", "81", "香港", "82", "澳门"};
        for (int i = 0; i < codes.length; i += 2) {
            ID_PROVINCES.put(codes[i], codes[i + 1]);
        }
    }

    private static Utils utils;
    private static long lastClickTime;

    private Context mContext;

    private Utils(Context context) {
        mContext = context;
    }

    public static synchronized Utils getInstance(Context context) {
        if (utils == null) {
            utils = new Utils(context.getApplicationContext());
        }
        return utils;
    }

    public void CheckPermission(Activity activity, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, PERMISSIONS[index]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSIONS[index]}, REQUEST_CODES[index]);
        }
    }

    /**
     * True when called again within a second of the last call that passed.
     */
    public boolean isFastCilck() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public String getAppVersonName() throws PackageManager.NameNotFoundException {
        return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
    }

    public boolean isNetworkConnected() {
        return getNetworkType() != NetWorkType.NETTYPE_NONE;
    }

    public int getNetworkType() {
        return NetWorkType.getNet(mContext).getNetworkType();
    }

    public boolean isWifiAvailable() {
        return getNetworkType() == NetWorkType.NETTYPE_WIFI;
    }

    /**
     * Logged in once a login or registration has saved the account.
     */
    public boolean isLogin() {
        return !isEmptyAndNull(SaveUtil.getInstance(mContext).getString("userName"));
    }

    public boolean isSeviceRun(String className) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deletes the compressed copies that photo uploads leave in onecity/Pictures/uploadCompress.
     */
    public void RecursionDeleteFile() {
        deleteFile(new File(Environment.getExternalStorageDirectory() + "/onecity/Pictures/uploadCompress"));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A mainland mobile number: 11 digits, 1 then 3-9.
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    /**
     * True for null, blank and the text "null".
     */
    public static boolean isEmptyAndNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /**
     * Lower-case hex MD5 of the text.
     */
    public static String getMd5String(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A Chinese name: Chinese characters, parts joined by a middle dot.
     */
    public static boolean checkNameChese(String name) {
        return name != null && name.matches("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");
    }

    /**
     * An 18-character resident ID number: a known province, a real birth date and the
     * ISO 7064 check character.
     */
    public static boolean isIdCardNumber(String id) {
        if (id == null || !id.matches("^\\d{17}[\\dXx]$") || getIdProvince(id) == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /**
     * The province an ID number was issued in, or null.
     */
    public static String getIdProvince(String id) {
        return id == null || id.length() < 2 ? null : ID_PROVINCES.get(id.substring(0, 2));
    }

    /**
     * Milliseconds to text; a null format means "yyyy-MM-dd HH:mm:ss".
     */
    public static String timeStamp2Date(String millis, String format) {
        if (isEmptyAndNull(millis)) {
            return "";
        }
        return new SimpleDateFormat(format == null ? DEFAULT_DATE_FORMAT : format, Locale.CHINA)
                .format(new Date(Long.parseLong(millis)));
    }

    /**
     * Text to seconds, as text; "" when the text doesn't match the format.
     */
    public static String date2TimeStamp(String date, String format) {
        try {
            return String.valueOf(new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Text to seconds; 0 when the text doesn't match the format.
     */
    public static int date3TimeStamp(String date, String format) {
        String seconds = date2TimeStamp(date, format);
        return seconds.length() == 0 ? 0 : Integer.parseInt(seconds);
    }
}
