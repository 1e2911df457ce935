/*
 * Binds a question row on a topic detail page and, through its view and model type parameters,
 * serves as the base for the media variant. After the common holder binds the shared parts, it
 * makes title and content linkable and labels the reply button with the comment count, wiring it
 * to log and open the reply screen. It then inflates one row per follow-up, each with a relative
 * time, pre-parsed content and its images.
 */
package app.topic.detail.holder;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.saturn.adapter.ItemAdapter;
import app.saturn.router.ImageListAdapter;

import app.core.util.CollectionUtils;
import app.core.util.DateUtils;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.data.QuestionAppendData;
import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAskViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailAskView;
import cn.callalin.android.saturn.sdk.model.ImageData;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailAskPresenter<V extends TopicDetailAskView, M extends TopicDetailAskViewModel> extends TopicDetailCommonHolder<V, M> {

    public TopicDetailAskPresenter(V view) {
        super(view);
    }

    @Override
    public void bind(final M model) {
        // A reused row drops the earlier ask's follow-ups even when this ask has none.
        view.getAppendContainer().removeAllViews();
        // Runs even for a null model; the return below skips only this class's own binding.
        super.bind(model);
        if (model == null) {
            return;
        }

        bindAskInfo(model);

        // The button label comes from a string resource with the comment count filled in.
        view.getAsk().setText(view.getContext().getString(R.string.saturn__answer_count,
                model.topicData.getCommentCount()));

        view.getAsk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stats call is wrapped so a failure building or recording the event is
                // printed and the reply screen still opens; the event's second value is null.
                try {
                    SaturnStats.recordEvent("话题详情页-点击回复", new String[]{model.getTagId() + "", null, model.topicData.getTopicType() + "", model.topicData.getTopicId() + ""});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SaturnRouter.openReply("帖子详情", model.topicData);
            }
        });
        TopicAskExtraJsonData askData = TopicAskExtraJsonData.from(model.topicData.getExtraData());
        // Follow-ups render only when the extra data parses and its list is non-empty; otherwise
        // the container stays as emptied at the top of bind.
        if (askData != null && CollectionUtils.isNotEmpty(askData.getQuestionAppendList())) {
            view.getAppendContainer().removeAllViews();
            int i = 0;
            for (QuestionAppendData append : askData.getQuestionAppendList()) {
                ViewGroup item = (ViewGroup) LayoutInflater.from(view.getContext())
                        .inflate(R.layout.saturn__view_ask_append_item, null);
                TextView time = (TextView) item.findViewById(R.id.time);
                TextView content = (TextView) item.findViewById(R.id.content);
                content.setMovementMethod(LinkMovementMethod.getInstance());

                // Time is shown relative to the current clock.
                time.setText(DateUtils.formatTime(append.getCreateTime(), System.currentTimeMillis()));
                // Text comes from model.parseContent by position, not from the follow-up, so that
                // list needs one entry per follow-up in the same order; i counts follow-ups, so
                // the third uses index 2.
                content.setText(model.parseContent.get(i++));

                view.getAppendContainer().addView(item);

                // A follow-up's images are converted to ImageData and added as plain views to that
                // follow-up's own image container.
                if (CollectionUtils.isNotEmpty(append.getImageList())) {
                    ViewGroup imageContainer = (ViewGroup) item.findViewById(R.id.imageContainer);
                    List<ImageData> imageUrls = new ArrayList<>();
                    for (ImageListJsonData imageData : append.getImageList()) {
                        imageUrls.add(new ImageData(imageData));
                    }
                    ItemAdapter<ImageData> adapter = new ImageListAdapter(view.getContext());
                    adapter.getItems().addAll(imageUrls);

                    for (int ii = 0; ii < adapter.getCount(); ii++) {
                        imageContainer.addView(adapter.getView(ii, null, null));
                    }
                }
            }
        }
    }

    /**
     * The question itself: its title and content, bound by the common holder, take taps on their
     * links, as the owners' question row does.
     */
    public void bindAskInfo(M model) {
        // Title and content may be absent from a view, hence the null checks.
        if (view.getTitle() != null) {
            view.getTitle().setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (view.getContent() != null) {
            view.getContent().setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
