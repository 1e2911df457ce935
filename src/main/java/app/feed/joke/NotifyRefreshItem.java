/*
 * Binds a list row that shows how long ago the user last read up to this point, followed by a
 * fixed tap-to-refresh prompt. When the entity carries a positive update time, bind writes the
 * text at once. Otherwise it reads the category's last refresh time on BackgroundExecutor and
 * posts the text to the UI thread. The post is dropped if the holder has been bound to another
 * entity in the meantime.
 */
package app.feed.joke;

import android.view.ViewGroup;
import android.widget.TextView;

import app.core.util.ToastUtils;
import app.news.category.ArticleListFragment;
import app.news.category.BackgroundExecutor;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.BaseArticleHolder;
import app.common.TimeFormatter;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

public class NotifyRefreshItem extends BaseArticleHolder {
    private final TextView notifyText;
    /**
     * Entity from the latest bind call. The posted UI callback compares its captured entity with
     * this one by reference, so a late background result cannot overwrite a row that has been
     * recycled for another item.
     */
    private ArticleListEntity boundEntity;

    public NotifyRefreshItem(ViewGroup parent, AdapterConfig adapterConfig) {
        super(parent, adapterConfig);
        notifyText = (TextView) this.itemView.findViewById(R.id.toutiao__notify_to_refresh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__item_list_news_notify_refresh;
    }

    @Override
    public void bind(final ArticleListEntity articleListEntity) {
        final long categoryId = articleListEntity.getCategoryId();
        boundEntity = articleListEntity;
        boolean updateTimeEnabled = false;
        // Only a positive update time is shown directly. Zero or a negative value falls through to
        // the background lookup of the category's last refresh time.
        if (articleListEntity.getUpdateTime() > 0) {
            notifyText.setText(TimeFormatter.formatRelativeTimeNullable(articleListEntity.getUpdateTime()) + "看到这里 点击刷新");
            updateTimeEnabled = true;
        }
        if (!updateTimeEnabled) {
            // 没有更新时间时，在后台读取该频道最后一次刷新的时间，再回到主线程显示
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final Long lastRefreshTime = ArticleListFragment.getLastRefreshTime(categoryId);
                    final String text = TimeFormatter.formatRelativeTimeNullable(lastRefreshTime);
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reference check against the newest bind. If the holder was rebound
                            // while the lookup ran, this older result is discarded.
                            if (boundEntity != articleListEntity) {
                                return;
                            }
                            notifyText.setText(text + "看到这里 点击刷新");
                        }
                    });
                }
            });
        }
    }
}
