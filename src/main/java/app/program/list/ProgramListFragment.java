/*
 * Shows one program's item list under a header holding a spacer and a push-reminder checkbox.
 * newInstance stores the program id in the arguments, onCreateView reads it back, and requestPage
 * sends it with the page4 counter to ProgramPageApi, keeping the returned header in programHeader.
 * On the first page handleList binds that header to the hosting ProgramListActivity and forwards
 * scroll positions to it. Toggling the checkbox stores a per-program flag in UserConfig and starts
 * FollowTask, whose failure path writes the opposite flag and rebinds the header so the box
 * matches it.
 */
package app.program.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.legacy.widget.Space;

import app.article.api.SubscribeApi;
import app.common.DimensionUtils;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.core.util.ScreenUtils;
import app.core.util.ToastUtils;
import app.news.category.ArticleListFragment;
import app.client.base.news.feed.list.AdapterConfig;
import app.news.db.UserConfig;
import app.news.list.ArticleListDataAdapter;
import app.news.list.BaseListAdapter;

import cn.callalin.android.qichetoutiao.lib.QCConst;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.program.ProgramHeaderEntity;
import cn.callalin.android.qichetoutiao.lib.news.program.ProgramListActivity;
import cn.callalin.android.qichetoutiao.lib.news.program.ProgramPageEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.widget.CommonPullToAdRefreshListView;

import java.util.List;

/**
 * 节目列表页面
 */
public class ProgramListFragment extends ArticleListFragment {
    /**
     * Inflated once by createHeaderView and reused; bindHeader dereferences it without a null
     * check, so it must exist before the first page is handled.
     */
    public LinearLayout headerView;
    public long programId;
    /**
     * Replaced on every requestPage call, so bindHeader hands the activity the header of the
     * latest response.
     */
    public ProgramHeaderEntity programHeader;

    /**
     * The id goes into the arguments Bundle under "key_program_id", where onCreateView reads it
     * back.
     */
    public static ProgramListFragment newInstance(long programId) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_program_id", programId);
        ProgramListFragment fragment = new ProgramListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseListAdapter createAdapter() {
        AdapterConfig.AdapterConfigBuilder builder = new AdapterConfig.AdapterConfigBuilder();
        builder.setEnabled(false);
        // The config has its enabled flag set to false; the adapter is stored in the inherited
        // adapter field as well as returned.
        adapter = new ArticleListDataAdapter(this.dataList, builder.build());
        return adapter;
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }

    @Override
    public boolean isThrottleEnabled() {
        return false;
    }

    @Override
    public View createHeaderView() {
        // Inflated with a null parent on the first call only; later calls return the same view.
        if (headerView == null) {
            headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.toutiao__program_list_header, null);
        }
        return headerView;
    }


    @Override
    public String getStatName() {
        return "节目列表";
    }

    @Override
    public List<ArticleListEntity> requestPage(int page) throws Exception {
        // Server pages start at 1 and are counted by page4, not by the page argument: page 0
        // resets page4 to 1, so a refresh loads server page 1 again. Trace: requestPage(0) fetches
        // page 1, showFinish makes page4 2, and a later requestPage(1) fetches page 2.
        if (page == 0) {
            page4 = 1;
        }
        ProgramPageEntity programPageEntity = new ProgramPageApi().loadProgramPage(programId, page4);
        programHeader = programPageEntity.programHeader;
        return programPageEntity.itemList;
    }

    /**
     * Next server page to request; reset in requestPage and incremented in showFinish.
     */
    public int page4 = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before delegating to the superclass, so requestPage and bindHeader have the id;
        // getArguments() is null unless the fragment was built through newInstance.
        programId = getArguments().getLong("key_program_id");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void showFinish(CommonPullToAdRefreshListView.FinishType type, List<ArticleListEntity> list) {
        super.showFinish(type, list);
        // Advances after every finish, whatever its type.
        page4++;
    }

    @Override
    public boolean handleList(List<ArticleListEntity> list) {
        // Setup runs only when the inherited page is 0: it binds the header, turns pull-down off,
        // makes the three list backgrounds transparent (colour 0) and registers a scroll listener.
        if (page == 0) {
            bindHeader();
            this.listView.setPullDown(false);
            this.listView.setBackgroundColor(0);
            listView.getListView().setBackgroundColor(0);
            listView.getPullToRefreshListView().setBackgroundColor(0);
            this.listView.addOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The checks run on every scroll event; only a live ProgramListActivity
                    // receives the header view and positions.
                    if (ProgramListFragment.this.getActivity() != null &&
                            !ProgramListFragment.this.getActivity().isFinishing() &&
                            ProgramListFragment.this.getActivity() instanceof ProgramListActivity) {
                        ProgramListActivity activity = (ProgramListActivity) ProgramListFragment.this.getActivity();
                        activity.onHeaderScroll(headerView, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            });
        }
        return true;
    }

    public final void bindHeader() {
        // Does nothing unless hosted by a live ProgramListActivity.
        if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof ProgramListActivity) {
            ProgramListActivity activity = ((ProgramListActivity) getActivity());
            activity.setProgramHeader(programHeader);
            Space spacer = headerView.findViewById(R.id.header_space);
            // Height is 110dp in pixels, less the status bar height when the status bar is
            // immersive. Example: at density 3, 110dp is 330px; with a 72px status bar it becomes
            // 258px.
            spacer.getLayoutParams().height = DimensionUtils.dpToPx(110.0F);
            if (QCConst.immersiveStatusBar) {
                // 透明沉浸
                spacer.getLayoutParams().height -= ScreenUtils.getStatusBarHeight();
            }
            // Setting the same params object again makes the view lay out with the new height.
            spacer.setLayoutParams(spacer.getLayoutParams());

            CheckBox pushCheckbox = headerView.findViewById(R.id.push_checkbox);
            // State comes from a per-program key, e.g. "__program_key_id_42" for programId 42; the
            // listener and FollowTask write the same key.
            pushCheckbox.setChecked(UserConfig.getBoolean2("__program_key_id_" + programId));
            pushCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is stored at once, before the request returns. FollowTask restores
                    // the flag and the box if the request fails.
                    ApiExecutor.execute(new FollowTask(ProgramListFragment.this, programId, isChecked));
                    UserConfig.putBoolean("__program_key_id_" + programId, isChecked);
                    if (isChecked) {
                        EventUtil.onEvent("节目列表-开启推送提醒-总次数");
                    } else {
                        EventUtil.onEvent("节目列表-关闭推送提醒-总次数");
                    }
                }
            });
        }
    }

    /**
     * 关注节目
     */
    public static class FollowTask extends ApiTask<ProgramListFragment, Boolean> {
        /**
         * Id and requested state are captured at click time; every callback uses these, not the
         * checkbox's current state.
         */
        public long programId;
        public boolean checked;

        public FollowTask(ProgramListFragment tProgramListFragment, long programId, boolean checked) {
            super(tProgramListFragment);
            this.programId = programId;
            this.checked = checked;
        }

        @Override
        public Boolean request() throws Exception {
            // The Boolean returned here is passed to onApiSuccess but not read there.
            return new SubscribeApi().subscribeObject(programId, checked);
        }

        @Override
        public void onApiSuccess(Boolean aBoolean) {
            // Writes the value the listener already stored, then shows the opened or closed toast
            // according to checked.
            UserConfig.putBoolean("__program_key_id_" + programId, checked);
            ToastUtils.showToast(checked ? "已打开更新提醒" : "已关闭更新提醒");
        }

        @Override
        public void onApiFailure(Exception exception) {
            // Stores the opposite of the requested state, undoing the listener's write.
            UserConfig.putBoolean("__program_key_id_" + programId, !checked);
            ProgramListFragment fragment = get();
            if (fragment != null && fragment.headerView != null) {
                CheckBox pushCheckbox = fragment.headerView.findViewById(R.id.push_checkbox);
                // The listener is removed first because setChecked inside bindHeader would
                // otherwise fire onCheckedChanged and send another FollowTask; bindHeader then
                // reads the restored flag and attaches a new listener. get() can return null,
                // hence the check.
                pushCheckbox.setOnCheckedChangeListener(null);
                fragment.bindHeader();
            }
        }
    }

}
