// Stand-in for the 3.x MultiType item binder (me.drakeet.multitype), which no registry serves: the
// served 4.x com.drakeet.multitype binder under its former name.
package me.drakeet.multitype;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder>
        extends com.drakeet.multitype.ItemViewBinder<T, VH> {

    /** The holder's position in the adapter, as 3.x gave it. */
    protected final int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }
}
