package cn.callalin.android.qichetoutiao.lib.home.daily;

import android.content.Intent;
import android.os.Bundle;

import app.article.api.DailyItemApi;
import app.common.ArticleNavigator;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;

import cn.callalin.android.qichetoutiao.lib.entity.DailyItemEntity;
import cn.callalin.android.qichetoutiao.lib.news.ArticleTitleListActivity;
import cn.callalin.android.qichetoutiao.lib.news.FragmentPageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily pick (the article/daily-pick link): the newest articles of the daily selection; a tap
 * opens the article.
 */
public class DailyActivity extends ArticleTitleListActivity {
    public final List<DailyItemEntity> items = new ArrayList<>();

    public static void launch() {
        FragmentPageActivity.start(null, DailyActivity.class, new Intent().putExtra(EXTRA_TITLE, "每日精选"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiExecutor.execute(new ApiTask<DailyActivity, List<DailyItemEntity>>(this) {
            @Override
            public List<DailyItemEntity> request() throws Exception {
                return new DailyItemApi().loadDailySelection(0L, 20);
            }

            @Override
            public void onApiSuccess(List<DailyItemEntity> list) {
                DailyActivity page = get();
                if (page == null) {
                    return;
                }
                page.items.clear();
                List<String> titles = new ArrayList<>();
                if (list != null) {
                    page.items.addAll(list);
                    for (DailyItemEntity item : list) {
                        titles.add(item.getTitle());
                    }
                }
                page.showRows(titles, "暂无精选");
            }
        });
    }

    @Override
    public void onRowClick(int position) {
        ArticleNavigator.openArticle(this, items.get(position));
    }

    @Override
    public String getStatName() {
        return "每日精选";
    }
}
