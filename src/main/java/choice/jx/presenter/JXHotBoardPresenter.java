/*
 * Binds a hot-activity board: a header with an optional title and link, and a horizontal
 * RecyclerView of action links. Each link opens its action URL through UrlRouterHolder. The
 * presenter keeps one adapter for its lifetime, and on each bind it swaps out its scroll and
 * attach listeners. When the list is detached from the window, its scroll position is stored in
 * the view model, and the next bind restores it from there.
 */
package choice.jx.presenter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.saturn.action.ActionLinkAdapter;
import app.ui.mvp.BasePresenter2;
import webview.router.UrlRouterHolder;

import cn.callalin.android.saturn.owners.model.viewmodel.JXItemHotBoardViewModel;
import cn.callalin.android.saturn.learn.choice.jx.view.JXItemHotBoardView;
import cn.callalin.android.saturn.owners.model.ActionLink;
import cn.callalin.android.saturn.owners.model.JXThemeData;

import java.util.List;

/**
 * 热门活动板块Presenter
 */
public class JXHotBoardPresenter extends BasePresenter2<JXItemHotBoardView, JXItemHotBoardViewModel> {

    /**
     * The adapter is created and attached on the first bind only. Later binds just replace its
     * data.
     */
    public ActionLinkAdapter adapter;

    /**
     * The last listener added, kept so the next bind can remove it before adding a new one.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * The attach listener that captured the previous view model, removed on rebind so a stale
     * model doesn't receive saved state.
     */
    private View.OnAttachStateChangeListener attachStateChangeListener;

    public JXHotBoardPresenter(JXItemHotBoardView view) {
        super(view);
    }

    @Override
    public void bind(final JXItemHotBoardViewModel model) {
        bindHeader(model.themeData);
        bindList(model);
    }


    public final void bindList(final JXItemHotBoardViewModel viewModel) {
        final List<ActionLink> list = viewModel.themeData.getActionLinkList();

        final RecyclerView recyclerView = view.getRecyclerView();

        // A new layout manager is set on every bind, so the scroll position is reset until the
        // saved state is restored at the end of this method.
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        if (attachStateChangeListener != null) {
            recyclerView.removeOnAttachStateChangeListener(attachStateChangeListener);
        }
        attachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // 记录状态
                if (viewModel != null) {
                    // The state is saved into the view model captured at bind time, so each board
                    // model keeps its own horizontal scroll position across detaching and
                    // rebinding.
                    viewModel.layoutManagerSavedState =
                            recyclerView.getLayoutManager().onSaveInstanceState();
                }
            }
        };
        recyclerView.addOnAttachStateChangeListener(attachStateChangeListener);

        if (adapter == null) {
            adapter = new ActionLinkAdapter(view.getContext());
            adapter.setOnItemClickListener(new ActionLinkAdapter.OnItemClickListener<ActionLink>() {
                @Override
                public void onItemClick(View view, ActionLink model, int position) {
                    // Items with no model or an empty action URL do nothing when clicked.
                    if (model == null || TextUtils.isEmpty(model.getActionUrl())) {
                        return;
                    }
                    UrlRouterHolder.open(model.getActionUrl());
                }
            });
            recyclerView.setAdapter(adapter);
        }

        adapter.setData(list);

        // Restoring has to come after setData, so the layout manager has the items it needs to
        // scroll to the saved position.
        if (viewModel.layoutManagerSavedState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(viewModel.layoutManagerSavedState);
        }
    }

    public final void bindHeader(final JXThemeData themeData) {
        // 有标题
        if (TextUtils.isEmpty(themeData.getName())) {
            // With no title, the whole header is hidden, link included.
            view.getHeadLayout().setVisibility(View.GONE);
        } else {
            view.getHeadLayout().setVisibility(View.VISIBLE);
            view.getHeadName().setText(themeData.getName());

            // The link is shown only when both its name and its URL are present. Otherwise its
            // listener is cleared as well, so a reused header can't open an old URL.
            if (TextUtils.isEmpty(themeData.getLinkName())
                    || TextUtils.isEmpty(themeData.getLinkUrl())) { // 未指定link
                view.getHeadLink().setVisibility(View.GONE);

                view.getHeadLink().setOnClickListener(null);
            } else {
                view.getHeadLink().setVisibility(View.VISIBLE);
                view.getHeadLink().setText(themeData.getLinkName());

                view.getHeadLink().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouterHolder.open(themeData.getLinkUrl());
                    }
                });
            }
        }
    }
}
