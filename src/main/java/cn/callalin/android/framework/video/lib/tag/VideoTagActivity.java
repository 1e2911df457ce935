package cn.callalin.android.framework.video.lib.tag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.callalin.android.framework.video.lib.common.model.entity.Tag;

import video.tag.VideoTagFragment;

/**
 * The videos of one tag, in the tag's grid (VideoTagFragment); the title is the tag's name.
 */
public class VideoTagActivity extends FragmentActivity {
    public static final String EXTRA_TAG = "extra.tag";

    public static void launch(Context context, Tag tag) {
        Intent intent = new Intent(context, VideoTagActivity.class);
        intent.putExtra(EXTRA_TAG, (android.os.Parcelable) tag);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tag tag = getIntent().getParcelableExtra(EXTRA_TAG);
        if (tag == null) {
            finish();
            return;
        }
        setTitle(tag.getName());
        if (savedInstanceState == null) {
            VideoTagFragment fragment = VideoTagFragment.newInstance(tag, VideoTagFragment.TYPE_GRID_DEFAULT);
            // The lazy fragment loads once it is visible; alone on the page, it is from the start.
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}
