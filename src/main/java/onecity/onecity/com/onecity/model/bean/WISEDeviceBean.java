package onecity.onecity.com.onecity.model.bean;

import java.util.List;

/**
 * Reply of the wise device search; only the number of entries is read.
 */
public class WISEDeviceBean {
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
