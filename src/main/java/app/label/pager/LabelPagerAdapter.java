/*
 * Pager adapter that builds one PracticeTabFragment per LabelItem, each titled by the label's show
 * name. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page. setLabels only swaps
 * the list reference; the pager sees the change after notifyDataSetChanged, and POSITION_NONE from
 * getItemPosition then makes it recreate every page instead of keeping old fragments.
 */
package app.label.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.selnotia.app.android.model.entity.common.LabelItem;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LabelPagerAdapter extends FragmentStatePagerAdapter {

    @NotNull
    private List<LabelItem> labels;

    public LabelPagerAdapter(@NotNull FragmentManager fm, @NotNull List<LabelItem> itemList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.labels = itemList;
    }

    public final void setLabels(@NotNull List<LabelItem> value) {
        labels = value;
    }

    @NotNull
    public final List<LabelItem> getLabels() {
        return labels;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        return PracticeTabFragment.Factory.newInstance(labels.get(position).getLabelId());
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return labels.get(position).getShowName();
    }

    /**
     * Linear scan that returns the index of the first label with this id, or -1 when none matches.
     * For example, ids [5, 9] with 9 give 1.
     */
    public final int findPositionByLabelId(long labelId) {
        Iterator<LabelItem> it = labels.iterator();
        int index = 0;
        while (it.hasNext()) {
            LabelItem next = it.next();
            if (next.getLabelId() == labelId) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public int getItemPosition(@NotNull Object object) {
        return POSITION_NONE;
    }
}
