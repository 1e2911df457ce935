/*
 * Presents vote ("PK") topics in the topic list. The base item presenter binds the shared topic
 * content. This class then hides the title, recolors the content, and chooses one of two vote
 * sub-views based on the number of vote options. Both vote holders are created once in the
 * constructor, on the view's sub-views, and reused by every bind.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.core.util.CollectionUtils;
import app.saturn.carvote.view.MoreCarVoteHolder;
import app.saturn.carvote.view.TwoCarVoteHolder;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.model.CarVoteModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListPKViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListPKView;

public class TopicListPKPresenter extends TopicListItemPresenter<TopicListPKView, TopicListPKViewModel> {

    public TwoCarVoteHolder twoCarVotePresenter;
    public MoreCarVoteHolder moreCarVotePresenter;


    public TopicListPKPresenter(TopicListPKView view) {
        super(view);
        twoCarVotePresenter = new TwoCarVoteHolder(view.getTwoCarVote());
        moreCarVotePresenter = new MoreCarVoteHolder(view.getMoreCarVote(), false);
    }


    /**
     * Runs the base content binding first, then overrides the title visibility and the content
     * color that it set.
     */
    @Override
    public void bindContent() {
        super.bindContent();

        view.getTitle().setVisibility(View.GONE);

        view.getContent().setTextColor(view.getResources().getColor(R.color.saturn__topic_view_frame_title_text_color));
    }

    @Override
    public void bind(TopicListPKViewModel model) {
        super.bind(model);

        // A null model returns right after super.bind, leaving both vote views as the previous
        // bind left them.
        if (model == null) {
            return;
        }

        // Both vote views are hidden first, so at most one is visible afterwards. A vote with no
        // options, or with only one, leaves both hidden.
        view.getTwoCarVote().getView().setVisibility(View.GONE);
        view.getMoreCarVote().getView().setVisibility(View.GONE);

        CarVoteModel carVoteModel = model.carVoteModel;

        if (carVoteModel == null || carVoteModel.getCaVoteData() == null || !CollectionUtils.isNotEmpty(model.carVoteModel.getCaVoteData().getCarVoteOptionList())) {
            return;
        }
        //更新 vote选项
        //根据选项个数 选中使用哪个pk视图
        if (model.carVoteModel.getCaVoteData().getCarVoteOptionList().size() > 2) {
            //使用“多个车图方式布局”
            moreCarVotePresenter.bind(model.carVoteModel);
            view.getMoreCarVote().getView().setVisibility(View.VISIBLE);
        } else if (model.carVoteModel.getCaVoteData().getCarVoteOptionList().size() == 2) {
            //使用“单图pk样式布局”
            twoCarVotePresenter.bind(model.carVoteModel);
            view.getTwoCarVote().getView().setVisibility(View.VISIBLE);
        }
    }

}
