/*
 * Turns a non-null list of questions into pager pages, one ShenLunQuestionFragment per entry. The
 * list is kept without copying and is read again on each getCount and getItem call.
 */
package answer.pager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 问题的滑动切换适配器
 */
public final class QuestionPagerAdapter extends FragmentStatePagerAdapter {

    public final List<SimpleQuestionData> questions;

    public QuestionPagerAdapter(@NotNull FragmentManager fm,
                                @NotNull List<? extends SimpleQuestionData> questions) {
        // Only the visible page's fragment is moved to resumed; the neighbouring pages stop at
        // started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.questions = (List<SimpleQuestionData>) questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @NotNull
    @Override
    public ShenLunQuestionFragment getItem(int position) {
        // No bounds check here: an out-of-range position throws from List.get.
        return ShenLunQuestionFragment.Companion.newInstance(questions.get(position));
    }

    @NotNull
    @Override
    public String getPageTitle(int position) {
        // A lone question is titled just "问题"; with three questions, position 2 gives "问题3".
        return "问题" + (getCount() == 1 ? "" : String.valueOf(position + 1));
    }
}
