// Stand-in for the Bugly crash report service (com.tencent.bugly). The served SDK sends reports to
// its own servers, which this app may not reach here; this stand-in sends nothing, and crashes go to
// the default handler as they would without the service.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context) {
    }
}
