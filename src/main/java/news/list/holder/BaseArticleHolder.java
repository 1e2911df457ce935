/*
 * Base row holder for article lists. The constructor inflates the subclass's layout without
 * attaching it to the parent. bind makes the whole row open the article and then calls the
 * onArticleClick hook.
 */
package news.list.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.common.ArticleNavigator;
import app.client.base.news.feed.list.AdapterConfig;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

public abstract class BaseArticleHolder implements ArticleViewHolder<ArticleListEntity> {

    public View view;
    /** The same row view, under the name the recycler-style holders read it by. */
    public final View itemView;
    public final AdapterConfig config;

    public BaseArticleHolder(ViewGroup parent, AdapterConfig config) {
        this.view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        this.itemView = view;
        // A null config is replaced by a freshly built default, so later code reads config fields
        // without null checks.
        this.config = config == null ? new AdapterConfig.AdapterConfigBuilder().build() : config;
    }

    /**
     * This is called from the constructor before any subclass field is set, so implementations
     * must return a constant and not read instance state.
     */
    public abstract int getLayoutId();

    public void bind(final ArticleListEntity entity) {
        if (config.itemClickable) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleNavigator.openArticle(v.getContext(), entity);
                    onArticleClick(entity);
                }
            });
        }
    }

    public void onArticleClick(ArticleListEntity entity) {

    }

    @Override
    public View getView() {
        return view;
    }

}
