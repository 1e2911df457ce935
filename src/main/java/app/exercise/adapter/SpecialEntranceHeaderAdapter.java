/*
 * Binds a header row that contains a nested RecyclerView of entrance items laid out four per row.
 * Each bind pads the root, builds a fresh grid layout manager and MultiTypeAdapter, and registers
 * a SpecialEntranceAdapter for CommonFunctionItem that carries the click listener given to the
 * constructor. The adapter is then filled from EntranceHeaderData's list and told to redraw.
 */
package app.exercise.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.utils.DensityUtils;
import app.ui.base.recycler.BindingItemBinder;
import app.ui.base.recycler.BindingViewHolder;

import cn.selnotia.app.android.databinding.SelnotiaSpecialExerciseHeaderEntranceListLayoutBinding;
import cn.selnotia.app.android.model.entity.exercise.CommonFunctionItem;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpecialEntranceHeaderAdapter extends BindingItemBinder<EntranceHeaderData, SelnotiaSpecialExerciseHeaderEntranceListLayoutBinding> {
    /**
     * Possibly null; fixed at construction and handed to every SpecialEntranceAdapter created in
     * onBindViewHolder.
     */
    public final SpecialEntranceAdapter.OnEntranceClickListener listener;

    public SpecialEntranceHeaderAdapter(@Nullable SpecialEntranceAdapter.OnEntranceClickListener onEntranceClickListener) {
        this.listener = onEntranceClickListener;
    }

    @Override // app.ui.base.recycler.BindingItemBinder
    public void onBindViewHolder(@NotNull BindingViewHolder<SelnotiaSpecialExerciseHeaderEntranceListLayoutBinding> bindingViewHolder, @NotNull EntranceHeaderData entranceHeaderData) {
        SelnotiaSpecialExerciseHeaderEntranceListLayoutBinding viewBinding = bindingViewHolder.getViewBinding();
        // Padding is converted from dp on each bind (10 left and right, 15 top, 20 bottom) so the
        // spacing is the same at every screen density.
        viewBinding.getRoot().setPadding(DensityUtils.dp2px(10.0f), DensityUtils.dp2px(15.0f), DensityUtils.dp2px(10.0f), DensityUtils.dp2px(20.0f));
        RecyclerView recyclerView = viewBinding.rvEntrance;
        Context context = recyclerView.getContext();
        // Four columns: eight entrance items fill two rows, and nine would start a third.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        RecyclerView layoutRecyclerView = viewBinding.rvEntrance;
        layoutRecyclerView.setLayoutManager(gridLayoutManager);
        // A new adapter and binder are made on every bind, so a recycled holder never keeps the
        // previous header's items or listener.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(CommonFunctionItem.class, new SpecialEntranceAdapter(this.listener));
        RecyclerView adapterRecyclerView = viewBinding.rvEntrance;
        adapterRecyclerView.setAdapter(multiTypeAdapter);
        multiTypeAdapter.setItems(entranceHeaderData.getEntranceItems());
        // Tells the inner RecyclerView to rebuild its rows from the list just set.
        multiTypeAdapter.notifyDataSetChanged();
    }
}
