// Stand-in for a carrier one-key login SDK under its shortened name (c.f.a.a.a). The carrier's sign-in
// service can't be had here: it knows no network type, and every number or token request answers with a
// failure result that holds no number and no token.
package c.f.a.a.a;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private static a_2 instance;
    private static boolean debug;
    private long overTime;

    /** getInstance */
    public static synchronized a_2 b(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** setDebugMode */
    public static void a(boolean debugMode) {
        debug = debugMode;
    }

    /** setOverTime */
    public void a(long timeoutMillis) {
        overTime = timeoutMillis;
    }

    /** getNetworkType: null, as no carrier service answers */
    public JSONObject a(Context context) {
        return null;
    }

    /** getPhoneInfo */
    public void a(String appId, String appKey, b_2 listener) {
        listener.a(failure());
    }

    /** loginAuth: yields the token */
    public void b(String appId, String appKey, b_2 listener) {
        listener.a(failure());
    }

    private static JSONObject failure() {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", -1);
            result.put("desc", "carrier login service not available");
        } catch (JSONException ignored) {
        }
        return result;
    }
}
