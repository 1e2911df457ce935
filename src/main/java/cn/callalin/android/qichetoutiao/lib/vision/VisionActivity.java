package cn.callalin.android.qichetoutiao.lib.vision;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.vision.channel.VisionHomeFragment;

import cn.callalin.android.qichetoutiao.lib.news.FragmentPageActivity;

/**
 * The picture channel's home (the hot_beauty_girl and hot_boy_girl links): its sub-channels' tabs,
 * in order of time when asked.
 */
public class VisionActivity extends FragmentPageActivity {

    public static void launchByTime(boolean displayByTime) {
        launch(displayByTime, false, 118L);
    }

    /** The channel is VisionHomeFragment's own (118); the flag of the second link is not read. */
    public static void launch(boolean displayByTime, boolean fromLink, long channelId) {
        FragmentPageActivity.start(null, VisionActivity.class, new Intent()
                .putExtra("displayByTime", displayByTime)
                .putExtra(EXTRA_TITLE, "劲爆美女"));
    }

    @Override
    public Fragment createFragment(Intent intent) {
        return VisionHomeFragment.newInstance(intent.getBooleanExtra("displayByTime", false));
    }

    @Override
    public String getStatName() {
        return "劲爆美女";
    }
}
