/*
 * Base adapter for a flow layout. It holds the item list and a set of selected positions, while
 * subclasses build each item's view and text view. shouldSelect lets a subclass mark positions as
 * selected.
 */
package view.flow;

import android.view.View;
import android.widget.TextView;

import cn.callalin.android.shrinkflowLayout.FlowLayout;

import java.util.HashSet;
import java.util.List;

public abstract class FlowAdapter<T> {
    public List<T> items;

    // 用来存放已经被选择的索引
    public HashSet<Integer> selectedPositions = new HashSet<Integer>();

    public FlowAdapter(List<T> items) {
        this.items = items;
    }

    public int getCount() {
        // A null list counts as zero items, but getItem does not guard against null and would
        // throw.
        return (items == null ? 0 : items.size());
    }

    public HashSet<Integer> getSelectedPositions() {
        // Returns the live set, so any change a caller makes alters the adapter's selection.
        return selectedPositions;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T data);

    public abstract TextView getTextView(FlowLayout parent);

    /**
     * By default nothing is selected; override this to report an item as selected.
     */
    public boolean shouldSelect(int position, T data) {
        return false;
    }

    /**
     * 设置item内容改变回调接口
     *
     * @param onItemChangeListener
     */
    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {

    }

    public interface OnItemChangeListener {
    }
}
