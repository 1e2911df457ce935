package cn.callalin.android.toutiao.ui.skill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.callalin.android.qichetoutiao.lib.news.learncar.LearnCarListActivity;

/**
 * The learn_car link's page: a channel's skill categories, each with its articles, under the link's
 * title and subtitle. It is LearnCarListActivity, which reads them from these extras.
 */
public class SkillDetailActivity extends LearnCarListActivity {

    public static void start(Context context, long channelId, String title, String subTitle) {
        Intent intent = new Intent(context, SkillDetailActivity.class);
        intent.putExtra("key_channel_id", String.valueOf(channelId));
        intent.putExtra("key_title", title);
        intent.putExtra("key_des", subTitle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
