/*
 * Shows a topic list for one tag, titled with the tag name and result count, plus a publish button
 * that opens topic composition with that tag's detail attached. newInstance packs the channel id,
 * tag name and count into arguments, and onViewCreated2 copies them into fields. It then starts
 * loadTagDetail, which fills tagDetail asynchronously; the publish click reads tagDetail only when
 * tapped, so a tap before a successful response passes null. topicListener2 is registered with the
 * shared ListenerRegistry when the view is created and unregistered in onDestroyView, and any
 * topic list change reloads the list.
 */
package app.ask.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.manager.topiclist.TopicItemAdapter;
import app.saturn.navigation.SaturnRouter;
import app.saturn.search.listener.OnTopicListChangedListener;
import app.saturn.support.ListenerRegistry;
import app.topic.flow.TopicItemConverter;
import app.topiclist.request.TagDetailRequest;
import app.ui.card.adapter.BaseDataAdapter;
import app.fetcher.page.PageLoader;
import app.http.callback.ResultCallback;

import app.core.util.StringUtils;
import app.debug.tools.DimenUtils;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams;
import cn.callalin.android.saturn.core.topiclist.data.model.TagDetailResponse;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

public class AskRecommendFragment extends BaseTopicListFragment {
    /**
     * Set only by a successful loadTagDetail response; a failed request leaves it as it was.
     */
    public TagDetailJsonData tagDetail;

    /**
     * Kept in a field so the same instance can be unregistered in onDestroyView; every reported
     * change triggers a full reload.
     */
    public OnTopicListChangedListener topicListener2 = new OnTopicListChangedListener() {
        @Override
        public void onTopicListChanged(TopicListJsonData data) {
            reloadData();
        }
    };

    public String tagName;
    public int resultCount;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_list_ask_recommend;
    }

    @Override
    public BaseDataAdapter<TopicItemViewModel> createAdapter() {
        return new TopicItemAdapter(false, null);
    }

    @Override
    public PageLoader<TopicItemViewModel> createDataProvider() {
        return new PageLoader<TopicItemViewModel>() {
            @Override
            public List<TopicItemViewModel> fetchPage(PageModel page) {
                // The title is formatted on every page fetch from the values tagName and
                // resultCount hold at that moment; for example a tag named "Cars" with 12 results
                // fills the two placeholders of saturn__ask_recommend_title.
                return TopicItemConverter.convert(page,
                        channelId,
                        StringUtils.format(R.string.saturn__ask_recommend_title, tagName, resultCount));
            }
        };
    }

    /**
     * Uses channelId as the tag id, so it must run after channelId is read from arguments;
     * TagDetailRequest sends the id only when it is positive.
     */
    public final void loadTagDetail() {
        new TagDetailRequest()
                .setId(channelId)
                .setDataCallback(new ResultCallback<TagDetailResponse>() {
                    @Override
                    public void onFailure(RequestException e) {

                    }

                    @Override
                    public void onSuccess(@NonNull TagDetailResponse response) {
                        tagDetail = response.getData();
                    }
                })
                .build()
                .executeAsync();
    }

    /**
     * These argument keys must match the ones read back in onViewCreated2.
     */
    public static AskRecommendFragment newInstance(Context context, long channelId, String tagName, int resultCount) {
        Bundle arguments = new Bundle();
        arguments.putLong("extra.channel.id", channelId);
        arguments.putString("extra.tag.name", tagName);
        arguments.putInt("extra.result.count", resultCount);

        return (AskRecommendFragment) Fragment.instantiate(context,
                AskRecommendFragment.class.getName(),
                arguments);
    }

    @Override
    public void onViewCreated2(View root, Bundle savedInstanceState) {
        super.onViewCreated2(root, savedInstanceState);

        root.findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the debounce window for this key return early, so one burst
                // of taps opens the composer once.
                if (DimenUtils.isFastClick("发帖问答帖")) {
                    return;
                }

                // channelId and tagDetail are read at click time, so they reflect the latest
                // argument values and loaded detail.
                NewTopicParams.Builder builder = new NewTopicParams.Builder(105, channelId);
                builder.setTagDetail(tagDetail);
                SaturnRouter.publishTopic(builder.build());
            }
        });

        // The listener above is set before these fields are filled, which works because it reads
        // them only when clicked.
        if (getArguments() != null) {
            channelId = getArguments().getLong("extra.channel.id");
            tagName = getArguments().getString("extra.tag.name");
            resultCount = getArguments().getInt("extra.result.count");
        }

        // Started after channelId is assigned so the request carries the channel id from the
        // arguments.
        loadTagDetail();

        //注册话题列表刷新监听
        ListenerRegistry.getInstance().register(topicListener2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered again when the next view is created.
        ListenerRegistry.getInstance().unregister(topicListener2);
    }
}
