/*
 * Binds a topic item with one large picture: the base topic fields first, then the URL of the
 * topic's first image is loaded into the big image view.
 */
package choice.jx.presenter;

import app.debug.tools.ImageLoader;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.JXTopicData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTopicViewModel;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemSingleBigPicView;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;

public class JxItemSingleBigPicPresenter extends JXItemTopicPresenter<JXItemSingleBigPicView, JXItemTopicViewModel> {
    public JxItemSingleBigPicPresenter(JXItemSingleBigPicView view) {
        super(view);
    }

    public final void bindBigImage(JXTopicData topicData) {
        ImageListJsonData imgData = null;
        String imgUrl = "";
        // Short-circuiting means get(0) runs only on a non-empty list. If the list is null or
        // empty, or its first entry is null, imgUrl stays "" and the focused-background color
        // resource is passed as the placeholder. topicData itself must be non-null.
        if (topicData.getImageList() != null && topicData.getImageList().size() > 0
                && (imgData = topicData.getImageList().get(0)) != null) {
            imgUrl = imgData.getUrl();
        }
        ImageLoader.displayImageRes(
                view.getBigImage(),
                imgUrl,
                R.color.saturn__focused_bg);
    }

    @Override
    public void bind(JXItemTopicViewModel jxTopicViewModel) {
        super.bind(jxTopicViewModel);
        bindBigImage(jxTopicViewModel.topicData);
    }
}
