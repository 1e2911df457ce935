/*
 * Full-screen text editor that returns its text to the calling Activity. The initial text arrives
 * in the arguments under key_edit_text, and done sends the result back under the same key with
 * RESULT_OK. Leaving through the back key or the left button asks for confirmation only when the
 * text differs from the initial value. An emoji panel shares the screen with the soft keyboard:
 * the emoji button hides the keyboard before showing the panel, and tapping the text field or
 * pressing a key hides the panel.
 */
package app.owners.publish.edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.common.fragment.BaseFragment;
import app.base.lib.saturn.owners.util.KeyboardUtil;
import app.saturn.follow.EmojiInputListener;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.ui.EmojiPagerPanel;

public class EditTextFragment extends BaseFragment {

    public EditText editText;
    public EmojiPagerPanel emojiPanel;
    public EmojiInputListener emojiPresenter;
    public String initialText;
    public RelativeLayout emojiContainer;

    /**
     * Builds only the arguments Bundle, not the fragment; initViews later reads it through
     * getArguments.
     */
    public static Bundle newInstance(String initialValue) {
        Bundle bundle = new Bundle();
        bundle.putString("key_edit_text", initialValue);
        return bundle;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the emoji panel is already visible, a click on the emoji button matches no
            // branch and does nothing.
            if (v.getId() == R.id.edit__left_button) {
                KeyboardUtil.hideSoftInput(editText);
                if (isTextChanged()) {
                    showExitConfirm();
                } else {
                    getActivity().finish();
                }
            } else if (v.getId() == R.id.tv_edit_done) {
                // Done returns the current text even when it is unchanged, and hides the keyboard
                // before finishing.
                Intent intent = new Intent();
                intent.putExtra("key_edit_text", editText.getText().toString());
                getActivity().setResult(Activity.RESULT_OK, intent);
                KeyboardUtil.hideSoftInput(editText);
                getActivity().finish();
            } else if (v.getId() == R.id.edit_text_emoji && emojiPanel.getVisibility() != View.VISIBLE) {
                // 当emojiPanel 不是显示状态，说明输入框显示出来了 需要延迟显示emojiPanel
                KeyboardUtil.hideSoftInput(emojiPanel);
                // Runs after 50 ms, so it first returns if the fragment was destroyed in the
                // meantime, then toggles the panel's visibility.
                ToastUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        if (emojiPanel.getVisibility() == View.VISIBLE) {
                            emojiPanel.setVisibility(View.GONE);
                        } else {
                            emojiPanel.setVisibility(View.VISIBLE);
                        }
                    }
                }, 50L);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.saturn__fragment_edit_text;
    }

    /**
     * A null initial value counts as empty, so leaving with empty text needs no confirmation.
     * Example: initial "abc" and current "abc" give false.
     */
    public final boolean isTextChanged() {
        if (initialText == null) {
            return !StringUtils.isEmpty(editText.getText().toString());
        }
        return !initialText.equals(editText.getText().toString());
    }

    /**
     * Always returns true. Only the positive button finishes the Activity; the negative button
     * just closes the dialog.
     */
    public final boolean showExitConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("退出将不保存修改?");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
        return true;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.edit__left_button).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_edit_done).setOnClickListener(clickListener);
        editText = view.findViewById(R.id.edt_text_content);
        // Returns false for every key, so key events pass through unchanged.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // 初始化表情列表 和 表情输出代理者
        emojiPanel = view.findViewById(R.id.emoji_panel);
        emojiPresenter = new EmojiInputListener(emojiPanel, editText);
        emojiPresenter.bindEmojiListener();

        // 表情输入按钮点击事件
        emojiContainer = view.findViewById(R.id.edit_text_emoji);
        emojiContainer.setOnClickListener(clickListener);

        // The cursor goes to the end so typing continues after the existing text.
        initialText = getArguments().getString("key_edit_text");
        if (initialText != null) {
            editText.setText(initialText);
            editText.setSelection(initialText.length());
        }

        // 点击edittext 需要隐藏表情输入的panel
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * An open emoji panel takes priority: any key closes it and is consumed. After that, only the
     * back key with changed text asks for confirmation; every other case goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && isTextChanged()) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
