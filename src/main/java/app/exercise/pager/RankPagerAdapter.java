/*
 * Two-page pager of RankSubFragment instances for one rank id: page 0 is scoped to "city" with the
 * city-list title, and page 1 to "all" with the national-list title. Both fragments are built
 * eagerly in the constructor and kept in fragmentList. instantiateItem replaces each entry with
 * the fragment the FragmentManager actually returns, so getRankFragment reaches the attached
 * instance as a DismissCallback.
 */
package app.exercise.pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.exam.report.DismissCallback;
import app.exam.report.RankSubFragment;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RankPagerAdapter extends FragmentPagerAdapter {
    /**
     * The index equals the page position; entries start as constructor-built fragments and are
     * replaced in instantiateItem.
     */
    public final ArrayList<Fragment> fragmentList;
    public long rankId;

    public RankPagerAdapter(@NotNull FragmentManager fragmentManager, long rankId) {
        // Behavior 1 resumes only the page currently shown.
        super(fragmentManager, 1);
        this.rankId = rankId;
        this.fragmentList = new ArrayList<>();
        this.fragmentList.add(RankSubFragment.Companion.create(this.rankId, "city"));
        this.fragmentList.add(RankSubFragment.Companion.create(this.rankId, "all"));
    }

    /**
     * Returns the page's fragment only if it implements DismissCallback, otherwise null; a
     * position outside 0..1 throws IndexOutOfBoundsException from the list.
     */
    @Nullable
    public final DismissCallback getRankFragment(int position) {
        Fragment fragment = this.fragmentList.get(position);
        if (fragment instanceof DismissCallback) {
            return (DismissCallback) fragment;
        }
        return null;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return 2;
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    @NotNull
    public Fragment getItem(int position) {
        return this.fragmentList.get(position);
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    @NotNull
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        // When the FragmentManager already holds a fragment for this page, for example after a
        // configuration change, it returns that one instead of calling getItem; storing it keeps
        // fragmentList pointing at the live fragment.
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            this.fragmentList.set(position, (Fragment) item);
        }
        return item;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    @Nullable
    public CharSequence getPageTitle(int position) {
        return position != 0 ? "全国榜" : "城市榜";
    }
}
