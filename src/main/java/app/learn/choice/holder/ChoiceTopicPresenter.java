/*
 * Wraps a FlowTopicPublishPresenter built on the topic sub-view of this card, and forwards the
 * model's topic to it on each bind.
 */
package app.learn.choice.holder;

import app.learn.flow.presenter.FlowTopicPublishPresenter;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceTopicModel;
import cn.callalin.android.saturn.learn.zone.mvp.view.ChoiceTopicView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 学车：精选页 话题模块Presenter
 */
public final class ChoiceTopicPresenter extends BasePresenter<ChoiceTopicView, ChoiceTopicModel> {

    @NotNull
    public final FlowTopicPublishPresenter topicPresenter;

    public ChoiceTopicPresenter(@Nullable ChoiceTopicView view) {
        super(view);
        this.topicPresenter = new FlowTopicPublishPresenter(view != null ? view.getTopic() : null);
    }

    @Override
    public void bindModel(@Nullable ChoiceTopicModel model) {
        // A null model becomes a null topic here. FlowTopicPublishPresenter.bindModel reads its
        // model's data and tag without checks, so callers need to supply a model whose topic is
        // set.
        topicPresenter.bindModel(model != null ? model.getTopic() : null);
    }
}
