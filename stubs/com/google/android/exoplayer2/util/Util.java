// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2; c.j.a.b is its shortened name), which no registry
// serves here: Util, its user agent and quiet close.
package c.j.a.b.r0;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import c.j.a.b.q0.j_2;

public final class f0 {
    private f0() {
    }

    /** getUserAgent */
    public static String a(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.x";
    }

    /** closeQuietly */
    public static void a(j_2 dataSource) {
        try {
            if (dataSource != null) {
                dataSource.close();
            }
        } catch (java.io.IOException ignored) {
        }
    }
}
