/*
 * Drives the feedback input dialog. bindData fills in the texts and wires the buttons, and the
 * positive button validates the typed text before sending it as a background request. The progress
 * dialog is stored on the view, created on the first submit and reused after that. On success the
 * current activity is finished, a preference flag is set and a local DONE broadcast is sent. On
 * failure only the progress dialog is hidden and an ERROR broadcast is sent, so the user can
 * submit again. The finished flag records which of these two outcomes came last.
 */
package app.feedback.postdialog;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.util.SharedPrefs;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.feedback.lib.R;
import cn.callalin.android.feedback.lib.feedbackpost.model.PostExtraModel;
import cn.callalin.android.feedback.lib.feedbackpostdialog.FeedbackPostActivityDialogLayoutView;
import cn.callalin.android.feedback.lib.utils.DialogUIParam;
import feedback.api.CreateFeedbackRequest;
import feedback.dialog.PostProgressDialog;

/**
 * 反馈弹层视图Presenter
 */
public class FeedbackPostPresenter extends BasePresenter2<FeedbackPostActivityDialogLayoutView, PostExtraModel> {

    /**
     * Built from the view's context in the constructor; bindData reads the title, button labels,
     * subtitle and hint from it.
     */
    public DialogUIParam dialogParam;
    // 本次提交过程是否已结束
    public boolean finished = false;

    public FeedbackPostPresenter(FeedbackPostActivityDialogLayoutView view) {
        super(view);
        dialogParam = new DialogUIParam(view.getContext());
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * 关弹层不关FeedbackPost
     */
    public void dismissDialog() {
        // The progress dialog is not touched while the current activity is finishing. The flag is
        // reset either way, so a failed attempt leaves the presenter ready for another submit.
        if (!CallalinConfig.getCurrentActivity().isFinishing()) {
            if (view.progressDialog != null && view.progressDialog.isShowing()) {
                view.progressDialog.dismiss();
            }
        }
        finished = false;
    }

    /**
     * Called on success: finishes the current activity, then records in the "_feedback"
     * preferences that data was posted and notifies local receivers with the DONE action.
     */
    public void finishWithResult() {
        finished = true;
        if (!CallalinConfig.getCurrentActivity().isFinishing()) {
            if (view.progressDialog != null && view.progressDialog.isShowing()) {
                view.progressDialog.dismiss();
            }
        }
        CallalinConfig.getCurrentActivity().finish();
        //后台提交成功广播通知
        SharedPrefs.putBoolean("_feedback", "hasData", true);
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(new Intent("android.intent.action.feedback.DONE"));
    }

    //提交反馈
    public final void submitPost(final PostExtraModel postExtraModel) {

        // The text is read from the view at click time, not from the model. Empty text stops here
        // with a toast from validateContent, and no progress dialog is shown.
        String content = view.getFeedbackPostDialogEditText().getText().toString();
        if (!validateContent(content)) {
            return;
        }

        // Created only on the first submit and kept on the view so later submits reuse it; a tap
        // outside the dialog does not close it.
        if (view.progressDialog == null) {
            view.progressDialog = new PostProgressDialog(view.getContext());
            view.progressDialog.setCanceledOnTouchOutside(false);
            view.progressDialog.setMessage(view.getContext().getString(R.string.feedback_post_loading_dialog_text));
        }
        view.progressDialog.show();

        // The subject is sent as the request's contact field and is set to an empty string here.
        // The content comes from the edit text, and the other request fields come from the model.
        FeedbackPostPresenter.PostTask postTask = new FeedbackPostPresenter.PostTask(this, postExtraModel);
        postTask.content = content;
        postTask.subject = "";
        ApiExecutor.execute(postTask);


    }

    @Override
    public void bindData(final PostExtraModel model) {
        // A null model leaves the dialog unbound: no texts are changed and no click listeners are
        // set.
        if (model == null) {
            return;
        }


        // The title and button labels keep the layout's defaults when the parameter text is empty.
        // The subtitle and hint are applied even when they are empty.
        if (StringUtils.isNotEmpty(dialogParam.getTitle())) {
            view.getFeedbackPostDialogTitle().setText(dialogParam.getTitle());
        }
        if (StringUtils.isNotEmpty(dialogParam.getPositiveBtnStr())) {
            view.getFeedbackPostDialogPositiveBtn().setText(dialogParam.getPositiveBtnStr());
        }
        if (StringUtils.isNotEmpty(dialogParam.getNegativeBtnStr())) {
            view.getFeedbackPostDialogNegativeBtn().setText(dialogParam.getNegativeBtnStr());
        }
        view.getFeedbackPostDialogSubtitle().setText(dialogParam.getSubTitle());
        view.getFeedbackPostDialogEditText().setHint(dialogParam.getHint());

        // The cancel button finishes the current activity without sending anything.
        view.getFeedbackPostDialogNegativeBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallalinConfig.getCurrentActivity().finish();
            }
        });

        view.getFeedbackPostDialogPositiveBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost(model);
            }
        });

        view.getFeedbackPostDialogEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limits the input to 500 characters: a pasted text of 520 characters is cut to
                // its first 500 and a toast is shown. setText runs this watcher again, but the new
                // length of 500 fails the check, so the recursion stops.
                if (view.getFeedbackPostDialogEditText().getText().length() > 500) {
                    ToastUtils.show(view.getContext().getString(R.string.feedback_post_dialog_text_toolong_error_info));
                    String newString = view.getFeedbackPostDialogEditText().getText().toString().substring(0, 500);
                    view.getFeedbackPostDialogEditText().setText(newString);
                }

            }
        });
    }

    public final boolean validateContent(String content) {
        //验证反馈内容是否为空
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(view.getContext().getString(R.string.feedback_post_dialog_advice_error_info));
            return false;
        }
        return true;
    }

    /**
     * Each callback looks the presenter up with get() and skips the presenter step when get()
     * returns null. On failure the ERROR broadcast is still sent.
     */
    public static class PostTask extends ApiCallback2<FeedbackPostPresenter, Boolean> {

        public PostExtraModel model;

        public String content;
        public String subject;

        public PostTask(FeedbackPostPresenter object, PostExtraModel postExtraModel) {
            super(object);
            this.model = postExtraModel;
        }

        @Override
        public Boolean request() throws Exception {
            // Combines the model's fields with the typed content. onApiSuccess never reads the
            // Boolean returned by create(), so any completed request is treated as success.
            CreateFeedbackRequest request = new CreateFeedbackRequest();
            request.setApplication(this.model.getApplication());
            request.setCategory(this.model.getCategory());
            request.setContent(this.content);
            request.setContact(this.subject);
            request.setDataId(this.model.getDataId());
            request.setOtherInfo(this.model.getOtherInfo());
            return request.create();
        }

        @Override
        public void onApiSuccess(Boolean result) {
            FeedbackPostPresenter feedbackPostPresenter = get();
            if (feedbackPostPresenter != null)
                feedbackPostPresenter.finishWithResult();
        }

        @Override
        public void onApiFailure(Exception exception) {
            FeedbackPostPresenter feedbackPostPresenter = get();
            if (feedbackPostPresenter != null)
                feedbackPostPresenter.dismissDialog();

            //失败广播通知
            LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(new Intent("android.intent.action.feedback.ERROR"));
        }
    }

}
