package app.ui.base.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.answer.ViewBindingInflater;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 使用 ViewBinding 初始化 ViewHolder 的 ItemBinder 基类。<br/>
 * 其泛型 VB 为 ViewBinding 类型，实现时需声明, 可通过 binder.getViewBinding() 获取 ViewHolder 对应的 ViewBinding。
 *
 * @param <T> Item 类型
 * @param <VB> ViewBinding 类型
 */
public abstract class BindingItemBinder<T, VB extends ViewBinding> extends ItemViewBinder<T, BindingViewHolder<VB>> {

    @NonNull
    @Override
    public BindingViewHolder<VB> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // getClass() passes the concrete binder, which must declare VB per the class doc. Each
        // created holder gets its own newly inflated binding.
        VB viewBinding = new ViewBindingInflater<VB>().inflate(getClass(), inflater, parent);
        return new BindingViewHolder<>(viewBinding);
    }
}
