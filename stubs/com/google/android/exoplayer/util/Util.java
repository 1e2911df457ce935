// Stand-in for ExoPlayer 1 (c.j.a.a is its shortened name), which no registry serves: the engine here plays
// through android.media.MediaPlayer (video.engine.core.PlayerEngine), which demuxes the containers itself.
// Util: the user agent the player sends.
package c.j.a.a.b0;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class r {
    private r() {
    }

    /** "appName/versionName (Linux;Android release) ExoPlayerLib/1.5.x", as ExoPlayer 1 builds it. */
    public static String a(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/1.5.x";
    }
}
