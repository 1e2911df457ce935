package cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.subscribe.category.SubscribeCategoryFragment;

import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;

/**
 * The we-media accounts by category: the page of SubscribeCategoryFragment.
 */
public class SubscribeByCategoryV2Activity extends NoSaveStateBaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, SubscribeByCategoryV2Activity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context) {
        launch(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, SubscribeCategoryFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public String getStatName() {
        return "订阅号分类";
    }
}
