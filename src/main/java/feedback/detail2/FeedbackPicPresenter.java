/*
 * Sizes and loads the single picture of a feedback detail entry so it keeps the photo's aspect
 * ratio at a width fixed once per presenter. Binding is skipped when the model or its photo is
 * null.
 */
package feedback.detail2;

import android.view.ViewGroup;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.feedback.lib.R;
import cn.callalin.android.feedback.lib.feedbackdetail.model.FeedbackDetailContentModel;
import cn.callalin.android.feedback.lib.feedbackdetail.view.FeedbackDetailPicView;
import cn.callalin.android.feedback.lib.feedbackpost.model.PhotoItemModel;

public class FeedbackPicPresenter extends BasePresenter2<FeedbackDetailPicView, FeedbackDetailContentModel> {
    public float pictureWidth;
    public FeedbackPicPresenter(FeedbackDetailPicView view) {
        super(view);
        // Screen width minus the picture padding on both sides, computed once at construction; for
        // example 1080 px minus 2 × 24 px gives 1032.
        pictureWidth = view.getResources().getDisplayMetrics().widthPixels - view.getResources().getDimension(R.dimen.feedback_detail_pic_padding)*2;
    }

    @Override
    public void bind(FeedbackDetailContentModel feedbackDetailContentModel) {
        if (feedbackDetailContentModel != null && feedbackDetailContentModel.getPhotoItemModel() != null) {
            PhotoItemModel photoItemModel = feedbackDetailContentModel.getPhotoItemModel();
            int width = feedbackDetailContentModel.getPhotoItemModel().getWidth();
            int height = feedbackDetailContentModel.getPhotoItemModel().getHeight();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Only the height is set from the ratio: an 800 × 600 photo at 1032 px width gets 1032
            // × 600 / 800 = 774 px.
            layoutParams.height = (int) (pictureWidth * height / width);
            view.setLayoutParams(layoutParams);
            view.getFeedbackDetailIv().loadUrl(photoItemModel.getUrl(), -1);
        }
    }
}
