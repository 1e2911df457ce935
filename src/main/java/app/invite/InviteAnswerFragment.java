/*
 * Shows the users who can be invited to answer one topic, optionally filtered by a search keyword.
 * The topic id travels in the fragment arguments. The page loader reads topicId and searchKeyword
 * each time it fetches, so search() only stores the keyword and reloads. Row presenters flip an
 * item's hasInvited flag and send a local broadcast. The receiver registered in onCreate turns
 * that broadcast into a full adapter refresh until onDestroy unregisters it.
 */
package app.invite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseListFragment;
import app.debug.tools.DimenUtils;
import app.fetcher.page.PageLoader;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.owners.model.viewmodel.InviteItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

public class InviteAnswerFragment extends BaseListFragment<InviteItemViewModel> {

    public InviteDataFetcher itemFetcher;
    public String searchKeyword;
    public long topicId;

    /**
     * The id is stored under key_topic_id, the same key onCreate reads back into topicId.
     */
    public static InviteAnswerFragment newInstance(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_topic_id", id);
        InviteAnswerFragment fragment = new InviteAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The keyword must be stored before reload because fetchPage reads the field at call time; an
     * empty or null keyword switches back to the plain topic list.
     */
    public void search(String keyword) {
        this.searchKeyword = keyword;
        this.reload();
        SaturnStats.recordEvent("邀请回答页-搜索", new String[]{DimenUtils.getUserId(), keyword, "" + topicId});
    }

    @Override
    public PageLoader<InviteItemViewModel> createFetcher() {
        return new PageLoader<InviteItemViewModel>() {
            @Override
            public List<InviteItemViewModel> fetchPage(PageModel pageModel) {
                // Goes through InviteDataFetcher, which picks the topic listing or the keyword
                // search and yields null when the request fails.
                return itemFetcher.fetchInvites(pageModel, topicId, searchKeyword);
            }
        };
    }

    /**
     * Empties the current rows and redraws first so stale users vanish at once, then reloads; when
     * the data list is null it goes straight to the reload.
     */
    public void clearItems() {
        if (this.adapter.getData() != null) {
            this.adapter.getData().clear();
            this.adapter.notifyDataSetChanged();
        }
        this.reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemFetcher = new InviteDataFetcher();
        topicId = getArguments().getLong("key_topic_id");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("key_notify_data_set_changed");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.registerReceiver(this.notifyReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so row broadcasts stop reaching this fragment once
        // it is destroyed.
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(this.notifyReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.recyclerView.setPullRefreshEnabled(false);
        this.recyclerView.setLoadingMoreEnabled(false);
        // Dividers start 64 dp from the left and stop 12 dp short of the right edge, as
        // InviteItemDecoration applies them.
        int paddingLeft = app.debug.tools.DimenUtils.dpToPx(64.0F);
        int paddingRight = app.debug.tools.DimenUtils.dpToPx(12.0F);
        this.recyclerView.addItemDecoration(new InviteItemDecoration(paddingLeft, paddingRight, -2131824914));
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state, including the start of a drag, hides the soft
                // keyboard.
                app.base.lib.saturn.owners.util.KeyboardUtil.hideKeyboard(InviteAnswerFragment.this.recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the notify action is handled, and the whole list is redrawn because the sender
            // does not say which row changed.
            if ("key_notify_data_set_changed".equals(intent.getAction())) {
                InviteAnswerFragment.this.adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public RecyclerPresenterAdapter<InviteItemViewModel> createAdapter() {
        return new InviteItemAdapter(this, this.topicId);
    }
}
