/*
 * Hosts an ArticleListFragment for one directory id and title taken from the launching Intent.
 * loadData reads both extras into fields and shows the title. initViews posts, with a 30 ms delay,
 * a replacement of content_layout by a fragment built from those fields.
 */
package cn.callalin.android.qichetoutiao.lib.maintenance.problem;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core.util.ToastUtils;
import app.shared.lib.news.module.maintenance.problem.ArticleListFragment;

import cn.callalin.android.qichetoutiao.lib.BaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;

/**
 * 二级列表页
 */
public class UseCarArticleListActivity extends BaseActivity{
    public long directoryId;
    public String title;

    public static void launch(Context context, long directoryId, String title){
        Intent intent = new Intent(context, UseCarArticleListActivity.class);
        // An Application context has no task of its own, so NEW_TASK is required there. Activity
        // contexts start the screen in their current task.
        if(context instanceof Application){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("directoryId", directoryId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void loadData() {
        // A missing extra yields directory id 0.
        directoryId = getIntent().getLongExtra("directoryId", 0);
        title = getIntent().getStringExtra("title");
        setTitleText(title);
    }

    @Override
    public void initViews() {
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // commitAllowingStateLoss lets the delayed commit go through even if the
                // activity's state was saved in the meantime, where commit would throw.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, ArticleListFragment.newInstance(directoryId, title)).commitAllowingStateLoss();
            }
        }, 30);//延迟加载fragment
    }

    @Override
    public void release() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_use_car_article_list);
    }

    @Override
    public String getStatName() {
        return "实用工具-二级列表";
    }
}
