package onecity.onecity.com.onecity.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Volley helper: requests a URL (parameters in the query, POST as the other v1 calls) and hands
 * the JSON answer, parsed with Gson into the callback's bean type, to the callback on the main
 * thread.
 */
public class VolleyNet {
    private static VolleyNet volleyNet;
    private Context mContext;
    private RequestQueue mQueue;

    private VolleyNet(Context context) {
        this.mContext = context.getApplicationContext();
        this.mQueue = Volley.newRequestQueue(mContext);
    }

    public static VolleyNet getVolleyHttpUtils(Context context) {
        if (volleyNet == null) {
            synchronized (VolleyNet.class) {
                if (volleyNet == null) {
                    volleyNet = new VolleyNet(context);
                }
            }
        }
        return volleyNet;
    }

    public <T> void ConnetionHttp(String url, final NetCallBack<T> callBack) {
        // T of new NetCallBack<T>(){...} is kept in the anonymous class's generic superclass.
        final Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        mQueue.add(new CommonRequst(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                T result;
                try {
                    result = new Gson().fromJson(response, type);
                } catch (JsonParseException e) {
                    callBack.onError(e);
                    callBack.onFinish();
                    return;
                }
                if (result == null) {
                    callBack.onError(new JsonParseException("empty response"));
                } else {
                    callBack.onSuccess(result);
                }
                callBack.onFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(error);
                callBack.onFinish();
            }
        }, mContext));
    }
}
