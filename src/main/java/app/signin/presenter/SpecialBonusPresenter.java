/*
 * Shows up to four special bonus items in a row, each bound by its own BonusItemPresenter, and
 * hides the row when there are none. Item widths depend on the container's measured width, so bind
 * registers a one-shot global layout listener. After layout, that listener sizes the children
 * through refreshBonusLayout(presenter) and layoutBonusItems.
 */
package app.signin.presenter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.core.util.CollectionUtils;
import app.signin.ui.SignInCallback;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.jifen.lib.R;
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData;
import cn.callalin.android.jifen.lib.signin.mvp.model.SignInBonusViewModel;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.BonusItemView;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.SpecialBonusView;

import java.util.List;

public class SpecialBonusPresenter extends BasePresenter2<SpecialBonusView, SignInBonusViewModel> {
    public SignInCallback listener;

    public SpecialBonusPresenter(SpecialBonusView view, SignInCallback listener) {
        super(view);
        this.listener = listener;
    }

    public static void refreshBonusLayout(SpecialBonusPresenter presenter) {
        presenter.layoutBonusItems();
    }

    @Override
    public void bind(SignInBonusViewModel model) {
        // A null or empty bonus list hides the container but leaves any earlier children in it.
        if (model == null || CollectionUtils.isEmpty(model.bonusList)) {
            view.getBonusContainer().setVisibility(View.GONE);
            return;
        }

        view.getBonusContainer().setVisibility(View.VISIBLE);
        // Clearing first keeps a repeated bind from stacking items from earlier binds.
        view.getBonusContainer().removeAllViews();

        List<SignInData> bonusList;
        // Only the first four bonuses are shown; with six, items 0 to 3 are used.
        if (model.bonusList.size() > 4) {
            bonusList = model.bonusList.subList(0, 4);
        } else {
            bonusList = model.bonusList;
        }

        for (SignInData bonus : bonusList) {
            BonusItemView itemView = BonusItemView.create(view.getContext());
            new BonusItemPresenter(itemView, listener).bind(bonus);
            view.getBonusContainer().addView(itemView);
        }

        // Measured width is known only after layout, so sizing waits for the next global layout,
        // then unregisters itself so it runs once per bind.
        view.getBonusContainer().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        refreshBonusLayout(SpecialBonusPresenter.this);

                        view.getBonusContainer().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    public final void layoutBonusItems() {
        int childCount = view.getBonusContainer().getChildCount();
        // The measured width is split evenly after 20 px gaps between neighbours: 700 px with 4
        // items gives (700 - 60) / 4 = 160 each, and integer division drops any remainder.
        int itemWidth = (view.getBonusContainer().getMeasuredWidth() - 20 * (childCount - 1)) / childCount;
        for (int i = 0; i < childCount; i++) {
            View child = view.getBonusContainer().getChildAt(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth,
                    view.getResources().getDimensionPixelSize(R.dimen.jifen_bonus_item_height));
            // The first item gets no left margin, so gaps fall only between items.
            if (i == 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = 20;
            }
            child.setLayoutParams(layoutParams);
        }
    }


    /**
     * Shows the bonuses of the model.
     */
    public void refreshBonusLayout(SignInBonusViewModel model) {
        // Unlike the static refreshBonusLayout, which only resizes existing children, this rebinds
        // everything from the model.
        bind(model);
    }
}
