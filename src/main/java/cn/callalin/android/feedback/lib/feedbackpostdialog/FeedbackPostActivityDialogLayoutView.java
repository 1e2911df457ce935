package cn.callalin.android.feedback.lib.feedbackpostdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;
import cn.callalin.android.feedback.lib.R;
import feedback.dialog.PostProgressDialog;

/**
 * The feedback dialog's content: title, subtitle, text field and the two buttons. Its layout's
 * root is this view.
 */
public class FeedbackPostActivityDialogLayoutView extends LinearLayout implements ItemView {
    public PostProgressDialog progressDialog;
    private TextView title;
    private TextView subtitle;
    private EditText editText;
    private TextView positiveBtn;
    private TextView negativeBtn;

    public FeedbackPostActivityDialogLayoutView(Context context) {
        super(context);
    }

    public FeedbackPostActivityDialogLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static FeedbackPostActivityDialogLayoutView inflate(ViewGroup parent) {
        return (FeedbackPostActivityDialogLayoutView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feedback_post_activity_dialog_layout, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = findViewById(R.id.feedback_post_dialog_title);
        subtitle = findViewById(R.id.feedback_post_dialog_subtitle);
        editText = findViewById(R.id.feedback_post_dialog_edit_text);
        positiveBtn = findViewById(R.id.feedback_post_dialog_positive_btn);
        negativeBtn = findViewById(R.id.feedback_post_dialog_negative_btn);
    }

    @Override
    public View getView() {
        return this;
    }

    public TextView getFeedbackPostDialogTitle() {
        return title;
    }

    public TextView getFeedbackPostDialogSubtitle() {
        return subtitle;
    }

    public EditText getFeedbackPostDialogEditText() {
        return editText;
    }

    public TextView getFeedbackPostDialogPositiveBtn() {
        return positiveBtn;
    }

    public TextView getFeedbackPostDialogNegativeBtn() {
        return negativeBtn;
    }
}
