package onecity.onecity.com.onecity.server;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import onecity.onecity.com.onecity.util.SaveUtil;

/**
 * Synchronous HTTP helper for the "result"-style APIs. Every method blocks, so callers run it on a
 * worker thread. Parameters arrive as a form string "a=b&c=d" and are sent as a form POST. The
 * boolean is hasHeader, as in RestFullRequestHttp: true adds the X-API-TOKEN header. Each method
 * returns the response body, or null when the request fails.
 */
public class OneCityHttp {
    private static final String TAG = "OneCityHttp";
    private static final String CHARSET = "UTF-8";
    private static final String BOUNDARY = "----OneCityFormBoundary";
    private static final String LINE_END = "\r\n";
    private Context mContext;

    public OneCityHttp(Context context) {
        this.mContext = context;
    }

    public String getResponse(String url, String params, boolean hasHeader) {
        return post(url, params, hasHeader);
    }

    //上传位置
    public String getResponse2(String url, String params, boolean hasHeader) {
        return post(url, params, hasHeader);
    }

    //修改用户信息、退出登录
    public String getResponse3(String url, String params, boolean hasHeader) {
        return post(url, params, hasHeader);
    }

    //上传头像
    public String uploadAvator(String url, String account, String pwd, String filePath) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("account", account);
        fields.put("pwd", pwd);
        fields.put("us", "100001");
        return upload(url, fields, Collections.singletonList(filePath));
    }

    //一城卡照片上传,params为卡的mac
    public String uploadParams(String url, String params, List<String> filePaths) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("dcMac", params);
        return upload(url, fields, filePaths);
    }

    //巡检照片上传,params为设备mac
    public String uploadParams2(String url, String params, List<String> filePaths) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("mac", params);
        return upload(url, fields, filePaths);
    }

    private HttpURLConnection open(String url, boolean hasHeader) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(15 * 1000);
        conn.setRequestProperty("Accept", "application/json");
        if (hasHeader) {//请求头加入token
            conn.setRequestProperty("X-API-TOKEN", SaveUtil.getInstance(mContext).getOtherString("token"));
        }
        return conn;
    }

    private String post(String url, String params, boolean hasHeader) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, hasHeader);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            byte[] body = (params == null ? "" : params).getBytes(CHARSET);
            conn.setFixedLengthStreamingMode(body.length);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(body);
            out.flush();
            out.close();
            return read(conn);
        } catch (IOException e) {
            Log.i(TAG, url + " error:" + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private String upload(String url, Map<String, String> fields, List<String> filePaths) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            conn.setChunkedStreamingMode(0);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, String> field : fields.entrySet()) {
                out.write(("--" + BOUNDARY + LINE_END
                        + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE_END
                        + LINE_END
                        + (field.getValue() == null ? "" : field.getValue()) + LINE_END).getBytes(CHARSET));
            }
            if (filePaths != null) {
                for (String path : filePaths) {
                    File file = new File(path);
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    out.write(("--" + BOUNDARY + LINE_END
                            + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
                            + "Content-Type: " + (type == null ? "application/octet-stream" : type) + LINE_END
                            + LINE_END).getBytes(CHARSET));
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                    out.write(LINE_END.getBytes(CHARSET));
                }
            }
            out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes(CHARSET));
            out.flush();
            out.close();
            return read(conn);
        } catch (IOException e) {
            Log.i(TAG, url + " upload error:" + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the body of any answer, from the error stream when the code is not 2xx, as
     * RestFullRequestHttp does; null when there is no body to read.
     */
    private String read(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, CHARSET));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        reader.close();
        return builder.toString();
    }
}
