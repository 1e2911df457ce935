/*
 * Shows one list of video downloads, picked by a list-type argument, and lets the user open,
 * start, pause or delete entries. onViewCreated2 reads the arguments, registers a local broadcast
 * receiver, builds the list and action bar, then loads data: completed items by tordaRiaId,
 * downloading items from all downloads, or album items passed in through arguments.
 * Download-manager callbacks, added in onResume, and broadcasts change videoDownloads in place,
 * write changes through the DAO and refresh the adapter. A static selection map and the view
 * holder's static editMode flag drive edit mode. In edit mode, selected items are removed from
 * disk, the DAO and the list, and a delete broadcast is sent.
 */
package video.download.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.download.DownloadObserver;
import app.ui.card.fragment.BaseRootFragment;
import app.video.download.VideoDownloadDao;
import app.video.download.VideoDownloadHelper;
import app.video.download.VideoDownloadLoader;
import app.video.download.VideoFileHelper;
import app.video.download.adapter.VideoDownloadAdapter;
import app.video.download2.StorageUtils;
import app.video.item.VideoDownloadViewHolder;
import webview.router.UrlRouterHolder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;
import cn.callalin.android.download.client.DownloadManager;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.video.activity.VManagerActivity;
import cn.callalin.android.qichetoutiao.lib.video.activity.VideoListActivity;
import cn.callalin.android.qichetoutiao.lib.video.modle.VideoDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The fragment is its own item-click listener; initListView registers it on the list view.
 */
public class VideoDownloadListFragment extends BaseRootFragment implements AdapterView.OnItemClickListener {
    /**
     * Argument key for the list type; VideoManagerFragment writes the same literal in
     * buildListArguments.
     */
    private static final String __EXTRA_LIST_TYPE__     = "__extra_list_type__";

    /**
     * These list types pick the branch in loadVideos, how extraction broadcasts are handled, which
     * files removeDownloadFiles touches and whether edit-mode taps toggle selection.
     */
    static final int TYPE_COMPLETED     = 0;
    static final int TYPE_DOWNLOADING   = 1;
    static final int TYPE_ALBUM         = 2;

    /**
     * Stays TYPE_COMPLETED when there are no arguments, and readArguments also defaults the key to
     * 0.
     */
    private int listType = TYPE_COMPLETED;

    private ListView listView;
    private VideoDownloadAdapter adapter;
    private ProgressDialog loadingDialog;
    private View deleteLayout;
    private TextView selectAllButton;
    private TextView deleteButton;

    private VideoDownloadHelper downloadActions;

    private DownloadReceiver receiver;

    /**
     * After a completed-list load, this is compared with each item's download URL to scroll to the
     * matching row.
     */
    private String targetDownloadUrl;
    /**
     * Passed to the completed-list loader; Bundle.getLong gives 0 when the key is absent.
     */
    private long tordaRiaId;
    private List<VideoDownload> videoDownloads = new ArrayList<>(); // 页面数据， videoDownloads

    /**
     * Set in onResume once the listener is added, so onDestroy only removes a listener that was
     * added.
     */
    private boolean downloadRegistered;

    /**
     * Static, so every instance shares it, and the static isDownloadSelected reads it; each
     * onViewCreated2 replaces it with an empty map keyed by download id.
     */
    private static Map<Long, Boolean> selectionMap; // 选中项

    /**
     * Each callback finds its item by download id through getVideoDownload and ignores ids that
     * are not in this page's list.
     */
    private DownloadObserver downloadListener = new DownloadObserver() {
        @Override
        public void onStatusChange(DownloadStatusChange change) {
            Logger.debug("VideoDownload", "download status is " + change.newStatus);
            VideoDownload videoDownload = getVideoDownload(change.id);
            if (videoDownload == null) {
                return;
            }
            // The new status is set in memory and shown first, then persisted.
            videoDownload.setDownloadStatus(change.newStatus);
            adapter.notifyDataSetChanged();
            VideoDownloadDao.getInstance().updateDownload(videoDownload);
        }

        @Override
        public void onDownloadProgress(List<DownloadProgress> progressList) {
            for (DownloadProgress progress : progressList) { // 更新数据库
                VideoDownload videoDownload = getVideoDownload(progress.id);
                if (videoDownload == null) {
                    continue;
                }
                Logger.info("VideoDownload", "download id is " + progress.id + ", videoDownload id is " + videoDownload.getDownloadId());
                videoDownload.setCurrentLength(progress.currentLength);
                // Only a positive content length overwrites the total, so a report with an unknown
                // length (0 or less) keeps the earlier total.
                if (progress.contentLength > 0) {
                    videoDownload.setTotalLength(progress.contentLength);
                }
                // Every progress report sets status 8, whatever status an earlier status change
                // set.
                videoDownload.setDownloadStatus(8);
                // The adapter refresh and the DAO write happen once per matched entry, so a batch
                // of n matches gives n refreshes and n writes.
                adapter.notifyDataSetChanged();
                VideoDownloadDao.getInstance().updateDownload(videoDownload);
            }
        }

        @Override
        public void onDownloadDeleted(long id) {
            final VideoDownload videoDownload = getVideoDownload(id);
            if (videoDownload == null) {
                return;
            }
            adapter.notifyDataSetChanged();
            // The row is deleted by getId(), the record id, while the lookup above used the
            // download id.
            VideoDownloadDao.getInstance().deleteById(videoDownload.getId());
        }

        @Override
        public void onDownloadCompleted(long id) {
            VideoDownload videoDownload = getVideoDownload(id);
            if (videoDownload == null) {
                return;
            }
            Logger.info("VideoDownload", "onDownloadCompleted the id is " + id);
            // Completion is recorded as status 32; handleVideoClick has no case for 32, so a later
            // tap falls to startDownload.
            videoDownload.setDownloadStatus(32);
            adapter.notifyDataSetChanged();
            VideoDownloadDao.getInstance().updateDownload(videoDownload);
        }
    };

    /**
     * Linear search that returns the first item with this download id, or null; a progress batch
     * of m entries costs m scans of the list.
     */
    private VideoDownload getVideoDownload(long downloadId) {

        for (VideoDownload download : videoDownloads) {
            if (download.getDownloadId() == downloadId) {
                return download;
            }
        }
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.toutiao__fragment_video_list;
    }

    @Override
    public void onViewCreated2(View rootView, Bundle savedInstanceState) {
        // Arguments are read first because listType and album items are used below; initListView
        // must come before loadVideos, which uses the adapter and loading dialog.
        readArguments();
        registerDeleteReceiver(); // video download delete receiver
        downloadActions = new VideoDownloadHelper();
        selectionMap = new HashMap<>();
        initListView();
        bindActionViews();
        loadVideos(); // loadVideos after initListView
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            listType = arguments.getInt(__EXTRA_LIST_TYPE__, 0);
            targetDownloadUrl = arguments.getString("__extra_download_url__");
            tordaRiaId = arguments.getLong("__extra_we_media_id__");
            // Unchecked cast of the serialized album list; only a non-empty list is appended, so
            // null leaves videoDownloads empty.
            List<VideoDownload> tmpList = (List<VideoDownload>) arguments.getSerializable("__extra_video_download_list__");
            if (CollectionUtils.isNotEmpty(tmpList)) {
                videoDownloads.addAll(tmpList);
            }
        }
    }

    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug("VideoDownload", "received broadcast --" + action);
            if ("com.handsgo.jiakao.android.ACTION_EXTRACTED_SUCCESS".equals(action)) { // handler extracting completed
                long downloadId = intent.getLongExtra("download_id", 0);
                Logger.debug("VideoDownload", "download complete, the download id is " + downloadId);
                // 0 is the default passed to getLongExtra, so a broadcast without an id is
                // ignored.
                if (downloadId == 0) {
                    return;
                }
                // The downloading list drops the item whose extraction finished and shows the
                // empty placeholder once nothing is left.
                if (listType == TYPE_DOWNLOADING) { // TYPE_DOWNLOADING item extracting completed
                    final VideoDownload download = getVideoDownload(downloadId);
                    if (download != null) {
                        videoDownloads.remove(download);
                        adapter.notifyDataSetChanged();
                        if (CollectionUtils.isEmpty(videoDownloads)) {
                            showNoVideoLayout(TYPE_DOWNLOADING);
                        }
                    }
                } else if (listType == TYPE_COMPLETED) { // TYPE_COMPLETED item extracting completed
                    final VideoDownload download = getVideoDownload(downloadId);
                    if (download != null) {
                        // The completed list keeps the item and sets status 1024, which
                        // handleVideoClick routes to the article page.
                        download.setDownloadStatus(1024);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if ("cn.callalin.android.qichetoutiao.ACTION_DELETE_VIDEO".equals(action)) {
                // Ids arrive as strings and are compared with each download id in decimal, e.g. id
                // 42 matches "42".
                String[] deletedArr = intent.getStringArrayExtra("__extra_download_ids__");
                if (deletedArr != null) {
                    for (String downloadId : deletedArr) {
                        for (VideoDownload download : videoDownloads) {
                            if (downloadId.equals("" + download.getDownloadId())) {
                                // Matches are reset to status 0 and length 0 rather than removed.
                                // When this fragment sent the broadcast itself, its deleted items
                                // are already gone from its list and do not match.
                                download.setDownloadStatus(0);
                                download.setCurrentLength(0);
                            }
                        }
                    }
                    // One refresh after all ids are processed, and only when the extra was
                    // present.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void registerDeleteReceiver() {
        // Unregisters any earlier receiver so creating the view again does not leave two
        // registrations.
        if (receiver != null) {
            CallalinConfig.getLocalBroadcastManager().unregisterReceiver(receiver);
        }
        receiver = new DownloadReceiver();
        // Registered on the app's local broadcast manager, so only broadcasts from inside the
        // process arrive.
        IntentFilter filter = new IntentFilter("com.handsgo.jiakao.android.ACTION_EXTRACTED_FAILED");
        filter.addAction("com.handsgo.jiakao.android.ACTION_EXTRACTED_SUCCESS");
        filter.addAction("cn.callalin.android.qichetoutiao.ACTION_DELETE_VIDEO");
        CallalinConfig.getLocalBroadcastManager().registerReceiver(receiver, filter);
    }

    private void initListView() {
        listView = rootView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        adapter = new VideoDownloadAdapter();
        listView.setAdapter(adapter);
        // Created here because loadVideos shows it for the completed list, before any data
        // arrives.
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage("加载中...");
    }

    /**
     * A missing id counts as unselected. Because the map is static, this reflects the selections
     * of the instance whose view was created last.
     */
    public static boolean isDownloadSelected(long downloadId) {
        if (CollectionUtils.isEmpty(selectionMap)) {
            return false;
        }
        Boolean selected = selectionMap.get(downloadId);
        return selected != null && selected;
    }

    /**
     * Writes false for every current id and so clears earlier selections; ids no longer in the
     * list keep their old entries.
     */
    private void initSelectionMap() {
        if (selectionMap == null) {
            selectionMap = new HashMap<>();
        }
        for (VideoDownload download : videoDownloads) {
            selectionMap.put(download.getDownloadId(), false);
        }
    }

    /**
     * The flag is static on the view holder, so all lists share one edit state.
     */
    public boolean isEditMode() {
        return VideoDownloadViewHolder.editMode;
    }

    public boolean isListEmpty() {
        return CollectionUtils.isEmpty(videoDownloads);
    }

    /**
     * Completed loads by tordaRiaId behind a loading dialog. Downloading loads all downloads. Album
     * uses only the items passed in arguments.
     */
    private void loadVideos() {
        switch (listType) {
            case TYPE_COMPLETED:
                loadingDialog.show();
                VideoDownloadLoader.loadDownloads(tordaRiaId, new VideoDownloadLoader.LoadCallback<VideoDownload>() {
                    @Override
                    public void onSuccess(List<VideoDownload> downloads) {
                        // Dismissed first so both outcomes close the dialog.
                        loadingDialog.dismiss();

                        if (!CollectionUtils.isEmpty(downloads)) {
                            // Appends, so items already taken from arguments stay ahead of the
                            // loaded ones; an empty result shows no placeholder on this list.
                            videoDownloads.addAll(downloads);
                            initSelectionMap();
                            adapter.setData(videoDownloads);
                            // Runs after setData so the found index lines up with the adapter's
                            // rows.
                            scrollToTargetPosition(); // TYPE_COMPLETED loadData checkTarget, if has
                        }
                    }

                    @Override
                    public void onFailure() {
                        loadingDialog.dismiss();
                        // The toast appears only when offline; other failures are silent.
                        if (!NetworkUtils.isNetworkConnected()) {
                            ToastUtils.showToast("网络不给力！");
                        }
                    }
                });
                break;
            case TYPE_DOWNLOADING:
                VideoDownloadLoader.loadAllDownloads(new VideoDownloadLoader.LoadCallback<VideoDownload>() {
                    @Override
                    public void onSuccess(List<VideoDownload> downloads) {
                        // An empty result shows the placeholder, and the adapter gets no data.
                        if (CollectionUtils.isEmpty(downloads)) {
                            showNoVideoLayout(TYPE_DOWNLOADING);
                        } else {
                            videoDownloads.addAll(downloads);
                            initSelectionMap();
                            adapter.setData(videoDownloads);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // do nothing
                    }
                });
                break;
            case TYPE_ALBUM:
                // The album list shows only the items from arguments and fills no selection map;
                // onItemClick treats a missing id as unselected.
                if (CollectionUtils.isNotEmpty(videoDownloads)) {
                    adapter.setData(videoDownloads);
                }
                break;
        }
    }

    private void scrollToTargetPosition() {
        int targetIndex = findTargetIndex();
        if (targetIndex != -1) {
            listView.setSelection(targetIndex);
        }
    }

    /**
     * Returns the index of the first item whose URL equals targetDownloadUrl, or -1 when it is
     * unset or has no match; a match at index 3 leads to setSelection(3).
     */
    private int findTargetIndex() {
        if (StringUtils.isEmpty(targetDownloadUrl)) {
            return -1;
        }
        for (int i = 0, size = videoDownloads.size(); i < size; i++) {
            VideoDownload download = videoDownloads.get(i);
            if (targetDownloadUrl.equals(download.getDownloadUrl())) {
                return i;
            }
        }
        return -1;
    }

    private void bindActionViews() {
        deleteLayout = rootView.findViewById(R.id.delete_layout);
        selectAllButton = rootView.findViewById(R.id.select_all);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllSelected(true);
            }
        });
        deleteButton = rootView.findViewById(R.id.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelectedVideos();
            }
        });
    }

    /**
     * Marks every listed id, then updates the button label and redraws the rows with the new check
     * state.
     */
    private void setAllSelected(boolean selected) {
        for (VideoDownload download : videoDownloads) {
            selectionMap.put(download.getDownloadId(), selected);
        }
        updateDeleteButton();
        adapter.notifyDataSetChanged();
    }

    private void updateDeleteButton() {
        // With 0 selected the plain label is shown and disabled; with 3 selected it reads "删除（3）"
        // and is enabled.
        if (getSelectedCount() == 0) {
            deleteButton.setText("删除");
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setText("删除（" + getSelectedCount() + "）");
            deleteButton.setEnabled(true);
        }
    }

    private int getSelectedCount() {
        int count = 0;
        // Counts true values over every key, including ids already deleted; deletion resets those
        // to false, so they do not add to the count.
        for (Long aLong : selectionMap.keySet()) {
            if (selectionMap.get(aLong)) {
                count++;
            }
        }
        return count;
    }

    private void deleteSelectedVideos() {
        // Matches are collected first and removed in a second pass, so videoDownloads is not
        // changed while it is being indexed.
        Set<Long> newSet = selectionMap.keySet();
        List<VideoDownload> selectedDownloads = new ArrayList<>();
        for (Long deleteId : newSet) {
            if (!selectionMap.get(deleteId)) {
                continue;
            }
            // find video download
            int size = videoDownloads.size();
            for (int i = 0; i < size; i++) {
                if (videoDownloads.get(i).getDownloadId() == deleteId) {
                    // Files are removed or the download is reset before the DAO row goes.
                    removeDownloadFiles(videoDownloads.get(i));
                    selectedDownloads.add(videoDownloads.get(i));
                }
            }
        }
        for (VideoDownload download : selectedDownloads) {
            videoDownloads.remove(download);
            VideoDownloadDao.getInstance().deleteById(download.getId());
            // Set to false so deleted ids stop counting toward the button label.
            selectionMap.put(download.getDownloadId(), false);
        }
        sendDeleteBroadcast(selectedDownloads);
        updateDeleteButton();
        // When the list is empty, it shows the placeholder, resets the host activity's edit
        // controls and leaves edit mode.
        if (CollectionUtils.isEmpty(videoDownloads)) {
            showNoVideoLayout(listType);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (activity instanceof VManagerActivity) {
                    ((VManagerActivity) getActivity()).hideEditButton();
                } else if (activity instanceof VideoListActivity) {
                    ((VideoListActivity) getActivity()).resetDeleteButton();
                }
            }
            // toggleEditLayout hides a visible delete bar and calls exitEditMode.
            toggleEditLayout();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The downloading list resets the download through the helper. Other lists delete
     * <articleId>.mp4 from both the internal video dir and the external save path where present,
     * and ignore the delete result.
     */
    private void removeDownloadFiles(VideoDownload download) {
        if (listType == TYPE_DOWNLOADING) {
            downloadActions.resetDownload(download);
        } else {
            File localMp4 = new File(VideoFileHelper.getVideoDir(), download.getArticleId() + ".mp4");
            if (localMp4.exists()) {
                localMp4.delete();
            }
            File externalMp4 = new File(VideoFileHelper.getStorageVideoDir(StorageUtils.getVideoSavePath()), download.getArticleId() + ".mp4");
            if (externalMp4.exists()) {
                externalMp4.delete();
            }
        }
    }

    /**
     * Only the album type changes the placeholder text and image; other types keep the layout's
     * defaults.
     */
    private void showNoVideoLayout(int nVideoType) {
        rootView.findViewById(R.id.no_video_layout).setVisibility(View.VISIBLE);
        if (nVideoType == TYPE_ALBUM) {
            TextView tipsNoVideo = rootView.findViewById(R.id.tips_no_video);
            tipsNoVideo.setText("当前专辑下没有视频哦!");
            ((ImageView) rootView.findViewById(R.id.img_no_video)).setImageResource(R.drawable.toutiao__bg_shipin_zhuanji_kong);
        }
    }

    @Override
    public String getStatName() {
        return "正在下载中的视频列表";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each cleanup step is wrapped on its own, so a failure in one does not skip the other or
        // end onDestroy with an exception.
        try {
            CallalinConfig.getLocalBroadcastManager().unregisterReceiver(receiver);
        } catch (Throwable ignored) {
        }
        try {
            if (downloadRegistered) {
                DownloadManager.getInstance().removeListener(downloadListener);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode only album and downloading lists toggle selection, and completed-list taps
        // are ignored; outside edit mode the tap acts on the video.
        VideoDownload videoDownload = adapter.getItem(position);
        if (isEditMode()) {
            if (listType == TYPE_ALBUM || listType == TYPE_DOWNLOADING) {
                Boolean selected = selectionMap.get(videoDownload.getDownloadId());
                // A missing entry counts as unselected, so the first tap selects.
                if (selected == null) {
                    selected = false;
                }
                selectionMap.put(videoDownload.getDownloadId(), !selected);
                adapter.notifyDataSetChanged();
                updateDeleteButton();
            }
        } else {
            handleVideoClick(videoDownload);
        }
    }

    private void handleVideoClick(VideoDownload videoDownload) {
        // The trigger is persisted on a background executor only when it is not already 10; it is
        // set to 10 in memory either way.
        if (videoDownload.getTrigger() != 10) {
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    VideoDownloadDao.getInstance().updateTriggerByUrl(videoDownload.getDownloadUrl(), videoDownload.getTordaRiaId());
                }
            });
        }
        videoDownload.setTrigger(10);
        switch (videoDownload.getDownloadStatus()) {
            // Status 1 does nothing.
            case 1:
                break;
            case 1024: // 点击跳转
                UrlRouterHolder.open("http://router.example/exam-project-detail?articleId=" + videoDownload.getArticleId());
                break;
            // Status 8 asks for confirmation before stopping.
            case 8:
                downloadActions.showStopConfirm(videoDownload);
                break;
            // These statuses restart the download.
            case 64:
            case 128:
            case 256:
            case 512:
            case 2048:
                downloadActions.restartDownload(videoDownload);
                break;
            case 16:
                downloadActions.pauseDownload(videoDownload);
                break;
            // Any other status starts the download, including 0 from the delete broadcast and 32
            // from completion.
            default:
                downloadActions.startDownload(videoDownload);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static flag, set on every resume so the fragment now on screen decides whether row views
        // show the completed icon.
        VideoDownloadViewHolder.showCompleteIcon = listType == TYPE_COMPLETED;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The flag is set before the listener is added; onDestroy reads it to decide on removal.
        downloadRegistered = true;
        DownloadManager.getInstance().addListener(downloadListener);
    }

    public void exitEditMode() {
        VideoDownloadViewHolder.editMode = false;
        adapter.notifyDataSetChanged();
        // Leaving edit mode clears all selections, and updateDeleteButton then disables the
        // button.
        initSelectionMap();
        updateDeleteButton();
    }

    public void enterEditMode() {
        VideoDownloadViewHolder.editMode = true;
        adapter.notifyDataSetChanged();
    }

    public void toggleEditLayout() {
        // The delete bar's visibility decides which way edit mode is switched.
        if (deleteLayout.getVisibility() == View.GONE) {
            deleteLayout.setVisibility(View.VISIBLE);
            enterEditMode();
        } else {
            deleteLayout.setVisibility(View.GONE);
            exitEditMode();
        }
    }

    private void sendDeleteBroadcast(List<VideoDownload> selectedDownloads) {
        // Ids are sent as decimal strings to match the string comparison in DownloadReceiver.
        String[] downloadIds = new String[selectedDownloads.size()];
        for (int i = 0, size = selectedDownloads.size(); i < size; i++) {
            downloadIds[i] = selectedDownloads.get(i).getDownloadId() + "";
        }
        Intent intent = new Intent("cn.callalin.android.qichetoutiao.ACTION_DELETE_VIDEO");
        intent.putExtra("__extra_download_ids__", downloadIds);
        CallalinConfig.getLocalBroadcastManager().sendBroadcast(intent);
    }
}
