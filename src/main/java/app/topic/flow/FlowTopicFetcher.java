/*
 * Builds a page of topics and splices extra publish entries into it at offsets given by the
 * server. A background request for those entries is queued only on the first page and only when
 * channel groups are off. deliverResults waits on every queued future, which fills flowTopics and
 * the collector's list. mergeFlowTopics then finds the first topic the filter accepts and inserts
 * each entry at that index plus its position. Entries that do not fit stay in flowTopics.
 */
package app.topic.flow;

import androidx.annotation.Nullable;

import app.core.util.CollectionUtils;
import app.manager.SaturnManager;
import cn.callalin.android.saturn.learn.home.data.FlowTopicPublishJsonData;
import cn.callalin.android.saturn.learn.home.model.FlowTopicPublishModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import home.api.PositionTagApi;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class FlowTopicFetcher extends FutureChain {

    public final PageModel pageModel;
    public final long sourceId;
    public final FutureChain.TopicCollector collector;

    /**
     * Picks the anchor topic; while null, mergeFlowTopics leaves the list unchanged.
     */
    public TopicFilter filter;

    /**
     * Set by the background task from fetchPage; inserted entries are removed, so what remains are
     * entries whose slot fell past the end of the list.
     */
    public List<FlowTopicPublishJsonData> flowTopics;
    public List<TopicItemViewModel> topics;

    public FlowTopicFetcher(FutureChain.TopicCollector collector,
                            List<TopicItemViewModel> topics,
                            PageModel pageModel,
                            long sourceId) {
        super(collector);
        this.topics = topics;
        this.pageModel = pageModel;
        this.sourceId = sourceId;
        this.collector = collector;
    }

    public final void fetchPage() {
        // A non-null cursor means a later page, so no publish entries are requested.
        if (pageModel.getCursor() != null) {
            return;
        }
        this.addTask(new Callable() {
            @Override
            public Object call() throws Exception {
                // The task returns null, which the collector ignores; its only effect is assigning
                // flowTopics on another thread.
                flowTopics = new PositionTagApi().getPositionTags(sourceId);
                return null;
            }
        });
    }

    @Override
    public void deliverResults() {
        if (!SaturnManager.getInstance().isChannelGroupUse()) {
            fetchPage();
        }
        // The parent blocks on each future in turn, so once it returns the flowTopics request has
        // finished and mergeFlowTopics can read the field.
        super.deliverResults();
    }

    public List<TopicItemViewModel> loadTopics() {
        deliverResults();
        mergeFlowTopics();
        return collector.getTopics();
    }

    @Nullable
    public final void mergeFlowTopics() {
        List<TopicItemViewModel> topics = collector.getTopics();
        // On the first page this.topics becomes the collector's own list, so the inserts below
        // show up in what loadTopics returns.
        if (pageModel.getCursor() == null) {
            this.topics = topics;
        }

        if (!CollectionUtils.isNotEmpty(this.flowTopics) || !CollectionUtils.isNotEmpty(this.topics) || filter == null) {
            return;
        }

        int firstIndex = -1;
        int halfSourceTag = -1;
        for (int ii = 0; ii < this.topics.size(); ii++) {
            TopicItemViewModel topic = this.topics.get(ii);
            firstIndex++;
            // halfSourceTag ends as the index of the first accepted topic, or -1 if none match; a
            // match at the third topic gives 2.
            if (filter.matches(topic)) {
                halfSourceTag = firstIndex;
                break;
            }
        }

        // 排序
        Collections.sort(this.flowTopics, new Comparator<FlowTopicPublishJsonData>() {
            @Override
            public int compare(FlowTopicPublishJsonData o1, FlowTopicPublishJsonData o2) {
                // Ascending by position, so each insert only shifts the slots of entries after it,
                // which insertedCount accounts for.
                return o1.getPosition() < o2.getPosition() ? -1 : (o1.getPosition() > o2.getPosition() ? 1 : 0);
            }
        });

        // 将flowTopics列表中的数据逐个合并到topics中去
        if (halfSourceTag > 0) {
            // Reached only when the first match is past index 0; a match at the head, or no match,
            // leaves topics untouched.
            int insertedCount = 0;
            Iterator<FlowTopicPublishJsonData> iterator = flowTopics.iterator();
            while (iterator.hasNext()) {
                FlowTopicPublishJsonData publishJsonData = iterator.next();
                // With anchor 2 and positions 1 and 3, the first entry goes to slot 3 and the
                // second to 2 + 3 + 1 = 6.
                int insertPos = halfSourceTag + publishJsonData.getPosition() + insertedCount;
                // A slot equal to the size appends at the end; a larger slot keeps the entry in
                // flowTopics.
                if (insertPos <= this.topics.size()) {
                    this.topics.add(insertPos, new FlowTopicPublishModel(publishJsonData));
                    iterator.remove();
                    insertedCount++;
                }
            }
        }
    }

    public void setFilter(TopicFilter filter) {
        this.filter = filter;
    }

    /**
     * Chooses the topic from which publish entry positions are counted.
     */
    public interface TopicFilter {
        boolean matches(TopicItemViewModel topic);
    }
}
