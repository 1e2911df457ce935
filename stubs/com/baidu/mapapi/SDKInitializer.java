// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service with native parts that is not
// rebuilt here: the SDK has nothing to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
