/*
 * Lists subscription categories in a RecyclerView and hosts a TordaRiaSubscribeCategoryFragment
 * for the chosen one in R.id.content_layout. onViewCreated runs CategoryLoadTask through
 * ApiExecutor; success reaches showCategories, which selects the first category, fills the adapter
 * and adds the detail fragment, while failure shows an error view whose tap reloads. Later taps go
 * through selectionListener, which moves the isSelected flag and passes the new categoryId to
 * detailFragment. The destroyed flag, set in onDestroy, makes showCategories drop results that
 * arrive after teardown.
 */
package app.subscribe.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.activity.BaseFragment;
import app.core.httpclient.api.ApiCallback3;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.core.util.CollectionUtils;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2.SubscribeCategoryEntity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.search.SubscribeMoreListActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.ui.widget.xrecyclerview.SafeRecyclerView;

import java.util.List;

public class SubscribeCategoryFragment extends BaseFragment implements ApiCallback3, View.OnClickListener {

    public RelativeLayout loadingView;
    public FrameLayout errorView;
    public RelativeLayout emptyView;

    public LinearLayout contentView;
    public SafeRecyclerView recyclerView;

    /**
     * One adapter per fragment instance; selectionListener edits the same entity list it renders.
     */
    public CategoryAdapter adapter = new CategoryAdapter();
    public CategoryAdapter.OnCategorySelectedListener selectionListener;

    /**
     * Null until showCategories runs; selectionListener uses it unchecked, which works because
     * rows only appear in that same call, and that call assigns it.
     */
    public TordaRiaSubscribeCategoryFragment detailFragment;

    public boolean destroyed;

    public static SubscribeCategoryFragment newInstance() {
        Bundle bundle = new Bundle();
        SubscribeCategoryFragment fragment = new SubscribeCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.toutiao__subscribe_category_v2_fragment, container, false);

        EventUtil.onEvent("头条-订阅频道-订阅更多自媒体号-列表页-PV");
        EventUtil.onEventWhenReady("头条-订阅频道-订阅更多自媒体号-列表页-UV");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView = view.findViewById(R.id.loading_view);
        errorView = view.findViewById(R.id.net_error_view);
        emptyView = view.findViewById(R.id.empty_view);

        contentView = view.findViewById(R.id.subscribe_category_content);
        recyclerView = view.findViewById(R.id.category_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // No item animator, so the two notifyItemChanged calls on a tap redraw at once instead of
        // cross-fading.
        recyclerView.setItemAnimator(null);

        loadingView.setVisibility(View.VISIBLE);
        ApiExecutor.execute(new CategoryLoadTask(this));

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry path: swap the error view back to loading and start a new
                // CategoryLoadTask.
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                ApiExecutor.execute(new CategoryLoadTask(SubscribeCategoryFragment.this));
            }
        });

        RelativeLayout topLayout = view.findViewById(R.id.subscribe_list_top_layout);
        topLayout.setOnClickListener(this);

        selectionListener = new CategoryAdapter.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(int position, SubscribeCategoryEntity categoryEntity) {
                // Clears the first selected entry and keeps its index. E.g. row 0 selected, row 3
                // tapped: preIndex=0, row 0 cleared, row 3 set, both rebound, and detailFragment
                // gets row 3's categoryId. Tapping the selected row clears and resets it and sends
                // the same id again.
                int preIndex = -1;
                for (int i = 0; i < adapter.getCategories().size(); i++) {
                    if (adapter.getCategories().get(i).isSelected) {
                        preIndex = i;
                        adapter.getCategories().get(i).isSelected = false;
                        break;
                    }
                }
                categoryEntity.isSelected = true;
                if (preIndex >= 0) {
                    adapter.notifyItemChanged(preIndex);
                }
                adapter.notifyItemChanged(position);
                detailFragment.setCategoryId(categoryEntity.categoryId);
            }
        };
        adapter.setListener(selectionListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.subscribe_list_top_layout) {
            SubscribeMoreListActivity.launch(getContext(), "头条-订阅频道-订阅号列表-搜索列表-申请入驻-点击总次数");
        }
    }

    public void showCategories(List<SubscribeCategoryEntity> subscribeTypeEntityList) {
        if (destroyed) {
            return;
        }

        // An empty result shows the empty view; the content view and detail fragment are never
        // shown.
        if (CollectionUtils.isEmpty(subscribeTypeEntityList)) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        // Marked before appending so the first bind already shows row 0 selected, matching the
        // detail fragment created below with its categoryId.
        subscribeTypeEntityList.get(0).isSelected = true;
        adapter.appendCategories(subscribeTypeEntityList);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // A detail fragment already in content_layout, such as one the manager restored, is
        // removed in the same transaction so only the new one stays.
        Fragment restored = getActivity().getSupportFragmentManager().findFragmentById(R.id.content_layout);
        if (restored instanceof TordaRiaSubscribeCategoryFragment) {
            transaction.remove(restored);
        }
        detailFragment = TordaRiaSubscribeCategoryFragment.newInstance(subscribeTypeEntityList.get(0).categoryId);
        transaction.add(R.id.content_layout, detailFragment);
        // Lets the commit go through even if the result arrives after the activity saved its
        // state, where commit() would throw; such a transaction can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public void onApiFailure(Exception exception) {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Built with the fragment, which both callbacks reach through get(); request() performs the
     * category fetch.
     */
    public static class CategoryLoadTask extends ApiTask<SubscribeCategoryFragment, List<SubscribeCategoryEntity>> {

        public CategoryLoadTask(SubscribeCategoryFragment fragment) {
            super(fragment);
        }

        @Override
        public void onApiSuccess(List<SubscribeCategoryEntity> data) {
            get().showCategories(data);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            get().onApiFailure(exception);
        }

        @Override
        public List<SubscribeCategoryEntity> request() throws Exception {
            return new CategoryApi2().fetchCategories();
        }
    }

    @Override
    public String getStatName() {
        return "订阅更多自媒体号";
    }
}
