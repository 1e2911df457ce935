/*
 * Renders one row of a tag list: the logo, the title, a member and topic subtitle, and a subscribe
 * panel driven by an embedded SubscribePresenter2 on the same view. Tapping the row opens the tag
 * detail with parameters adjusted for tags without a server id. The add button can be hidden per
 * presenter.
 */
package app.channel.presenter;

import android.view.View;

import app.core.util.StringUtils;
import app.debug.tools.ImageLoader;
import app.debug.tools.TextFormatter;
import app.ui.mvp.BasePresenter2;
import app.saturn.navigation.SaturnRouter;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.channel.model.TagListItemModel;
import cn.callalin.android.saturn.core.newly.channel.mvp.model.SubscribeViewModel;
import cn.callalin.android.saturn.core.newly.channel.mvp.views.TagListItemView;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;

public class TagListItemPresenter extends BasePresenter2<TagListItemView, TagListItemModel> {

    /**
     * Shares the row view, so it writes its subscribe controls and its own row click listener into
     * this same item.
     */
    public final SubscribePresenter2 subscribePresenter;
    /**
     * When false, bind leaves the add button's visibility as it is.
     */
    public boolean hideAddButton = false;

    public TagListItemPresenter(TagListItemView itemView, boolean hideAddButton) {
        super(itemView);
        this.hideAddButton = hideAddButton;

        subscribePresenter = new SubscribePresenter2(itemView);
    }

    @Override
    public void bind(final TagListItemModel model) {
        // The avatar drawable serves as the placeholder image.
        ImageLoader.displayImageWithSize(view.getMoreChannelImg(), model.getTagDetailJsonData().getLogo(), R.drawable.saturn__fragment_tag_detail_avatar);
        view.getMoreChannelTitle().setText(model.getTagDetailJsonData().getLabelName());
        // Hidden only for a negative local id with no members and no topics. INVISIBLE keeps the
        // row height. Otherwise the subtitle is made visible again.
        if (model.getLocalId() < 0 &&
                model.getTagDetailJsonData().getMemberCount() <= 0 && model.getTagDetailJsonData().getTopicCount() <= 0) {
            view.getMoreChannelSubTitle().setVisibility(View.INVISIBLE);
        } else {
            view.getMoreChannelSubTitle().setVisibility(View.VISIBLE);
        }
        // The text is set even when the subtitle is invisible, so it is already correct if a later
        // bind shows it.
        view.getMoreChannelSubTitle().setText("成员" + TextFormatter.formatCount(model.getTagDetailJsonData().getMemberCount()) + " 话题" + TextFormatter.formatCount(model.getTagDetailJsonData().getTopicCount()));
        // The subscribe bind sets a click listener on the row view; the listener set below
        // replaces it, because a view keeps only one click listener.
        subscribePresenter.bind(new SubscribeViewModel(model.getLocalId(), model.getTagDetailJsonData(), model.getValue(), model.isEnableSubscribeByForce()));

        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagDetailParams params = new TagDetailParams(model.getTagDetailJsonData().getTagId());
                // Float navigation is turned off only when falling back to the local id.
                if (params.getTagId() == 0) {
                    params.setTagId(model.getLocalId());
                    params.setFloatNav(false);
                }
                // tag -10004 without a school name: hide publishing and sharing
                if (params.getTagId() == -10004L && StringUtils.isEmpty(params.getSchoolName())) {
                    params.setHidePublishButton(true);
                    params.setHideShare(true);
                }
                SaturnRouter.openTagDetailWithoutRedirect(params);
            }
        });

        // This runs after the subscribe bind, so it overrides any visibility that bind gave the
        // add button.
        if (hideAddButton) {
            view.getMoreChannelAddBtn().setVisibility(View.GONE);
        }
    }
}
