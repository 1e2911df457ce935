/*
 * Keeps persisted video download records in step with the download manager and turns each finished
 * download into a playable mp4 in the video directory. The service registers its observer in
 * onCreate and removes it in onDestroy. Status changes are copied onto the matching record, and a
 * completed download is marked extracting and passed to extract. extract asks the download manager
 * for the stored file, then on CallalinConfig's executor either copies it directly or unzips it
 * and copies the packaged mp4. It then records the outcome and broadcasts success or failure with
 * the download id.
 */
package cn.callalin.android.qichetoutiao.lib.video.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.debug.tools.DisplayUtils;
import app.answer.share.FileUtils;
import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.common.callback.Callback;
import app.download.DownloadObserver;
import app.video.download.VideoDownloadDao;
import app.video.download.VideoFileHelper;
import app.video.download.VideoFileUtil;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.download.DownloadEntity;
import cn.callalin.android.download.DownloadStatusChange;
import cn.callalin.android.download.client.DownloadManager;
import cn.callalin.android.qichetoutiao.lib.video.modle.VideoDownload;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;

public class DownloadMonitorService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Downloads with no VideoDownload record for their id are ignored by both callbacks, so only
     * downloads that have such a record are tracked here.
     */
    public DownloadObserver downloadListener = new DownloadObserver() {
        @Override
        public void onDownloadStatusChange(DownloadStatusChange change) {
            VideoDownload videoDownload = VideoDownloadDao.getInstance().queryByDownloadId(change.id);
            if (videoDownload != null) {
                Logger.log("DownloadMonitorService", "onDownloadStatusChange: " + "oldStatus=" + change.oldStatus + ", newStatus=" + change.newStatus);
                videoDownload.setDownloadStatus(change.newStatus);
                VideoDownloadDao.getInstance().updateDownload(videoDownload);
            }
        }

        @Override
        public void onDownloadCompleted(long id) {
            VideoDownload videoDownload = VideoDownloadDao.getInstance().queryByDownloadId(id);
            if (videoDownload != null) {
                // extracting
                videoDownload.setDownloadStatus(32);
                VideoDownloadDao.getInstance().updateDownload(videoDownload);

                extract(videoDownload);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        DownloadManager.getInstance().addListener(downloadListener);
    }

    @Override
    public void onDestroy() {
        DownloadManager.getInstance().removeListener(downloadListener);

        super.onDestroy();
    }

    public final synchronized void extract(final VideoDownload videoDownload) {
        // The lookup answers through a callback, and the file work is then handed to
        // CallalinConfig.execute, so extract returns before any copying happens.
        DownloadManager.getInstance().queryDownload(videoDownload.getDownloadId(), new Callback<DownloadEntity>() {
            @Override
            public void onResult(final DownloadEntity downloadEntity) {
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        File downloadFile = new File(downloadEntity.getStorePath());
                        String videoFileName = VideoFileHelper.getVideoFileName(videoDownload);
                        // This scratch folder is named after the video file and receives unzipped
                        // content; the finally block deletes it whatever the outcome.
                        File folder = DisplayUtils.createDir(VideoFileHelper.getVideoFolderName() + "/" + videoFileName);
                        try {
                            // A download counts as a plain mp4 when its URL ends in .mp4 or its
                            // first bytes pass isMp4File; anything else is treated as a package to
                            // unzip.
                            if (videoDownload.getDownloadUrl().endsWith(".mp4") || isMp4File(downloadFile)) {
                                File videoFile = new File(VideoFileHelper.getVideoDir(), videoFileName + ".mp4");
                                DisplayUtils.copy(downloadFile, videoFile);
                                // In this branch saveDir holds the full path of the copied file
                                // and fileName is left unchanged. The unzip branch instead stores
                                // the directory in saveDir and the name in fileName, so readers
                                // must handle both shapes.
                                videoDownload.setSaveDir(videoFile.getAbsolutePath());

                                // extracted
                                videoDownload.setDownloadStatus(1024);
                                VideoDownloadDao.getInstance().updateDownload(videoDownload);

                                Intent intent = new Intent("com.handsgo.jiakao.android.ACTION_EXTRACTED_SUCCESS");
                                intent.putExtra("download_id", videoDownload.getDownloadId());
                                CallalinConfig.getContext().sendBroadcast(intent);
                            } else {
                                Logger.log("DownloadMonitorService", "extract:" + downloadFile.getAbsolutePath() + " to " + folder.getAbsolutePath());

                                VideoFileUtil.unzipMp4(downloadFile, folder);
                                // the unpacked package keeps its video under res/raw
                                File rawFile = new File(folder, "res/raw");
                                File mp4File;
                                File folderTo = VideoFileHelper.getVideoDir();

                                File[] dataPacks = rawFile.listFiles(new FileFilter() {
                                    @Override
                                    public boolean accept(File pathname) {
                                        return pathname.getName().endsWith("mp4");
                                    }
                                });
                                // Only the first mp4 that listFiles returns is used, and listFiles
                                // defines no order, so with several matching files any one of them
                                // may be chosen.
                                if (dataPacks.length > 0) {
                                    mp4File = dataPacks[0];

                                    File fileTo = new File(folderTo, videoFileName + ".mp4");

                                    File parentFile = fileTo.getParentFile();
                                    if (!parentFile.exists()) {
                                        parentFile.mkdirs();
                                    }
                                    // Deleting and then recreating the target means a re-extracted
                                    // video replaces an earlier file of the same name.
                                    if (fileTo.exists()) {
                                        fileTo.delete();
                                    }
                                    fileTo.createNewFile();
                                    DisplayUtils.copy(mp4File, fileTo);
                                    videoDownload.setFileName(fileTo.getName());
                                } else {
                                    throw new IOException("no mp4 file in " + rawFile.getAbsolutePath());
                                }
                                videoDownload.setSaveDir(folderTo.getAbsolutePath());

                                // extracted
                                videoDownload.setDownloadStatus(1024);
                                VideoDownloadDao.getInstance().updateDownload(videoDownload);

                                Intent intent = new Intent("com.handsgo.jiakao.android.ACTION_EXTRACTED_SUCCESS");
                                intent.putExtra("download_id", videoDownload.getDownloadId());
                                CallalinConfig.getContext().sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                            // Any exception thrown in either branch ends up here. The record is
                            // saved as failed, listeners get the failure broadcast, the download
                            // is removed from the download manager, and the user sees a toast.
                            e.printStackTrace();
                            Logger.error("默认替换", e);
                            // extraction failed
                            videoDownload.setDownloadStatus(2048);
                            VideoDownloadDao.getInstance().updateDownload(videoDownload);

                            Intent intent = new Intent("com.handsgo.jiakao.android.ACTION_EXTRACTED_FAILED");
                            intent.putExtra("download_id", videoDownload.getDownloadId());
                            CallalinConfig.getContext().sendBroadcast(intent);

                            DownloadManager.getInstance().delete(videoDownload.getDownloadId());
                            ToastUtils.show("非常抱歉,解压视频失败,请您重试！");
                        } finally {
                            // Runs on success and on failure alike, so the downloaded source file
                            // never outlives the extraction attempt, and a retry has to fetch it
                            // again.
                            FileUtils.delete(downloadFile);
                            DisplayUtils.delete(folder);
                        }
                    }
                });
            }
        });
    }

    /**
     * Compares the first 10 bytes, as 20 lowercase hex characters, against a fixed signature. A
     * missing file, a read error or any other header gives false.
     */
    public boolean isMp4File(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        String header = readHeaderHex(file);
        // size 0x20 followed by "ftypmp"
        return "00000020667479706d70".equals(header);
    }

    /**
     * Returns null when opening or reading fails, because the exception is swallowed. A file
     * shorter than 10 bytes leaves the rest of the buffer as zero bytes.
     */
    public String readHeaderHex(File f) {
        String headerHex = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            byte[] header = new byte[10];
            in.read(header, 0, header.length);
            headerHex = toHex(header);
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return headerHex;
    }

    /**
     * Each byte is masked to 0..255 and written as two hex digits, with a leading 0 added to
     * single digits: the bytes {0x0A, -1} become "0aff". A null or empty array gives null, not an
     * empty string.
     */
    public final String toHex(byte[] bs) {
        StringBuilder buf = new StringBuilder();
        if (bs == null || bs.length <= 0) {
            return null;
        }
        int value;
        for (byte b : bs) {
            value = b & 0xFF;
            String str = Integer.toHexString(value);
            if (str.length() < 2) {
                buf.append(0);
            }
            buf.append(str);
        }
        return buf.toString();
    }
}
