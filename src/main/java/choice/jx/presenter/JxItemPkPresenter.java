/*
 * Shows a topic card's car vote options as a row of two or three car names and logos, plus a row
 * of tag chips under it. bind refreshes the base topic fields, then calls renderCars and
 * renderTags, passing a null tag list when there is no vote data. renderCars shows three cars only
 * if there are at least three options and isScreenWideEnough says the screen fits three. Otherwise
 * it shows two cars, or hides the row when fewer than two can be shown. Every bind resets
 * visibility, mirroring and child views, so a reused view never keeps content from an earlier
 * topic.
 */
package choice.jx.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import app.debug.tools.DimenUtils;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.form.SelectCarHelpForm;
import cn.callalin.android.saturn.core.api.data.topic.CarVote;
import cn.callalin.android.saturn.core.api.data.topic.CarVoteData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTopicViewModel;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemPkView;

import java.util.List;

public class JxItemPkPresenter extends JXItemTopicPresenter<JXItemPkView, JXItemTopicViewModel> {

    public JxItemPkPresenter(JXItemPkView view) {
        super(view);
    }

    /**
     * Adds the left and right frame padding, three car widths and two vs widths, and compares the
     * sum with the display width in pixels. The test is strict, so equal widths count as too
     * narrow. Example: padding 15+15, car width 90 and vs width 30 give 30+270+60 = 360, so a
     * 360px screen returns false and a 361px screen returns true.
     */
    public final boolean isScreenWideEnough() {
        Context context = view.getContext();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int minScreenWidth = context.getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_left)
                + context.getResources().getDimensionPixelSize(R.dimen.saturn__jx_view_frame_padding_right)
                + context.getResources().getDimensionPixelSize(R.dimen.saturn__jx_item_pk_car_width) * 3
                + context.getResources().getDimensionPixelSize(R.dimen.saturn__jx_item_pk_vs_width) * 2;
        return screenWidth > minScreenWidth;
    }

    /**
     * The tag row depends on carVoteData too, so renderTags gets null when there is no vote data.
     */
    @Override
    public void bind(JXItemTopicViewModel model) {
        super.bind(model);
        CarVoteData carVoteData = model.topicData.getCarVoteData();
        renderCars(carVoteData);
        // With no vote data the tag layout is cleared and hidden.
        renderTags(carVoteData != null ? carVoteData.getTags() : null);
    }

    /**
     * setSupportBackgroundTintList is restricted AppCompat API, so this lint suppression is needed
     * for the tint call in the loop.
     */
    @SuppressLint("RestrictedApi")
    public final void renderTags(List<SelectCarHelpForm.TagItem> tags) {
        ViewGroup tagLayout = view.getTagLayout();
        // Old chips are removed before anything else, including in the hide path, so rebinding a
        // reused view never stacks tags from an earlier topic.
        tagLayout.removeAllViews();

        if (tags == null || tags.size() == 0) {
            tagLayout.setVisibility(View.GONE);
            return;
        }

        tagLayout.setVisibility(View.VISIBLE);
        // One chip per tag, in list order. Each gets its own text view with a fixed text color, a
        // matching background tint, 10sp text and 6dp by 1dp padding.
        for (SelectCarHelpForm.TagItem tag : tags) {
            AppCompatTextView text = new AppCompatTextView(view.getContext());
            text.setTextColor(Color.parseColor("#657bdd"));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            text.setPadding(DimenUtils.dipToPx(6), DimenUtils.dipToPx(1), DimenUtils.dipToPx(6), DimenUtils.dipToPx(1));
            text.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#657bdd")));
            text.setBackgroundResource(R.drawable.saturn__bg_jx_item_tag);
            text.setText(tag.getValue());
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only a right margin is set, which spaces each chip from the next one.
            params.rightMargin = DimenUtils.dipToPx(5);
            tagLayout.addView(text, params);
        }
    }

    /**
     * The container is hidden and nothing else changes when there is no vote data or no option
     * list. An empty list passes this check and is hidden further down, in the final else branch.
     */
    public final void renderCars(CarVoteData carVoteData) {
        if (carVoteData == null || carVoteData.getCarVoteOptionList() == null) {
            view.getCarContainer().setVisibility(View.GONE);
            return;
        } else {
            view.getCarContainer().setVisibility(View.VISIBLE);
        }

        List<CarVote> voteList = carVoteData.getCarVoteOptionList();
        // Caps the count at three, then at two on narrow screens. Example: five options on a wide
        // screen give 3; five on a narrow screen give 2; one option gives 1, which falls to the
        // hiding branch.
        int limit = Math.min(voteList.size(), 3);
        if (!isScreenWideEnough()) {
            // 如果屏幕宽度不够，则只能显示2个车型的对比
            limit = Math.min(limit, 2);
        }

        if (limit == 3) {
            view.getCarContainer().setVisibility(View.VISIBLE);

            CarVote carVote = voteList.get(0);
            view.getCarText1().setText(carVote.getCarName());
            view.getCarImg1().loadUrl(
                    carVote.getCarLogo(), R.drawable.saturn__layout_select_car_default);

            carVote = voteList.get(1);
            view.getCarText2().setText(carVote.getCarName());
            view.getCarImg2().loadUrl(
                    carVote.getCarLogo(), R.drawable.saturn__layout_select_car_default);

            carVote = voteList.get(2);
            view.getCarText3().setText(carVote.getCarName());
            view.getCarImg3().loadUrl(
                    carVote.getCarLogo(), R.drawable.saturn__layout_select_car_default);

            // The two-car branch mirrors the first logo. This resets it, so a reused view that
            // last showed two cars does not keep a flipped image.
            view.getCarImg1().setScaleX(1f);//取消水平镜像
            view.getCarLayout3().setVisibility(View.VISIBLE);
            view.getCarVs().setVisibility(View.VISIBLE);
        } else if (limit == 2) {
            view.getCarContainer().setVisibility(View.VISIBLE);

            CarVote carVote = voteList.get(0);
            view.getCarText1().setText(carVote.getCarName());
            view.getCarImg1().loadUrl(
                carVote.getCarLogo(), R.drawable.saturn__layout_select_car_default);
            view.getCarImg1().setScaleX(-1f);//水平镜像

            carVote = voteList.get(1);
            view.getCarText2().setText(carVote.getCarName());
            view.getCarImg2().loadUrl(
                carVote.getCarLogo(), R.drawable.saturn__layout_select_car_default);

            // In two-car mode the third slot and the vs view are hidden, not cleared, so their old
            // text and logo stay in the hidden layout.
            view.getCarLayout3().setVisibility(View.GONE);
            view.getCarVs().setVisibility(View.GONE);
        } else {
            // Covers zero or one usable option. The container was made visible above, so it must
            // be hidden again here.
            view.getCarContainer().setVisibility(View.GONE);
        }
    }
}
