/*
 * Shows a confirmation dialog with an optional title, content and left and right buttons,
 * configured through setters before it is shown, usually via showConfirm. Any text that is null or
 * empty hides its view. Either button calls the matching ConfirmListener method and then
 * dismisses. The four texts are saved in onSaveInstanceState and restored in onCreate, so they
 * survive re-creation. The listener is not saved, so after re-creation the buttons only dismiss.
 */
package app.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.core.utils.Logger;

import cn.callalin.android.moon.R;

public class ConfirmDialogFragment extends DialogFragment {

    public ConfirmListener listener;

    /**
     * onCreateView reads these texts when it builds the view, so changing them after the dialog is
     * shown has no effect until the view is rebuilt.
     */
    public String title;
    public String content;
    public String leftText;
    public String rightText;

    public TextView titleView;
    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;


    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        // Width is the screen width in pixels minus 200; for example, 1080 becomes 880. Height
        // wraps the content.
        int width = getResources().getDisplayMetrics().widthPixels;
        p.width = width - 200;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setAttributes(p);
        // The color int has zero alpha, so the window background is fully transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored values overwrite the fields, which is how the texts come back after
        // re-creation.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            leftText = savedInstanceState.getString("leftText");
            rightText = savedInstanceState.getString("rightText");
        }
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = R.style.moon__dialog_fragment;
        setStyle(style, theme);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("content", content);
        outState.putString("leftText", leftText);
        outState.putString("rightText", rightText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.moon__confirm_dialog_fragment, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        contentView = (TextView) view.findViewById(R.id.tv_content);
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }

        leftButton = (TextView) view.findViewById(R.id.tv_left_btn);
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        }
        // The listener runs before dismiss. The handler is attached even when the button is
        // hidden.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
                dismiss();
            }
        });
        rightButton = (TextView) view.findViewById(R.id.tv_right_btn);
        if (TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
        }
        // Same order as the left button: callback first, then dismiss.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
                dismiss();
            }
        });

        return view;
    }


    public static void showConfirm(FragmentManager fm, String title, String content, String leftText, String rightText, ConfirmListener listener) {
        try {
            // Showing after state is saved would make the fragment transaction throw, so such
            // calls are skipped silently. Any other failure is only logged.
            if (fm != null && !fm.isDestroyed() && !fm.isStateSaved()) {
                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.setTitle(title);
                dialog.setContent(content);
                dialog.setLeftText(leftText);
                dialog.setRightText(rightText);
                dialog.setListener(listener);
                // No tag is given, so the dialog cannot be found later with findFragmentByTag.
                dialog.show(fm, null);
            }
        } catch (Exception e) {
            Logger.error("Exception", e);
        }

    }

    /**
     * onLeftClick fires from tv_left_btn and onRightClick from tv_right_btn, each just before the
     * dialog dismisses.
     */
    public interface ConfirmListener {
        void onLeftClick();

        void onRightClick();
    }

}
