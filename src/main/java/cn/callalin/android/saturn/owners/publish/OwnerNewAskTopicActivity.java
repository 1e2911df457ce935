/*
 * Runs the question and post composer. start passes an OwnerNewTopicParams extra, and onCreate
 * closes the page when it is absent; otherwise it builds an OwnerNewTopicFragment that does the
 * editing, publishing and drafts. The activity adds the title bar's publish button, back button
 * and optional @ target. An OwnerConfigManager session begins in onCreate and ends on leaving with
 * an exit type and page name, unless a publish is running. While publishing, finish() refuses to
 * close.
 */
package cn.callalin.android.saturn.owners.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.core.util.StringUtils;
import app.select.flow.OwnerConfigManager;
import app.debug.tools.StatusCodes;
import app.owners.publish.fragment.OwnerNewTopicFragment;
import app.base.lib.saturn.owners.util.KeyboardUtil;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.common.SaturnBaseActivity;

/**
 * 提问界面
 */
public class OwnerNewAskTopicActivity extends SaturnBaseActivity implements View.OnClickListener {

    public OwnerNewTopicParams params;
    public OwnerNewTopicFragment askFragment;

    public static void start(Context context, OwnerNewTopicParams params) {
        Intent intent = new Intent(context, OwnerNewAskTopicActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (params != null) {
            intent.putExtra("new_topic_params_owner", params);
        }
        context.startActivity(intent);
    }

    @Override
    public String getStatName() {
        return "车主社区-发问答帖";
    }

    public final String getPageName() {
        // The page name sent when the session ends depends on topicType: a type that passes
        // isType105 gets the question-page name; any other type, or null params, gets the
        // post-page name.
        if (params != null && StatusCodes.isType105(params.topicType)) {
            return "提问页";
        } else {
            return "发帖页";
        }
    }

    /**
     * Needs params to be non-null, so it runs only after the check in onCreate; the title keeps
     * its layout text when activityTitle is empty.
     */
    public final void initViews() {
        findViewById(R.id.tv_public).setOnClickListener(this);
        findViewById(R.id.ui_framework__common_title_view_left_button).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (StringUtils.isNotEmpty(params.activityTitle)) {
            tvTitle.setText(params.activityTitle);
        }
        // Only the first user in askUserList is shown; with no users the line is GONE and frees
        // its space.
        if (CollectionUtils.isNotEmpty(params.askUserList)) {
            ((TextView) findViewById(R.id.tv_2_who)).setText("@" + params.askUserList.get(0).userName);
        } else {
            findViewById(R.id.tv_2_who).setVisibility(View.GONE);
        }
    }

    public final void submit() {
        askFragment.publish();
        KeyboardUtil.hideKeyboard(getWindow().getDecorView());
    }

    @Override
    public void finish() {
        // askFragment is null when onCreate returned early, and the page then closes normally;
        // while publishing, a toast is shown and the page stays open.
        if (askFragment != null && askFragment.publishing) {
            ToastUtils.show("正在发送中");
        } else {
            super.finish();
            KeyboardUtil.hideKeyboard(getWindow().getDecorView());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        askFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When back handling reaches finish(), the override above keeps the page open while
        // publishing; the session ends with exit type 3 only if no publish is running.
        super.onBackPressed();
        if (askFragment == null || !askFragment.publishing) {
            OwnerConfigManager.getInstance().getSession().setExitType(3);
            OwnerConfigManager.getInstance().end(getPageName());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_public) {
            submit();
        } else if (v.getId() == R.id.ui_framework__common_title_view_left_button) {
            if (askFragment == null || !askFragment.publishing) {
                // The title back button ends the session with exit type 2, then saves a draft and
                // calls finish(), which still keeps the page open if a publish is running.
                OwnerConfigManager.getInstance().getSession().setExitType(2);
                OwnerConfigManager.getInstance().end(getPageName());
            }
            if (askFragment != null) {
                askFragment.saveDraft();
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__owner_new_topic_ask_activity);
        this.params = (OwnerNewTopicParams) getIntent().getSerializableExtra("new_topic_params_owner");
        if (params == null) {
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        if (params != null) {
            bundle.putSerializable("new_topic_params_owner", params);
        }
        askFragment = (OwnerNewTopicFragment) Fragment.instantiate(this, OwnerNewTopicFragment.class.getName(), bundle);
        // Called with null args, so the bundle given at instantiate stays; false keeps the
        // fragment off the back stack.
        switchFragment(askFragment, null, false);
        initViews();
        OwnerConfigManager.getInstance().begin();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (askFragment.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void switchFragment(Fragment fragment, Bundle args, boolean isKeepOldFrag) {
        if (isFinishing()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (args != null) {
            fragment.setArguments(args);
        }
        ft.replace(cn.callalin.android.framework.core.R.id.ui_framework__fragment_container, fragment);
        // With isKeepOldFrag set, the replaced fragment goes on the back stack, so back restores
        // it; otherwise it is removed.
        if (isKeepOldFrag) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

}
