/*
 * Pager adapter with one page per question code. Each page is built by QuestionContainerFragment
 * from the code at that position.
 */
package app.answer.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuestionPagerAdapter extends FragmentStatePagerAdapter {
    public final List<String> questionCodes;

    public QuestionPagerAdapter(@NotNull FragmentManager fm, @NotNull List<String> questionCodeList) {
        // Behaviour 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT: only the current page is moved to
        // the resumed state.
        super(fm, 1);
        this.questionCodes = questionCodeList;
    }

    @Override
    public int getCount() {
        return this.questionCodes.size();
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        return QuestionContainerFragment.Companion.newInstance(this.questionCodes.get(position));
    }

    @Override
    @Nullable
    public Parcelable saveState() {
        // The base class's bundle stores each page's saved fragment state under "states". Nulling
        // that entry leaves those per-page states out of what is saved.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }
}
