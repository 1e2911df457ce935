package cn.callalin.android.feedback.lib.feedbackpost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;
import cn.callalin.android.feedback.lib.R;
import feedback.dialog.PostProgressDialog;

/**
 * The form of the feedback post page (the content_view of feedback_post_fragment): the text and
 * its count, the error type choice, the photos, the contact field, the submit button and the tip
 * at the bottom.
 */
public class FeedbackPostFragmentView extends LinearLayout implements ItemView {
    private TextView contentTitle;
    private EditText adviceEdt;
    private TextView textCount;
    private ViewStub errorTypeStub;
    private PhotoGridView imageLayout;
    private View rlContact;
    private EditText contactEdt;
    private TextView submitBtn;
    private TextView tvBottom;
    private PostProgressDialog progressDialog;
    /** The error type line, set by the presenter once it has inflated the error type stub. */
    public TextView errorTypeTextView;

    public FeedbackPostFragmentView(Context context) {
        super(context);
    }

    public FeedbackPostFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentTitle = findViewById(R.id.feedback_post_content_title);
        adviceEdt = findViewById(R.id.feedback_post_advice_edt);
        textCount = findViewById(R.id.feedback_post_text_count);
        errorTypeStub = findViewById(R.id.feedback_post_error_type_stub);
        imageLayout = findViewById(R.id.feedback_post_image_layout);
        rlContact = findViewById(R.id.feedback_post_rl_contact);
        contactEdt = findViewById(R.id.feedback_post_contact_edt);
        submitBtn = findViewById(R.id.feedback_post_submit_btn);
        tvBottom = findViewById(R.id.tv_bottom);
    }

    @Override
    public View getView() {
        return this;
    }

    public TextView getFeedbackPostContentTitle() {
        return contentTitle;
    }

    public EditText getFeedbackPostAdviceEdt() {
        return adviceEdt;
    }

    public TextView getFeedbackPostTextCount() {
        return textCount;
    }

    public ViewStub getFeedbackPostErrorTypeStub() {
        return errorTypeStub;
    }

    public PhotoGridView getFeedbackPostImageLayout() {
        return imageLayout;
    }

    public View getFeedbackPostRlContact() {
        return rlContact;
    }

    public EditText getFeedbackPostContactEdt() {
        return contactEdt;
    }

    public TextView getFeedbackPostSubmitBtn() {
        return submitBtn;
    }

    public TextView getTvBottom() {
        return tvBottom;
    }

    /**
     * The "submitting" dialog, made on first use.
     */
    public PostProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new PostProgressDialog(getContext());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getContext().getString(R.string.feedback_post_loading_dialog_text));
        }
        return progressDialog;
    }
}
