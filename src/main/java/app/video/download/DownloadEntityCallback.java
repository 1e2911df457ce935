/*
 * Records the download manager's new entry on the starter's VideoDownload: it stores the entry id,
 * sets status 1 and trigger 10, then saves the record through VideoDownloadDao.
 */
package app.video.download;

import app.common.callback.Callback;

import cn.callalin.android.download.DownloadEntity;

public class DownloadEntityCallback implements Callback<DownloadEntity> {
    public final DownloadStarter starter;

    public DownloadEntityCallback(DownloadStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onResult(DownloadEntity data) {
        starter.download.setDownloadId(data.getId());
        starter.download.setDownloadStatus(1);
        starter.download.setTrigger(10);
        VideoDownloadDao.getInstance().saveDownload(starter.download);
    }
}
