package cn.callalin.android.qichetoutiao.lib.news.subscribe.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.common.ArticleNavigator;
import app.core.util.ToastUtils;
import app.tordaria.subscribe.TordaRiaListPresenter;
import app.tordaria.subscribe.TordaRiaListView;
import app.tordaria.subscribe.TordaRiaSubscribeAdapter;

import cn.callalin.android.qichetoutiao.lib.BaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The we-media accounts of one category, page by page, or, opened for search, the accounts found for a
 * keyword; the title bar's button applies to join and counts the caller's event.
 */
public class SubscribeMoreListActivity extends BaseActivity implements TordaRiaListView {

    public static final int PAGE_SIZE = 20;
    public static final String APPLY_JOIN_URL = "http://links.example/72Cvy";

    public long categoryId;
    public boolean search;
    public boolean jiakao;
    public String title;
    public String applyEventName;
    public EditText searchInput;
    public ListView listView;
    public TordaRiaSubscribeAdapter adapter;
    public TordaRiaListPresenter presenter;
    public boolean hasMore = true;

    /** Opens the search of the accounts. */
    public static void launch(Context context, String applyEventName) {
        start(context, -1, true, null, applyEventName, false);
    }

    public static void start(Context context, String applyEventName) {
        launch(context, applyEventName);
    }

    public static void launch(Context context, long categoryId, boolean search, String title, String applyEventName) {
        start(context, categoryId, search, title, applyEventName, false);
    }

    public static void start(Context context, long categoryId, boolean search, String title, String applyEventName,
                             boolean jiakao) {
        Intent intent = new Intent(context, SubscribeMoreListActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("search", search);
        intent.putExtra("title", title);
        intent.putExtra("apply_event_name", applyEventName);
        intent.putExtra("jiakao", jiakao);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__subscribe_more_list);
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        categoryId = intent.getLongExtra("category_id", -1);
        search = intent.getBooleanExtra("search", false);
        title = intent.getStringExtra("title");
        applyEventName = intent.getStringExtra("apply_event_name");
        jiakao = intent.getBooleanExtra("jiakao", false);
        presenter = new TordaRiaListPresenter(this);
    }

    @Override
    public void initViews() {
        setTitleText(title != null ? title : "搜索订阅号");
        setRightButtonText("申请入驻");
        showRightButton();
        searchInput = (EditText) findViewById(R.id.subscribe_search_input);
        listView = (ListView) findViewById(R.id.subscribe_more_list);
        adapter = new TordaRiaSubscribeAdapter(new ArrayList<TordaRiaEntity>());
        listView.setAdapter(adapter);
        if (search) {
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String keyword = v.getText().toString().trim();
                        if (keyword.length() > 0) {
                            presenter.searchTordaRia(keyword);
                        }
                        return true;
                    }
                    return false;
                }
            });
        } else {
            searchInput.setVisibility(View.GONE);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        List<TordaRiaEntity> items = adapter.getItems();
                        presenter.loadNextPage(false, items.get(items.size() - 1).tordaRiaId, PAGE_SIZE);
                    }
                }
            });
            presenter.loadFirstPage(categoryId, true, 0, PAGE_SIZE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == rightButton) {
            ArticleNavigator.openUrl(this, APPLY_JOIN_URL, "我要入驻");
            if (applyEventName != null) {
                EventUtil.onEvent(applyEventName);
            }
            return;
        }
        super.onClick(view);
    }

    @Override
    public void onSearchResult(List<TordaRiaEntity> tordariaList) {
        adapter.items.clear();
        if (tordariaList != null) {
            adapter.items.addAll(tordariaList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageLoaded(List<TordaRiaEntity> tordariaList, int pageSize) {
        hasMore = tordariaList != null && tordariaList.size() >= pageSize;
        if (tordariaList != null) {
            adapter.addItems(tordariaList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Exception exception) {
        ToastUtils.showToast(exception.getMessage());
    }

    @Override
    public void onPageError(Exception exception, int pageSize) {
        ToastUtils.showToast(exception.getMessage());
    }

    @Override
    public void release() {
    }

    @Override
    public String getStatName() {
        return "订阅号列表";
    }
}
