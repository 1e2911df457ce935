// Stand-in for the MultiType item binder under its shortened name (g.b.a = me.drakeet.multitype).
package g.b.a;

import androidx.recyclerview.widget.RecyclerView;

public abstract class d_2<T, VH extends RecyclerView.ViewHolder> extends me.drakeet.multitype.ItemViewBinder<T, VH> {
}
