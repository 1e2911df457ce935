/*
 * Two-page result pager for one exam id: page 0 is the ExamReportFragment report card and page 1
 * is the RankFragment leaderboard. Page fragments are created on demand in getItem.
 */
package app.exercise.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.exam.report.ExamReportFragment;
import app.exam.report.RankFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResultPagerAdapter extends FragmentPagerAdapter {
    public long examId;

    public ResultPagerAdapter(@NotNull FragmentManager fragmentManager, long examId) {
        // Behavior 1 resumes only the visible page, as in the other pagers here.
        super(fragmentManager, 1);
        this.examId = examId;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return 2;
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    @NotNull
    public Fragment getItem(int position) {
        return position != 0 ? RankFragment.Companion.create(this.examId) : ExamReportFragment.Companion.newInstance(this.examId);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    @Nullable
    public CharSequence getPageTitle(int position) {
        return position != 0 ? "排行榜" : "成绩单";
    }
}
