/*
 * Drives a comment publish screen: it fills the view from a model, wires clicks, validates the
 * typed text, then runs the upload off the calling thread through the abstract doPublish. Control
 * flows confirm click, validateAndPublish, publish, then postSuccess or postFailure, whose tasks
 * notify the shared listener list and send local broadcasts. The emoji icon's selected state is
 * the one source for panel visibility, and showing the panel trades places with the soft keyboard.
 * Subclasses supply only doPublish.
 */
package app.comment.publish.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import app.cache.weak.KeyboardUtils;
import app.cache.weak.WeakRefList;

import app.comment.core.PublishListener;
import app.comment.core.TopicHelper2;
import comment.core.publish.view.PublishView;

import app.router.UrlRouter;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.comment.reform.mvp.model.PublishViewModel;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.config.CallalinConfig;

import comment.android.mucang.cn.comment_core.R;

import java.io.Serializable;

public abstract class PublishPresenter<ModelType extends PublishViewModel, PublishResultType extends Serializable>
        extends BasePresenter2<PublishView, ModelType> {
    /**
     * Listeners added through addPublishListener; the start notice walks it here, and the success
     * and fail tasks read it directly.
     */
    public WeakRefList<PublishListener<PublishResultType, ModelType>> publishListeners =
            new WeakRefList<>();

    public final LocationPresenter locationHelper;
    /**
     * Cleared in onDetach; hideKeyboard checks for null and returns early.
     */
    public Activity activity;
    public EmojiInputHandler emojiHelper;

    public PublishPresenter(Activity activity, PublishView view) {
        super(view);
        this.activity = activity;
        this.locationHelper = new LocationPresenter(view.getLocationView());
        this.emojiHelper = new EmojiInputHandler(view.getEmojiPanel(), view.getContentView());
        this.emojiHelper.bindListener();
    }

    /**
     * Runs every check before any network work and stops at the first failure with a toast, so
     * publish is reached only when all pass.
     */
    public final void validateAndPublish(final ModelType model) {
        //1. 检查内容
        String text = view.getContentView().getText().toString();
        if (StringUtils.isEmpty(text)) {
            ToastUtils.show("内容不能为空");
            return;
        }
        // Minimum uses trimmed length: with a minimum of 3, "  ab  " trims to 2 characters and is
        // rejected.
        if (text.trim().length() < model.getPublishConfig().getMinCommentLength()) {
            ToastUtils.show("请至少输入" + model.getPublishConfig().getMinCommentLength() + "个字的评价");
            return;
        }
        long maxCommentLength = model.getPublishConfig().getMaxCommentLength();
        // 未配置最大长度时不限制
        if (maxCommentLength <= 0) {
            maxCommentLength = Long.MAX_VALUE;
        }
        if (text.length() > maxCommentLength) {
            ToastUtils.show("输入的文字请不要超过" + model.getPublishConfig().getMaxCommentLength() + "字");
            return;
        }

        //2. 检查用户登录
        if (!model.getPublishConfig().isEnableAnonymous()) {
            // A true result ends the attempt, so publishing waits for a later confirm click.
            if (KeyboardUtils.checkLogin("发表点评")) {
                return;
            }
        }

        //3. 提交数据到服务端
        hideKeyboard();
        // Hides again 500 ms after the immediate hide on the line above, so the keyboard is closed
        // twice.
        hideKeyboardLater();
        publish(model);
    }

    public final void hideKeyboardLater() {
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        }, 500);
    }

    /**
     * Listeners are told synchronously on the caller's thread, then a start broadcast with the
     * model follows.
     */
    public final void notifyPublishStart(final ModelType model) {
        publishListeners.forEach(new WeakRefList.Visitor<PublishListener<PublishResultType, ModelType>>() {
            @Override
            public boolean visit(PublishListener<PublishResultType, ModelType> publishResultTypeModelTypePublishListener) throws Exception {
                publishResultTypeModelTypePublishListener.onPublishStart(model);
                return false;
            }
        });
        Intent start = new Intent();
        start.setAction("__action_publish_start___");
        start.putExtra("__extra_view_model__", model);
        CallalinConfig.getLocalBroadcastManager().sendBroadcast(start);
    }

    /**
     * Hides the keyboard from the focused view, or from the content view when nothing has focus,
     * then asks the system to close dialogs and sets the window's soft input mode to always
     * hidden. Any exception is printed and swallowed.
     */
    public final void hideKeyboard() {
        try {
            if (activity == null) {
                return;
            }
            View currentFocus = activity.getCurrentFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (currentFocus == null) {
                inputMethodManager.hideSoftInputFromWindow(view.getContentView().getWindowToken(), 0);
            } else {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            CallalinConfig.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            Window window = activity.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The topic checkbox is checked only if the topic helper is enabled and the config shows topic
     * publish; it is visible only when topic publish is shown.
     */
    public final void fillView(ModelType model) {
        locationHelper.bind(model.getLocationViewModel());

        view.getTitle().setText(model.getTitleText());
        view.getCancelView().setText(model.getCancelText());
        view.getConfirmView().setText(model.getConfirmText());

        view.getContentView().setHint(model.getHitText());
        view.getContentView().setText(model.getContentText());

        view.getPublishCheckBox().setChecked(TopicHelper2.getInstance().isEnabled()
                && model.getPublishConfig().isShowTopicPublish());
        view.getPublishCheckBox().setVisibility(model.getPublishConfig().isShowTopicPublish() ? View.VISIBLE : View.GONE);
    }

    public final void bindClickListeners(final ModelType model) {
        view.getEmojiIcon().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Toggles from the icon's current selected state, so each click flips the panel.
                setEmojiPanelVisible(!PublishPresenter.this.view.getEmojiIcon().isSelected());
            }
        });
        view.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                setEmojiPanelVisible(false);
            }
        });

        view.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getContext() instanceof Activity) {
                    ((Activity) view.getContext()).finish();
                    ((Activity) view.getContext()).overridePendingTransition(0, 0);
                }
            }
        });
        view.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 提交发送
                validateAndPublish(model);
            }
        });
    }

    /**
     * Listeners hear onPublishStart before any background work starts, and the text is read now so
     * later edits do not reach the upload.
     */
    public final void publish(final ModelType model) {
        notifyPublishStart(model);

        final String readyPublishText = view.getContentView().getText().toString();
        if (view.getPublishCheckBox().isChecked()) {
            // The topic step runs as its own task, separate from the upload, and opens a route
            // only when buildTopicText returns non-empty text.
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    String topicText = TopicHelper2.getInstance().buildTopicText(model.getPublishConfig().getCommentTopicData(), readyPublishText);
                    if (StringUtils.isNotEmpty(topicText)) {
                        UrlRouter.open(topicText);
                    }
                }
            });
        }

        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // doPublish runs on the task's thread; its result or exception is handed to
                    // postSuccess or postFailure, which build the tasks that reach listeners.
                    PublishResultType publishResultType = doPublish(model);
                    postSuccess(publishResultType, model);
                } catch (ApiException e) {
                    ToastUtils.show(e.getMessage());
                    postFailure(e, model);
                } catch (Exception e) {
                    e.printStackTrace();
                    KeyboardUtils.showToast(R.string.comment__publish_fail);
                    postFailure(e, model);
                }
            }
        });
    }

    /**
     * Subclasses do the upload here and return its result; a thrown exception becomes a failure
     * notice.
     */
    public abstract PublishResultType doPublish(ModelType model) throws Exception;

    @Override
    public void onDetach() {
        super.onDetach();
        // Must run before activity is set to null, since hideKeyboard does nothing without an
        // activity.
        hideKeyboard();

        this.activity = null;
    }

    @Override
    public void bind(ModelType model) {
        bindClickListeners(model);
        fillView(model);
        // Runs after fillView so it overrides the checkbox state: a positive comment id unchecks
        // it and makes it invisible, which still keeps its layout space, unlike GONE.
        if (model.getPublishConfig().getCommentId() > 0) {
            view.getPublishCheckBox().setChecked(false);
            view.getPublishCheckBox().setVisibility(View.INVISIBLE);
        }
    }


    public final boolean isEmojiPanelVisible() {
        return view.getEmojiPanel().getVisibility() == View.VISIBLE;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only to close an open emoji panel; otherwise false leaves the key
            // to the caller.
            if (isEmojiPanelVisible()) {
                setEmojiPanelVisible(false);
                return true;
            }
        }
        return false;
    }

    public final void postFailure(final Exception e, final ModelType model) {
        ToastUtils.post(new PublishFailTask(this, model, e));
    }

    public final void postSuccess(final PublishResultType publishResultType, final ModelType model) {
        ToastUtils.post(new PublishSuccessTask(this, model, publishResultType));
    }

    public void addPublishListener(PublishListener<PublishResultType, ModelType> listener) {
        this.publishListeners.add(listener);
    }

    /**
     * The icon's selected flag is set first and visibility is derived from it, keeping the two in
     * step; showing the panel hides the soft keyboard, hiding it shows the keyboard on the content
     * view.
     */
    public final void setEmojiPanelVisible(boolean visible) {
        view.getEmojiIcon().setSelected(visible);
        view.getEmojiPanel().setVisibility(view.getEmojiIcon().isSelected() ? View.VISIBLE : View.GONE);
        if (view.getEmojiPanel().getVisibility() == View.VISIBLE) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getContentView().getWindowToken(), 0);
        } else {
            KeyboardUtils.showKeyboard(view.getView().getContext(), view.getContentView());
        }
    }
}
