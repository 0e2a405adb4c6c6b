package onecity.onecity.com.onecity.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON request (JSONObject body and answer) that sends the saved token in the X-API-TOKEN header.
 */
public class CommonJsonRequst<T> extends JsonObjectRequest {
    private Context mContext;

    public CommonJsonRequst(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.mContext = context;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return CommonRequst.tokenHeaders(mContext);
    }
}
