/*
 * Shows the current user's medals in a five-column grid with a sort button that switches between
 * normal and edit mode. In edit mode an ItemTouchHelper is attached and also stored as the
 * RecyclerView's tag. Moves reorder both the adapter items and a copy of the medal data, and a
 * drop rebuilds every item model with its new index. Outside edit mode the stored helper is
 * detached. The sort button calls the externally set SortListener and then refreshes the adapter.
 */
package app.medal.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.CollectionUtils;
import app.medal.MedalDragListener;
import app.medal.MedalItemTouchCallback;
import app.medal.adapter.MedalAdapter;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.user.data.MedalJsonData;
import cn.callalin.android.saturn.core.user.medal.mvp.model.MedalItemModel;
import cn.callalin.android.saturn.core.user.medal.mvp.model.MyOwnMedalModel;
import cn.callalin.android.saturn.core.user.medal.mvp.view.MyOwnMedalView;

import java.util.ArrayList;
import java.util.List;

public class MyOwnMedalPresenter extends BasePresenter2<MyOwnMedalView, MyOwnMedalModel> {

    /**
     * The adapter outlives each bind, so cells from the previous bind can be emptied and the drag
     * callbacks refer to the same instance.
     */
    public MedalAdapter adapter = new MedalAdapter();

    public MyOwnMedalPresenter(MyOwnMedalView view) {
        super(view);
    }

    public MedalAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void bind(final MyOwnMedalModel model) {
        if (CollectionUtils.isEmpty(model.getMedalDetailList())) {
            view.getEmptyView().setVisibility(View.VISIBLE);
            view.getRecyclerView().setVisibility(View.GONE);
            view.getSort().setVisibility(View.GONE);
        } else {
            view.getEmptyView().setVisibility(View.GONE);
            view.getSort().setVisibility(View.VISIBLE);
            view.getRecyclerView().setVisibility(View.VISIBLE);
            // With a single medal there is nothing to reorder, so the sort button stays hidden.
            if (model.getMedalDetailList().size() <= 1) {
                view.getSort().setVisibility(View.GONE);
            }

            RecyclerView recyclerView = view.getRecyclerView();
            ItemTouchHelper helper = null;

            if (model.isEditMode()) {
                view.getSort().setText("完成");
                // This copy of the medal data tracks drag order without changing the model's own
                // list.
                final List<MedalJsonData> orderedData = new ArrayList<>(model.getMedalDetailList());
                helper = new ItemTouchHelper(new MedalItemTouchCallback(new MedalDragListener() {
                    @Override
                    public void onMove(int fromPosition, int toPosition) {
                        // Example: moving from 0 to 2 in [A, B, C] removes A to give [B, C], then
                        // inserts it at index 2 to give [B, C, A].
                        MedalItemModel model = adapter.getItems().get(fromPosition);
                        adapter.getItems().remove(model);
                        adapter.getItems().add(toPosition, model);
                        // The same move is applied to the data copy so that onDrop can rebuild the
                        // models in the dragged order.
                        orderedData.add(toPosition, orderedData.remove(fromPosition));
                        adapter.notifyItemMoved(fromPosition, toPosition);
                    }

                    @Override
                    public void onDrop(int position) {
                        // Once the drag ends, the models are rebuilt with their current positions
                        // and every cell is rebound.
                        ItemTouchHelper dragHelper = (ItemTouchHelper) view.getRecyclerView().getTag();
                        for (int i = 0; i < orderedData.size(); i++) {
                            adapter.getItems().set(i, new MedalItemModel(orderedData.get(i), dragHelper, adapter, i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));

                helper.attachToRecyclerView(recyclerView);
                // The tag makes the helper reachable from the drop callback and from a later bind
                // outside edit mode.
                view.getRecyclerView().setTag(helper);
            } else {
                view.getSort().setText("排序");

                // Passing null to attachToRecyclerView stops drag handling; the tag keeps the old
                // helper.
                helper = (ItemTouchHelper) view.getRecyclerView().getTag();
                if (helper != null) {
                    helper.attachToRecyclerView(null);
                }
            }

            // empty the current item views before the items are rebuilt
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                ((ViewGroup) adapter.getViewHolder(i).itemView).removeAllViews();
            }

            List<MedalItemModel> medalItems = new ArrayList<>();
            int poi = 0;
            MedalItemModel item;
            for (MedalJsonData data : model.getMedalDetailList()) {
                if (model.isEditMode()) {
                    // Positions count up only in edit mode, so the models hold indices 0 to n-1,
                    // matching their places in the list.
                    item = new MedalItemModel(data, helper, adapter, poi++);
                } else {
                    item = new MedalItemModel(data);
                }
                medalItems.add(item);
            }

            adapter.setItems(medalItems);

            recyclerView.setLayoutManager(new GridLayoutManager(CallalinConfig.getContext(), 5));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(false);
            recyclerView.setAdapter(adapter);
            // sortListener is read at click time, so it may be set after bind; when it is null, a
            // click does nothing.
            view.getSort().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sortListener != null) {
                        sortListener.onSort();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        // The title is set on both the empty path and the non-empty path.
        view.getTitle().setText(model.getUserName());
    }

    /**
     * Callback run when the sort button is tapped, before the adapter is refreshed.
     */
    public interface SortListener {
        void onSort();
    }

    public SortListener sortListener;

    public void setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }
}
