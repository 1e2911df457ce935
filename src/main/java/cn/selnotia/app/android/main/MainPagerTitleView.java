/*
 * Supplies a tab title view for the MagicIndicator navigator that inflates an icon-plus-title
 * layout and fills it through setIconAndTitle. It mirrors the navigator's selection callbacks onto
 * the selected state of both child views, so their state-dependent appearance can change.
 */
package cn.selnotia.app.android.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;

import cn.selnotia.app.android.databinding.SelnotiaMainTabItemBinding;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MainPagerTitleView extends CommonPagerTitleView {
    public SelnotiaMainTabItemBinding binding;

    public MainPagerTitleView(Context context) {
        super(context);
        binding = SelnotiaMainTabItemBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
    }

    public void setIconAndTitle(CharSequence title, @DrawableRes int icon) {
        binding.icon.setImageResource(icon);
        binding.title.setText(title);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        if (binding != null) {
            binding.icon.setSelected(true);
            binding.title.setSelected(true);
        }
    }

    /**
     * Returns the inflated tab layout root rather than View's default top-of-hierarchy view, so
     * callers of getRootView get this tab's content.
     */
    @Override
    public View getRootView() {
        return binding.getRoot();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if (binding != null) {
            binding.icon.setSelected(false);
            binding.title.setSelected(false);
        }
    }
}
