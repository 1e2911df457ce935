/*
 * Shows the subscribe channel fragment under a top bar with back, search, a show-type toggle and
 * an edit area. onCreate wires the clicks, puts the fragment into the root container and registers
 * a one-time layout listener. That listener shows a guide bubble anchored at the show-type button
 * unless the button was already tapped or the bubble appeared within the last five days. expand
 * and collapse animate the search button and the edit area's width in opposite directions, and the
 * expanded flag keeps each from running twice in a row.
 */
package cn.callalin.android.qichetoutiao.lib.news.subscribe.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.legacy.widget.Space;

import app.subscribe.channel.SubscribeChannelFragment;
import app.news.db.UserConfig;

import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2.SubscribeByCategoryV2Activity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.search.SubscribeMoreListActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.util.GuideHelper;

public class SubscribeHomeActivity extends NoSaveStateBaseActivity implements View.OnClickListener {
    public SubscribeChannelFragment subscribeFragment;
    /**
     * Flipped as soon as an animation starts, not when it ends, so a second call while the
     * animation is still running is ignored.
     */
    public boolean expanded;
    public ImageButton showTypeButton;
    public ImageButton searchButton;
    public RelativeLayout editLayout;
    /**
     * Its measured width is read at animation time and sets both the full width of the edit area
     * and the search button's slide distance; before layout it is 0, so nothing visibly moves.
     */
    public Space widthAnchor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_subscribe_home);
        findViewById(R.id.btn_left).setOnClickListener(this);
        searchButton = findViewById(R.id.ibtn_search);
        showTypeButton = findViewById(R.id.ibtn_show_type);
        searchButton.setOnClickListener(this);
        showTypeButton.setOnClickListener(this);
        widthAnchor = findViewById(R.id.space_width_anchor);
        editLayout = findViewById(R.id.subscribe_list_top_edit_layout);
        editLayout.setOnClickListener(this);

        subscribeFragment = SubscribeChannelFragment.newInstance(-1);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_subscribe_home, subscribeFragment)
                .commitAllowingStateLoss();

        // Waits for a layout pass so the show-type button has its final size and position before
        // the bubble is anchored to it.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 引导气泡，确定anchor的layout完成之后，启动
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if ("true".equals(UserConfig.getString("toutiao_subscribe_view_type_click")))
                    return;
                long lastShowTime = UserConfig.getLong("toutiao_subscribe_view_type_last_click_time");
                // 5天内不重复提示
                if (lastShowTime > 0 && System.currentTimeMillis() - lastShowTime < 5 * 24 * 3600 * 1000)
                    return;
                GuideHelper helper = new GuideHelper();
                helper.showGuide(R.drawable.toutiao__subscribe_view_type_change_icon, new int[]{278, 242},
                        getShowTypeButton(SubscribeHomeActivity.this), GuideHelper.AlignType.TOP_RIGHT, null, null);
                // Stores the time the bubble was shown, which starts the five-day quiet period.
                UserConfig.putLong("toutiao_subscribe_view_type_last_click_time", System.currentTimeMillis());
            }
        });
    }

    public static ImageButton getShowTypeButton(SubscribeHomeActivity activity) {
        return activity.showTypeButton;
    }

    public static RelativeLayout getEditLayout(SubscribeHomeActivity activity) {
        return activity.editLayout;
    }

    /**
     * 显示顶部的收缩搜索动画
     */
    public void collapse() {
        if (expanded) {
            // Integer division: a 601 px anchor gives 300, so the button slides from -300 back to
            // 0 while fading in.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(searchButton, "translationX", 0 - widthAnchor.getMeasuredWidth() / 2, 0);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(searchButton, "alpha", 0f, 1f);
            ObjectAnimator animator3 = ObjectAnimator.ofInt(editLayout, "width", widthAnchor.getMeasuredWidth(), 0);
            // The animated int is written into the layout params, and those are set again so the
            // next layout pass uses the new width; without this listener the width would not
            // change.
            animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    editLayout.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                    editLayout.setLayoutParams(editLayout.getLayoutParams());
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator1).with(animator2).with(animator3);
            // All three animators share one 300 ms run and start together.
            animatorSet.setDuration(300);
            animatorSet.start();
            expanded = false;
        }
    }

    /**
     * 显示顶部的扩张按钮动画
     */
    public void expand() {
        if (!expanded) {
            // Mirrors collapse: the button slides left by half the anchor and fades out while the
            // edit area grows from 0 to the anchor's full width.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(searchButton, "translationX", 0, 0 - widthAnchor.getMeasuredWidth() / 2);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(searchButton, "alpha", 1f, 0f);
            ObjectAnimator animator3 = ObjectAnimator.ofInt(editLayout, "width", 0, widthAnchor.getMeasuredWidth());
            animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    editLayout.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                    editLayout.setLayoutParams(editLayout.getLayoutParams());
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator1).with(animator2).with(animator3);
            animatorSet.setDuration(300);
            animatorSet.start();
            expanded = true;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            finish();
        } else if (view.getId() == R.id.ibtn_search) {
            // 点击搜索
            SubscribeMoreListActivity
                    .launch(this, "头条-订阅频道-订阅号列表-搜索列表-申请入驻-点击总次数");
        } else if (view.getId() == R.id.ibtn_show_type) {
            // Storing this flag also stops the guide bubble from appearing on later creates, and
            // the fragment is then asked to refresh its adapter.
            UserConfig.putString("toutiao_subscribe_view_type_click", "true");
            subscribeFragment.refreshAdapter();
            EventUtil.onEvent("头条-订阅频道-展示切换-点击总次数");
        } else if (view.getId() == R.id.subscribe_list_top_edit_layout) {
            // Tapping the edit area opens the category-based subscribe screen.
            SubscribeByCategoryV2Activity.launch(this);
        }
    }

    @Override
    public String getStatName() {
        return "自媒体号主页";
    }
}
