package topic.draft.presenter;

import android.content.Intent;
import android.view.View;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.newly.topic.mvp.model.NewTopicDraftModel;
import cn.callalin.android.saturn.core.newly.topic.mvp.view.NewTopicInfoView;
import cn.callalin.android.saturn.core.ui.EmojiPagerPanel;

/**
 * The bottom bar of the publish page: opens the picture picker through the extra presenter, shows
 * how many pictures are uploaded and what an ask costs, and toggles the emoji panel.
 */
public class NewTopicInfoPresenter extends BasePresenter2<NewTopicInfoView, NewTopicDraftModel> {

    /**
     * Hands a picker or recorder intent to the page, which starts it for a result.
     */
    public interface ImageSelectListener {
        void onSelectIntent(int requestCode, Intent intent);
    }

    /**
     * Starts an activity for a result from the page; it serves as the extra presenter's
     * ImageSelectListener too.
     */
    public interface InfoListener extends ImageSelectListener {
        void startForResult(int requestCode, Intent intent);

        @Override
        default void onSelectIntent(int requestCode, Intent intent) {
            startForResult(requestCode, intent);
        }
    }

    public NewTopicExtraPresenter extraPresenter;
    public InfoListener listener;
    public NewTopicDraftModel draftModel;

    public NewTopicInfoPresenter(NewTopicInfoView view) {
        super(view);
        view.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshState();
                if (extraPresenter != null) {
                    extraPresenter.launchActivity(1988);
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
    }

    public void setDraftModel(NewTopicDraftModel model) {
        bind(model);
    }

    @Override
    public void bind(NewTopicDraftModel model) {
        if (model == null) {
            return;
        }
        this.draftModel = model;
        setImageCount(model.draftData == null || model.draftData.getImageList() == null ? 0 : model.draftData.getImageList().size());
    }

    public void setEmojiListener(EmojiPagerPanel.EmojiListener emojiListener) {
        view.emojiPanel.setEmojiListener(emojiListener);
    }

    /**
     * Closes the emoji panel; true when it was open (a back press is then taken by it).
     */
    public boolean refreshState() {
        if (view.emojiPanel.getVisibility() == View.VISIBLE) {
            view.emojiPanel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * The picture button shows how many pictures there are, none as its plain label.
     */
    public void setImageCount(int count) {
        view.imageButton.setText(count > 0 ? "图片(" + count + ")" : "图片");
    }

    public void updateImageCount(int count) {
        setImageCount(count);
    }

    /** What an ask costs and how many coins the user has. */
    public void setCoinCount(int requiredCoin, int ownedCoin) {
        view.coinText.setText("需" + requiredCoin + "金币/余" + ownedCoin);
        view.coinText.setVisibility(View.VISIBLE);
    }

    /**
     * A picked picture list (request 1988) is handled by the page; the bar only closes its panel.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        refreshState();
    }
}
