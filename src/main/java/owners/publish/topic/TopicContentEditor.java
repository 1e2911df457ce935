/*
 * Presenter that keeps the title and content fields of a new-topic screen in step with the draft
 * entity of a bound OwnerNewTopicDraftModel. bind fills the fields, with passed-in parameters
 * taking precedence over the saved draft. It then attaches text watchers that copy every edit back
 * into the draft and update a title counter. It also tracks the last focused field, so insertText
 * can still target a field when none has focus, and it runs DraftChecker on bind and on destroy.
 */
package owners.publish.topic;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.core.util.StringUtils;
import app.saturn.draft.DraftChecker;
import app.saturn.follow.EmojiInputListener;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.owners.publish.model.OwnerNewTopicDraftModel;
import cn.callalin.android.saturn.owners.publish.view.OwnerNewTopicContentView;

/**
 * 话题内容的编辑器，负责监听输入，以及保存输入内容
 */
public class TopicContentEditor extends BasePresenter2<OwnerNewTopicContentView, OwnerNewTopicDraftModel> {
    /**
     * Set in bind before the watchers are attached, so the watchers can use it without a null
     * check.
     */
    public OwnerNewTopicDraftModel draftModel;
    public EditText lastFocusedEdit;

    public final TextWatcher titleWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            draftModel.draftData.getDraftEntity().setTitle(view.getTitle().getText().toString());
            // The counter shows 30 minus the current length; a 12-character title shows 18.
            view.getTvWordCount().setText("" + (30 - s.toString().length()));
        }
    };

    public final TextWatcher contentWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            draftModel.draftData.getDraftEntity().setContent(view.getContent().getText().toString());
        }
    };

    public TopicContentEditor(OwnerNewTopicContentView view) {
        super(view);
    }

    public EditText getContentEditText() {
        return view.getContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (draftModel != null && draftModel.draftData != null) {
            DraftChecker.checkDraft(draftModel.draftData);
        }
    }

    /**
     * Hands whichever field has focus to EmojiInputListener.deleteEmoji; with neither field
     * focused, nothing happens.
     */
    public void hideKeyboard() {
        if (view.getTitle().hasFocus()) {
            EmojiInputListener.deleteEmoji(view.getTitle());
        } else if (view.getContent().hasFocus()) {
            EmojiInputListener.deleteEmoji(view.getContent());
        }
    }

    /**
     * A view holds only one focus-change listener, so whichever of this method and bind runs last
     * decides the listener kept on both fields; bind does not touch the click listeners. Clicks
     * report hasFocus true, so tapping a field that is already focused, which fires no focus
     * change, still notifies.
     */
    public void setFocusListener(final View.OnFocusChangeListener focusListener) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (focusListener != null) {
                    focusListener.onFocusChange(view, true);
                }
            }
        };
        // 点击输入框时同样回调焦点监听
        view.getTitle().setOnClickListener(clickListener);
        view.getContent().setOnClickListener(clickListener);
        view.getTitle().setOnFocusChangeListener(focusListener);
        view.getContent().setOnFocusChangeListener(focusListener);
    }

    @Override
    public void bind(OwnerNewTopicDraftModel model) {
        if (model == null) return;
        this.draftModel = model;
        view.getTitle().setEnabled(draftModel.params.titleEditable);
        if (!StringUtils.isEmpty(draftModel.params.titleHint)) {
            view.getTitle().setHint(draftModel.params.titleHint);
        }
        // A non-empty title in the params wins and is written into the draft; otherwise the
        // draft's saved title is shown.
        String title = draftModel.params.title;
        if (StringUtils.isEmpty(title)) {
            title = draftModel.draftData.getDraftEntity().getTitle();
        } else {
            draftModel.draftData.getDraftEntity().setTitle(title);
        }
        // 标题
        if (StringUtils.isNotEmpty(title)) {
            view.getTitle().setText(title);
            view.getTvWordCount().setText("" + (30 - title.length()));
            // Puts the cursor at the end of the text. Any exception from this is ignored, leaving
            // the text already set.
            try {
                view.getTitle().setSelection(title.length());
            } catch (Exception e) {
            }
        }
        // 内容
        if (StringUtils.isNotEmpty(draftModel.params.contentHint)) {
            view.getContent().setHint(draftModel.params.contentHint);
        }
        view.getContent().setEnabled(draftModel.params.contentEditable);
        String content = draftModel.params.content;
        if (StringUtils.isEmpty(content)) {
            content = draftModel.draftData.getDraftEntity().getContent();
        } else {
            draftModel.draftData.getDraftEntity().setContent(content);
        }
        if (StringUtils.isNotEmpty(content)) {
            view.getContent().setText(content);
            try {
                view.getContent().setSelection(content.length());
            } catch (Exception e) {
            }
        }

        // The watchers are attached after the initial setText calls, so filling the fields does
        // not run them; the draft was already updated above.
        view.getTitle().addTextChangedListener(titleWatcher);
        view.getContent().addTextChangedListener(contentWatcher);
        DraftChecker.checkDraft(draftModel.draftData);

        // 记录最后获得焦点的输入框
        view.getTitle().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    lastFocusedEdit = TopicContentEditor.this.view.getTitle();
                }
            }
        });
        view.getContent().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    lastFocusedEdit = TopicContentEditor.this.view.getContent();
                }
            }
        });
    }

    /**
     * 有焦点的 EditText 插入表情
     * 两个输入框都没有焦点时，插入最后获得焦点的输入框。
     *
     * @param key 表情字符串
     */
    public void insertText(String key) {
        if (view.getTitle().hasFocus()) {
            EmojiInputListener.insertEmoji(view.getTitle(), key);
        } else if (view.getContent().hasFocus()) {
            EmojiInputListener.insertEmoji(view.getContent(), key);
        } else if (lastFocusedEdit != null) {
            lastFocusedEdit.requestFocus();
            EmojiInputListener.insertEmoji(lastFocusedEdit, key);
        }
    }
}
