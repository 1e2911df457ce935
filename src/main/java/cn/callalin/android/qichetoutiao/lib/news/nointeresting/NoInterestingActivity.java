package cn.callalin.android.qichetoutiao.lib.news.nointeresting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.utils.DensityUtils;
import app.news.category.fixed.DislikeStore;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

/**
 * The "not interested" choice for a news row or card, shown over the list next to the button that
 * opened it. Choosing it tells the news lists (broadcast "action_no_interesting_news" with a
 * DeleteItemMsg), which drop the row; a tap anywhere else closes it.
 */
public class NoInterestingActivity extends Activity {
    private static final String EXTRA_ARTICLE_ID = "article_id";
    private static final String EXTRA_CARD_ID = "card_id";
    private static final String EXTRA_CATEGORY_ID = "category_id";
    private static final String EXTRA_ANCHOR_Y = "anchor_y";

    /**
     * For a card of the list, known by its card id.
     */
    public static void launch(Activity activity, View anchor, long cardId, long categoryId) {
        start(activity, anchor, 0, cardId, categoryId);
    }

    public static void showForCard(Activity activity, View anchor, long cardId, long categoryId) {
        start(activity, anchor, 0, cardId, categoryId);
    }

    /**
     * For an article row.
     */
    public static void show(Activity activity, View anchor, ArticleListEntity entity) {
        if (entity == null) {
            return;
        }
        start(activity, anchor, entity.getArticleId(), entity.cardId, entity.getCategoryId());
    }

    private static void start(Activity activity, View anchor, long articleId, long cardId, long categoryId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int anchorY = 0;
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            anchorY = location[1] + anchor.getHeight();
        }
        Intent intent = new Intent(activity, NoInterestingActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        intent.putExtra(EXTRA_CARD_ID, cardId);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra(EXTRA_ANCHOR_Y, anchorY);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x66000000));
        FrameLayout root = new FrameLayout(this);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView choice = new TextView(this);
        int padding = DensityUtils.dip2px(16);
        choice.setPadding(padding, padding, padding, padding);
        choice.setBackgroundColor(Color.WHITE);
        choice.setTextColor(0xFF333333);
        choice.setGravity(Gravity.CENTER);
        choice.setText("不感兴趣");
        choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem();
                finish();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = getIntent().getIntExtra(EXTRA_ANCHOR_Y, 0);
        root.addView(choice, params);
        setContentView(root);
    }

    private void removeItem() {
        DeleteItemMsg msg = new DeleteItemMsg();
        msg.articleId = getIntent().getLongExtra(EXTRA_ARTICLE_ID, 0);
        msg.cardId = getIntent().getLongExtra(EXTRA_CARD_ID, 0);
        if (!msg.isArticle()) {
            // A disliked card stays away: the channel's ad list request sends and filters by it.
            DislikeStore.addDislikedCard(getIntent().getLongExtra(EXTRA_CATEGORY_ID, 0), msg.cardId);
        }
        Intent intent = new Intent("action_no_interesting_news");
        intent.putExtra("key_no_interesting_news_msg", msg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
