package cn.callalin.android.qichetoutiao.lib.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.channel.manage.ChannelManagerFragment;

import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;

/**
 * The channel manager (extra selected_index: the channel shown): the channel grid (ChannelManagerFragment) under a
 * bar whose button starts and ends the editing of the channels' order; leaving saves the choice and tells the home
 * page which channel to show.
 */
public class CategoryManagerActivity extends NoSaveStateBaseActivity {

    public ChannelManagerFragment fragment;
    public Button editButton;
    public boolean editing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button closeButton = new Button(this);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title = new TextView(this);
        title.setText("频道管理");
        editButton = new Button(this);
        editButton.setText("编辑");
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    fragment.saveCategoryOrder();
                } else {
                    fragment.dragGrid.startEditMode(android.widget.AdapterView.INVALID_POSITION);
                    onEditModeStarted();
                }
            }
        });
        bar.addView(closeButton);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(editButton);
        root.addView(bar);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        fragment = ChannelManagerFragment.newInstance(getIntent().getIntExtra("selected_index", 0));
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
    }

    public void onEditModeStarted() {
        editing = true;
        editButton.setText("完成");
    }

    public void onEditModeStopped() {
        editing = false;
        editButton.setText("编辑");
    }

    @Override
    public void onBackPressed() {
        if (editing) {
            fragment.saveCategoryOrder();
        }
        fragment.finishWithChannel();
    }

    @Override
    public String getStatName() {
        return "频道管理";
    }
}
