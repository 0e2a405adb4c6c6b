package onecity.onecity.com.onecity.util;

/**
 * Result of VolleyNet.ConnetionHttp. T is the bean the JSON answer is parsed into; VolleyNet reads
 * it from the anonymous subclass, so callers always subclass it with a concrete bean type.
 */
public abstract class NetCallBack<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(Throwable ex);

    public abstract void onFinish();
}
