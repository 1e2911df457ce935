/*
 * Presents one answer row in a list. bind copies the model's answer data into the row's views,
 * rebuilds the tag strip and calls bindClickListeners last, so every bind rewires taps to the
 * current model. Each tap handler reads the model back from a view tag and returns when that tag
 * is null. It then opens a user, topic or tag screen or the popup menu, and records a stats event
 * whose name starts with the tab title. showMenu assembles the ignore, report and, when allowed,
 * manage items and passes them to PopupMenuLauncher.
 */
package b.b.a.s.c.a.answer;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;
import app.core.util.StringUtils;
import app.debug.tools.ImageLoader;
import app.saturn.navigation.SaturnRouter;
import topic.recommend.TagSelectionListener;
import topic.recommend.TopicActionHelper;
import app.answer.tab.AnswerTabNames;
import b.b.a.s.c.a.menu.PopupMenuItem;
import b.b.a.s.c.a.menu.PopupMenuLauncher;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.topiclist.activity.TagDetailActivity;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;
import cn.callalin.android.saturn.owners.answer.menu.PopupMenuConfig;
import cn.callalin.android.saturn.owners.answer.views.AnswerView;
import cn.callalin.android.saturn.owners.model.AnswerData;
import cn.callalin.android.saturn.owners.model.viewmodel.AnswerListViewModel;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AnswerListViewHolder extends BasePresenter2<AnswerView, AnswerListViewModel> {
    public AnswerListViewHolder(AnswerView view) {
        super(view);
    }

    /**
     * Attaches the model to each clickable view as a tag and sets the matching listener. The
     * avatar and name carry it as the plain tag. The row, answer count and menu button carry it
     * under R.id.saturn__tag_data, which is what their listeners read.
     */
    public final void bindClickListeners(final AnswerListViewModel model) {
        View.OnClickListener authorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerListViewModel data = (AnswerListViewModel) v.getTag();
                if (data == null) {
                    return;
                }

                // The user id comes from the model captured when these listeners were built, while
                // the stats event uses the model read from the tag; bindClickListeners sets both
                // from the same object.
                SaturnRouter.openUserDetail(model.answerData.getAuthor().getUserId());
                SaturnStats.recordEvent(AnswerTabNames.getTabTitle(data.tabType) + "用户-点击",
                        new String[]{String.valueOf(data.answerData.getTopicId()),
                                data.answerData.getAuthor().getUserId()});
            }
        };
        view.avatarView.setTag(model);
        view.nameView.setTag(model);
        view.avatarView.setOnClickListener(authorClickListener);
        view.nameView.setOnClickListener(authorClickListener);

        View.OnClickListener titleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerListViewModel data = (AnswerListViewModel) v.getTag(R.id.saturn__tag_data);
                if (data == null) {
                    return;
                }

                // Same route as the answer-count listener below, except that the third argument is
                // false here and true there.
                TopicDetailParams params = new TopicDetailParams(
                        model.answerData.getTopicId(), 0L, false);
                SaturnRouter.openTopicDetail(params);
                SaturnStats.recordEvent(AnswerTabNames.getTabTitle(data.tabType) + "问答-点击",
                        new String[]{String.valueOf(data.answerData.getTopicId())});
            }
        };

        // The whole row acts as the title target, so a tap on the row that no child view handles
        // opens the topic.
        view.setTag(R.id.saturn__tag_data, model);
        view.setOnClickListener(titleClickListener);

        view.answerCountView.setTag(R.id.saturn__tag_data, model);
        view.answerCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerListViewModel data = (AnswerListViewModel) v.getTag(R.id.saturn__tag_data);
                if (data == null) {
                    return;
                }

                TopicDetailParams params = new TopicDetailParams(
                        model.answerData.getTopicId(), 0L, true);
                SaturnRouter.openTopicDetail(params);
                SaturnStats.recordEvent(AnswerTabNames.getTabTitle(data.tabType) + "回答数量-点击",
                        new String[]{String.valueOf(data.answerData.getTopicId())});
            }
        });

        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerListViewModel data = (AnswerListViewModel) v.getTag(R.id.saturn__tag_data);
                if (data == null) {
                    return;
                }

                openMenu(AnswerListViewHolder.this, data, v);
                SaturnStats.recordEvent(AnswerTabNames.getTabTitle(data.tabType) + "菜单-点击",
                        new String[]{String.valueOf(data.answerData.getTopicId())});
            }
        };

        view.menuView.setTag(R.id.saturn__tag_data, model);
        view.menuView.setOnClickListener(menuClickListener);
    }

    @Override
    public void bind(AnswerListViewModel answerListViewModel) {
        // Requires answerData and its author to be non-null, since both are dereferenced here
        // without checks.
        AnswerData data = answerListViewModel.answerData;
        ImageLoader.displayImageWithSize(view.avatarView,
                data.getAuthor().getAvatar(), R.drawable.saturn__generic_avatar_default);

        view.inviteView.setVisibility(answerListViewModel.isInvite ? View.VISIBLE : View.GONE);

        view.nameView.setText(data.getAuthor().getName());
        if (TextUtils.isEmpty(data.getSpanTitle())) {
            view.titleView.setVisibility(View.GONE);
        } else {
            view.titleView.setVisibility(View.VISIBLE);
            view.titleView.setText(data.getSpanTitle());
        }

        // The summary is preferred and the full content is the fallback. The content view is
        // hidden only when both are empty; for example, summary "" and content "abc" shows "abc".
        String answer = data.getSummary();
        if (StringUtils.isEmpty(answer)) {
            answer = data.getContent();
        }
        if (StringUtils.isEmpty(answer)) {
            view.contentView.setVisibility(View.GONE);
        } else {
            view.contentView.setVisibility(View.VISIBLE);
            view.contentView.setText(answer);
        }

        bindRewardBadge(answerListViewModel.answerData.getExtraJsonData());

        bindTags(view.tagsLayout, data.getTagList(), answerListViewModel);

        // Label built from the comment count; for example, a count of 5 gives "5人回答".
        view.answerCountView.setText(data.getCommentCount() + "人回答");

        // Rebinding on every bind replaces the tags and listeners left by a previous model when
        // the view is reused.
        bindClickListeners(answerListViewModel);
    }

    /**
     * The badge shows only when extra data exists, the reward type is 1 and the money is positive.
     * Type 1 with money 0, or any other type, hides it.
     */
    public final void bindRewardBadge(TopicAskExtraJsonData extraJsonData) {
        if (extraJsonData != null
                && extraJsonData.getRewardType() == 1
                && extraJsonData.getMoney() > 0) {
            view.rewardView.setVisibility(View.VISIBLE);
        } else {
            view.rewardView.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the existing TextView children instead of rebuilding them. For an old count of 4 and
     * a new list of 2, children 0 and 1 are rewritten and then 3 and 2 are removed. For 1 and 3,
     * child 0 is rewritten and two new views are appended. Every child is cast to TextView, so the
     * layout must hold only tag views.
     */
    public final void bindTags(LinearLayout parent,
                          List<TagDetailJsonData> tagList,
                          AnswerListViewModel model) {
        // An empty list hides the layout but leaves its children in place, and the next non-empty
        // bind reuses them.
        if (CollectionUtils.isEmpty(tagList)) {
            parent.setVisibility(View.GONE);
            return;
        }

        parent.setVisibility(View.VISIBLE);

        int old = parent.getChildCount();
        int current = tagList.size();

        {
            for (int i = 0; i < current; i++) {
                TagDetailJsonData tagData = tagList.get(i);
                TextView textView = (TextView) parent.getChildAt(i);
                // getChildAt returns null past the last child, so null means the list is longer
                // than the existing children. Since i rises by one each step, the appended view
                // lands at index i.
                if (textView == null) {
                    parent.addView(createTagView(tagData, model));
                } else {
                    // A reused view gets both tags rewritten, because its click handler reads them
                    // at tap time rather than capturing them.
                    textView.setTag(tagData);
                    textView.setTag(R.id.saturn__tag_data, model);
                    textView.setText(formatTagLabel(tagData));
                }
            }
        }

        // remove tag views left over from a longer previous list
        {
            // Counts down so that removing a child never shifts the indexes still to be visited.
            for (int i = old - 1; i >= current; i--) {
                TextView textView = (TextView) parent.getChildAt(i);
                if (textView != null) {
                    parent.removeView(textView);
                }
            }
        }
    }

    /**
     * Creates a grey 11sp label that carries the tag data as its plain tag and the model under
     * R.id.saturn__tag_data. bindTags rewrites these same two tags when it reuses the view.
     */
    public final View createTagView(TagDetailJsonData tagData, AnswerListViewModel model) {
        TextView textView = new TextView(view.getContext());
        textView.setTag(tagData);
        textView.setTextColor(0xffbababa);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setText(formatTagLabel(tagData));

        textView.setTag(R.id.saturn__tag_data, model);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read from the view at tap time, so a reused view follows
                // whatever bindTags last wrote.
                AnswerListViewModel data = (AnswerListViewModel) v.getTag(R.id.saturn__tag_data);
                TagDetailJsonData tagData = (TagDetailJsonData) v.getTag();
                if (tagData == null) {
                    return;
                }

                TagDetailParams params = new TagDetailParams(tagData.getTagId());
                TagDetailActivity.start(v.getContext(), params);
                SaturnStats.recordEvent(AnswerTabNames.getTabTitle(data.tabType) + "标签-点击",
                        new String[]{String.valueOf(data.answerData.getTopicId()),
                                String.valueOf(tagData.getTagId())});
            }
        });

        return textView;
    }

    /**
     * For example, the label "java" yields "#java  "; the two trailing spaces separate adjacent
     * tags in the strip.
     */
    public final String formatTagLabel(TagDetailJsonData tagData) {
        return "#" + tagData.getLabelName() + "  ";
    }

    public static void openMenu(AnswerListViewHolder holder, AnswerListViewModel model, View v) {
        holder.showMenu(model, v);
    }

    public final void showMenu(final AnswerListViewModel model, View btn) {
        // Prefers the app's current activity and falls back to the row's context cast to Activity.
        // With neither, no menu is shown.
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            activity = (Activity) view.getContext();
        }
        if (activity == null) return;
        // Items are added in the order ignore, report and manage, matching the values 1, 2 and 3
        // that their stats events send.
        List<PopupMenuItem> items = new ArrayList<>();
        items.add(new PopupMenuItem("忽略", new IgnoreClickListener(this, model)));
        items.add(new PopupMenuItem("举报", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicActionHelper.report(model.answerData.getTopicId());

                // the last value is the position of the chosen menu item
                SaturnStats.recordEvent(AnswerTabNames.getTabTitle(model.tabType) + "菜单-点击",
                        new String[]{String.valueOf(model.answerData.getTopicId()), String.valueOf(2)});
            }
        }));
        // Manage is offered only when the topic's operation value is positive; for example, 0
        // leaves a two-item menu.
        if (model.answerData.getTopicOperation() > 0) {
            items.add(new PopupMenuItem("管理", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicActionHelper.TopicActionParams params =
                            new TopicActionHelper.TopicActionParams(model.answerData, PageLocation.tagAskList, 0L);
                    // The tag-change callback is empty, so the row does not update itself after
                    // managing tags.
                    TopicActionHelper.open(CallalinConfig.getCurrentActivity(), params, new TagSelectionListener() {
                        @Override
                        public void onTagsChanged(Collection<TagDetailJsonData> collection, Collection<TagDetailJsonData> collection1) {
                        }
                    }, 0L);

                    SaturnStats.recordEvent(AnswerTabNames.getTabTitle(model.tabType) + "菜单-点击",
                            new String[]{String.valueOf(model.answerData.getTopicId()), String.valueOf(3)});
                }
            }));
        }

        // The menu is 128dp wide with a transparent root, since color 0 has zero alpha. offsetY
        // lifts it by the button's measured height, and offsetX moves it 6dp left of its computed
        // position.
        PopupMenuConfig config = new PopupMenuConfig();
        config.backgroundRes = R.drawable.saturn__answer_list_pop_bg;
        config.width = DensityUtils.dipToPx(128.0F);
        config.backgroundColor = 0;
        config.offsetY = -btn.getMeasuredHeight();
        config.offsetX = -DensityUtils.dipToPx(6.0F);
        PopupMenuLauncher.show(activity, btn, items, config);
    }
}
