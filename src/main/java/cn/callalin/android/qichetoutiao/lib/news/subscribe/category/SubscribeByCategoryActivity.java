package cn.callalin.android.qichetoutiao.lib.news.subscribe.category;

import android.content.Context;

import cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2.SubscribeByCategoryV2Activity;

/**
 * The we-media accounts by category, under the first page's name: it opens the page that shows them,
 * SubscribeByCategoryV2Activity.
 */
public class SubscribeByCategoryActivity {

    public static void launch(Context context) {
        SubscribeByCategoryV2Activity.launch(context);
    }
}
