package news.list.holder;

import android.view.View;

/**
 * A view of a list row that binds one item.
 */
public interface ArticleViewHolder<T> {

    View getView();

    void bind(T item);
}
