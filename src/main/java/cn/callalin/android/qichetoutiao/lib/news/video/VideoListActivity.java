package cn.callalin.android.qichetoutiao.lib.news.video;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.news.category.VideoListFragment2;

import cn.callalin.android.qichetoutiao.lib.news.FragmentPageActivity;

/**
 * A video channel's list on a page of its own (the video/list link), titled with the channel's name.
 */
public class VideoListActivity extends FragmentPageActivity {

    public static void start(long channelId, String name, String entryName, boolean restartApp) {
        FragmentPageActivity.start(null, VideoListActivity.class, new Intent()
                .putExtra("channel_id", channelId)
                .putExtra(EXTRA_TITLE, name)
                .putExtra("entry_name", entryName)
                .putExtra(EXTRA_RESTART_APP, restartApp));
    }

    @Override
    public Fragment createFragment(Intent intent) {
        return VideoListFragment2.newInstance(intent.getLongExtra("channel_id", 0L), intent.getStringExtra(EXTRA_TITLE));
    }

    @Override
    public String getStatName() {
        String entryName = getIntent().getStringExtra("entry_name");
        return entryName != null ? entryName : "视频频道列表";
    }
}
