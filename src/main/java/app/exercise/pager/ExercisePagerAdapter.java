/*
 * Supplies a two-tab pager where page 0 is ExamPaperFragment and page 1 is PaperLabelFragment.
 * Both are created from the same exam id and showAll flag, under the titles recommended papers and
 * all papers.
 */
package app.exercise.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.exam.report.ExamPaperFragment;
import app.exam.report.PaperLabelFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExercisePagerAdapter extends FragmentPagerAdapter {
    public long examId;
    public boolean showAll;

    public ExercisePagerAdapter(@NotNull FragmentManager fragmentManager, long examId, boolean showAll) {
        // Behavior 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // visible page reaches the resumed state.
        super(fragmentManager, 1);
        this.examId = examId;
        this.showAll = showAll;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return 2;
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    @NotNull
    public Fragment getItem(int position) {
        // Any position other than 0 yields PaperLabelFragment; getCount keeps the pager asking
        // only for positions 0 and 1.
        return position != 0 ? PaperLabelFragment.companion.create(this.examId, this.showAll) : ExamPaperFragment.companion.create(this.examId, this.showAll);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    @Nullable
    public CharSequence getPageTitle(int position) {
        return position != 0 ? "全部试卷" : "推荐试卷";
    }
}
