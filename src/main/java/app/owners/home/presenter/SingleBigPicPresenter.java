/*
 * Binds a post made of text plus one large image. After the shared topic binding, the first image
 * in the topic's list goes into the big image view.
 */
package app.owners.home.presenter;

import app.debug.tools.ImageLoader;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemSingleBigPicView;
import cn.callalin.android.saturn.owners.model.JXTopicData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTopicViewModel;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;

/**
 * 文字+单图、大图的presenter.
 *
 */
public class SingleBigPicPresenter extends JXItemTopicPresenter<JXItemSingleBigPicView, JXItemTopicViewModel> {
    public SingleBigPicPresenter(JXItemSingleBigPicView view) {
        super(view);
    }

    @Override
    public void bind(JXItemTopicViewModel model) {
        super.bind(model);
        bindBigImage(model.topicData);
    }

    public final void bindBigImage(JXTopicData topicData) {
        // 大图
        String imgUrl = "";
        // A missing list, an empty list or a null first entry all leave the URL empty. The URL is
        // passed to ImageLoader together with the placeholder colour.
        if (topicData.getImageList() != null && topicData.getImageList().size() > 0) {
            ImageListJsonData image = topicData.getImageList().get(0);
            if (image != null) {
                imgUrl = image.getUrl();
            }
        }
        ImageLoader.displayImageWithSize(this.view.getBigImage(), imgUrl, R.color.saturn__focused_bg);
    }
}
