/*
 * Binds a post made of text plus one small image, also used on ranking pages. The title falls back
 * to the summary, and the first image fills the small image view. On ranking pages a corner badge
 * shows the rank, counted from one. bind runs the shared topic binding first, then the image, then
 * the badge.
 */
package app.owners.home.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.debug.tools.ImageLoader;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemSingleSmallPicView;
import cn.callalin.android.saturn.owners.model.JXTopicData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTopicViewModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;

/**
 * 文字+单图、小图的presenter.
 *
 */
public class SingleSmallPicPresenter extends JXItemTopicPresenter<JXItemSingleSmallPicView, JXItemTopicViewModel> {

    public SingleSmallPicPresenter(JXItemSingleSmallPicView view) {
        super(view);
    }

    @Override
    public void bindTitle(JXTopicData topicData) {
        if (topicData == null) {
            return;
        }
        // A view without a title field leaves nothing to bind.
        TextView textView = this.view.getTitle();
        if (textView == null) {
            return;
        }

        if (!TextUtils.isEmpty(topicData.getTitle())) {
            view.getTitle().setText(topicData.getTitle());
        } else {
            // 如果title为空，则显示summary。
            view.getTitle().setText(topicData.getSummary());
        }
    }

    public final void bindSmallImage(JXTopicData topicData) {
        // A missing list, an empty list or a null first entry leave the URL empty, which is passed
        // with the placeholder colour.
        String imgUrl = "";
        if (topicData.getImageList() != null && topicData.getImageList().size() > 0) {
            ImageListJsonData image = topicData.getImageList().get(0);
            if (image != null) {
                imgUrl = image.getUrl();
            }
        }
        ImageLoader.displayImageWithSize(view.getSmallImage(), imgUrl, R.color.saturn__focused_bg);
    }

    public final void bindCornerMark(JXItemTopicViewModel viewModel) {
        int position = viewModel.getIndex();
        // The badge shows only on ranking pages with an index of 0 or more. Example: index 0 shows
        // "1" on the first-place background, and index 5 shows "6" on the shared background for
        // places beyond three.
        if (viewModel.getPageFrom() == JXItemViewModel.PageFrom.RANKING && position >= 0) {
            int newPosition = position + 1;
            view.getCornerMark().setVisibility(View.VISIBLE);
            view.getCornerMark().setText(newPosition + "");
            if (newPosition == 1) {
                view.getCornerMark().setBackgroundResource(R.drawable.saturn__ranking_bg_number_one);
            } else if (newPosition == 2) {
                view.getCornerMark().setBackgroundResource(R.drawable.saturn__ranking_bg_number_two);
            } else if (newPosition == 3) {
                view.getCornerMark().setBackgroundResource(R.drawable.saturn__ranking_bg_number_three);
            } else {
                view.getCornerMark().setBackgroundResource(R.drawable.saturn__ranking_bg_number_more);
            }
        } else {
            // Hiding on other pages or for a negative index keeps a badge from an earlier bind
            // from lingering.
            view.getCornerMark().setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(JXItemTopicViewModel viewModel) {
        super.bind(viewModel);
        bindSmallImage(viewModel.topicData);
        bindCornerMark(viewModel);
    }
}
