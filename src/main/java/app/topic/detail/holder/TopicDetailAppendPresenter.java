/*
 * Shows one follow-up appended to a topic: its linkified text, a title formatted from a string
 * resource with the append's day, and its images as rows in a container. Each bind empties the
 * image container first, so a reused row never keeps an earlier append's images.
 */
package app.topic.detail.holder;

import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;

import app.saturn.adapter.ItemAdapter;
import app.saturn.router.ImageListAdapter;

import app.core.util.CollectionUtils;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAppendViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailAppendView;
import cn.callalin.android.saturn.sdk.model.ImageData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TopicDetailAppendPresenter extends BasePresenter2<TopicDetailAppendView, TopicDetailAppendViewModel> {
    /**
     * Formats the model time, taken as epoch milliseconds by new Date, as year, month and day in
     * the default locale; one instance serves every bind.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public TopicDetailAppendPresenter(TopicDetailAppendView view) {
        super(view);
    }

    @Override
    public void bind(TopicDetailAppendViewModel model) {
        view.contentView.setText(model.getContent());
        // LinkMovementMethod lets link spans in the content respond to taps; without it they show
        // but do nothing.
        view.contentView.setMovementMethod(LinkMovementMethod.getInstance());

        view.titleView.setText(CallalinConfig.getContext().getResources().getString(
                R.string.saturn__topic_detail_append_title, dateFormat.format(new Date(model.getTime()))));

        ((ViewGroup) view.getView().findViewById(R.id.imageContainer)).removeAllViews();
        if (CollectionUtils.isNotEmpty(model.getData().getImageList())) {
            ViewGroup imageContainer = (ViewGroup) view.getView().findViewById(R.id.imageContainer);
            List<ImageData> imageUrls = new ArrayList<>();
            // Images are copied into a fresh list for the adapter, whose views are then added
            // straight to the container one per item, so the adapter acts only as a view factory
            // here.
            for (ImageData imageData : model.getData().getImageList()) {
                imageUrls.add(imageData);
            }
            ItemAdapter<ImageData> adapter = new ImageListAdapter(view.getContext());
            adapter.getItems().addAll(imageUrls);

            for (int i = 0; i < adapter.getCount(); i++) {
                imageContainer.addView(adapter.getView(i, null, null));
            }
        }
    }
}
