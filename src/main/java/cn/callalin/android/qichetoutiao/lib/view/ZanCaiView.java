package cn.callalin.android.qichetoutiao.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article.api.ArticleLikeApi;
import app.core.utils.Logger;
import app.news.db.NewsDatabase;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;

/**
 * An article's like and dislike buttons with their counts. The user's vote is kept in the news
 * database (one per article: a like replaces a dislike) and sent to the server; a tap on the chosen
 * one takes the vote back. The counts are the server's plus the user's own vote.
 */
public class ZanCaiView extends LinearLayout {
    public long articleId;
    public ArticleEntity article;
    public TextView zanView;
    public TextView caiView;
    public boolean zan;
    public boolean cai;

    public ZanCaiView(Context context) {
        this(context, null);
    }

    public ZanCaiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        zanView = new TextView(context);
        zanView.setPadding(padding, padding / 2, padding, padding / 2);
        caiView = new TextView(context);
        caiView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(zanView);
        addView(caiView);
        zanView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(true);
            }
        });
        caiView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vote(false);
            }
        });
        show(false, false);
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setArticleEntity(ArticleEntity article) {
        this.article = article;
    }

    /** Reads the user's vote off the main thread and shows it. */
    public void refresh() {
        final long id = articleId;
        if (id <= 0) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final boolean isZan = NewsDatabase.getInstance().isZan(id);
                final boolean isCai = NewsDatabase.getInstance().isCai(id);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (id == articleId) {
                            show(isZan, isCai);
                        }
                    }
                });
            }
        });
    }

    public final void show(boolean isZan, boolean isCai) {
        zan = isZan;
        cai = isCai;
        int up = article == null || article.getUpCount() == null ? 0 : article.getUpCount();
        int down = article == null || article.getDownCount() == null ? 0 : article.getDownCount();
        zanView.setSelected(isZan);
        caiView.setSelected(isCai);
        zanView.setText("赞 " + (up + (isZan ? 1 : 0)));
        caiView.setText("踩 " + (down + (isCai ? 1 : 0)));
    }

    /** The local record changes first, so a refresh shows it whether or not the request goes through. */
    public final void vote(final boolean like) {
        final long id = articleId;
        if (id <= 0) {
            return;
        }
        final boolean other = like ? cai : zan;
        final boolean on = like ? !zan : !cai;
        show(on && like, on && !like);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                NewsDatabase db = NewsDatabase.getInstance();
                if (!on) {
                    db.deleteZanRecord(id);
                } else if (like) {
                    db.saveZan(id);
                } else {
                    db.saveCai(id);
                }
                try {
                    ArticleLikeApi api = new ArticleLikeApi();
                    if (on && other) {
                        api.setLike(id, !like, true);
                    }
                    api.setLike(id, like, on ? null : Boolean.TRUE);
                } catch (Exception e) {
                    Logger.logException("ZanCaiView", e);
                }
            }
        });
    }
}
