/*
 * A tag topic list fragment for the ask tag, optionally scoped to a school code. Its parameters
 * arrive as a serialized ask params object under "__params__". parseParams stores that object in
 * both askParams and the base tagParams, and later steps read askParams, so parseParams must run
 * first. With a school code, fetchTagDetail loads both the school's tag and the general ask tag.
 * onParamsLoaded then takes the tabs to show from the ask tag's config, falling back to solved and
 * unsolved tabs for the school or general variant.
 */
package app.owner.tagdetail.ask;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.saturn.api.TagApi;
import app.topic.flow.TopicItemConverter;
import app.ask.fragment.TagListFragment;
import owners.ask.dialog.AskTopicDialog;
import app.manager.SaturnManager;
import app.manager.topiclist.TopicItemAdapter;
import app.ui.card.adapter.BaseDataAdapter;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.topiclist.fragment.AskTopicListFragment;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagListParams;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

public class AskTagTopicListFragment extends TagListFragment {
    public AskTopicListFragment.AskTagTopicListParams askParams;
    public TagDetailJsonData schoolTagDetail;

    public TopicItemAdapter adapter3;

    public void showAskDialog() {
        // Both counts stay 0 when the params, the detail data or the ask info are absent, so the
        // dialog still opens.
        int askNum = 0;
        int rewardNum = 0;
        if (tagParams != null) {
            TagDetailJsonData data = tagParams.getTagDetailJsonData();
            if (data != null && data.getAskTagInfo() != null) {
                askNum = data.getAskTagInfo().getAskUserCount();
                rewardNum = data.getAskTagInfo().getRewardMoney();
            }
        }
        AskTopicDialog dialog = new AskTopicDialog(getActivity(), askNum, rewardNum);
        dialog.show();
    }


    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);
        // The title starts empty; onParamsLoaded sets the tag's label name once the details are
        // loaded.
        setTitle2("");
    }

    @Override
    public TagListParams parseParams(Bundle arguments) {
        askParams = (AskTopicListFragment.AskTagTopicListParams) arguments.getSerializable("__params__");
        tagParams = askParams;
        return askParams;
    }

    @Override
    public BaseDataAdapter<TopicItemViewModel> createAdapter() {
        adapter3 = new TopicItemAdapter(true, false, tabSelectListener);
        return adapter3;
    }

    @Override
    public List<TopicItemViewModel> buildTopicList(PageModel pageModel) {
        return TopicItemConverter.convert(pageModel, askParams.getTagDetailJsonData(), askParams.getSchoolCode(), askParams.getSelectedTag(), askParams.getHideTabs(),pageLoader.getData());

    }

    @Override
    public TagDetailJsonData fetchTagDetail(long id) throws InternalException, ApiException, HttpException {
        // With a positive school code the passed id is not used: the ask tag detail is kept for
        // its tab config, and the returned detail is looked up by the school code as a title.
        if (askParams.getSchoolCode() > 0) {
            schoolTagDetail = new TagApi().getTagDetail(TagData.getAskTagId());
            return new TagApi().getTagDetailByTitle(String.valueOf(askParams.getSchoolCode()));
        }
        return new TagApi().getTagDetail(id);
    }

    @Override
    public boolean checkParams(TagListParams params) {
        // A positive school code makes this return false, whatever the base check returns.
        return super.checkParams(askParams) && askParams.getSchoolCode() <= 0;
    }

    @Override
    public void onParamsLoaded(TagListParams params) {
        super.onParamsLoaded(params);

        // Ensures a config exists so the setShowTabs call below has a config to write into.
        if (params.getTagDetailJsonData().getConfig() == null) {
            params.getTagDetailJsonData().setConfig(new TagDetailJsonData.Config());
        }

        // Tabs come from the school ask tag's config when that tag was fetched, and otherwise from
        // the loaded detail; a school tag without a config gives null, so the defaults are used.
        List<Integer> tabList = schoolTagDetail != null ?
                (schoolTagDetail.getConfig() == null ? null : schoolTagDetail.getConfig().getShowTabs()) :
                params.getTagDetailJsonData().getConfig().getShowTabs();
        if (CollectionUtils.isEmpty(tabList)) {
            tabList = new ArrayList<>();

            if (askParams.getSchoolCode() > 0) {
                tabList.add(TagSubTab.TAB_ASK_SCHOOL_SOLVED.getType());
                tabList.add(TagSubTab.TAB_ASK_SCHOOL_UNSOLVED.getType());
            } else {
                tabList.add(TagSubTab.TAB_ASK_SOLVED.getType());
                tabList.add(TagSubTab.TAB_ASK_UNSOLVED.getType());
            }
        }

        // Written back into the detail's config so the chosen tabs stay with the params.
        params.getTagDetailJsonData().getConfig().setShowTabs(tabList);

        // Posted to the UI thread so the title is set there, whichever thread calls this method.
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle2(askParams.getTagDetailJsonData().getLabelName());
            }
        });
    }

    @Override
    public void setViewVisibility(View hideIcon, boolean con) {
        super.setViewVisibility(hideIcon, con);
        // The publish icon is hidden whenever asking is disabled in the global config, overriding
        // the base visibility.
        if (!SaturnManager.getInstance().getConfig().askEnabled) {
            hideIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadImage(ImageView askImage) {
        super.loadImage(askImage);
        if (askImage != null && askParams != null) {
            askImage.setImageResource(R.drawable.saturn__owner_home_publish_ask);
            askImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAskDialog();
                }
            });
        }
    }

    @Override
    public void setLoading(boolean b) {//自定义重新加载方法
        reloadData();
    }

    @Override
    public void onPageLoaded(PageModel pageModel, List<TopicItemViewModel> modelList) {
        super.onPageLoaded(pageModel, modelList);
        // The bottom view is made visible after each loaded page.
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getStatName() {
        return "车友问答";
    }
}
