// Stand-in for a carrier one-key login SDK's result listener under its shortened name (c.f.a.a.a).
package c.f.a.a.a;

import org.json.JSONObject;

public interface b_2 {
    /** onGetTokenComplete */
    void a(JSONObject result);
}
