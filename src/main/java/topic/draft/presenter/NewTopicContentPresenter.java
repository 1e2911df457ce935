/*
 * Binds a topic draft's title and content to two edit fields. bind fills the fields from the
 * launch params or from the saved draft, then DraftTextWatcher keeps the draft entity updated as
 * the user types. Focus listeners record which field was focused last, so insertText can still
 * find a target after focus has moved away. bind must run before any typing, because the watcher
 * reads draftModel without a null check. unbind runs the draft check again while draft data is
 * present.
 */
package topic.draft.presenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.draft.DraftChecker;
import app.saturn.follow.EmojiInputListener;
import app.http.callback.ResultCallback;
import app.debug.tools.DimenUtils;
import app.ui.mvp.BasePresenter2;
import app.saturn.support.ListenerRegistry;
import topic.common.request.TagSuggestionRequestBuilder;
import topic.draft.input.InputTextWatcher;

import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.core.newly.common.listener.EditTagListener;
import cn.callalin.android.saturn.core.newly.search.data.http.model.TagSuggestionResponse;
import cn.callalin.android.saturn.core.newly.topic.mvp.model.NewTopicDraftModel;
import cn.callalin.android.saturn.core.newly.topic.mvp.view.NewTopicContentView;

public class NewTopicContentPresenter extends BasePresenter2<NewTopicContentView, NewTopicDraftModel> {
    /**
     * Set only in bind and null until a non-null model is bound; the text watcher reads it without
     * a null check.
     */
    public NewTopicDraftModel draftModel;

    /**
     * Whichever of the two fields last gained focus through the listeners installed in bind. It is
     * null until a field has been focused, and insertText uses it as a fallback target.
     */
    public EditText lastFocusedEditText;

    /**
     * One shared instance watches both fields, so an edit in either one rewrites both title and
     * content in the draft.
     */
    public final TextWatcher textWatcher = new DraftTextWatcher();

    public NewTopicContentPresenter(NewTopicContentView newTopicContentView) {
        super(newTopicContentView);
    }

    // Focuses the first enabled field after a short delay
    public final void requestInitialFocus() {
        // The title wins over the content; if neither is enabled, nothing is focused and no
        // keyboard is shown.
        View view = null;
        if (this.view.getTitle().isEnabled()) {
            view = this.view.getTitle();
        } else if (this.view.getContent().isEnabled()) {
            view = this.view.getContent();
        }
        if (view != null) {
            final View focusView = view;
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusView.requestFocus();
                    DimenUtils.showKeyboard(NewTopicContentPresenter.this.view.getContext(), focusView);
                }
            }, 300L);
        }
    }

    @Override
    public void bind(NewTopicDraftModel newTopicDraftModel) {
        // A null model is ignored, so the previous binding and its listeners are left as they
        // were.
        if (newTopicDraftModel != null) {
            this.draftModel = newTopicDraftModel;
            // These watchers are added before the text is filled in, so they see the initial
            // setText calls, unlike textWatcher, which is added afterwards.
            this.view.getTitle().addTextChangedListener(new InputTextWatcher());
            this.view.getContent().addTextChangedListener(new InputTextWatcher());
            this.view.getTitle().setEnabled(this.draftModel.params.titleEditable);
            if (!StringUtils.isEmpty(this.draftModel.params.titleHint)) {
                this.view.getTitle().setHint(this.draftModel.params.titleHint);
            }
            // A non-empty params title takes precedence and is copied into the draft entity;
            // otherwise the saved draft title is shown. Example: params "A" with draft "B" shows
            // "A" and overwrites the draft with "A", while an empty params title shows "B".
            String title = this.draftModel.params.title;
            if (StringUtils.isEmpty(title)) {
                title = this.draftModel.draftData.getDraftEntity().getTitle();
            } else {
                this.draftModel.draftData.getDraftEntity().setTitle(title);
            }
            if (StringUtils.isNotEmpty(title)) {
                this.view.getTitle().setText(title);
                // Puts the cursor after the text; any exception here is swallowed so binding
                // carries on.
                try {
                    this.view.getTitle().setSelection(title.length());
                } catch (Exception ignored) {
                }
            }
            if (!StringUtils.isEmpty(this.draftModel.params.contentHint)) {
                this.view.getContent().setHint(this.draftModel.params.contentHint);
            }
            this.view.getContent().setEnabled(this.draftModel.params.contentEditable);
            // Same precedence as the title: non-empty params content overrides the draft and is
            // saved into it.
            String content = this.draftModel.params.content;
            if (StringUtils.isEmpty(content)) {
                content = this.draftModel.draftData.getDraftEntity().getContent();
            } else {
                this.draftModel.draftData.getDraftEntity().setContent(content);
            }
            if (StringUtils.isNotEmpty(content)) {
                this.view.getContent().setText(content);
                try {
                    this.view.getContent().setSelection(content.length());
                } catch (Exception ignored) {
                }
            }
            // Added only once the initial text is in place, so filling the fields does not pass
            // through the draft-sync watcher.
            this.view.getTitle().addTextChangedListener(this.textWatcher);
            this.view.getContent().addTextChangedListener(this.textWatcher);
            requestInitialFocus();
            // Checks the draft as it stands after the params have been merged in.
            DraftChecker.check(this.draftModel.draftData);
            // Requests tag suggestions asynchronously; a failure is ignored and binding does not
            // wait for the answer.
            new TagSuggestionRequestBuilder().setDataCallback(new ResultCallback<TagSuggestionResponse>() {
                @Override
                public void onFailure(RequestException requestException) {
                }

                @Override
                public void onSuccess(@NonNull TagSuggestionResponse tagSuggestionResponse) {
                    // Only a non-empty item list is forwarded, as an ADD edit command registered
                    // with the global ListenerRegistry.
                    if (tagSuggestionResponse.getData() != null && CollectionUtils.isNotEmpty(tagSuggestionResponse.getData().getItemList())) {
                        ListenerRegistry.getInstance().register(new EditTagListener.EditTagCommand(EditTagListener.EditMode.ADD, tagSuggestionResponse.getData().getItemList()));
                    }
                }
            }).build().executeAsync();
            // A view holds only one focus listener, so a later call to setFocusChangeListener
            // replaces these two and lastFocusedEditText stops updating.
            this.view.getTitle().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        NewTopicContentPresenter.this.lastFocusedEditText = NewTopicContentPresenter.this.view.getTitle();
                    }
                }
            });
            this.view.getContent().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        NewTopicContentPresenter.this.lastFocusedEditText = NewTopicContentPresenter.this.view.getContent();
                    }
                }
            });
        }
    }

    /**
     * Same as bind; each call adds another round of text watchers to both fields.
     */
    public void setDraftModel(NewTopicDraftModel model) {
        bind(model);
    }

    public void clearFocusedText() {
        // Acts only on a field that has focus right now; unlike insertText, it does not fall back
        // to lastFocusedEditText.
        if (this.view.getTitle().hasFocus()) {
            EmojiInputListener.deleteEmoji(this.view.getTitle());
        } else if (this.view.getContent().hasFocus()) {
            EmojiInputListener.deleteEmoji(this.view.getContent());
        }
    }

    public void insertText(String str) {
        if (this.view.getTitle().hasFocus()) {
            EmojiInputListener.insertEmoji(this.view.getTitle(), str);
        } else if (this.view.getContent().hasFocus()) {
            EmojiInputListener.insertEmoji(this.view.getContent(), str);
        } else {
            // When neither field has focus, the last focused one is refocused and receives the
            // text; if no field was ever focused, the text is dropped.
            EditText editText = this.lastFocusedEditText;
            if (editText != null) {
                editText.requestFocus();
                EmojiInputListener.insertEmoji(this.lastFocusedEditText, str);
            }
        }
    }

    public void setFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        // A click is reported to the listener as a focus gain on the clicked field, so taps on a
        // field that already has focus are reported too.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View.OnFocusChangeListener listener = onFocusChangeListener;
                if (listener != null) {
                    listener.onFocusChange(view, true);
                }
            }
        };
        this.view.getTitle().setOnClickListener(clickListener);
        this.view.getContent().setOnClickListener(clickListener);
        // Replaces the focus listeners set in bind, which were what kept lastFocusedEditText
        // current.
        this.view.getTitle().setOnFocusChangeListener(onFocusChangeListener);
        this.view.getContent().setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override
    public void unbind() {
        // The draft check runs after super.unbind, and only when a model with draft data was
        // bound.
        super.unbind();
        NewTopicDraftModel newTopicDraftModel = this.draftModel;
        if (!(newTopicDraftModel == null || newTopicDraftModel.draftData == null)) {
            DraftChecker.check(this.draftModel.draftData);
        }
    }

    // Copies the edited title and content into the draft entity
    class DraftTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit, whichever field fired it, reads the whole text of both fields into the
            // draft entity.
            NewTopicContentPresenter.this.draftModel.draftData.getDraftEntity().setTitle(NewTopicContentPresenter.this.view.getTitle().getText().toString());
            NewTopicContentPresenter.this.draftModel.draftData.getDraftEntity().setContent(NewTopicContentPresenter.this.view.getContent().getText().toString());
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }
}
