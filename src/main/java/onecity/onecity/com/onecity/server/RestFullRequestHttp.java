/*
 * Runs HTTP requests with HttpURLConnection, each on its own new thread, and returns the outcome
 * through a callback interface. The full Execute sends the given method, an optional body and an
 * optional Content-Type. The URL-only Execute always sends GET without a body. Both can add a
 * stored token header, read the reply into the shared stringBuilder and call Response for any
 * reply received, or ResponseError when the URL or I/O fails. Callbacks run on that worker thread,
 * not on the caller's thread.
 */
package onecity.onecity.com.onecity.server;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.util.SaveUtil;

/**
 * One instance keeps one reply buffer, so every request made through it writes into the same
 * stringBuilder and responseBuffer fields.
 */
public class RestFullRequestHttp {
    public final static String Method_GET="GET";
    public final static String Method_POST="POST";
    public final static String Method_DELETE="DELETE";
    public final static String Method_PUT="PUT";
    /**
     * Only paramType_json changes the request, by adding a JSON Content-Type. Any other value,
     * this one included, sends no Content-Type at all.
     */
    public final static String paramType_keyValue="keyvalue";
    public final static String paramType_json="Json";
    /**
     * Used only to decode a 200 body. The error stream is decoded with the platform default
     * charset.
     */
    String charset="UTF-8";
    Context context;

    private BufferedReader responseBuffer;
    /**
     * After a callback it holds the last reply body, and it is cleared at the start of the next
     * reply read.
     */
    public StringBuilder stringBuilder=new StringBuilder();
    public RestFullRequestHttp(Context context){
        this.context=context;
    }
    /**
     * paramType and param must be non-null. A null in either throws NullPointerException on the
     * worker thread, which neither catch handles, so no callback runs. An empty param sends no
     * body.
     */
    public void Execute(final String method, final String paramType, final String url, final String param, final RestFullRequestHttpI restFullRustHttpI, final boolean hasHeader){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    System.out.println("-------------param==="+param+"method="+method);
                    URL console=new URL(url);
                    HttpURLConnection conn=(HttpURLConnection)console.openConnection();
                    conn.setRequestMethod(method);
                    conn.setDoOutput(true);//设置该连接是可以输出的
                    conn.setDoInput(true);
                    conn.setRequestProperty("Accept", "application/json");
                    // The token is read from storage on every call, so a token saved before the
                    // call is the one sent.
                    if(hasHeader){//请求头加入token
                        String token = SaveUtil.getInstance(context).getOtherString("token");
                        DebugerUtils.debug("=====token set");
                        conn.setRequestProperty("X-API-TOKEN", token);
                    }
                    //设置请求content-type
                    if(paramType.equals(paramType_json)){
                        conn.setRequestProperty("Content-Type", "application/json");
                    }

                    // 15*1000 ms gives 15 seconds for the connect and for each read. A timeout
                    // ends as an IOException and reaches ResponseError.
                    conn.setConnectTimeout(15*1000);
                    conn.setReadTimeout(15*1000);
                    //添加JSON文本格式参数
                    if(!"".equals(param)){
                        OutputStream os=conn.getOutputStream();
                        if(!"".equals(param)){//这里是请求时的数据json
                            os.write(param.getBytes());
                            os.flush();
                            os.close();
                        }
                    }

                    //取Header
                    Map<String, List<String>> map = conn.getHeaderFields();
                    Log.i("TAG", "headerFields:"+map);
                    Iterator<Map.Entry<String, List<String>>> entryItr = map.entrySet().iterator();
                    while (entryItr.hasNext()) {
                        Map.Entry<String, List<String>> entry = entryItr.next();
                        String key = entry.getKey();
                        List<String> value = entry.getValue();
                        // HttpURLConnection files the status line under a null key, so it is
                        // printed without a name.
                        if (key == null) {
                            System.out.println(value.toString());
                            continue;
                        }

                        System.out.println(key + ":" + value.toString());
                    }
                    System.out.println("");
                    String response=conn.getResponseMessage();
                    System.out.println("-------response----"+response);
                    // Clearing here keeps an earlier reply from being prefixed to this one.
                    stringBuilder.setLength(0);
                    // Only exactly 200 reads the input stream. Any other code, including 201 or
                    // 204, is read from the error stream (an empty body when there is none), and
                    // both paths report through Response,
                    // so the callback alone does not show success.
                    if(200==conn.getResponseCode()){
                        responseBuffer=new BufferedReader(new InputStreamReader(conn.getInputStream(),charset));
                        System.out.println("200 ok Output from Server: \n");
                        // readLine drops line breaks, so a body sent as "{", "\"a\":1", "}" on
                        // three lines arrives in the callback as {"a":1}.
                        while (true){
                            String line=responseBuffer.readLine();
                            if(line==null){break;}
                            stringBuilder.append(line);
                        }
                        if(null != restFullRustHttpI) {
                            restFullRustHttpI.Response(stringBuilder.toString());
                        }
                        responseBuffer.close();
                    }else{
                        InputStream errorStream=conn.getErrorStream();
                        // Some failures carry no error stream. An empty stream lets the loop end
                        // at once, and Response then gets "".
                        responseBuffer=new BufferedReader(new InputStreamReader(errorStream!=null?errorStream:new ByteArrayInputStream(new byte[0])));
                        while(true){
                            String line=responseBuffer.readLine();
                            if(line==null)break;
                            stringBuilder.append(line);
                        }
                        if(null != restFullRustHttpI) {
                            restFullRustHttpI.Response(stringBuilder.toString());
                        }
                    }
                    // On the 200 path the reader was already closed above, so this repeated close
                    // has no further effect.
                    responseBuffer.close();
                    conn.disconnect();
                } catch (MalformedURLException e) {
                    System.out.println("------------eroor==="+e);
                    if(null != restFullRustHttpI) {
                        restFullRustHttpI.ResponseError(e.toString());
                    }
                    e.printStackTrace();
                } catch (IOException e) {
                    System.out.println("------------eroor=2=="+e);
                    if(null != restFullRustHttpI) {
                        restFullRustHttpI.ResponseError(e.toString());
                    }
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * GET only. It writes no body, sets no Content-Type and prints no headers. getResponseMessage
     * is what sends the request here.
     */
    public void Execute(final String url, final RestFullRequestHttpI restFullRustHttpI, final boolean hasHeader){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    URL console=new URL(url);
                    HttpURLConnection conn=(HttpURLConnection)console.openConnection();
                    conn.setRequestMethod(Method_GET);
                    conn.setDoInput(true);
                    conn.setRequestProperty("Accept", "application/json");
                    if(hasHeader){//请求头加入token
                        String token =SaveUtil.getInstance(context).getOtherString("token");
                        DebugerUtils.debug("=====token set");
                        conn.setRequestProperty("X-API-TOKEN", token);
                    }

                    conn.setConnectTimeout(15*1000);
                    conn.setReadTimeout(15*1000);

                    String response=conn.getResponseMessage();
                    System.out.println("-------response----"+response);
                    stringBuilder.setLength(0);
                    // As in the other Execute, only exactly 200 reads the input stream. Every
                    // other status still reports through Response.
                    if(200==conn.getResponseCode()){
                        responseBuffer=new BufferedReader(new InputStreamReader(conn.getInputStream(),charset));
                        System.out.println("200 ok Output from Server: \n");
                        while (true){
                            String line=responseBuffer.readLine();
                            if(line==null){break;}
                            stringBuilder.append(line);
                        }
                        if(null != restFullRustHttpI) {
                            restFullRustHttpI.Response(stringBuilder.toString());
                        }
                        responseBuffer.close();
                    }else{
                        InputStream errorStream=conn.getErrorStream();
                        responseBuffer=new BufferedReader(new InputStreamReader(errorStream!=null?errorStream:new ByteArrayInputStream(new byte[0])));
                        while(true){
                            String line=responseBuffer.readLine();
                            if(line==null)break;
                            stringBuilder.append(line);
                        }
                        if(null != restFullRustHttpI) {
                            restFullRustHttpI.Response(stringBuilder.toString());
                        }
                    }
                    responseBuffer.close();
                    conn.disconnect();
                } catch (MalformedURLException e) {
                    System.out.println("------------eroor==="+e);
                    if(null != restFullRustHttpI) {
                        restFullRustHttpI.ResponseError(e.toString());
                    }
                    e.printStackTrace();
                } catch (IOException e) {
                    System.out.println("------------eroor=2=="+e);
                    if(null != restFullRustHttpI) {
                        restFullRustHttpI.ResponseError(e.toString());
                    }
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Response means a status line came back, whatever its code. ResponseError means no reply was
     * obtained. Both run on the worker thread, and only one of the two is called per request.
     */
    public interface RestFullRequestHttpI {
        void Response(String json);
        void ResponseError(String json);
    }
    /**
     * Holds the same method strings as the Method_* constants, and either can be passed as the
     * method argument.
     */
    public interface  Method{
        String GET="GET";
        String POST="POST";
        String DELETE="DELETE";
        String PUT="PUT";
    }
}
