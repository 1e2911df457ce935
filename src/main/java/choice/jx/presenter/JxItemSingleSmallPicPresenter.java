/*
 * Binds a topic item with a small picture, a title and a ranking corner mark. bind refreshes the
 * base fields, then loads the first image URL, then sets up the corner mark. The title override
 * falls back to the summary when there is no title.
 */
package choice.jx.presenter;

import android.text.TextUtils;
import android.view.View;

import app.debug.tools.ImageLoader;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.JXTopicData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTopicViewModel;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemSingleSmallPicView;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;

public class JxItemSingleSmallPicPresenter extends JXItemTopicPresenter<JXItemSingleSmallPicView, JXItemTopicViewModel> {
    public JxItemSingleSmallPicPresenter(JXItemSingleSmallPicView view) {
        super(view);
    }

    /**
     * Overrides the parent's title binding. It does nothing when there is no data or the view has
     * no title, and shows the summary when the title is null or empty.
     */
    @Override
    public void bindTitle(JXTopicData jxTopicData) {
        if (jxTopicData == null || view.getTitle() == null) {
            return;
        }
        if (!TextUtils.isEmpty(jxTopicData.getTitle())) {
            view.getTitle().setText(jxTopicData.getTitle());
        } else {
            view.getTitle().setText(jxTopicData.getSummary());
        }
    }

    public final void bindSmallImage(JXTopicData topicData) {
        ImageListJsonData imgData = null;
        String imgUrl = "";
        // The first image is used only when the list exists, is non-empty and its first entry is
        // non-null; otherwise an empty URL goes to the loader.
        if (topicData.getImageList() != null && topicData.getImageList().size() > 0
                && (imgData = topicData.getImageList().get(0)) != null) {
            imgUrl = imgData.getUrl();
        }
        ImageLoader.displayImageRes(
                view.getSmallImage(),
                imgUrl,
                R.color.saturn__focused_bg);
    }

    public final void bindCornerMark(JXItemTopicViewModel jxTopicViewModel) {
        final int index = jxTopicViewModel.getIndex();
        // The mark is shown only on the ranking page and only with a non-negative index. Both
        // branches set visibility, so a reused view is always reset.
        if (jxTopicViewModel.getPageFrom() != JXItemViewModel.PageFrom.RANKING || index < 0) {
            view.getCornerMark().setVisibility(View.GONE);
        } else {
            // Ranks are one-based. Example: index 0 gives "1" with the number-one background,
            // index 2 gives "3" with number-three, and index 5 gives "6" with the shared "more"
            // background.
            int rankNumber = index + 1;
            view.getCornerMark().setVisibility(View.VISIBLE);
            view.getCornerMark().setText("" + rankNumber);
            if (rankNumber == 1) {
                view.getCornerMark().setBackgroundResource(R.drawable.saturn__ranking_bg_number_one);
            } else if (rankNumber == 2) {
                view.getCornerMark().setBackgroundResource(R.drawable.saturn__ranking_bg_number_two);
            } else if (rankNumber == 3) {
                view.getCornerMark().setBackgroundResource(R.drawable.saturn__ranking_bg_number_three);
            } else {
                view.getCornerMark().setBackgroundResource(R.drawable.saturn__ranking_bg_number_more);
            }
        }
    }

    @Override
    public void bind(JXItemTopicViewModel jxTopicViewModel) {
        super.bind(jxTopicViewModel);
        bindSmallImage(jxTopicViewModel.topicData);
        bindCornerMark(jxTopicViewModel);
    }
}
