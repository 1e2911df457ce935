package owners.publish.topic;

import android.view.View;

import cn.callalin.android.saturn.core.db.entity.QuoteDataEntity;

/**
 * The quote block of a topic: what a topic quotes (another topic, a test, a zone) shown on the
 * publish page (source 1), the topic page (source 2) or a topic row (source 3). The block shows
 * only while there is something quoted.
 */
public class OwnerTopicQuotePresenter {
    public final View view;
    public final int source;
    public Object quoteData;
    public long topicId;

    public OwnerTopicQuotePresenter(View view, int source) {
        this.view = view;
        this.source = source;
    }

    /**
     * The quote of a topic being written.
     */
    public void bind(QuoteDataEntity quoteDataEntity) {
        bindQuote(quoteDataEntity, 0L);
    }

    public void bind(Object quoteData, long topicId) {
        bindQuote(quoteData, topicId);
    }

    /**
     * The quote of the topic with the given id; a missing quote hides the block.
     */
    public void bindQuote(Object quoteData, long topicId) {
        this.quoteData = quoteData;
        this.topicId = topicId;
        if (view == null) {
            return;
        }
        boolean quoted = quoteData instanceof Boolean ? (Boolean) quoteData : quoteData != null;
        view.setVisibility(quoted ? View.VISIBLE : View.GONE);
    }
}
