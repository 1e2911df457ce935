/*
 * Binds a user search result row with avatar, certificate badge, name, description and a follow
 * button. A follow click asks FollowingManager to follow or unfollow and redraws the button at
 * once, but it leaves userModel.following as it is. The attention listener sets that flag when a
 * result arrives for the same userId and then redraws. bind registers that listener and onRecycle
 * removes it, so one of them must pair with the other for each use of the holder.
 */
package app.saturn.search.result.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import app.core.util.NetworkUtils;
import app.core.util.ToastUtils;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.manager.FollowingManager;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchUserItemModel;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchUserItemView;

public class SearchUserItemHolder extends SearchContentPresenter<SearchUserItemView, SearchUserItemModel> {
    /**
     * The model from the latest non-null bind; the click handlers and the attention listener read
     * it, and it stays null until the first such bind.
     */
    public SearchUserItemModel userModel;

    public SearchUserItemHolder(SearchUserItemView view) {
        super(view);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Unregisters the listener so that a recycled holder stops redrawing for follow results.
        FollowingManager.getInstance().removeAttentionListener(attentionListener);
    }


    public final void bindFollowClick() {
        // Without a bound model there is no state to show, so no click handler is set.
        if (userModel == null) {
            return;
        }
        setFollowState(userModel.following, userModel.followCount);
        view.getFollow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userModel == null) {
                    return;
                }
                // Repeated fast clicks are ignored through a double-click guard keyed by this
                // string.
                if (DimenUtils.isFastDoubleClick("关注")) {
                    return;
                }
                // When offline, a toast is shown and neither the manager nor the button changes.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showShort(CallalinConfig.getContext().getResources().getString(R.string.saturn__no_network_toast));
                    return;
                }
                // A local count: not following with followCount 10 gives 11, and following gives
                // 9; userModel.followCount itself is not changed.
                int followCount = userModel.followCount;
                if (!userModel.following) {
                    followCount++;
                    FollowingManager.getInstance().attention(userModel.userId);
                } else {
                    followCount--;
                    FollowingManager.getInstance().inattention(userModel.userId);
                }
                // Redraws right away with the flipped state, while userModel.following keeps its
                // old value until the listener gets a result.
                setFollowState(!userModel.following, followCount);
                // Tab 0 and tab 2 each record a different event, and other tabs record nothing.
                // The last argument is "1" when the click was a follow, because following was
                // false, and "2" when it was an unfollow.
                if (userModel.getTab() == 0) {
                    SaturnStats.recordEvent("搜索页-综合Tab页-用户版块-关注按钮-点击", userModel.userId, !userModel.following ? String.valueOf(1) : String.valueOf(2));
                } else if (userModel.getTab() == 2) {
                    SaturnStats.recordEvent("搜索页-用户Tab页-关注按钮-点击", userModel.userId, !userModel.following ? String.valueOf(1) : String.valueOf(2));
                }
            }
        });
    }

    @Override
    public void bind(final SearchUserItemModel model) {
        super.bind(model);
        if (model == null) {
            return;
        }
        userModel = model;
        // The certificate badge shows only when carCertificate is true, and it is hidden otherwise
        // so reused rows do not keep an old badge.
        if (model.carCertificate) {
            view.getAvatarCert().setVisibility(View.VISIBLE);
        } else {
            view.getAvatarCert().setVisibility(View.GONE);
        }
        view.getName().setText(model.name);
        view.getDescription().setText(model.description);
        ImageLoader.displayImageWithSize(view.getAvatar(), model.avatar, R.drawable.saturn__generic_avatar_default);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnRouter.openUserDetail(userModel.userId);
                // Uses the same tab split as the follow button: tab 0 and tab 2 record different
                // events, and other tabs record none.
                if (model.getTab() == 0) {
                    SaturnStats.recordEvent("搜索页-综合Tab页-用户版块-用户-点击", userModel.userId);
                } else if (model.getTab() == 2) {
                    SaturnStats.recordEvent("搜索页-用户Tab页-信息流-点击", userModel.userId);
                }
            }
        });

        // Runs after userModel is assigned, because bindFollowClick returns early when it is null.
        bindFollowClick();
        // The listener is added on each non-null bind and removed in onRecycle.
        FollowingManager.getInstance().addOnAttentionListener(attentionListener);
    }

    /**
     * Only isFollowed changes the look: followed gives gray text, a gray background and no icon;
     * not followed gives orange text, an orange background and a leading add icon.
     */
    public final void setFollowState(boolean isFollowed, int followCount) {
        if (isFollowed) {
            view.getFollow().setText("已关注");
            view.getFollow().setTextColor(Color.parseColor("#bababa"));
            view.getFollow().setBackgroundResource(R.drawable.saturn__common_btn_bg_gray);
            view.getFollow().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            view.getFollow().setText(R.string.saturn__follow);
            view.getFollow().setTextColor(Color.parseColor("#ff6b00"));
            view.getFollow().setBackgroundResource(R.drawable.saturn__common_btn_bg_orange);
            view.getFollow().setCompoundDrawablesWithIntrinsicBounds(R.drawable.saturn__common_icon_follow_add, 0, 0, 0);
        }
    }

    public FollowingManager.OnAttentionListener attentionListener = new FollowingManager.OnAttentionListener() {
        @Override
        public void onResult(int result, String userId, boolean isSearch) {
            // Events for other users, or those arriving before a model with a non-empty userId is
            // bound, are ignored.
            if (userModel != null
                    && !TextUtils.isEmpty(userModel.userId)
                    && userModel.userId.equals(userId)) {
                // Result 1 sets following and result 2 clears it; any other code leaves the flag
                // as it is but still redraws from it.
                if (result == 1) { // 关注
                    userModel.following = true;
                } else if (result == 2) { // 取消关注
                    userModel.following = false;
                }
                setFollowState(userModel.following, userModel.followCount);
            }
        }
    };
}
