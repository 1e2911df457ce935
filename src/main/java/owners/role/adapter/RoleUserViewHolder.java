/*
 * Binds a user row showing avatar, name, level, follower count, certification mark and a follow
 * button, and keeps that button in step with follow-change broadcasts. While the row is attached
 * it listens for those broadcasts. When one concerns the row's user and reports status 1, it
 * updates the stored follow status and binds the row again. The bound model is kept as a view tag
 * so the receiver can find it, and onViewAttached registers the receiver while onViewDetached
 * unregisters it, so the two must stay paired.
 */
package owners.role.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import app.debug.tools.DimenUtils;
import app.debug.tools.TextColorUtil;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.level.LevelBadgeView;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.manager.FollowingManager;
import cn.callalin.android.saturn.owners.role.model.SimpleUserDataWrap;
import cn.callalin.android.saturn.owners.role.views.RoleUserItemView;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

public class RoleUserViewHolder extends BasePresenter2<RoleUserItemView, SimpleUserDataWrap> {


    public final BroadcastReceiver followReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any error while reading the broadcast is caught and dropped, and a missing extra or
            // tag ends the handler quietly.
            try {
                FollowingManager.ActionInfo o =
                        (FollowingManager.ActionInfo) intent.getSerializableExtra("__attention_info__");
                if (o != null) {
                    // Reading the model from the view tag means the receiver always sees the item
                    // most recently bound to this view.
                    SimpleUserDataWrap tag = (SimpleUserDataWrap) itemView.getTag(R.id.saturn__tag_data);
                    if (tag == null) {
                        return;
                    }
                    if (tag.data.getUserId().equals(o.getUserId())) {
                        // Status 1 sets the follow flag to 1 or 0 and rebinds; status -1 on a
                        // follow shows the 关注失败 toast; every other case changes nothing.
                        if (o.getOperationStatus() == 1) {
                            tag.data.setFollowStatus(o.isFollow() ? 1 : 0);
                            bind(tag);
                        } else if (o.getOperationStatus() == -1 && o.isFollow()) {
                            ToastUtils.show("关注失败");
                        }
                    }
                }
            } catch (Throwable e) {

            }
        }
    };
    /**
     * Built once per holder around the row's level view and reused by every bind.
     */
    public LevelBadgeView userLevelBinder;

    public RoleUserViewHolder(RoleUserItemView roleUserItemView) {
        super(roleUserItemView);
        userLevelBinder = new LevelBadgeView(roleUserItemView.levelView);
    }

    public final void registerFollowReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.callalin.android.saturn.ACTION_ACTION_CHANGE");
        CallalinConfig.getContext().registerReceiver(followReceiver, intentFilter);
    }

    public final void unregisterFollowReceiver() {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must only follow a matching register.
        CallalinConfig.getContext().unregisterReceiver(followReceiver);
    }

    @Override
    public void onViewDetached(View v) {
        super.onViewDetached(v);
        unregisterFollowReceiver();
    }

    @Override
    public void bind(final SimpleUserDataWrap model) {
        // Set before anything else so the follow receiver can match broadcasts to this row.
        itemView.setTag(R.id.saturn__tag_data, model);
        final UserSimpleJsonData data = model.data;

        if (model.isLast) {
            itemView.bottomLineView.setVisibility(View.INVISIBLE);
        } else {
            itemView.bottomLineView.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isNotEmpty(data.getAvatar())) {
            itemView.iconView.displayImage(data.getAvatar(), -1);
        }

        // The current user's own row gets no follow button.
        if (DimenUtils.isCurrentUser(model.data.getUserId())) {
            itemView.followActionView.setVisibility(View.GONE);
        } else {
            itemView.followActionView.setVisibility(View.VISIBLE);
            // Statuses 0 and 2 both count as not followed and give an active 关注 button; any other
            // value, such as 1, gives a grey 已关注 label with no click handler.
            if (data.getFollowStatus() != 0 && 2 != data.getFollowStatus()) {
                itemView.followActionView.setText("已关注");
                itemView.followActionView.setTextColor(0xFFBABABA);
                itemView.followActionView.setOnClickListener(null);
            } else {
                itemView.followActionView.setText("关注");
                itemView.followActionView.setTextColor(0xFF333333);
                itemView.followActionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is checked again at tap time because the receiver may have
                        // changed it; if already followed, the tap goes to the row, which opens
                        // the user's page.
                        if (model.data.getFollowStatus() != 0 && 2 != model.data.getFollowStatus()) {
                            itemView.performClick();
                        } else {
                            // The row does not change here; it changes when a matching
                            // follow-change broadcast with status 1 arrives.
                            FollowingManager.getInstance().attention(model.data.getUserId());

                            SaturnStats.recordEvent("标签详情页-列表页-关注-点击", model.roleStat);
                        }
                    }
                });
            }
        }

        // For 52 followers this reads 52人关注.
        itemView.followNumView.setText(data.getFollowMeCount() + "人关注");
        itemView.nameView.setText(data.getName());

        TextColorUtil.setTextColorSafe(itemView.nameView, R.color.saturn__text_3, data.getNameColor());
        userLevelBinder.setLevel(data.getLevel());
        if (data.getCarCertificateStatus() == 0) {
            itemView.certView.setVisibility(View.INVISIBLE);
        } else {
            itemView.certView.setVisibility(View.VISIBLE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnRouter.openUserDetail(model.data.getUserId());
                AuthUser authUser = AccountManager.getInstance().getUser();
                // The viewer's id is logged as an empty string when no user is logged in.
                SaturnStats.recordEvent("标签详情页-列表页-用户信息-点击"
                        , model.roleStat
                        , authUser == null ? "" : authUser.getCallalinId()
                        , model.data.getUserId());
            }
        });

    }

    @Override
    public void onViewAttached(View v) {
        super.onViewAttached(v);
        registerFollowReceiver();
    }


    @Override
    public boolean canRecycle() {
        return true;
    }

}
