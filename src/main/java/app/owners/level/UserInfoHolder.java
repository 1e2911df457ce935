/*
 * Binds a UserLevelData to the header views, which the constructor looks up once.
 * bindLevelAnimated serves the display that ends a page load. It sets the avatar, the coloured
 * nickname, the badge, the maximum and the remaining exp, then 200 ms later animates the progress
 * bar from 0 to the user's exp. bindLevel sets the same fields directly, with no animation and no
 * name colour. presenterView supplies isDestroyed, so delayed work stops once the page is gone.
 */
package app.owners.level;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.httpclient.api.ApiCallback3;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.image.ImageUtils;
import app.saturn.level.LevelBadgeView;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.image.view.CallalinCircleImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.UserLevelData;
import cn.callalin.android.saturn.owners.oil.record.AddOilRecordActivity;

public class UserInfoHolder {

    public ViewGroup root;

    public CallalinCircleImageView avatar;
    public TextView nameText;
    public TextView levelText;
    public ProgressBar levelProgress;
    public TextView oilLeftText;
    public TextView addRecordText;

    /**
     * Only isDestroyed is used, checked before and during the animation.
     */
    public ApiCallback3 presenterView;

    public UserInfoHolder(ViewGroup root, ApiCallback3 myLevelView) {
        this.root = root;
        this.presenterView = myLevelView;

        avatar = (CallalinCircleImageView)root.findViewById(R.id.img_user_avatar);
        nameText = (TextView)root.findViewById(R.id.tv_user_name);
        levelText = (TextView) root.findViewById(R.id.tv_user_level);
        levelProgress = (ProgressBar)root.findViewById(R.id.progress_level);
        oilLeftText = (TextView)root.findViewById(R.id.tv_oil_left);
        addRecordText = (TextView)root.findViewById(R.id.tv_add_oil_record);
    }

    /**
     * 首次进入页面时的显示，进度条带动画效果
     */
    public void bindLevelAnimated(final UserLevelData levelData) {
        //1.头像显示
        if(StringUtils.isNotEmpty(levelData.getAvatar())) {
            // Loaded only when the URL is non-empty; otherwise the view keeps what it showed
            // before.
            avatar.loadUrl(levelData.getAvatar(),-1);
        }
        //2.用户昵称显示
        nameText.setText(levelData.getNickname());
        // The name colour is optional. A value Color.parseColor rejects is logged, and the text
        // keeps its current colour.
        if(StringUtils.isNotEmpty(levelData.getNameColor())) {
            try {
                int color = Color.parseColor(levelData.getNameColor());
                nameText.setTextColor(color);
            } catch (Exception e) {
                Logger.log("", "服务器返回的颜色值格式有问题");
            }
        }

        //3.用户等级显示
        new LevelBadgeView(levelText).setLevel(levelData.getLevel());

        //4.进度条最大值初始化,和 进度条动画数据显示
        levelProgress.setMax(levelData.getLevelExp());
        // Starting at 0 lets the delayed animation fill from empty. The max is set first, so later
        // progress is measured against levelExp.
        levelProgress.setProgress(0);

        //5.距离下一个级别还差几个油量
        oilLeftText.setText("升级还需要" + levelData.getNeedExp() + "油量");

        //6.加油记录按钮初始化
        addRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddOilRecordActivity.start(v.getContext());
                SaturnStats.recordEvent("我的等级页-加油记录-点击");
            }
        });

        //延时200ms后进行动画展示
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed Runnable can fire after the page closes, so it checks first and
                // again on each frame.
                if(presenterView.isDestroyed())return;

                // Goes from 0 to myExp over 1000 ms, slowing toward the end. Example: myExp 300
                // with levelExp 500 leaves the bar 60% full.
                ValueAnimator animator = ValueAnimator.ofInt(0, levelData.getMyExp());
                animator.setDuration(1000);
                animator.setInterpolator(new DecelerateInterpolator(2.0f));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if(presenterView.isDestroyed()) return;
                        // Writes each animated integer frame into the bar.
                        levelProgress.setProgress((Integer)animation.getAnimatedValue());
                    }
                });
                animator.start();
            }
        }, 200);
    }

    /**
     * 正常的用户显示，没有动画效果
     */
    public void bindLevel(final UserLevelData levelData) {
        // Unlike the animated bind, the avatar call runs even for an empty URL, and the nickname
        // colour is not touched, so an earlier colour stays.
        ImageUtils.displayImageNoPlaceholder(avatar, levelData.getAvatar());
        nameText.setText(levelData.getNickname());

        new LevelBadgeView(levelText).setLevel(levelData.getLevel());

        levelProgress.setMax(levelData.getLevelExp());
        // Progress jumps straight to myExp, with no animation.
        levelProgress.setProgress(levelData.getMyExp());
        oilLeftText.setText("升级还需要" + levelData.getNeedExp() + "油量");
        // Replaces the earlier listener; this one records no stats event.
        addRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddOilRecordActivity.start(v.getContext());
            }
        });

    }
}
