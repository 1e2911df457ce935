package owners.publish.topic;

import android.content.Intent;
import android.view.View;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.db.entity.QuoteDataEntity;
import cn.callalin.android.saturn.core.ui.EmojiPagerPanel;
import cn.callalin.android.saturn.owners.publish.model.OwnerNewTopicDraftModel;
import cn.callalin.android.saturn.owners.publish.view.OwnerNewTopicInfoView;

/**
 * The bottom bar of the owners' publish page: opens the picture picker, shows how many pictures
 * are uploaded, toggles the emoji panel, and hands the draft's quote to the page.
 */
public class OwnerNewTopicInfoPresenter extends BasePresenter2<OwnerNewTopicInfoView, OwnerNewTopicDraftModel> {

    /**
     * Starts an activity for a result from the page, so the result comes back to it.
     */
    public interface ActivityStarter {
        void startActivity(int requestCode, Intent intent);
    }

    /**
     * Shows or hides the quoted item of the draft.
     */
    public interface QuoteCallback {
        void onQuote(QuoteDataEntity quoteDataEntity);
    }

    public TopicImageEditor imageEditor;
    public ActivityStarter activityStarter;
    public QuoteCallback quoteCallback;
    public OwnerNewTopicDraftModel draftModel;
    /** The reward type (0 points, 1 money) and the most the user can offer of it. */
    public int rewardType;
    public int score;

    public OwnerNewTopicInfoPresenter(OwnerNewTopicInfoView view) {
        super(view);
        view.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                if (imageEditor != null) {
                    imageEditor.launchPicker(1988);
                }
            }
        });
        view.emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = view.emojiPanel.getVisibility() != View.VISIBLE;
                view.emojiPanel.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        view.quoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quoteCallback != null && draftModel != null && draftModel.draftData != null
                        && draftModel.draftData.getDraftEntity() != null) {
                    quoteCallback.onQuote(draftModel.draftData.getDraftEntity().quoteDataEntity);
                }
            }
        });
    }

    @Override
    public void bind(OwnerNewTopicDraftModel model) {
        if (model == null) {
            return;
        }
        this.draftModel = model;
        boolean hasQuote = model.draftData != null && model.draftData.getDraftEntity() != null
                && model.draftData.getDraftEntity().quoteDataEntity != null;
        view.quoteButton.setVisibility(hasQuote ? View.VISIBLE : View.GONE);
        int count = model.draftData == null || model.draftData.getImageList() == null ? 0 : model.draftData.getImageList().size();
        onImageCountChanged(count);
    }

    /**
     * The quote button: touches on it leave the page's quote view open.
     */
    public View getQuoteContainer() {
        return view.quoteButton;
    }

    public void setEmojiListener(EmojiPagerPanel.EmojiListener emojiListener) {
        view.emojiPanel.setEmojiListener(emojiListener);
    }

    /**
     * Closes the emoji panel; true when it was open.
     */
    public boolean dismissPopup() {
        if (view.emojiPanel.getVisibility() == View.VISIBLE) {
            view.emojiPanel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * The picture button shows how many pictures there are, none as its plain label.
     */
    public void updateImageCount(int count) {
        view.imageButton.setText(count > 0 ? "图片(" + count + ")" : "图片");
    }

    public void onImageCountChanged(int count) {
        updateImageCount(count);
    }

    public void setScore(int rewardType, int score) {
        this.rewardType = rewardType;
        this.score = score;
    }

    /**
     * The quote was removed from the draft: its button goes.
     */
    public void onQuoteRemoved() {
        view.quoteButton.setVisibility(View.GONE);
    }

    /**
     * A picked picture list (request 1988) is handled by the page; the bar only closes its panel.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        dismissPopup();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode, resultCode, data);
    }
}
