/*
 * Holds a VideoDownload and its temp file until VideoDownloadHelper's network check calls back. It
 * then queues the URL in the "jiakao:video" group and hands the result to DownloadEntityCallback,
 * which marks the record as triggered.
 */
package app.video.download;

import cn.callalin.android.download.client.DownloadManager;
import cn.callalin.android.qichetoutiao.lib.video.modle.VideoDownload;

import java.io.File;

public class DownloadStarter implements VideoDownloadHelper.PermissionCallback {
    public final VideoDownload download;
    public final File file;

    public DownloadStarter(VideoDownloadHelper videoDownloadHelper, VideoDownload download, File file) {
        this.download = download;
        this.file = file;
    }

    @Override
    public void onResult(int permissionFlags) {
        DownloadManager manager = DownloadManager.getInstance();
        final DownloadManager.Request request = new DownloadManager.Request(download.getDownloadUrl());
        request.setGroup("jiakao:video");
        // The flags come from the helper's field: 1, or 3 once the user has confirmed downloading
        // on a mobile network.
        request.setAllowedNetworkTypes(permissionFlags);
        request.setStoreFile(file);
        manager.add(request, new DownloadEntityCallback(DownloadStarter.this));
    }
}
