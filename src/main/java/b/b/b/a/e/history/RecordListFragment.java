/*
 * Shows a list of locally stored car records, or a "guess" list of similar cars when there are
 * none. reloadRecords clears both lists and loads records through the subclass. The result is then
 * handled on the UI thread. An empty list with the guess option on runs LoadGuessTask, which ends
 * in showGuessResult. Otherwise CarStatusTask fetches live statuses, and applyCarStatus merges
 * them in and installs the subclass adapter. Reloads start from a loading-status change, a
 * confirmed clear or a confirmed single delete. The click handlers read whichever list was last
 * installed.
 */
package b.b.b.a.e.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.base.car.main.adapter.CarInfoAdapter;
import app.base.car.main.api.CarListApi;
import app.base.car.main.api.CarStatusApi;
import app.activity.BaseFragment;
import app.shared.car.common.utils.CarDetailJumper;
import app.core.util.ToastUtils;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.core.util.CollectionUtils;
import app.util.ThreadUtils;
import app.alert.AlertDialogFragment;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.optimus.lib.R;
import cn.callalin.android.optimus.lib.views.LoadingView;
import cn.callalin.drunkremind.android.model.CarFilter;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.CarInfoEntity;
import cn.callalin.drunkremind.android.model.CarStatus;
import cn.callalin.drunkremind.android.ui.widgets.CarView;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the stored record type; each record carries a carid that is matched against fetched
 * statuses and converted with toCarInfo when opened.
 */
public abstract class RecordListFragment<T extends CarInfoEntity> extends BaseFragment implements LoadingView.OnLoadingStatusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public LoadingView loadingView;
    public ListView listView;
    public View deleteHintHeader;
    public View guessHeader;
    public View footerView;
    /**
     * Set only by applyCarStatus and nulled at the start of every reload, so it is non-null only
     * while the user's own records are on screen.
     */
    public List<T> records;
    /**
     * Guess results from showGuessResult; used by onItemClick only when records is empty.
     */
    public List<CarInfo> carInfos;
    /**
     * Notified after each reload with the raw loaded list, which may be empty.
     */
    public RecordsLoadedListener<T> listener;

    /**
     * Statuses are applied to the same list objects the task was built with, so the adapter sees
     * the updated status fields.
     */
    public static class CarStatusTask<T extends CarInfoEntity> extends ApiTask<RecordListFragment, List<CarStatus>> {
        public List<T> carList;

        public CarStatusTask(RecordListFragment recordListFragment, List<T> list) {
            super(recordListFragment);
            this.carList = list;
        }

        @Override
        public void onApiSuccess(List<CarStatus> list) {
            ((RecordListFragment) get()).applyCarStatus(this.carList, list);
        }

        /**
         * A failed status request still shows the records, just without status updates, because
         * applyCarStatus treats null statuses as "nothing to merge".
         */
        @Override
        public void onApiFailure(Exception exc) {
            ((RecordListFragment) get()).applyCarStatus(this.carList, null);
        }

        @Override
        public List<CarStatus> request() throws Exception {
            // This guard is needed because deleteCharAt below would throw on an empty builder.
            if (CollectionUtils.isEmpty(this.carList)) {
                return new ArrayList();
            }
            // Comma-separated car ids, trailing comma removed
            StringBuilder sb = new StringBuilder();
            for (CarInfoEntity carInfoEntity : this.carList) {
                sb.append(carInfoEntity.carid);
                sb.append(",");
            }
            // For carids a and b the builder holds "a,b," and becomes "a,b".
            sb.deleteCharAt(sb.length() - 1);
            return new CarStatusApi().fetch(sb.toString());
        }
    }

    /**
     * Receives the list produced by each reload, whether the records or the guess path was taken.
     */
    public interface RecordsLoadedListener<T> {
        void onLoaded(List<T> list);
    }

    /** The same hearing under the name the record screen uses: the loaded list goes to onRecordsLoaded. */
    public interface OnRecordsLoadedListener<T> extends RecordsLoadedListener<T> {
        void onRecordsLoaded(List<T> records);

        @Override
        default void onLoaded(List<T> list) {
            onRecordsLoaded(list);
        }
    }

    /**
     * Button index 0 is the first (affirmative) label; any other button just dismisses.
     */
    public void confirmClear() {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance("确定清空数据?", "是", "否");
        dialog.setListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onButtonClick(int which) {
                if (which == 0) {
                    RecordListFragment.this.clearRecords();
                }
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Removes each record from storage one by one, then reloads once. Nothing happens when the
     * list is null or empty, so no reload is triggered.
     */
    public final void clearRecords() {
        List<T> list = this.records;
        int size = list != null ? list.size() : 0;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                removeRecord(this.records.get(i));
            }
            reloadRecords();
        }
    }

    /**
     * Nulling both lists first means clicks during the load find no stale rows.
     */
    public final void reloadRecords() {
        this.records = null;
        this.carInfos = null;
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final List<T> loadLocalRecords = RecordListFragment.this.loadLocalRecords();
                // The loading runnable runs first, and its result is posted back with
                // ThreadUtils.runOnUiThread before any view is touched. The option defaults to
                // true when the argument is absent.
                final boolean showGuessOnEmpty = RecordListFragment.this.getArguments().getBoolean("__show_guess_on_empty", true);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Empty records with the guess option off still go to fetchCarStatus. Its
                        // request returns an empty list, and applyCarStatus then shows the empty
                        // state.
                        if (!CollectionUtils.isNotEmpty(loadLocalRecords) && showGuessOnEmpty) {
                            RecordListFragment.this.loadGuessData();
                        } else {
                            RecordListFragment.this.fetchCarStatus(loadLocalRecords);
                        }
                        if (RecordListFragment.this.listener != null) {
                            RecordListFragment.this.listener.onLoaded(loadLocalRecords);
                        }
                    }
                });
            }
        });
    }

    public abstract BaseAdapter createAdapter(List<T> list);

    public abstract int getEmptyIconRes();

    public abstract String getEmptyText();

    public abstract List<T> loadLocalRecords();

    public abstract boolean removeRecord(T t);

    public final void loadGuessData() {
        ApiExecutor.execute(new LoadGuessTask(this));
    }

    public final void fetchCarStatus(List<T> list) {
        ApiExecutor.execute(new CarStatusTask<>(this, list));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates the list screen and wires list and loading callbacks. The three decoration
        // views are only inflated here; applyCarStatus and showGuessResult decide which are
        // attached.
        View inflate = layoutInflater.inflate(R.layout.optimus__record_list_fragment, viewGroup, false);
        this.loadingView = (LoadingView) inflate.findViewById(R.id.loading_view);
        this.listView = (ListView) inflate.findViewById(R.id.list);
        this.listView.setOnItemLongClickListener(this);
        this.listView.setOnItemClickListener(this);
        // The status listener is registered before startLoading. onLoadingStatusChange is the path
        // that triggers the first reloadRecords.
        this.loadingView.setOnLoadingStatusChangeListener(this);
        this.loadingView.startLoading();
        this.loadingView.setEmptyInfo(getEmptyText());
        this.loadingView.setEmptyImage(getEmptyIconRes());
        // The list is passed as parent only for layout params (attach is false), so the header can
        // be added or removed later.
        this.deleteHintHeader = layoutInflater.inflate(R.layout.optimus__record_list_delete_hint_header_view, this.listView, false);
        this.guessHeader = layoutInflater.inflate(R.layout.optimus__record_list_guess_data_header, this.listView, false);
        this.footerView = layoutInflater.inflate(R.layout.optimus__record_list_footer_view, this.listView, false);
        ((TextView) this.guessHeader.findViewById(R.id.empty_message)).setText(getEmptyText());
        return inflate;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // CarView rows with itemClickEnabled false are ignored; any other view type is always
        // handled.
        if (!(view instanceof CarView) || ((CarView) view).itemClickEnabled) {
            // Converts the list position to a data index. With one header, position 0 gives -1 and
            // is ignored; position 3 opens index 2.
            int headerViewsCount = position - this.listView.getHeaderViewsCount();
            if (headerViewsCount < 0) {
                return;
            }
            // Own records take priority; guess results are used only when there are no records.
            if (CollectionUtils.isNotEmpty(this.records)) {
                if (headerViewsCount >= this.records.size()) {
                    return;
                }
                CarDetailJumper.open(getActivity(), this.records.get(headerViewsCount).toCarInfo(), false);
            } else if (CollectionUtils.isNotEmpty(this.carInfos)) {
                if (headerViewsCount >= this.carInfos.size()) {
                    return;
                }
                CarDetailJumper.open(getActivity(), this.carInfos.get(headerViewsCount), false);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Long press works only on own records, not on guess rows, since it checks records alone.
        final int headerViewsCount = position - this.listView.getHeaderViewsCount();
        if (headerViewsCount < 0) {
            return false;
        }
        List<T> list = this.records;
        if (list == null || headerViewsCount >= list.size()) {
            return false;
        }
        // The index is captured as final so the dialog callback deletes the row that was pressed.
        AlertDialogFragment dialog = AlertDialogFragment.newInstance("确定删除该条信息?", "确定", "取消");
        dialog.setListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onButtonClick(int which) {
                if (which == 0) {
                    RecordListFragment.this.removeRecordAndReload(RecordListFragment.this.records.get(headerViewsCount));
                }
            }
        });
        dialog.show(getFragmentManager(), null);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void removeRecordAndReload(T t) {
        removeRecord(t);
        reloadRecords();
    }

    /**
     * Non-empty records are shown even when statuses is null or empty. An empty or null list
     * switches the loading view to its empty state.
     */
    public final void applyCarStatus(List<T> list, List<CarStatus> statuses) {
        if (CollectionUtils.isNotEmpty(list)) {
            if (CollectionUtils.isNotEmpty(statuses)) {
                for (CarStatus carStatus : statuses) {
                    for (T t : list) {
                        // Every status is compared with every record (statuses × records checks).
                        // uuid matches carid ignoring case, and on a match status2 is copied into
                        // the record's status.
                        if (carStatus != null && !TextUtils.isEmpty(carStatus.uuid) && carStatus.uuid.equalsIgnoreCase(t.carid)) {
                            t.status = carStatus.status2;
                        }
                    }
                }
            }
            this.records = list;
            // Both headers are removed before the optional re-add, so repeated reloads never stack
            // duplicates and the guess header disappears.
            this.listView.removeHeaderView(this.deleteHintHeader);
            this.listView.removeHeaderView(this.guessHeader);
            if (getArguments().getBoolean("__show_delete_hint")) {
                this.listView.addHeaderView(this.deleteHintHeader);
            }
            // Remove-then-add keeps exactly one footer after each reload.
            this.listView.removeFooterView(this.footerView);
            this.listView.addFooterView(this.footerView);
            this.listView.setAdapter(createAdapter(list));
            this.loadingView.showContent();
            return;
        }
        this.loadingView.showEmpty();
    }

    /**
     * Fetches cars in a price band around the arguments' price range.
     */
    public static class LoadGuessTask extends ApiTask<RecordListFragment, FetchResponse<CarInfo>> {
        public LoadGuessTask(RecordListFragment recordListFragment) {
            super(recordListFragment);
        }

        @Override
        public FetchResponse<CarInfo> request() throws Exception {
            ValueHolder valueHolder = new ValueHolder();
            RecordListFragment recordListFragment = (RecordListFragment) get();
            CarFilter carFilter = new CarFilter();
            int minPrice = recordListFragment.getArguments().getInt("__guess_min_price");
            int maxPrice = recordListFragment.getArguments().getInt("__guess_max_price");
            // Widen the price range and convert it to units of 10,000
            carFilter.setMinPrice((int) ((minPrice * 0.8d) / 10000.0d));
            carFilter.setMaxPrice((int) ((maxPrice * 1.25d) / 10000.0d));
            return new CarListApi().fetch(carFilter, valueHolder, null, 12);
        }

        @Override
        public void onApiSuccess(FetchResponse<CarInfo> fetchResponse) {
            ((RecordListFragment) get()).showGuessResult(true, fetchResponse.getList());
        }

        /**
         * The toast is followed by the error state via showGuessResult(false, null).
         */
        @Override
        public void onApiFailure(Exception exc) {
            super.onApiFailure(exc);
            ToastUtils.show("网络不给力");
            ((RecordListFragment) get()).showGuessResult(false, null);
        }
    }

    /**
     * Bundle keys read back by reloadRecords, applyCarStatus and LoadGuessTask.
     */
    public static Bundle createArguments(boolean showDeleteHint, boolean showGuessOnEmpty, int minPrice, int maxPrice) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("__show_delete_hint", showDeleteHint);
        bundle.putBoolean("__show_guess_on_empty", showGuessOnEmpty);
        bundle.putInt("__guess_min_price", minPrice);
        bundle.putInt("__guess_max_price", maxPrice);
        return bundle;
    }

    @Override
    public void onLoadingStatusChange(LoadingView loadingView, int status) {
        // Only status 1 reloads; other loading-view statuses are ignored.
        if (status == 1) {
            reloadRecords();
        }
    }

    /**
     * carInfos is stored even on failure, where it becomes null. A success with an empty list
     * shows the empty state, and a failure shows the error state.
     */
    public final void showGuessResult(boolean success, List<CarInfo> list) {
        this.carInfos = list;
        if (success) {
            if (CollectionUtils.isNotEmpty(list)) {
                this.listView.removeHeaderView(this.deleteHintHeader);
                this.listView.removeHeaderView(this.guessHeader);
                // The delete hint is dropped and the footer removed, so guess rows carry only the
                // guess header.
                this.listView.addHeaderView(this.guessHeader);
                this.listView.removeFooterView(this.footerView);
                this.listView.setAdapter(new CarInfoAdapter(getActivity(), list));
                this.loadingView.showContent();
                return;
            }
            this.loadingView.showEmpty();
            return;
        }
        this.loadingView.showError();
    }

    /**
     * Replaces any previous listener; pass null to stop notifications.
     */
    public void setListener(RecordsLoadedListener<T> recordsLoadedListener) {
        this.listener = recordsLoadedListener;
    }
}
