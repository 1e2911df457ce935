/*
 * ViewHolder that keeps the inflated binding and uses its root as the item view, so binders reach
 * child views through getViewBinding.
 */
package app.ui.base.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public class BindingViewHolder<T extends ViewBinding> extends RecyclerView.ViewHolder {

    public T binding;

    public BindingViewHolder(@NonNull T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getViewBinding() {
        return binding;
    }
}
