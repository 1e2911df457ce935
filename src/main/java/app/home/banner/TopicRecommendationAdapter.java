/*
 * Binds a home-page row of topic tiles shown in a horizontal element view. The drawing adapter is
 * set once per view holder, while each bind installs a new click listener and then the topic list.
 * A tap logs two statistics events when the topic has a title, then routes on the item id. Ids 1
 * to 3 open the filter screen with one label, id 4 opens it with level, price and displacement
 * ranges, and every other id opens the topic's action URL through the URL router.
 */
package app.home.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.StringUtils;
import app.carlist.model.TopicRecommendListHolder;
import app.format.price.ActivityStateUtils;
import app.image.ImageLoader;
import app.core.statistics.StatisticsManager;
import app.binder.BaseItemBinder;
import webview.router.UrlRouterHolder;

import cn.callalin.android.optimus.lib.views.HorizontalElementView;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.model.entity.TopicRecommend;

import java.util.ArrayList;
import java.util.List;

public class TopicRecommendationAdapter extends BaseItemBinder<TopicRecommendListHolder, TopicRecommendationAdapter.TopicViewHolder> {
    /**
     * Used by the click listener for statistics events and for starting the filter screen.
     */
    private Context context;

    public TopicRecommendationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull TopicRecommendationAdapter.TopicViewHolder holder, @NonNull TopicRecommendListHolder item) {
        // Fewer than four topics, or none, clears the holder's previous listener and data and
        // returns early. Otherwise the whole list is shown, not just the first four.
        if (item.getTopics() == null || item.getTopics().size() < 4) {
            holder.topicView.setOnItemClickListener(null);
            holder.topicView.setData(new ArrayList<TopicRecommend>());
            return;
        }
        holder.topicView.setOnItemClickListener(new HorizontalElementView.OnItemClickListener<TopicRecommend>() {
            @Override
            public void onItemClick(View view, List elements, TopicRecommend model, int index) {
                if (model == null) {
                    return;
                }

                // An untitled topic still navigates but logs no events.
                if (StringUtils.isNotEmpty(model.getTitle())) {
                    StatisticsManager.onEvent(context, "ershouche-6", "点击 主题推荐-" + model.getTitle());
                    StatisticsManager.onEvent(context, "optimus", "首页-" + model.getTitle());
                }

                // Each filter case builds its own FilterParam, so no filter state carries over
                // between taps.
                switch (model.getItemId()) {
                    case 1:
                        FilterParam filterParam = new FilterParam();
                        List<String> label = new ArrayList<>();
                        label.add("8");
                        filterParam.setLabel(label);
                        ActivityStateUtils.startFilter(context, filterParam, -1);
                        break;
                    case 2:
                        FilterParam filterParamSuanlineRacing = new FilterParam();
                        List<String> labelSh = new ArrayList<>();
                        labelSh.add("7");
                        filterParamSuanlineRacing.setLabel(labelSh);
                        ActivityStateUtils.startFilter(context, filterParamSuanlineRacing, -1);
                        break;
                    case 3:
                        FilterParam filterParamSuanline = new FilterParam();
                        List<String> labelS = new ArrayList<>();
                        labelS.add("6");
                        filterParamSuanline.setLabel(labelS);
                        ActivityStateUtils.startFilter(context, filterParamSuanline, -1);
                        break;
                    case 4:
                        // Unlike cases 1 to 3, this case sets no label; it combines level "2" with
                        // price bounds 5 to 10 and displacement bounds 1.0 to 1.6.
                        FilterParam filterParamNever = new FilterParam();
                        List<String> labelA0 = new ArrayList<>();
                        labelA0.add("2");
                        filterParamNever.setLevel(labelA0);
                        filterParamNever.setMinPrice(5);
                        filterParamNever.setMaxPrice(10);
                        filterParamNever.setMinDisplacement(1f);
                        filterParamNever.setMaxDisplacement(1.6f);
                        ActivityStateUtils.startFilter(context, filterParamNever, -1);
                        break;
                    default:
                        // Any id outside 1 to 4, including 0 or a negative value, falls through to
                        // the topic's own action URL.
                        UrlRouterHolder.open(model.getActionUrl());
                }
            }
        });
        holder.topicView.setData(item.getTopics());
    }

    @NonNull
    @Override
    public TopicRecommendationAdapter.TopicViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.optimus__homepage_topic_recommendation_item, parent, false);
        return new TopicViewHolder(view);
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        /**
         * Typed to TopicRecommend, so the listener and data set in onBindViewHolder must use the
         * same type.
         */
        private HorizontalElementView<TopicRecommend> topicView;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            topicView = itemView.findViewById(R.id.topic_recommend_hev);
            // The element adapter depends only on each model, not on bind state, so it is set once
            // here and reused across binds.
            topicView.setAdapter(new HorizontalElementView.ElementAdapter<TopicRecommend>() {
                @Override
                public void onBindView(View view, TopicRecommend model, int index) {
                    // A null entry leaves the tile's views as they were.
                    if (model == null) {
                        return;
                    }
                    ImageView ivSeries = view.findViewById(R.id.item_iv);
                    TextView tvSeries = view.findViewById(R.id.item_title);
                    TextView tvSubTitle = view.findViewById(R.id.item_sub_title);

                    // Each field is written only when it is non-empty, so an empty image URL,
                    // title or subtitle leaves that view showing whatever it held before.
                    if (StringUtils.isNotEmpty(model.getImageUrl())) {
                        ImageLoader.display(ivSeries, model.getImageUrl());
                    }

                    if (StringUtils.isNotEmpty(model.getTitle())) {
                        tvSeries.setText(model.getTitle());
                    }

                    if (StringUtils.isNotEmpty(model.getSubTitle())) {
                        tvSubTitle.setText(model.getSubTitle());
                    }
                }
            });
        }
    }
}
