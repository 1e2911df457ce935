/*
 * Turns a list of material entries into pager pages: each page is a ShenLunMaterialFragment built
 * from one entry's id and content, and getCount takes its size from CollectionUtils.size. The list
 * is kept as passed, without copying, may be null, and is read again on every call.
 */
package answer.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.selnotia.app.android.model.entity.answer.MaterialData;

import app.core.util.CollectionUtils;

import kotlin.collections.CollectionsKt;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 资料的滑动切换适配器
 */
public final class MaterialPagerAdapter extends FragmentStatePagerAdapter {

    public final List<MaterialData> materials;

    public MaterialPagerAdapter(@NotNull FragmentManager fm, @Nullable List<? extends MaterialData> materials) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.materials = (List<MaterialData>) materials;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(materials);
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        // getOrNull returns null past either end, so a null list or an out-of-range position still
        // yields a fragment, with id -1 and null content.
        MaterialData material = materials == null ? null : CollectionsKt.getOrNull(materials, position);
        return ShenLunMaterialFragment.Companion.newInstance(
                material == null ? -1L : material.getMaterialId(),
                material == null ? null : material.getContent());
    }

    @NotNull
    @Override
    public String getPageTitle(int position) {
        // Numbered from one: position 0 gives "资料1".
        return "资料" + (position + 1);
    }
}
