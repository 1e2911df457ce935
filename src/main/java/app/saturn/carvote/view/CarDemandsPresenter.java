/*
 * Renders the demands header of a car-vote item. bind parses the model's tag data into budget and
 * requirement lists, caps the flow layout at the model's line count, and updateTags shows the
 * first budget entry in its own layout plus one styled TextView per requirement tag. Each section
 * is hidden when its list is empty.
 */
package app.saturn.carvote.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;

import cn.callalin.android.saturn.R;
import cn.callalin.android.shrinkflowLayout.FlowLayout;
import cn.callalin.android.saturn.core.model.CarVoteModel;
import cn.callalin.android.saturn.core.topic.SelectCarHelpLayoutUpdater;
import cn.callalin.android.saturn.core.topic.view.CarDemandsHeaderView;

import java.util.ArrayList;
import java.util.List;

import app.ui.mvp.BasePresenter2;

public class CarDemandsPresenter extends BasePresenter2<CarDemandsHeaderView, CarVoteModel> {

    public CarDemandsPresenter(CarDemandsHeaderView view) {
        super(view);
    }

    @Override
    public void bind(CarVoteModel model) {
        // A null model leaves the view as it was.
        if (model == null) {
            return;
        }
        ArrayList<String> tagList = new ArrayList<>();
        ArrayList<String> budgetList = new ArrayList<>();
        // parseTags fills both lists; the budget list is the first argument.
        SelectCarHelpLayoutUpdater.parseTags(budgetList, tagList, model.getCaVoteData().getTags());
        view.getTags().setMaxLineCnt(model.getTagLineCount());
        updateTags(budgetList, tagList);
    }

    public final void updateTags(List<String> budgetList, List<String> tagList) {
        if (CollectionUtils.isNotEmpty(budgetList)) {
            // Only the first budget entry is shown; further entries are ignored.
            view.getBudget().setText(budgetList.get(0));
            view.getBudgetLayout().setVisibility(View.VISIBLE);
        } else {
            view.getBudgetLayout().setVisibility(View.GONE);
        }

        // Old tags are removed first so rebinding never duplicates them.
        view.getTags().removeAllViews();
        // -2 is WRAP_CONTENT; every tag shares this one params instance with 6dp top and left
        // margins.
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(DensityUtils.dpToPx(6), DensityUtils.dpToPx(6), 0, 0);
        for (int i = 0; i < tagList.size(); i++) {
            view.getTags().addView(createTagView(view.getContext(), layoutParams, tagList.get(i)));
        }
        // The requirement section hides when there are no tags.
        view.getRequirementRoot().setVisibility((CollectionUtils.isEmpty(tagList) ? View.GONE : View.VISIBLE));
    }

    public final TextView createTagView(Context context, ViewGroup.LayoutParams layoutParams, String text) {
        TextView tagView = new TextView(context);
        tagView.setLayoutParams(layoutParams);
        tagView.setText(text);
        // The text size is already converted to pixels, so the pixel unit avoids scaling 12dp a
        // second time.
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (DensityUtils.dpToPx(12)));
        tagView.setTextColor(context.getResources().getColor(R.color.saturn__bangxuanche_demand_tag_color));
        tagView.setBackgroundResource(R.drawable.saturn__bangxuanche_demand_tag_bg);
        tagView.setPadding(DensityUtils.dpToPx(8), DensityUtils.dpToPx(4), DensityUtils.dpToPx(8), DensityUtils.dpToPx(5));
        return tagView;
    }
}
