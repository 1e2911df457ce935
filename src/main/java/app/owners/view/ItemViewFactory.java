/*
 * Maps an integer view type to a list item view and to the presenter that drives that view. Both
 * methods use the integer as an index into JXItemViewModel.JXItemType.values(), so it must be the
 * ordinal of a constant, and a value outside that range throws ArrayIndexOutOfBoundsException. The
 * two methods work as a pair: a view made by createItemView for some type is passed back with the
 * same type to createItemPresenter, which casts it to the class made for that type. Types without
 * a case give null from both methods.
 */
package app.owners.view;

import android.view.ViewGroup;

import app.saturn.topiclist.presenter.SubTabPresenter;
import app.learn.zone.presenter.DividerViewHolder;
import app.owners.home.presenter.AdFlowPresenter;
import app.owners.home.presenter.HeadAdPresenter;
import app.owners.home.presenter.HotBoardPresenter;
import app.owners.home.presenter.HotBoardPresenter2;
import app.owners.home.presenter.JXContentBoardPresenter;
import app.owners.home.presenter.JXItemTopicPresenter;
import app.owners.home.presenter.MultiPicPresenter;
import app.owners.home.presenter.PkPresenter;
import app.owners.home.presenter.SingleBigPicPresenter;
import app.owners.home.presenter.SingleSmallPicPresenter;
import app.owners.home.presenter.TagPresenter;
import app.owner.tagdetail.answer.OwnerRewardReportPresenter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.core.topiclist.mvp.view.SaturnFlowAdView;
import cn.callalin.android.saturn.learn.zone.mvp.view.DividerView;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemCommonView;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemContentBoardView;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemHotBoardView;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemMultiPicView;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemPkView;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemSingleBigPicView;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemSingleSmallPicView;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemSpecialBoardView;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemTagView;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.saturn.owners.tagdetail.mvp.view.OwnerRewardReportView;
import cn.callalin.android.sdk.advert.ad.AdView;

public class ItemViewFactory {

    public static ItemView createItemView(ViewGroup parent, int viewType) {
        // The constructor style depends on the case: the two ad views and the divider are built
        // from the parent's Context, while every other case inflates against the parent ViewGroup.
        switch (JXItemViewModel.JXItemType.values()[viewType]) {
            case HEADER_AD:
                // HEADER_AD and AD use two different ad view classes, and the presenter switch
                // below casts to exactly these classes.
                return AdView.newInstance(parent.getContext());
            case AD:
                return SaturnFlowAdView.inflate2(parent.getContext());
            case DIVIDER:
                return new DividerView(parent.getContext());
            case TAG:
                return JXItemTagView.inflate(parent);
            case HOT_THEME:
                return JXItemHotBoardView.inflate(parent);
            case TODAY_HOT:
                return JXItemContentBoardView.inflate(parent);
            case SPECIAL_THEME:
                return JXItemSpecialBoardView.inflate(parent);
            //普通
            case TOPIC_COMMON:
                return JXItemCommonView.inflate(parent);
            case TOPIC_MULTI_PIC:
                return JXItemMultiPicView.inflate(parent);
            case TOPIC_SINGLE_BIG_PIC:
                return JXItemSingleBigPicView.inflate(parent);
            case TOPIC_SINGLE_SMALL_PIC:
                return JXItemSingleSmallPicView.inflate(parent);
            case TOPIC_PK:
                return JXItemPkView.inflate(parent);
            case JX_REWARD_REPORT:
                return OwnerRewardReportView.inflate(parent);
            // Any other JXItemType falls through to the null return below, so callers must handle
            // null for types without a case.
            default:
                break;
        }
        return null;
    }

    public static BasePresenter2 createItemPresenter(ItemView itemView, int viewType, SubTabPresenter.OnSubTabSelectedListener onSubTabSelectedListener) {
        // Each case casts itemView to the class that createItemView returns for the same type; for
        // example, TAG expects a JXItemTagView, and a view built for another type throws
        // ClassCastException.
        switch (JXItemViewModel.JXItemType.values()[viewType]) {
            case HEADER_AD:
                return new HeadAdPresenter((AdView) itemView);
            case AD:
                return new AdFlowPresenter((SaturnFlowAdView) itemView);
            case DIVIDER:
                return new DividerViewHolder((DividerView) itemView);
            case TAG:
                return new TagPresenter((JXItemTagView) itemView);
            case HOT_THEME:
                return new HotBoardPresenter((JXItemHotBoardView) itemView);
            case TODAY_HOT:
                return new JXContentBoardPresenter((JXItemContentBoardView) itemView);
            case SPECIAL_THEME:
                // SPECIAL_THEME is driven by HotBoardPresenter2, a different presenter from the
                // HotBoardPresenter used for HOT_THEME, over its own view class.
                return new HotBoardPresenter2((JXItemSpecialBoardView) itemView);
            case TOPIC_COMMON:
                return new JXItemTopicPresenter<>((JXItemCommonView) itemView);
            case TOPIC_MULTI_PIC:
                return new MultiPicPresenter((JXItemMultiPicView) itemView);
            case TOPIC_SINGLE_BIG_PIC:
                return new SingleBigPicPresenter((JXItemSingleBigPicView) itemView);
            case TOPIC_SINGLE_SMALL_PIC:
                return new SingleSmallPicPresenter((JXItemSingleSmallPicView) itemView);
            case TOPIC_PK:
                return new PkPresenter((JXItemPkView) itemView);
            case JX_REWARD_REPORT:
                return new OwnerRewardReportPresenter((OwnerRewardReportView) itemView);
            // Types without a case return null here too, matching createItemView.
            default:
                break;
        }
        return null;
    }

}
