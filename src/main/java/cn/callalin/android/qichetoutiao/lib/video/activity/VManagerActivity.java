/*
 * Hosts a VideoManagerFragment and starts DownloadMonitorService on each create. An edit button
 * toggles edit mode on the tab at index 1, which is cast to VideoDownloadListFragment, and flips
 * its own label between "编辑" and "取消". The label text is the only record of which state the button
 * is in. Both the back button and system back leave edit mode first, but only system back stays on
 * the page while doing so.
 */
package cn.callalin.android.qichetoutiao.lib.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.ActivityUtils;
import video.download.ui.VideoDownloadListFragment;
import video.download.ui.VideoManagerFragment;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.video.service.DownloadMonitorService;

/**
 * 视频管理
 */
public class VManagerActivity extends CallalinActivity {

    public VideoManagerFragment contentFragment;
    public TextView deleteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_video_manager);
        Intent intent = new Intent(this, DownloadMonitorService.class);
        startService(intent);
        initViews();
    }

    public void initViews() {
        // After recreation the existing fragment is reused instead of adding a second one. Only a
        // newly created fragment receives the title from the intent extra.
        contentFragment = (VideoManagerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (contentFragment == null) {
            contentFragment = new VideoManagerFragment();
            String firstInitTab = getIntent().getStringExtra("__extra_first_init_tab__");
            contentFragment.setTitle(firstInitTab);
            // commitAllowingStateLoss lets the add go through even if state has already been
            // saved.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, contentFragment).commitAllowingStateLoss();
        }
        deleteButton = (TextView)findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label flips even when the tab fragment is null, so label and edit mode can
                // only stay in step while the tab exists.
                VideoDownloadListFragment fragment = (VideoDownloadListFragment) contentFragment.getTabFragment(1);
                if (fragment != null) {
                    fragment.toggleEditLayout();
                }

                if ("编辑".equals(deleteButton.getText().toString())) {
                    deleteButton.setText("取消");
                } else {
                    deleteButton.setText("编辑");
                }
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top back button leaves edit mode if it is active and then always finishes,
                // unlike system back.
                VideoDownloadListFragment fragment = (VideoDownloadListFragment) contentFragment.getTabFragment(1);
                if (fragment != null && fragment.isEditMode()) {
                    fragment.exitEditMode();
                }
                finish();
            }
        });
    }

    /**
     * INVISIBLE keeps the button's layout space, so the header does not shift.
     */
    public void hideEditButton() {
        deleteButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Showing the button also resets the label to "编辑", the non-editing state.
     */
    public void showEditButton() {
        deleteButton.setText("编辑");
        deleteButton.setVisibility(View.VISIBLE);
    }

    @Override
    public String getStatName() {
        return "视频管理";
    }

    @Override
    public void onBackPressed() {
        // In edit mode, the first back press leaves edit mode, toggles the layout and resets the
        // label while staying on the page. A second press then leaves.
        VideoDownloadListFragment fragment = (VideoDownloadListFragment) contentFragment.getTabFragment(1);
        if (fragment != null) {
            if (fragment.isEditMode()) {
                fragment.exitEditMode();
                fragment.toggleEditLayout();
                deleteButton.setText("编辑");
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * initialTab: 首次进入时显示的子Tab
     */
    public static final void start(Context context, String initialTab) {
        Intent intent = new Intent(context, VManagerActivity.class);
        if (initialTab != null) {
            intent.putExtra("__extra_first_init_tab__", initialTab);
        }
        if (!ActivityUtils.isActivityContext(context)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
