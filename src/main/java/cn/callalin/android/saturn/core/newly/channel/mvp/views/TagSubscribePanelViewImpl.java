/*
 * Panel that shows a subscribed-tag list and a recommended-tag list inside a FrameLayout inflated
 * from XML. The adapters and the touch callback are created in the constructor; when inflation
 * finishes, the child views are bound, each RecyclerView gets a CustomGridLayoutManager and its
 * adapter, and an ItemTouchHelper built from the callback is attached to the subscribed list.
 * Callers reach the widgets, adapters and touch helper through getters, move recommendSwitcher to
 * its second child with showRecommendPanel, and a tracking event is sent whenever the panel is
 * reported visible.
 */
package cn.callalin.android.saturn.core.newly.channel.mvp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.saturn.support.TagEventTracker;
import saturn.tag.adapter.SubscribeTagAdapter;
import saturn.tag.adapter.TagListAdapter;
import app.saturn.tag.subscribe.view.TagHeaderView;
import app.saturn.touch.SwipeDragCallback;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.channel.utils.CustomGridLayoutManager;

public class TagSubscribePanelViewImpl extends FrameLayout implements TagHeaderView {

    public ViewSwitcher recommendSwitcher;
    public TextView subscribedTagView;
    public TextView dragLabel;
    public TextView editBtn;
    public ImageView collapseBtn;
    public RecyclerView subscribedList;
    public View searchBar;
    public RecyclerView recommendList;

    public SubscribeTagAdapter subscribedAdapter;
    public TagListAdapter recommendAdapter;

    public SwipeDragCallback callback;
    public ItemTouchHelper itemTouchHelper;

    public TagSubscribePanelViewImpl(Context context) {
        super(context);
        // Adapters must exist before onFinishInflate, because initViews hands them to the lists;
        // both constructors therefore create them first.
        initAdapters();
    }

    public TagSubscribePanelViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapters();
    }

    public void initAdapters() {
        subscribedAdapter = new SubscribeTagAdapter();
        // The callback is built from subscribedAdapter here so it already exists when
        // initSubscribedList wraps it in the ItemTouchHelper.
        callback = new SwipeDragCallback(subscribedAdapter);
        recommendAdapter = new TagListAdapter();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public final void initViews() {
        subscribedTagView = (TextView) findViewById(R.id.subscribe_panel_subscribed_tag);
        dragLabel = (TextView) findViewById(R.id.subscribe_panel_drag_label);
        editBtn = (TextView) findViewById(R.id.subscribe_panel_editBtn);
        collapseBtn = (ImageView) findViewById(R.id.subscribe_panel_collapse_btn);
        subscribedList = (RecyclerView) findViewById(R.id.subscribe_panel_subscribed_list);
        recommendList = (RecyclerView) findViewById(R.id.subscribe_panel_recommend_list);
        searchBar = findViewById(R.id.subscribe_panel_search_bar);
        recommendSwitcher = (ViewSwitcher) findViewById(R.id.recommendSwitcher);

        // Widgets are bound first because both list setups dereference subscribedList and
        // recommendList; a layout missing either id makes these calls throw NullPointerException.
        initSubscribedList();
        initRecommendList();
    }

    public final void initSubscribedList() {
        subscribedList.setLayoutManager(new CustomGridLayoutManager(getContext(), 3));
        subscribedList.setAdapter(subscribedAdapter);
        // itemTouchHelper stays null until inflation finishes, so getItemTouchHelper returns null
        // before then.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(subscribedList);
    }

    public final void initRecommendList() {
        // Both lists receive their own CustomGridLayoutManager instance built with the same
        // argument 3, since a layout manager instance serves only one RecyclerView.
        recommendList.setLayoutManager(new CustomGridLayoutManager(getContext(), 3));
        recommendList.setAdapter(recommendAdapter);
    }

    @Override
    public View getView() {
        return this;
    }

    public SwipeDragCallback getCallback() {
        return callback;
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    public TagListAdapter getRecommendAdapter() {
        return recommendAdapter;
    }

    public ImageView getSubscribePanelCollapseBtn() {
        return collapseBtn;
    }

    public TextView getSubscribePanelDragLabel() {
        return dragLabel;
    }

    public TextView getSubscribePanelEditBtn() {
        return editBtn;
    }

    public RecyclerView getSubscribePanelRecommendList() {
        return recommendList;
    }

    public View getSubscribePanelSearchBar() {
        return searchBar;
    }

    public RecyclerView getSubscribePanelSubscribedList() {
        return subscribedList;
    }

    public TextView getSubscribePanelSubscribedTag() {
        return subscribedTagView;
    }

    public SubscribeTagAdapter getSubscribedAdapter() {
        return subscribedAdapter;
    }

    public void showRecommendPanel() {
        // Shows the switcher's second child; nothing in this class switches back to the first.
        recommendSwitcher.setDisplayedChild(1);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged fires for changes to this view or an ancestor, so the event is sent
        // each time any of them becomes VISIBLE, not just once.
        if (visibility == VISIBLE) {
            TagEventTracker.onEvent("车友圈页面：频道管理");
        }
    }

}
