/*
 * Shows a video's description text in a dialog pinned to the bottom of the screen, with a close
 * button. newInstance stores the text in the fragment arguments. onViewCreated passes the inflated
 * view to bindViews, which reads the text back and wires the close button. onActivityCreated sizes
 * and places the window once the dialog exists.
 */
package app.video.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.base.BaseDialogFragment;
import cn.callalin.android.framework.video.lib.R;

/**
 * @Description: 视频标题介绍说明的弹窗
 */
public class DescriptionDialog extends BaseDialogFragment {

    // 关闭弹窗。
    public ImageView closeButton;
    public TextView descriptionView;

    /**
     * 创建 Fragment
     */
    public static DescriptionDialog newInstance(String description) {
        // Keeping the text in the arguments bundle, not in a field, lets the fragment framework
        // restore it when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("description", description);

        DescriptionDialog fragment = new DescriptionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public final void bindViews(View parentView) {
        descriptionView = parentView.findViewById(R.id.tv_video_description);
        // Without arguments, as when the no-argument constructor is used alone, the text view
        // keeps its layout default.
        if (getArguments() != null) {
            descriptionView.setText(getArguments().getString("description"));
        }

        closeButton = parentView.findViewById(R.id.iv_video_description_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog window is used only after super.onActivityCreated, when it exists. The width
        // equals the full screen width in pixels, the height wraps the content, and a touch
        // outside closes the dialog.
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = getResources().getDisplayMetrics().widthPixels;
        p.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(p);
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
        // Inflating with a null parent means the root's own layout width and height attributes do
        // not size the dialog; onActivityCreated sets the window size instead.
        View contentView = inflater.inflate(R.layout.video__video_description_dialog, null);

        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public String getStatName() {
        return "短视频描述弹窗页";
    }
}
