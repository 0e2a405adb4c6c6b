package onecity.onecity.com.onecity.model.bean;

import java.io.Serializable;

/**
 * Smoke/infrared submit result, passed whole through an intent extra.
 */
public class YanGanHongWaiSubmitBean implements Serializable {
}
