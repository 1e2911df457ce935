/*
 * Hosts the post composer. start passes OwnerNewTopicParams, and onCreate begins an
 * OwnerConfigManager session, reads the params and attaches an OwnerAdvancePublishFragment that
 * does the editing and publishing. The activity owns the title buttons and sends key, touch and
 * activity-result events to that fragment. isSending controls leaving: while a publish runs,
 * finish() shows a toast instead of closing, and the session end with an exit type is skipped.
 */
package cn.callalin.android.saturn.owners.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.core.util.ToastUtils;
import app.select.flow.OwnerConfigManager;
import app.owners.publish.edit.OwnerAdvancePublishFragment;
import app.base.lib.saturn.owners.util.KeyboardUtil;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.common.SaturnBaseActivity;

/**
 * 新发帖页面
 */
public class OwnerNewTopicActivity extends SaturnBaseActivity implements View.OnClickListener {

    public OwnerNewTopicParams params;
    public OwnerAdvancePublishFragment advanceFragment;

    public static void start(Context context, OwnerNewTopicParams params) {
        Intent intent = new Intent(context, OwnerNewTopicActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (params != null) {
            intent.putExtra("new_topic_params_owner", params);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__owner_new_topic_activity);
        // The session begins before the params are read, so it is also started when initParams
        // then calls finish() for missing params.
        OwnerConfigManager.getInstance().begin();
        initParams();
        initViews();
    }

    public final void initParams() {
        params = (OwnerNewTopicParams) getIntent().getSerializableExtra("new_topic_params_owner");
        if (params == null) {
            finish();
        }
    }

    public final void initViews() {
        findViewById(R.id.tv_public).setOnClickListener(this);
        findViewById(R.id.ui_framework__common_title_view_left_button).setOnClickListener(this);
        advanceFragment = OwnerAdvancePublishFragment.newInstance(params);
        // The tag lets findFragmentByTag look this fragment up; plain commit() throws if the
        // activity state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.publish_advance_info, advanceFragment, "publishAdvanceFragment").commit();

    }

    public final boolean isSending() {
        // False while the fragment is not yet created, so finish and the exit paths then act as if
        // nothing is being sent.
        return advanceFragment != null && advanceFragment.isPublishing();
    }

    public final void submit() {
        advanceFragment.publish();
        KeyboardUtil.hideKeyboard(getWindow().getDecorView());
    }


    public void showAdvanceInfo() {
        advanceFragment.updateTipsView();
    }

    public void clearAdvanceInfo() {
        advanceFragment.showAdvanceGuide();
    }

    @Override
    public String getStatName() {
        return "车主社区-发普通帖";
    }

    public final String getPageName() {
        return "发帖页";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Normal dispatch runs first and its result is returned unchanged; the fragment then sees
        // every touch, including those on other views, so it can hide its quote on an outside
        // touch.
        boolean dispatch = super.dispatchTouchEvent(ev);
        if (advanceFragment != null) {
            advanceFragment.hideQuoteOnOutsideTouch(ev);
        }
        return dispatch;
    }

    @Override
    public void finish() {
        if (isSending()) {
            ToastUtils.show("正在发送中");
        } else {
            super.finish();
            KeyboardUtil.hideKeyboard(getWindow().getDecorView());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        advanceFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back is handled by super first; the session end with exit type 3 is skipped while a
        // publish is running.
        if (isSending()) {
            return;
        }
        OwnerConfigManager.getInstance().getSession().setExitType(3);
        OwnerConfigManager.getInstance().end(getPageName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_public) {
            submit();
        } else if (v.getId() == R.id.ui_framework__common_title_view_left_button) {
            // The title back button ends the session with exit type 2 only when idle, but it saves
            // a draft without the quote even while sending, before finish() decides whether to
            // close.
            if (!isSending()) {
                OwnerConfigManager.getInstance().getSession().setExitType(2);
                OwnerConfigManager.getInstance().end(getPageName());
            }
            advanceFragment.saveDraftWithoutQuote();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (advanceFragment.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
