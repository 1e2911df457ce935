/*
 * Shows a list of ArticleListEntity items in a RecyclerView, with one FunctionItemView per row.
 * onCreateViewHolder builds a fresh FunctionItemView, and the holder gives that view's getView()
 * to RecyclerView as the row. onBindViewHolder then passes the entity at each position to the
 * view's own bind.
 */
package app.news.article.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.functions.views.FunctionItemView;

import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ArticleViewHolder> {
    /**
     * The list is kept by reference, so getItemCount and binding see later changes to it;
     * RecyclerView still has to be notified of those changes.
     */
    public List<ArticleListEntity> articles;

    public ArticleListAdapter(List<ArticleListEntity> articles) {
        this.articles = articles;
    }

    @Override
    public void onBindViewHolder(ArticleListAdapter.ArticleViewHolder holder, int position) {
        holder.bind(articles.get(position));
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public ArticleListAdapter.ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(new FunctionItemView(parent.getContext()));
    }

    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        public FunctionItemView functionItemView;

        public ArticleViewHolder(FunctionItemView itemView) {
            super(itemView.getView());
            this.functionItemView = itemView;
            // Rows fill the parent's width and take only the height their content needs.
            this.functionItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public void bind(ArticleListEntity entity) {
            functionItemView.bind(entity);
        }
    }
}
