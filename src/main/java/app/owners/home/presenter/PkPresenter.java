/*
 * Binds a PK post: the title with a PK icon in front, up to three cars separated by VS marks, and
 * a row of tag chips. bindCars caps the cars at what isWideEnough says the screen can hold, then
 * switches the same views between a three-car and a two-car layout. Tags and cars both come from
 * the topic's CarVoteData and are hidden when it is absent.
 */
package app.owners.home.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.debug.tools.DimenUtils;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.form.SelectCarHelpForm;
import cn.callalin.android.saturn.core.api.data.topic.CarVote;
import cn.callalin.android.saturn.core.api.data.topic.CarVoteData;
import cn.callalin.android.saturn.owners.home.mvp.view.JXItemPkView;
import cn.callalin.android.saturn.owners.model.JXTopicData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTopicViewModel;

import java.util.List;

/**
 * PK帖的presenter。
 *
 */
public class PkPresenter extends JXItemTopicPresenter<JXItemPkView, JXItemTopicViewModel> {

    public PkPresenter(JXItemPkView view) {
        super(view);
    }

    @Override
    public void bindTitle(JXTopicData topicData) {
        if (topicData == null) {
            return;
        }
        TextView textView = view.getTitle();
        if (textView == null) {
            return;
        }

        // The icon span covers index 0 to 1, replacing the first space; the second space separates
        // the icon from the title text.
        String text = "  " + topicData.getTitle();
        SpannableString spanStr = new SpannableString(text);
        ImageSpan imageSpan = new ImageSpan(view.getContext(), R.drawable.saturn__home_jx_pk, DynamicDrawableSpan.ALIGN_BASELINE);
        spanStr.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.getTitle().setText(spanStr);
    }

    /**
     * Example: a 1080 px screen with paddings of 30 and 30, cars of 300 and VS marks of 50 gives
     * 60+900+100 = 1060 < 1080, so three cars fit. At 1060 px or less they do not.
     */
    public final boolean isWideEnough() {
        Context context = this.view.getContext();
        // 屏幕宽度能否放下三辆车和两个VS
        int activityPartWidth = context.getResources().getDisplayMetrics().widthPixels;
        int bodyFramePaddingLeft = context.getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_left);
        int bodyFramePaddingRight = context.getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_right);
        int carLayoutWidth = context.getResources().getDimensionPixelSize(R.dimen.saturn__jx_item_pk_car_width);
        int carVsWidth = context.getResources().getDimensionPixelSize(R.dimen.saturn__jx_item_pk_vs_width);
        return (activityPartWidth > bodyFramePaddingLeft + bodyFramePaddingRight + carLayoutWidth * 3 + carVsWidth * 2);
    }

    @Override
    public void bind(JXItemTopicViewModel viewModel) {
        super.bind(viewModel);
        final CarVoteData carVoteData = viewModel.topicData.getCarVoteData();
        bindCars(carVoteData);
        bindTags(carVoteData != null ? carVoteData.getTags() : null);
    }

    /**
     * The suppression covers setSupportBackgroundTintList, which AppCompat marks as restricted.
     */
    @SuppressLint("RestrictedApi")
    public final void bindTags(List<SelectCarHelpForm.TagItem> tags) {
        ViewGroup tagLayout = view.getTagLayout();
        // Chips are rebuilt from scratch on each bind.
        tagLayout.removeAllViews();
        if (tags == null || tags.size() == 0) {
            tagLayout.setVisibility(View.GONE);
            return;
        }
        tagLayout.setVisibility(View.VISIBLE);
        for (SelectCarHelpForm.TagItem tagItem : tags) {
            AppCompatTextView tagView = new AppCompatTextView(view.getContext());
            tagView.setTextColor(Color.parseColor("#657bdd"));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tagView.setPadding(DimenUtils.dpToPx(6), DimenUtils.dpToPx(1), DimenUtils.dpToPx(6), DimenUtils.dpToPx(1));
            // The tint and the text use the same colour, applied over the tag background drawable.
            tagView.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#657bdd")));
            tagView.setBackgroundResource(R.drawable.saturn__bg_jx_item_tag);
            tagView.setText(tagItem.getValue());

            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each chip gets a 5 dp gap on its right, the last one included.
            lp.rightMargin = DimenUtils.dpToPx(5);
            tagLayout.addView(tagView, lp);
        }
    }


    public final void bindCars(CarVoteData carVoteData) {
        // A null option list hides the whole car area.
        if (carVoteData == null || carVoteData.getCarVoteOptionList() == null) {
            view.getCarContainer().setVisibility(View.GONE);
            return;
        } else {
            view.getCarContainer().setVisibility(View.VISIBLE);
        }
        List<CarVote> carVotes = carVoteData.getCarVoteOptionList();
        // Example: four options on a narrow screen become two. A single option gives 1 and falls
        // through to hiding the container.
        int carVoteCount = Math.min(carVotes.size(), 3);
        if (!isWideEnough()) {
            carVoteCount = Math.min(carVoteCount, 2);
        }

        if (carVoteCount == 3) {
            // 左边的车
            view.getCarContainer().setVisibility(View.VISIBLE);
            CarVote carVote = carVotes.get(0);
            view.getCarText1().setText(carVote.getCarName());
            view.getCarImg1().loadUrl(carVote.getCarLogo(), R.drawable.saturn__layout_select_car_default);

            // 中间的车
            CarVote carVote2 = carVotes.get(1);
            view.getCarText2().setText(carVote2.getCarName());
            view.getCarImg2().loadUrl(carVote2.getCarLogo(), R.drawable.saturn__layout_select_car_default);

            // 右边的车
            CarVote car3 = carVotes.get(2);
            view.getCarText3().setText(car3.getCarName());
            view.getCarImg3().loadUrl(car3.getCarLogo(), R.drawable.saturn__layout_select_car_default);

            // Undoes the horizontal flip that the two-car layout applies to this same image view.
            view.getCarImg1().setScaleX(1);
            view.getCarLayout3().setVisibility(View.VISIBLE);
            view.getCarVs().setVisibility(View.VISIBLE);

        } else if (carVoteCount == 2) {
            // 左边的车
            view.getCarContainer().setVisibility(View.VISIBLE);
            CarVote carVote = carVotes.get(0);
            view.getCarText1().setText(carVote.getCarName());
            view.getCarImg1().loadUrl(carVote.getCarLogo(), R.drawable.saturn__layout_select_car_default);
            // In the two-car layout the left logo is mirrored. The second slot then acts as the
            // right car, and the third car layout and the VS mark are hidden.
            view.getCarImg1().setScaleX(-1);

            // 右边的车
            CarVote car2 = carVotes.get(1);
            view.getCarText2().setText(car2.getCarName());
            view.getCarImg2().loadUrl(car2.getCarLogo(), R.drawable.saturn__layout_select_car_default);

            view.getCarLayout3().setVisibility(View.GONE);
            view.getCarVs().setVisibility(View.GONE);
        } else {
            // Fewer than two cars hide the container.
            view.getCarContainer().setVisibility(View.GONE);
        }
    }

}
