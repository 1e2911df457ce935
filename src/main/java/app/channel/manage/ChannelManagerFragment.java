/*
 * Lets the user open and reorder news channels in a draggable grid. loadCategories reads the list
 * from NewsDatabase through CallalinConfig.execute, then buildAdapter runs on the UI thread to
 * wire up the grid, the adapter and an optional trailing search cell. A tap broadcasts the chosen
 * channel id and finishes the host activity. A long press starts drag mode, and saveCategoryOrder
 * writes the new order back to the database. A local broadcast for a manually added channel
 * triggers a reload; its receiver is registered in onActivityCreated and removed in onDestroy.
 */
package app.channel.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.ToutiaoBootstrap;
import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.news.db.BaseToutiaoFragment;
import app.news.db.NewsDatabase;
import app.openwith.toutiao.BindCategory;
import app.openwith.toutiao.ChannelBindCategory;
import app.search.list.SearchFlags;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.QCConst;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.CategoryEntity;
import cn.callalin.android.qichetoutiao.lib.home.CategoryManagerActivity;
import cn.callalin.android.qichetoutiao.lib.search.SearchActivity;
import cn.callalin.android.qichetoutiao.lib.widget.dynamicgrid.DynamicGridView;

import java.util.ArrayList;
import java.util.List;

public class ChannelManagerFragment extends BaseToutiaoFragment {
    public DynamicGridView dragGrid;
    public CategoryGridAdapter adapter;
    // 这些位置不能被拖动
    public int[] noMovePositions = QCConst.NO_MOVE_POSITIONS;
    /**
     * Shared between the loader runnable and the UI callbacks; buildAdapter passes this same list
     * object to the adapter and may append the search cell to it.
     */
    public List<CategoryEntity> categories = new ArrayList<>();

    /**
     * The index is stored in the arguments so getSelectedCategoryId can turn it into a category id
     * once the list has loaded.
     */
    public static ChannelManagerFragment newInstance(int selectedIndex) {
        ChannelManagerFragment fragment = new ChannelManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("selected_index", selectedIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resolves the stored index against the loaded list and falls back to the first channel; e.g.
     * index 7 with 5 channels yields the id at index 0, and so does index -1. With no channels it
     * returns a negative id, which buildAdapter uses as-is.
     */
    public final long getSelectedCategoryId() {
        int index = getArguments().getInt("selected_index");
        if (index >= 0 && index < categories.size()) {
            return categories.get(index).getCategoryId();
        }
        if (CollectionUtils.isNotEmpty(categories)) {
            return categories.get(0).getCategoryId();
        }
        return -10000L;
    }

    @Override
    public String getStatName() {
        return "频道管理";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toutiao__fragment_channel_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dragGrid = view.findViewById(R.id.channel_edit_drag_grid);
        dragGrid.setWobbleInEditMode(false);

        // Taps are handled through CallalinConfig.execute: the database flag is cleared there,
        // while the broadcast and finish are posted to the UI thread.
        dragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A Boolean TRUE tag marks the synthetic search cell added in
                        // buildAdapter, so tapping it opens search instead of selecting a channel.
                        final CategoryEntity user = adapter.getItem(position);
                        Object tag = user.tag;
                        if (tag != null
                                && tag instanceof Boolean
                                && (Boolean) tag) {
                            SearchActivity.launch();
                            return;
                        }

                        final long categoryId = user.getCategoryId();
                        // Clears this channel's lasted-add flag in the database before the
                        // selection is broadcast.
                        NewsDatabase.getInstance().clearLastedAddFlag(categoryId);
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Receivers read the id from the clicked_category_id extra;
                                // finishing afterwards closes the host activity.
                                Intent intent = new Intent();
                                intent.putExtra("clicked_category_id", categoryId);
                                intent.setAction("cn.callalin.android.qichetoutiao.change.category.data");
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                        // Sent from the executor runnable without waiting for the UI-posted
                        // selection broadcast, so the two broadcasts have no guaranteed order.
                        Intent intent = new Intent("cn.callalin.android.qichetoutiao.a.test.finish.mine");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                });
            }
        });

        // Drag mode starts only for positions outside noMovePositions and never for the search
        // cell; in those cases returning false leaves the press unconsumed.
        dragGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean flag = false;
                for (int i = 0; i < noMovePositions.length; i++) {
                    if (noMovePositions[i] == position) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    return false;
                } else {
                    Object tag = adapter.getItem(position).tag;
                    if (tag != null
                            && tag instanceof Boolean
                            && (Boolean) tag) {
                        return false;
                    }
                    ((CategoryManagerActivity) getActivity()).onEditModeStarted();
                    dragGrid.startEditMode(position);
                    return true;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // -1 is not a positive id, so the first build picks its selection through
        // getSelectedCategoryId.
        loadCategories(-1);
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.callalin.android.qichetoutiao.add_manual_category");
        // Registration and unregistration in onDestroy both go through CallalinConfig.getContext(),
        // so they reach the same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(CallalinConfig.getContext())
                .registerReceiver(categoryAddReceiver, filter);
    }

    /**
     * An added channel's id arrives as add_category_id; if the extra is absent it defaults to -1,
     * and the reload then falls back to the stored index.
     */
    public BroadcastReceiver categoryAddReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.callalin.android.qichetoutiao.add_manual_category".equals(intent.getAction())) {
                long addCategoryId = intent.getLongExtra("add_category_id", -1);
                loadCategories(addCategoryId);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).unregisterReceiver(categoryAddReceiver);
    }

    /**
     * Ends drag mode and refreshes the grid every time, but persists the order only when the
     * adapter reports dragging.
     */
    public void saveCategoryOrder() {
        dragGrid.stopEditMode();
        ((CategoryManagerActivity) getActivity()).onEditModeStopped();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (adapter == null || adapter.getItems() == null || !adapter.dragging) {
            return;
        }

        List<CategoryEntity> newCategories = new ArrayList<>();
        for (int i = 0; i < adapter.getItems().size(); i++) {
            // 过滤掉SearchTag
            if (adapter.getItem(i).tag != null) {
                continue;
            }
            newCategories.add(adapter.getItem(i).copy());
        }

        // Sort values are 1-based and contiguous over the filtered list: a grid of [A, B, search]
        // saves A as 1 and B as 2.
        for (int i = 0; i < newCategories.size(); i++) {
            CategoryEntity categoryEntity = newCategories.get(i);
            categoryEntity.setSort(i + 1);
        }
        NewsDatabase.getInstance().replaceCategories(newCategories);
    }

    /**
     * Broadcasts the adapter's last selected channel and finishes; with no channels or no adapter
     * yet it only finishes.
     */
    public void finishWithChannel() {
        if (CollectionUtils.isEmpty(categories)) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        if (adapter == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("clicked_category_id", adapter.lastSelectedCategoryId);
        intent.setAction("cn.callalin.android.qichetoutiao.change.category.data");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        // The dzpd event is posted only on the path that actually broadcasts a channel.
        ToutiaoBootstrap.postJifenEvent("dzpd");

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Reloads the channel list and rebuilds the grid; categoryId is passed on to buildAdapter as
     * the preferred selection.
     */
    public final void loadCategories(final long categoryId) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                categories.clear();
                categories.addAll(NewsDatabase.getInstance().getCategories(3));
                // An empty list shows a toast and finishes, but buildAdapter is still posted
                // afterwards and runs unless the fragment has been destroyed by then.
                if (CollectionUtils.isEmpty(categories)) {
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed()) {
                                return;
                            }
                            ToastUtils.showToast("频道列表还没有准备好~");
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                }

                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 若已经销毁则直接退出
                        if (isDestroyed()) {
                            return;
                        }
                        buildAdapter(categoryId);
                    }
                });
            }
        });
    }

    /**
     * The drag-block list gets one extra entry equal to the channel count before the search cell
     * is appended, so the cell's slot can't be dragged; e.g. 10 channels block position 10, which
     * is where the search cell lands.
     */
    public final void buildAdapter(long preferredCategoryId) {
        // 设置可拖动的个数（此部分不能被移动）
        int nc = noMovePositions.length;
        int[] newNoMoveArrays = new int[nc + 1];
        for (int i = 0; i < nc; i++) {
            newNoMoveArrays[i] = noMovePositions[i];
        }
        newNoMoveArrays[nc] = categories.size();
        dragGrid.setNoMovePosition(newNoMoveArrays);

        if (SearchFlags.enabled) {
            CategoryEntity searchTag = new CategoryEntity();
            searchTag.tag = Boolean.TRUE;
            categories.add(searchTag);
        }
        adapter = new CategoryGridAdapter(getActivity(), dragGrid, categories);
        // A positive preferred id, such as a just-added channel, wins; otherwise the selection
        // comes from the stored index.
        if (preferredCategoryId > 0) {
            adapter.lastSelectedCategoryId = preferredCategoryId;
        } else {
            adapter.lastSelectedCategoryId = getSelectedCategoryId();
        }
        dragGrid.setAdapter(adapter);
        dragGrid.setOnDragListener(adapter);

        // The ChannelBindCategory prompt is skipped when open-with is enabled or available, and is
        // shown only when its data is already cached.
        if (OpenWithToutiaoManager.isOpenWithEnabled(getContext())
                || OpenWithToutiaoManager.isOpenWithAvailable(getContext())) {
            return;
        }
        BindCategory bindCategory = new ChannelBindCategory(getActivity().getWindow().getDecorView());
        if (!bindCategory.isCached()) {
            return;
        }
        bindCategory.loadAndShow();
    }
}
