/*
 * Fills a horizontal container with tag labels and routes each tap. bind reuses the TextViews
 * already in the container, inflates only the missing ones, and removes surplus children from the
 * end. As a result, the child count equals the tag count after every bind. bindTag sets a label
 * and its click handler, which records an event and opens either the ask tag page or the tag
 * detail page, depending on the container's tag id.
 */
package app.saturn.topiclist.presenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.utils.DensityUtils;
import app.ad.viewutil.ViewUtils;
import app.saturn.support.TagEventTracker;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.topiclist.mvp.model.RoundTagViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.RoundTagView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

public class RoundTagPresenter extends BasePresenter<RoundTagView, RoundTagViewModel> {
    public RoundTagPresenter(RoundTagView view) {
        super(view);
    }

    @Override
    public void bind(RoundTagViewModel model) {
        if (model == null)
            return;

        // Only the ask tag's container gets 12dp top and bottom padding; its left and right
        // padding are kept.
        if (model.tagId == TagData.getAskTagId()) {
            view.getView().setPadding(view.getPaddingLeft(),
                    DensityUtils.dipToPx(12.0f),
                    view.getPaddingRight(),
                    DensityUtils.dipToPx(12.0f));
        }

        final LinearLayout tagContainer = view.getTagContainer();

        int count = tagContainer.getChildCount();

        // Reuse existing child views, inflate only the missing ones
        for (int i = 0; i < model.tagList.size(); i++) {
            final TagDetailJsonData tag = model.tagList.get(i);

            // Children at indices below the original count are rebound in place. For example, with
            // 3 children and 5 tags, indices 0 to 2 are rebound and 3 and 4 are inflated and
            // appended.
            if (i <= count - 1) {
                bindTag((TextView) tagContainer.getChildAt(i), tag, model.tagId);
            } else {
                TextView tagView = (TextView) ViewUtils.inflate(tagContainer, R.layout.saturn__refactor_channel_tag_round_item);
                bindTag(tagView, tag, model.tagId);
                tagContainer.addView(tagView);
            }
        }

        // The surplus is computed from the count taken before any views were added. For example, 5
        // children and 3 tags give 2 removals from the end. When children were added, this value
        // is zero or negative and the loop does not run.
        int remove = count - model.tagList.size();
        for (int i = 0; i < remove; i++) {
            tagContainer.removeViewAt(tagContainer.getChildCount() - 1);
        }
    }

    /**
     * The view parameter shadows the presenter's view field, so inside this method view is the tag
     * TextView.
     */
    public final void bindTag(TextView view, final TagDetailJsonData tag, final long tagId) {
        view.setText(tag.getLabelName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event pairs the container's tag id with the tapped tag's type and id. Any
                // exception is printed so the navigation below still happens.
                try {
                    SaturnStats.recordEvent(
                            "标签页-点击友情标签",
                            new String[]{String.valueOf(tagId),
                                    String.valueOf(tag.getTagType()),
                                    String.valueOf(tag.getTagId())});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The comparison uses the container's tag id, not the tapped tag's, so every tag
                // inside the ask container opens as an ask tag.
                if(tagId == TagData.getAskTagId()){
                    TagEventTracker.onEvent("问答频道－点击关联标签");
                    SaturnRouter.openAskTag(tag.getTagId(), tag.getLabelName());
                } else {
                    SaturnRouter.openTagDetailById(tag.getTagId());
                }
            }
        });
    }

}
