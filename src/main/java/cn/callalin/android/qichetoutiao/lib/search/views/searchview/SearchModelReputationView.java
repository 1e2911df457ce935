/*
 * Renders the reputation block of search results as one row. The row shows the overall score as
 * stars and text, the number of participants, and one comment's praise and complaint text.
 * getItems supplies the entity's car comment list, createFooterView builds a title naming the
 * searched keywords in red, and createHeaderView builds the link row to more reviews. Score, count
 * and click target come from the shared reputation data on the entity rather than the item, so
 * only the praise and complaint text vary per item.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.ArticleNavigator;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchReputationItemEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;

import java.util.List;

public class SearchModelReputationView extends SearchModelBaseView<SearchReputationItemEntity> {
    public SearchModelReputationView(Context context) {
        super(context);
    }

    @Override
    public View createFooterView(View view, ViewGroup parent) {
        // Returns null, so no title bar is built, when the entity or its reputation data is
        // missing.
        if (entity == null || entity.reputationEntity == null) {
            return null;
        }

        if (view == null) {
            view = createTitleView();
        }
        SearchModelTitleView searchModelTitleView = (SearchModelTitleView) view;

        // The keywords are escaped before being wrapped in the red font tag, so markup in the
        // search text shows as plain characters.
        Spanned spanned = Html.fromHtml("<font color='red'>" + Html.escapeHtml(String.valueOf(entity.keywords)) + "</font>相关的口碑");
        searchModelTitleView.getTitle().setText(spanned);
        searchModelTitleView.getMore().setVisibility(View.GONE);

        return view;
    }

    @Override
    public int getRowCount() {
        // A single row; with one column this is one comment, even when the list holds more.
        return 1;
    }

    @Override
    public List<SearchReputationItemEntity> getItems(ArticleListEntity entity) {
        if (entity != null && entity.reputationEntity != null) {
            return entity.reputationEntity.carComments;
        }
        return null;
    }

    @Override
    public void initContent() {
        setBottomLineVisible(true);
    }

    @Override
    public ViewGroup.LayoutParams getFooterLayoutParams() {
        return null;
    }

    @Override
    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View createHeaderView(View view, ViewGroup parent) {
        // The label is fixed; the target is the reputation navProtocol, or null without that data.
        return getMoreFooter(view, parent, "查看更多", entity != null && entity.reputationEntity != null ? entity.reputationEntity.navProtocol : null);
    }

    @Override
    public boolean isTopLineVisible() {
        return true;
    }

    @NonNull
    @Override
    public View createItemView(SearchReputationItemEntity item, int index, View view, ViewGroup parent) {
        // The row is inflated only when no recycled view is given; every field below is set again
        // on each call.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_item_reputation_view, parent, false);
        }

        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.score_rating);
        TextView scoreDesc = (TextView) view.findViewById(R.id.score_desc);
        TextView commentNumber = (TextView) view.findViewById(R.id.comment_number);
        // These three fields read entity.reputationEntity, so it must be non-null when items are
        // created. The same score drives both the stars and the text.
        ratingBar.setRating(entity.reputationEntity.compositScore);
        scoreDesc.setText(entity.reputationEntity.compositScore + "分");
        commentNumber.setText(entity.reputationEntity.commentCount + "人参与");

        TextView manyiText = (TextView) view.findViewById(R.id.manyi_text);
        TextView bumanyiText = (TextView) view.findViewById(R.id.bumanyi_text);
        // Only these two lines depend on the item itself.
        manyiText.setText(item.advantage);
        bumanyiText.setText(item.shortcomings);

        return view;
    }

    @Override
    public void onItemClick(SearchReputationItemEntity item, View view, int index) {
        // A tap opens the block-wide reputation link, whichever item was tapped.
        ArticleNavigator.navigate(entity.reputationEntity.navProtocol);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }
}
