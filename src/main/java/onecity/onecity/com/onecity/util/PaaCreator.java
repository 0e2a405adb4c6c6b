package onecity.onecity.com.onecity.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Builds the data of one pay request: a new order number, the time it was made and the amount in
 * fen. The pay result comes back with the same order number, amount and time.
 */
public class PaaCreator {

    public static JSONObject randomPaa() {
        Date now = new Date();
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(now);
        JSONObject paa = new JSONObject();
        try {
            paa.put("payOrderId", time + String.format(Locale.CHINA, "%06d", new Random().nextInt(1000000)));
            paa.put("payTime", time);
            paa.put("payAmount", "1");
            paa.put("productName", "一城");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paa;
    }
}
