// Stand-in for Baidu's statistics service (com.baidu.mobstat), not rebuilt here: there is no service
// to send to, so events and page views are dropped.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void setDebugOn(boolean debug) {
    }

    public static void setSessionTimeOut(int seconds) {
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEventDuration(Context context, String eventId, String label, long duration) {
    }
}
