/*
 * A feed row holder that shows the entity's title in one text view and makes the whole row
 * tappable, passing the entity's navProtocol to ArticleNavigator on tap.
 */
package app.discovery.vote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import app.common.ArticleNavigator;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.BaseArticleHolder;

public class ListViewMoreViewHolder extends BaseArticleHolder {
    public TextView viewAllText;

    public ListViewMoreViewHolder(ViewGroup parent, AdapterConfig config) {
        super(parent, config);

        viewAllText = (TextView) view.findViewById(R.id.tv_card_view_all);
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__list_view_more;
    }

    @Override
    public void bind(final ArticleListEntity entity) {
        viewAllText.setText(entity.getTitle());
        // The listener is replaced on every bind, so a reused row always navigates with the entity
        // it currently shows.
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleNavigator.navigate(entity.navProtocol);
            }
        });
    }
}
