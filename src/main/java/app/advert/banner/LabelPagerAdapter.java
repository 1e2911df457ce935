/*
 * Feeds a ViewPager one page per LabelItem in the labels list, which setData replaces in place.
 * Each page is a new MyExerciseInfoFragment.LabelItemFragment built from the label at that
 * position. Page count and titles read the same list, so they stay in step after each replacement.
 * The constructor's mode 1 is FragmentStatePagerAdapter's resume-only-current-fragment behavior.
 */
package app.advert.banner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.answer.share.AppUtils;
import app.home.MyExerciseInfoFragment;

import cn.selnotia.app.android.model.entity.common.LabelItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LabelPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * getCount, getItem, getPageTitle and both lookups all read this list. The list object itself
     * never changes, so a reference from getLabels sees later setData contents.
     */
    public final List<LabelItem> labels = new ArrayList();

    public LabelPagerAdapter(@NotNull FragmentManager fragmentManager) {
        super(fragmentManager, 1);
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fm");
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return this.labels.size();
    }

    @NotNull
    public final List<LabelItem> getLabels() {
        return this.labels;
    }

    @NotNull
    public final String getLabelNameAt(int i) {
        // This name comes from AppUtils by label id, while getPageTitle uses the item's own
        // showName, so the two can differ.
        return AppUtils.getQuestionLabel(this.labels.get(i).getLabelId());
    }

    /**
     * Linear scan that returns the first position with a matching label id, or -1 if none matches;
     * e.g. ids [7, 9, 9] give 1 for 9 and -1 for 4.
     */
    public final int indexOfLabelId(long j) {
        int i = 0;
        for (LabelItem next : this.labels) {
            if (next.getLabelId() == j) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override // androidx.fragment.app.FragmentStatePagerAdapter
    @NotNull
    public Fragment getItem(int i) {
        return MyExerciseInfoFragment.LabelItemFragment.newInstance(this.labels.get(i));
    }

    // Always POSITION_NONE so pages are rebuilt after setData
    @Override // androidx.viewpager.widget.PagerAdapter
    public int getItemPosition(@NotNull Object obj) {
        Intrinsics.checkParameterIsNotNull(obj, "object");
        return -2;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    @Nullable
    public CharSequence getPageTitle(int i) {
        return this.labels.get(i).getShowName();
    }

    public final void setData(@NotNull List<? extends LabelItem> list) {
        Intrinsics.checkParameterIsNotNull(list, "labelList");
        // Clear then addAll keeps the same list instance, and keeps the input's order and any
        // duplicates.
        this.labels.clear();
        this.labels.addAll(list);
    }
}
