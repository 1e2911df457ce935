/*
 * Shows active downloads and download history in one list. Two asynchronous DownloadManager
 * queries with different flag values fill taskEntities and historyEntities, and refreshList builds
 * the adapter only once both have arrived. While the activity is resumed, an observer writes
 * progress, status changes and deletions into the matching taskEntities items in place and asks
 * the adapter to redraw.
 */
package cn.callalin.android.download.ui;

import android.os.Bundle;
import android.widget.ListView;

import app.download.adapter.DownloadListAdapter;
import app.common.callback.Callback;
import app.base.framework.download.observer.DownloadObserver;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.download.DownloadEntity;
import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;
import cn.callalin.android.download.client.DownloadManager;
import cn.callalin.android.framework.core.R;

import java.util.List;

public class DownloadListActivity extends CallalinActivity {

    public List<DownloadEntity> taskEntities;
    public List<DownloadEntity> historyEntities;

    public ListView listView;
    public DownloadListAdapter adapter;

    public DownloadObserver downloadListener = new DownloadObserver() {
        @Override
        public void onProgress(List<DownloadProgress> progresses) {
            super.onProgress(progresses);
            // A null adapter means the two queries have not both returned. This check also guards
            // against taskEntities still being null.
            if (adapter == null) {
                return;
            }

            // Each progress updates the first task with the same id and then stops scanning. Ids
            // not in taskEntities, including history items, are skipped. With 3 progresses and 10
            // tasks, at most 30 id comparisons run.
            for (DownloadProgress progress : progresses) {
                for (DownloadEntity entity : taskEntities) {
                    if (entity.getId().longValue() == progress.id) {
                        entity.setDownloadedLength(progress.contentLength);
                        break;
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onStatusChange(DownloadStatusChange statusChange) {
            super.onStatusChange(statusChange);
            if (adapter == null) {
                return;
            }

            for (DownloadEntity entity : taskEntities) {
                if (entity.getId().longValue() == statusChange.id) {
                    entity.setDownloadStatus(statusChange.newStatus);
                    break;
                }
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onDownloadDeleted(long id) {
            super.onDownloadDeleted(id);
            if (adapter == null) {
                return;
            }

            for (DownloadEntity entity : taskEntities) {
                if (entity.getId().longValue() == id) {
                    // A deleted download stays in the list with its status set to 32 rather than
                    // being removed.
                    entity.setDownloadStatus(32);
                    break;
                }
            }

            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dm__download_list_activity);

        listView = (ListView) this.findViewById(R.id.list);

        // Query downloading tasks.
        DownloadManager taskManager = DownloadManager.getInstance();
        DownloadManager.DownloadQuery taskQuery = new DownloadManager.DownloadQuery();
        taskQuery.setFlags(287);
        // The two query callbacks may return in either order. Each stores its list and calls
        // refreshList, and only the call that finds both lists set builds the adapter.
        taskManager.query(taskQuery, new Callback<List<DownloadEntity>>() {
            @Override
            public void onResult(List<DownloadEntity> result) {
                taskEntities = result;
                refreshList();
            }
        });

        // Query history.
        DownloadManager historyManager = DownloadManager.getInstance();
        DownloadManager.DownloadQuery historyQuery = new DownloadManager.DownloadQuery();
        historyQuery.setFlags(224);
        historyManager.query(historyQuery, new Callback<List<DownloadEntity>>() {
            @Override
            public void onResult(List<DownloadEntity> result) {
                historyEntities = result;
                refreshList();

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observer is attached only between onResume and onPause, so updates that arrive while
        // the activity is paused are not applied to the lists.
        DownloadManager.getInstance().removeObserver(downloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        DownloadManager.getInstance().addObserver(downloadListener);
    }

    @Override
    public String getStatName() {
        return "下载列表";
    }

    /**
     * Each qualifying call creates a fresh adapter over the current lists and replaces the
     * ListView's adapter. Observer callbacks read the field, so they reach the newest adapter.
     */
    public final void refreshList() {
        if (taskEntities != null && historyEntities != null) {
            adapter = new DownloadListAdapter(this, taskEntities, historyEntities);
            listView.setAdapter(adapter);
        }
    }

}
