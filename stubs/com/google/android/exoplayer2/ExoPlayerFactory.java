// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2; c.j.a.b is its shortened name), which no registry
// serves here: ExoPlayerFactory.
package c.j.a.b;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class i_2 {
    private i_2() {
    }

    /** newSimpleInstance */
    public static b0 a(Context context, DefaultTrackSelector trackSelector) {
        return new b0(context);
    }
}
