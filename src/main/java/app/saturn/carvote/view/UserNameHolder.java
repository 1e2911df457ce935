/*
 * Builds a user's name line: the name, an optional business badge drawn in front of it, and a row
 * of icons appended at increasing positions for roles, business identities, car brands, medal
 * level and medals. bind() reads bit flags from the model's user and business identity values to
 * choose icons. It keeps a running position in iconStartIndex, which starts at the model's own
 * value, so icons already placed in front are kept unless the start is 0. Global config flags
 * decide whether coach icons, medal level, medal icons and the empty-icon view appear. Medal icons
 * open the medal page and then forward the tap to an optional listener.
 */
package app.saturn.carvote.view;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;

import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;
import app.debug.tools.StatusCodes;
import app.saturn.level.LevelBadgeView;
import app.manager.SaturnManager;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.saturn.support.TagEventTracker;
import app.span.FontAlignedImageSpan;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.manager.UserNameModel;
import cn.callalin.android.saturn.core.view.LevelDrawable;
import cn.callalin.android.saturn.core.view.UserNameView;
import cn.callalin.android.saturn.sdk.model.CarCertificateSimpleJsonData;
import cn.callalin.android.saturn.sdk.model.SimpleMedalJsonData;

/**
 * 用户名及其身份、车标、勋章图标
 */
public class UserNameHolder extends BaseHolder<UserNameView, UserNameModel> {

    /**
     * The same view the base holder wraps, kept under its own type for the name and icon calls.
     */
    public final UserNameView userNameView = view;

    /**
     * One drawable per holder, reused on each bind; its level is set again before it is appended.
     */
    public LevelDrawable levelDrawable;
    public Drawable coachIcon, adminIcon, buyerIcon;
    public final Drawable askExpertIcon;
    public LevelBadgeView levelHelper;
    /**
     * Role icons keyed by the user-identity bit they stand for: 1, 2, 4 and 8.
     */
    public SparseArray<Drawable> roleIcons;
    /**
     * Next free icon position; each bind resets it to the model's start index, and every appended
     * icon advances it by one.
     */
    public int iconStartIndex;
    /**
     * Optional extra handler run after a medal icon's own click handling; it is read at click
     * time, so setting it after bind() still takes effect.
     */
    public View.OnClickListener clickListener;

    public UserNameHolder(UserNameView view) {
        super(view);
        levelDrawable = new LevelDrawable(view.getView().getContext());
        coachIcon = loadRoleIcon(R.drawable.saturn__ic_role_coach);
        adminIcon = loadRoleIcon(R.drawable.saturn__ic_role_jiaxiao_admin);
        askExpertIcon = loadRoleIcon(R.drawable.saturn__item_topic_list_ask_expert);
        buyerIcon = loadRoleIcon(R.drawable.saturn__ic_role_pingxingzhijia_buyer);
        roleIcons = new SparseArray<>();
        roleIcons.put(1, loadRoleIcon(R.drawable.saturn__ic_role_admin));
        roleIcons.put(2, loadRoleIcon(R.drawable.saturn__ic_role_president));
        roleIcons.put(4, loadRoleIcon(R.drawable.saturn__ic_role_vp));
        roleIcons.put(8, loadRoleIcon(R.drawable.saturn__ic_role_lz));
        levelHelper = new LevelBadgeView(view.getLevelView());

    }

    /**
     * Gives the drawable bounds equal to its intrinsic size; a drawable without bounds draws at
     * zero size when used in a text span or an appended icon.
     */
    public final Drawable loadRoleIcon(int resId) {
        Drawable drawable = userNameView.getView().getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Always 3 dp converted to pixels; the index argument does not change the result.
     */
    public final int getIconSpacing(int index) {
        return DensityUtils.dip2px(3);
    }



    public void setUserNameTextSize(int size)  {
        userNameView.setUserNameTextSize(size);
    }

    public int getIconStartIndex() {
        return iconStartIndex;
    }

    @Override
    public void bind(final UserNameModel model) {

        // Only one business badge is drawn in front of the name, checked in the order 0x8, 0x20,
        // 0x40, 0x80, and the first set bit wins. For example, 0x28 gets the 0x8 badge. With none
        // of these bits set, the plain name is used.
        if ((model.getBusinessIdentity() & 0x8) == 0x8) {
            setUserNameWithIcon(model, R.drawable.saturn__ic_role_pingxingzhijia_dealers);
        } else if ((model.getBusinessIdentity() & 0x20) == 0x20) {
            setUserNameWithIcon(model, R.drawable.saturn__ic_role_pingxingzhijia_silver);
        } else if ((model.getBusinessIdentity() & 0x40) == 0x40) {
            setUserNameWithIcon(model, R.drawable.saturn__ic_role_pingxingzhijia_new);
        } else if ((model.getBusinessIdentity() & 0x80) == 0x80) {
            setUserNameWithIcon(model, R.drawable.saturn__ic_role_pingxingzhijia_gold);
        } else {
            userNameView.setUserName(model.getName());
        }
        userNameView.setUserNameColor(model.getNameColor());
        iconStartIndex = model.getIconStartIndex();
        levelHelper.bind(model.getLevel());
        // Existing icons are cleared only when the model starts at position 0; a later start keeps
        // icons already in front of it.
        if (iconStartIndex == 0) {
            userNameView.clearIcons();
        }
        // Bits 1, 2 and 4 are ranked, so at most one of these role icons appears: identity 3 shows
        // only the bit-1 icon.
        if ((model.getUserIdentity() & 1) == 1) {
            userNameView.appendIcon(iconStartIndex, roleIcons.get(1), getIconSpacing(iconStartIndex), true);
            iconStartIndex++;
        } else if ((model.getUserIdentity() & 2) == 2
        ) {
            userNameView.appendIcon(iconStartIndex, roleIcons.get(2), getIconSpacing(iconStartIndex), true);
            iconStartIndex++;
        } else if ((model.getUserIdentity() & 4) == 4) {
            userNameView.appendIcon(iconStartIndex, roleIcons.get(4), getIconSpacing(iconStartIndex), true);
            iconStartIndex++;
        }
        //角色


        if (model.isShowBusinessIdentity()) {//购车
            // The business icons below appear only when the model allows business identity; bit 16
            // gives the buyer icon.
            if ((model.getBusinessIdentity() & 16) == 16) {
                userNameView.appendIcon(iconStartIndex, buyerIcon, getIconSpacing(iconStartIndex), true);
                iconStartIndex++;
            }

            if (StatusCodes.isSchoolAdmin(model.getBusinessIdentity())) {
                userNameView.appendIcon(iconStartIndex, adminIcon, getIconSpacing(iconStartIndex), true);
                iconStartIndex++;
            }
            // The coach icon also needs the global config flag, in addition to the coach status
            // check.
            if (SaturnManager.getInstance().getConfig().showCoachIcon) {//教练
                if (StatusCodes.isCoach(model.getBusinessIdentity())) {
                    userNameView.appendIcon(iconStartIndex, coachIcon, getIconSpacing(iconStartIndex), true);
                    iconStartIndex++;
                }
            }
        }
        if (model.isShowBusinessIdentity() && StatusCodes.isAskExpert(model.getBusinessIdentity())) {//求回答
            userNameView.appendIcon(iconStartIndex, askExpertIcon, getIconSpacing(iconStartIndex), true);
            iconStartIndex++;
        }

        // Bit 8 does not take part in the 1/2/4 ranking, so it can appear alongside one of those
        // icons.
        if ((model.getUserIdentity() & 8) == 8) {
            userNameView.appendIcon(iconStartIndex, roleIcons.get(8), getIconSpacing(iconStartIndex), true);
            iconStartIndex++;
        }

        //车标

        if (CollectionUtils.isNotEmpty(model.getCarCertificateList())) {
            for (CarCertificateSimpleJsonData carCertificateSimpleJsonData : model.getCarCertificateList()) {
                // Java evaluates arguments left to right, so the logo goes at the current position
                // and spacing is asked for the next one; getIconSpacing ignores its index, so the
                // spacing is unchanged.
                userNameView.appendIcon(iconStartIndex++, carCertificateSimpleJsonData.getCarBrandLogo(), getIconSpacing(iconStartIndex), false);
            }
        }
        //大V
        if (model.getMedalCount() > 0 && SaturnManager.getInstance().getConfig().showMedalLevel) {
            levelDrawable.setUserLevel(model.getMedalCount());
            userNameView.appendIcon(iconStartIndex++, levelDrawable, getIconSpacing(iconStartIndex), false);

        }


        //勋章
        if (CollectionUtils.isNotEmpty(model.getMedalList()) && SaturnManager.getInstance().getConfig().showMedalIcons) {
            // Caps medal icons at the smaller of the model's maximum and the list size: a maximum
            // of 3 with 5 medals stops after the third icon.
            int limit = Math.min(model.getMaxSaturnMedalCount(), model.getMedalList().size());
            int i = 0;
            for (final SimpleMedalJsonData simpleMedalJsonData : model.getMedalList()) {
                userNameView.appendIcon(iconStartIndex, simpleMedalJsonData.getIcon(), getIconSpacing(iconStartIndex), false)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaturnRouter.openMedalHost(
                                        model.getUserId(),
                                        model.getName(),
                                        true
                                );
                                TagEventTracker.onEvent("车友圈-点击勋章icon");
                                try {
                                    if (model.isTopicDetail()) {
                                        TagEventTracker.onEvent("话题详情页-点击勋章icon");
                                        SaturnStats.recordEvent("话题详情页-点击勋章icon", new String[]{String.valueOf(model.getTagId())});
                                    } else {
                                        SaturnStats.recordEvent("话题列表-点击勋章icon", new String[]{String.valueOf(model.getTagId())});
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The medal page and tracking come first; the caller's handler, if
                                // any, runs last with the tapped view.
                                if (clickListener != null) {
                                    clickListener.onClick(v);
                                }
                            }
                        });
                iconStartIndex++;
                i++;
                if (i >= limit) {
                    break;
                }
            }

        }
        // The empty-icon view shows only when medal icons are turned off in config and the
        // empty-view option is on.
        userNameView.setIconEmptyViewVisible(!(SaturnManager.getInstance().getConfig().showMedalIcons) && SaturnManager.getInstance().getConfig().showIconEmptyView);

    }

    /**
     * The name is prefixed with two spaces and the badge image replaces the first one, so the
     * second space separates the badge from the name: "Li" becomes badge, space, "Li".
     */
    public final void setUserNameWithIcon(UserNameModel model, int drawable) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("  ").append(model.getName());
        spannableStringBuilder.setSpan(new FontAlignedImageSpan(loadRoleIcon(drawable)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userNameView.setUserName(spannableStringBuilder);
    }


    public void setClickListener(View.OnClickListener onMedalClickListener) {
        this.clickListener = onMedalClickListener;
    }

    /**
     * Static accessor for reading a holder's medal click listener.
     */
    public static View.OnClickListener getClickListener(UserNameHolder holder) {
        return holder.clickListener;
    }
}
