/*
 * Binds a knowledge-topic list item: its title, best answer, an answer-count label and up to three
 * thumbnails. A click on the item records two stats events and opens the topic detail page for the
 * model's topic id.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.core.util.CollectionUtils;
import app.debug.tools.ImageLoader;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListLearnKnowledgeItemModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.HotListLearnKnowledgeItemView;

public class LearnKnowledgePresenter extends BasePresenter<HotListLearnKnowledgeItemView, HotListLearnKnowledgeItemModel> {

    public LearnKnowledgePresenter(HotListLearnKnowledgeItemView view) {
        super(view);
    }

    @Override
    public void bind(final HotListLearnKnowledgeItemModel model) {
        view.getTitleView().setText(model.getTitle());
        view.getBestContentView().setText(model.getBestAnswer());

        // The count is joined with the suffix before String.valueOf, so 5 answers shows "5个回答".
        view.getReplyCount().setText(String.valueOf(model.getAnswerCount()+"个回答"));

        // All three slots are hidden first so that a view bound earlier with more images does not
        // keep showing them.
        view.getImageView1().setVisibility(View.GONE);
        view.getImageView2().setVisibility(View.GONE);
        view.getImageView3().setVisibility(View.GONE);

        // Each slot is shown once the list reaches its position. For example, 2 images show slots
        // 1 and 2 and leave slot 3 hidden. Images past the third are never displayed.
        if(CollectionUtils.isNotEmpty(model.getImages())){
            if(model.getImages().size()>=1){
                view.getImageView1().setVisibility(View.VISIBLE);
                ImageLoader.displayImageWithSize(view.getImageView1(),model.getImages().get(0),R.drawable.saturn__tag_detail_round_bg);
            }

            if(model.getImages().size()>=2){
                view.getImageView2().setVisibility(View.VISIBLE);
                ImageLoader.displayImageWithSize(view.getImageView2(),model.getImages().get(1),R.drawable.saturn__tag_detail_round_bg);
            }

            if(model.getImages().size()>=3){
                view.getImageView3().setVisibility(View.VISIBLE);
                ImageLoader.displayImageWithSize(view.getImageView3(),model.getImages().get(2),R.drawable.saturn__tag_detail_round_bg);
            }

        }

        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Both stats events sit inside one try, so a failure in either still lets the
                    // detail page open at the router call.
                    try {
                        SaturnStats.recordEvent("话题列表-点击话题");

                        SaturnStats.recordEvent("热门tab-学车小知识-点击话题", new String[] {
                            "学车小知识",
                            null, null,
                            String.valueOf(model.getTopicId())
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SaturnRouter.openTopicDetail(new TopicDetailParams(model.getTopicId(),0L));
            }
        });
    }

}
