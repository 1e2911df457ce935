/*
 * Drives a reply input screen. The constructor wires a LocationPresenter to the location part of
 * the view and an EmojiInputListener between the emoji panel and the content field. bind first
 * attaches the click and text listeners, then fills the title, buttons, hint, content and location
 * from the model. Confirm passes the current content text to the registered ReplyConfirmListener
 * callbacks, and cancel closes the hosting activity.
 */
package app.comment.input;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.cache.weak.KeyboardUtils;
import app.cache.weak.WeakRefList;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.comment.mvp.model.ReplyViewModel;

import comment.mvp.view.CommentInputView;

public class ReplyPresenter extends BasePresenter2<CommentInputView, ReplyViewModel> {
    public final LocationPresenter locationPresenter;
    public EmojiInputListener emojiInputListener;
    /**
     * Filled through add; its listeners are visited with the content text when confirm is clicked.
     */
    public WeakRefList<ReplyConfirmListener> confirmCallbacks = new WeakRefList<>();

    public ReplyPresenter(CommentInputView view) {
        super(view);
        locationPresenter = new LocationPresenter(view.getLocationView());

        emojiInputListener = new EmojiInputListener(view.getEmojiPanel(), view.getContentView());
        emojiInputListener.registerListener();
    }

    public EditText getContentEdit() {
        return view.getContentView();
    }

    public LocationPresenter getLocationPresenter() {
        return locationPresenter;
    }

    /**
     * Called after each content change and once when the listeners are bound.
     */
    public final void refreshConfirmState() {

    }

    public void add(ReplyPresenter.ReplyConfirmListener replyConfirmListener) {
        confirmCallbacks.add(replyConfirmListener);
    }

    /**
     * Binds the location part first, which fetches and renders the current location, then fills
     * the title, buttons, hint and content; setting the content fires the text watcher, because
     * bind attaches it before this runs.
     */
    public final void bindData(ReplyViewModel model) {
        // bindData
        locationPresenter.bind(model.getLocationViewModel());
        view.getTitle().setText(model.getTitleText());
        view.getCancelView().setText(model.getCancelText());
        view.getConfirmView().setText(model.getConfirmText());
        view.getContentView().setHint(model.getHitText());
        view.getContentView().setText(model.getContentText());
    }


    /**
     * 绑定事件
     */
    public final void bindListeners(ReplyViewModel model) {
        // bindListeners
        view.getEmojiIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected flag is the toggle state: each click flips it, and
                // setEmojiVisible shows or hides the panel to match.
                setEmojiVisible(!view.getEmojiIcon().isSelected());
            }
        });
        // 输入框点击，或者接触什么的
        view.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text field always closes the emoji panel.
                setEmojiVisible(false);
            }
        });
        view.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; the zero transition arguments make it
                // close without animation.
                if (v.getContext() instanceof Activity) {
                    ((Activity) v.getContext()).finish();
                    ((Activity) v.getContext()).overridePendingTransition(0, 0);
                }
            }
        });
        view.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCallbacks.forEach(new WeakRefList.Visitor<ReplyConfirmListener>() {
                    @Override
                    public boolean visit(ReplyConfirmListener replyConfirmListener) throws Exception {
                        // Each listener receives the field text as a String read at the moment it
                        // is visited.
                        replyConfirmListener.onClickConfirm(view.getContentView().getText().toString());
                        return false;
                    }
                });
            }
        });

        view.getContentView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshConfirmState();
            }
        });
        refreshConfirmState();
    }

    @Override
    public void bind(ReplyViewModel model) {
        bindListeners(model);
        // Listeners come first, so the content text set in bindData already reaches
        // refreshConfirmState through the text watcher.
        bindData(model);
    }


    public final void setEmojiVisible(boolean selected) {
        view.getEmojiIcon().setSelected(selected);
        // Panel visibility is read back from the icon's selected state, and the keyboard is hidden
        // only when the panel becomes visible.
        view.getEmojiPanel().setVisibility(view.getEmojiIcon().isSelected() ? View.VISIBLE : View.GONE);
        if (view.getEmojiPanel().getVisibility() == View.VISIBLE) {
            KeyboardUtils.hideKeyboard(view.getView().getContext(), view.getContentView());
        }
    }


    /**
     * Callback for the confirm button; it receives the content text at click time.
     */
    public interface ReplyConfirmListener {
        void onClickConfirm(CharSequence content);
    }
}
