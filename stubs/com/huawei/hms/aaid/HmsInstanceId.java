// Stand-in for Huawei Mobile Services' push token client (com.huawei.hms.aaid.HmsInstanceId), which no
// served registry has. HMS is not on this device: asking for a token fails as it does without HMS.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** Fails: there is no Huawei Mobile Services here to hand out a push token. */
    public String getToken(String appId, String scope) throws Exception {
        throw new Exception("Huawei Mobile Services are not available");
    }
}
