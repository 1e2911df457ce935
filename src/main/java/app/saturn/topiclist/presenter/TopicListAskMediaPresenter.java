/*
 * Binds an ask item that also carries media. The parent class fills the ask parts. An inner common
 * media presenter, built on the same view, then renders audio, video and images.
 */
package app.saturn.topiclist.presenter;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListAskMediaViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonMediaViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListAskView;

public class TopicListAskMediaPresenter extends TopicListAskPresenter<TopicListAskView, TopicListAskMediaViewModel> {

    public final TopicListCommonMediaPresenter commonMediaPresenter;

    public TopicListAskMediaPresenter(TopicListAskView view) {
        super(view);
        commonMediaPresenter = new TopicListCommonMediaPresenter(view);
    }

    @Override
    public void bind(TopicListAskMediaViewModel model) {
        // The parent is called before the null check because it handles a null model itself.
        super.bind(model);

        if (model == null) {
            return;
        }

        // The ask model's media and context fields are copied into a common media model, so the
        // shared media logic can be reused without its own bind path.
        commonMediaPresenter.bindMedia(new TopicListCommonMediaViewModel(model,
                model.audioModel,
                model.videoModel,
                model.imageModel,
                model.pageLocation,
                model.tagId,
                model.quoteTestJsonData,
                model.zoneId,
                model.zoneJsonData));
    }
}
