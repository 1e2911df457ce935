/*
 * Shows a VideoDownloadListFragment built from intent extras, with a header chosen by the integer
 * list type. A nonzero type shows an edit button that toggles the fragment's edit layout and flips
 * its label. Type 0, which is the default when the extra is missing, shows a link to
 * VManagerActivity and a free-space line refreshed in onResume. start and startWithList fill
 * different sets of extras, and createArguments copies those extras into the fragment's arguments.
 */
package cn.callalin.android.qichetoutiao.lib.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.ActivityUtils;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.video.download.VideoFileUtil;
import video.download.ui.VideoDownloadListFragment;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.video.modle.VideoDownload;
import cn.callalin.android.qichetoutiao.lib.video.service.DownloadMonitorService;

import java.io.Serializable;
import java.util.List;

/**
 * description: 视频下载列表
 */
public class VideoListActivity extends CallalinActivity {

    public VideoDownloadListFragment listFragment;

    public TextView deleteButton;
    public TextView sizeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_video_list);
        Intent intent = new Intent(this, DownloadMonitorService.class);
        startService(intent);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSizeText();
    }

    /**
     * sizeText is only set for type 0, so other types return here. A null result from
     * VideoFileUtil leaves the previous text in place.
     */
    public final void updateSizeText() {
        if (sizeText == null) {
            return;
        }
        String result = VideoFileUtil.getAvailableSpaceText();
        if (result != null) {
            sizeText.setText("剩余"+result+"可用");
        }
    }

    public void initViews() {
        // A missing or empty title falls back to "选择视频".
        String title = getIntent().getStringExtra("__extra_title__");
        if (StringUtils.isEmpty(title)) {
            title = "选择视频";
        }
        ((TextView)findViewById(R.id.top_title)).setText(title);

        // An existing fragment is reused after recreation, so arguments are only built for a newly
        // added one.
        listFragment = (VideoDownloadListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // start() puts no type extra, so lists opened through it get type 0 and the
        // download-manager header.
        int type = getIntent().getIntExtra("__extra_list_type__", 0);
        if (listFragment == null) {
            listFragment = new VideoDownloadListFragment();
            Bundle bundle = createArguments(type);

            listFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, listFragment)
                    .commitAllowingStateLoss();
        }

        // deleteButton is assigned only in this branch, so it stays null for type 0.
        if (type != 0) {
            deleteButton = (TextView)findViewById(R.id.btn_delete);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listFragment != null) {
                        listFragment.toggleEditLayout();
                    }

                    if ("编辑".equals(deleteButton.getText().toString())) {
                        deleteButton.setText("取消");
                    } else {
                        deleteButton.setText("编辑");
                    }
                }
            });
        } else {
            View downloadView = findViewById(R.id.download_manager);
            downloadView.setVisibility(View.VISIBLE);
            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the manager page with no initial tab, so the manager's tab title is
                    // set from null.
                    VManagerActivity.start(VideoListActivity.this, null);
                }
            });

            sizeText = (TextView)findViewById(R.id.video_size);
            updateSizeText();
        }

        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top back button leaves edit mode if needed and always finishes.
                if (listFragment != null && listFragment.isEditMode()) {
                    listFragment.exitEditMode();
                }
                finish();
            }
        });

    }

    @Override
    public String getStatName() {
        return "视频列表页面";
    }

    /**
     * The title argument is stored under the "__extra_download_url__" key, and tordaRiaId under
     * "__extra_we_media_id__". No type or title extra is set, so the page shows the default title.
     */
    public static void start(Context context, long tordaRiaId, String title) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("__extra_we_media_id__", tordaRiaId);
        intent.putExtra("__extra_download_url__", title);
        if (!ActivityUtils.isActivityContext(context)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * An empty title or list is left out of the intent, but the type is always put. The list is
     * cast to Serializable, so a list type that does not implement it fails with
     * ClassCastException here.
     */
    public static void startWithList(Context context, int type, String title, List<VideoDownload> list) {
        Intent intent = new Intent(context, VideoListActivity.class);
        if (StringUtils.isNotEmpty(title)) {
            intent.putExtra("__extra_title__", title);
        }
        if (CollectionUtils.isNotEmpty(list))
            intent.putExtra("__extra_video_download_list__", (Serializable) list);
        intent.putExtra("__extra_list_type__", type);
        if (!ActivityUtils.isActivityContext(context)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Copies the intent extras into the fragment arguments. A missing tordaRiaId becomes 0, and an
     * empty list is left out.
     */
    @NonNull
    public final Bundle createArguments(int type) {
        Bundle bundle = new Bundle();
        // The type comes from the caller, who has already read it with default 0, rather than
        // being read from the intent again.
        bundle.putInt("__extra_list_type__", type);
        bundle.putLong("__extra_we_media_id__", getIntent().getLongExtra("__extra_we_media_id__", 0));
        bundle.putString("__extra_download_url__", getIntent().getStringExtra("__extra_download_url__"));
        List list = (List) getIntent().getSerializableExtra("__extra_video_download_list__");
        if (CollectionUtils.isNotEmpty(list)) {
            bundle.putSerializable("__extra_video_download_list__", (Serializable) list);
        }
        return bundle;
    }

    /**
     * In edit mode, back leaves edit mode, toggles the layout and resets the label instead of
     * closing. The next press closes the page.
     */
    @Override
    public void onBackPressed() {
        if (listFragment != null) {
            if (listFragment.isEditMode()) {
                listFragment.exitEditMode();
                listFragment.toggleEditLayout();
                deleteButton.setText("编辑");
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The null check covers type 0, where deleteButton is never assigned. The button is reset to
     * "编辑" and hidden with INVISIBLE, keeping its space.
     */
    public void resetDeleteButton() {
        if (deleteButton != null) {
            deleteButton.setText("编辑");
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }
}
