/*
 * A bottom dialog that collects one comment and posts it. newInstance packs the subject type,
 * subject id, parent id and hint into arguments, which onViewCreated unpacks. The confirm button
 * rejects blank input and then calls postComment, which sends a CommentRequest. Only when the
 * server result is true does it notify the CommentPostListener with the text and server status and
 * dismiss. A live counter shows the typed length against 200.
 */
package app.video.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.request.ApiCallback;
import app.fragment.base.BaseDialogFragment;
import app.core.utils.DensityUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.detail.comment.PostCommentResult;

/**
 * @描述: 输入评论dialog
 */
public class CommentInputDialog extends BaseDialogFragment {

    /**
     * Receives the trimmed text that was posted and the status returned by the server, and is
     * called only on a true result.
     */
    public interface CommentPostListener {
        void onPosted(String message, int status);
    }

    private TextView sureView;
    private EditText inputEdit;
    private TextView countView;
    private int subjectType;
    private long subjectId;
    /**
     * Sent as the parent of the new comment; callers pass 0 or the id of the comment being replied
     * to.
     */
    private long parentId;
    private CommentPostListener commentRequestListener;
    private String defaultMsg;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The dialog and its window exist by this point, so they can be resized. Height is 200dp
        // in pixels, width is the full screen width, the dialog is pinned to the bottom, and a
        // touch outside closes it.
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams dialogParams = getDialog().getWindow().getAttributes();
        dialogParams.height = DensityUtils.dip2px(200.0F);
        dialogParams.width       = getResources().getDisplayMetrics().widthPixels;
        dialogParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(dialogParams);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.core__base_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the dialog window supplies the final size set in
        // onActivityCreated.
        return inflater.inflate(R.layout.video__input_comment_dialog,null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits 160 ms after resume before asking for the keyboard, giving the dialog window time
        // to show. It reads inputEdit, so it assumes onViewCreated has already run.
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEdit,0);
            }
        }, 160L);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        inputEdit = view.findViewById(R.id.et_input);
        countView = view.findViewById(R.id.tv_num);
        sureView = view.findViewById(R.id.tv_sure);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field, which matches s. For example, 12 typed characters show
                // "12/200". The 200 only appears in the label and is not checked on this path.
                countView.setText(getInputEdit(CommentInputDialog.this).getText().toString().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Whitespace-only input counts as empty, shows a toast and stops. Otherwise the
                // trimmed text is handed to postComment.
                if(TextUtils.isEmpty(getInputEdit(CommentInputDialog.this).getText().toString().trim())){
                    ToastUtils.showToast("评论内容不能为空");
                    return;
                }
                postCurrentInput(CommentInputDialog.this, getInputEdit(CommentInputDialog.this).getText().toString().trim());
            }
        });
        // The arguments must come from newInstance. The casts unbox the stored Integer and Long
        // values, so a missing key would give null and throw on unboxing.
        subjectType = (int)getArguments().get("subjectType");
        subjectId = (long)getArguments().get("subjectId");
        parentId = (long)getArguments().get("parentId");
        // Defaults to "". Only a non-empty value replaces the field's hint.
        defaultMsg = getArguments().getString("defaultMsg","");
        if(StringUtils.isNotEmpty(defaultMsg)){
            inputEdit.setHint(defaultMsg);
        }



    }
    /**
     * 提交评论
     */
    public final void postComment(final String content) {
        // The request body uses the field's current untrimmed text, while the content argument
        // (already trimmed by the click handler) is what reaches the listener.
        new CommentRequest(subjectType, subjectId, parentId, inputEdit.getText().toString()).send(new ApiCallback<PostCommentResult>() {
            @Override
            public void onFailureMessage(String message) {
                // A failure reported with only a message gets the network toast; a failure with an
                // error code gets the generic toast below.
                ToastUtils.showToast("发表评论失败，请检查网络!");
            }

            @Override
            public void onFailureCode(int errorCode, String message) {
                ToastUtils.showToast("发表评论失败!");
            }

            @Override
            public void onApiSuccess(PostCommentResult data) {
                // A false result leaves the dialog open so the user can retry. The server message
                // is toasted in either case when it is non-empty.
                if (data.isResult()) {
                    if (getListener(CommentInputDialog.this) != null) {
                        getListener(CommentInputDialog.this).onPosted(content, data.getStatus());
                    }
                    dismiss();
                }
                if(StringUtils.isNotEmpty(data.getMessage())) {
                    ToastUtils.showToast(data.getMessage());
                }
            }
        });
    }
    /**
     * 获取EditText
     */
    private static EditText getInputEdit(CommentInputDialog tab) {
        return tab.inputEdit;
    }


    private static void postCurrentInput(CommentInputDialog tab, String content) {
        tab.postComment(content);
    }
    /**
     * The only way shown to pass arguments; creating the dialog any other way leaves getArguments
     * null and breaks onViewCreated.
     */
    public static CommentInputDialog newInstance(int subjectType, long subjectId, long parentId, String defaultMsg) {
        Bundle bundle = new Bundle();
        bundle.putInt("subjectType", subjectType);
        bundle.putLong("subjectId", subjectId);
        bundle.putLong("parentId", parentId);
        bundle.putString("defaultMsg", defaultMsg);
        CommentInputDialog dialog = new CommentInputDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Returns this for chaining. The listener is held only in a field, not in the arguments
     * Bundle.
     */
    public CommentInputDialog setListener(CommentPostListener listener) {
        this.commentRequestListener = listener;
        return this;
    }

    /**
     * 获取监听
     */
    private static CommentPostListener getListener(CommentInputDialog tab) {
        return tab.commentRequestListener;
    }

    @Override
    public String getStatName() {
        // Name under which this dialog is reported for statistics.
        return "发表视频评论弹窗页";
    }
}
