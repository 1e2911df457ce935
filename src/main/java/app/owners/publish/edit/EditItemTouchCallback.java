/*
 * Drives drag reordering for the edit list. A drag may start only on a model marked draggable, and
 * starting one hides every item's add menu, both in the models and in the rows on screen. While
 * dragging, onMove swaps entries of the list shared with the adapter one step at a time and
 * reports the move. When a drag starts or ends, resetMenus restores menus on all models and
 * refreshes the whole list if any menu was hidden. Long press does not begin a drag.
 */
package app.owners.publish.edit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.fetcher.presenter.RecyclerPresenterAdapter;
import ui.itemtouch.DragItemTouchHelper;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.publish.advance.model.AbsEditBaseModel;

import java.util.Collections;
import java.util.List;

public class EditItemTouchCallback extends DragItemTouchHelper.SimpleCallback {
    public final RecyclerPresenterAdapter adapter;
    public final List<? extends AbsEditBaseModel> models;

    public EditItemTouchCallback(RecyclerPresenterAdapter adapter, List<? extends AbsEditBaseModel> models) {
        // 拖拽方向：上 | 下，不支持滑动
        super(3, 0);
        this.adapter = adapter;
        this.models = models;
    }

    @Override
    public boolean canStartDrag(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returns -1 while the holder's position is not yet known, which would be an invalid index
        // into models.
        int position = viewHolder.getAdapterPosition();
        if (position < 0) {
            return false;
        }
        // 自定义：合法性检测
        AbsEditBaseModel model = models.get(position);
        boolean canDrag = model.canDrag;
        if (canDrag) {
            // 隐藏所有item的菜单
            for (AbsEditBaseModel baseModel : models) {
                baseModel.showMenu = false;
            }

            // Rows already on screen are hidden directly, because changing showMenu on the models
            // does not redraw them.
            for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
                View child = recyclerView.getChildAt(i);
                if (child != null) {
                    View menuBar = child.findViewById(R.id.add_menu);
                    if (menuBar != null) {
                        menuBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        return canDrag;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // 回调方法：交换 数据源集合 且 刷新UI
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        // Adjacent swaps move one item and shift the items between by one step. Example: moving
        // from 1 to 3 in [a,b,c,d] gives [a,c,d,b].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(models, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(models, i, i - 1);
            }
        }
        // notifyItemMoved matches this single-item shift, so the row animates instead of the whole
        // list rebinding.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onDragStart() {  // 自定义方法：开始拖拽
        super.onDragStart();
        resetMenus();
    }

    @Override
    public void onDragEnd() {  // 自定义方法：结束拖拽
        super.onDragEnd();
        resetMenus();
    }

    /**
     * Clears isDragged and openMenu on every model, but requests a full refresh only when some
     * showMenu was false, as it is after canStartDrag hides them.
     */
    public final void resetMenus() {
        boolean needUpdate = false;
        for (AbsEditBaseModel model : models) {
            if (!model.showMenu) {
                model.showMenu = true;
                needUpdate = true;
            }
            model.isDragged = false;
            model.openMenu = false;
        }
        if (needUpdate) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // 自定义：合法性检测
        int position = target.getAdapterPosition();
        if (position < 0) {
            return false;
        }
        // Refuses a target whose model cannot be dragged, so a dragged item never takes a
        // non-draggable item's place.
        AbsEditBaseModel model = models.get(position);
        return model.canDrag;
    }
}
