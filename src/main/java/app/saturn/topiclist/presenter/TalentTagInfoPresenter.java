/*
 * Shows up to three talent avatars in three fixed slot views: the leader, then managers, then
 * ranked talents. bind builds an ordered entry list, restores each slot's first-seen size and
 * fills slots in order. Slots with no entry are collapsed to zero size, and the last filled slot
 * loses its right margin. originalLayouts lives across binds, so a slot collapsed in one bind gets
 * its size back in the next. The whole view stays GONE unless bindItem fills at least one slot.
 */
package app.saturn.topiclist.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;

import app.core.util.CollectionUtils;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TalentTagInfoModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TalentTagInfoItemView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TalentTagInfoView;
import cn.callalin.android.saturn.sdk.data.UserRankJsonData;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalentTagInfoPresenter extends BasePresenter2<TalentTagInfoView, TalentTagInfoModel> {

    public TalentTagInfoPresenter(TalentTagInfoView view) {
        super(view);
    }

    /**
     * Set by bindItem to the slot it filled last. bind reads it to clear that slot's right margin.
     */
    private TalentTagInfoItemView lastItemView;

    /**
     * Width, height and right margin of each item as first seen, restored before every bind.
     */
    private final Map<TalentTagInfoItemView, int[]> originalLayouts = new HashMap<>();

    @Override
    public void bind(TalentTagInfoModel model) {
        // Tag type 11 never shows the talent card, and the view is hidden.
        if (model.talentCardJsonData == null ||
                model.tagType == 11) { // 车友会标签在 TagType = 11
            view.setVisibility(View.GONE);
            return;
        }

        // Entries carry a role code: 0 for the leader, 1 for managers, 2 for talents. bindItem
        // gives only 0 and 1 an identity badge.
        List<TalentEntry> dataList = new ArrayList<>();
        if (model.talentCardJsonData.getLeader() != null) {
            dataList.add(new TalentEntry(0, model.talentCardJsonData.getLeader()));
        }
        if (CollectionUtils.isNotEmpty(model.talentCardJsonData.getManagers())) {
            for (UserSimpleJsonData managerUser : model.talentCardJsonData.getManagers()) {
                dataList.add(new TalentEntry(1, managerUser));
            }
        }
        if (CollectionUtils.isNotEmpty(model.talentCardJsonData.getDarenList())) {
            // When talents exist and at least three entries are already listed, only the first two
            // are kept, so one of the three slots goes to a talent. Example: a leader and 3
            // managers become leader, manager 1, then the first talent. With fewer than three,
            // nothing is cut.
            if (dataList.size() >= 3) {
                dataList = dataList.subList(0, 2);
            }
            for (UserRankJsonData userRankJsonData : model.talentCardJsonData.getDarenList()) {
                dataList.add(new TalentEntry(2, userRankJsonData.getUser()));
            }
        }

        // Hidden first. bindItem shows the view again only if some slot is filled.
        view.setVisibility(View.GONE);
        List<TalentTagInfoItemView> itemViews = new ArrayList<>();
        itemViews.add(view.item1);
        itemViews.add(view.item2);
        itemViews.add(view.item3);
        for (int i = 0; i < itemViews.size(); i++) {
            // The layout is restored before each slot is filled or collapsed, so a slot emptied by
            // an earlier bind can show again.
            restoreLayout(itemViews.get(i));
            if (i < dataList.size()) {
                bindItem(itemViews.get(i), dataList.get(i));
            } else {
                // Empty slots are collapsed by zeroing width, height and margin. Their visibility
                // is left unchanged.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)itemViews.get(i).getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.rightMargin = 0;
                    layoutParams.width = 0;
                    layoutParams.height = 0;
                }
            }
        }
        // The last filled slot has no right margin, so the row ends without trailing space.
        if (lastItemView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)lastItemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.rightMargin = 0;
            }
        }
    }

    private void restoreLayout(TalentTagInfoItemView item) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // On first sight the current width, height and margin are recorded. bind calls this before
        // it collapses any slot, so the record holds the slot's real size.
        int[] original = originalLayouts.get(item);
        if (original == null) {
            originalLayouts.put(item, new int[]{layoutParams.width, layoutParams.height, layoutParams.rightMargin});
        } else {
            layoutParams.width = original[0];
            layoutParams.height = original[1];
            layoutParams.rightMargin = original[2];
        }
    }

    private void bindItem(TalentTagInfoItemView item, TalentEntry entry) {
        // 0 means no badge. setImageBitmap(null) then clears any badge left on the slot by an
        // earlier bind.
        @DrawableRes int identityRes = 0;
        switch (entry.role){
            case 0 : identityRes = R.drawable.saturn__tag_info_talent_identity_primary; break;
            case 1 : identityRes = R.drawable.saturn__tag_info_talent_identity_vice; break;
            default :break;
        }
        if (identityRes != 0) {
            item.identity.setImageResource(identityRes);
        } else {
            item.identity.setImageBitmap(null);
        }
        item.avatar.displayImage(entry.user.getAvatar(), R.drawable.saturn__generic_avatar_default);
        view.setVisibility(View.VISIBLE);
        item.setVisibility(View.VISIBLE);
        lastItemView = item;
    }
    
    private static class TalentEntry {
        int role = 2;
        UserSimpleJsonData user;

        public TalentEntry(int role, UserSimpleJsonData user) {
            this.role = role;
            this.user = user;
        }
    }
}
