package cn.callalin.android.moon.entity;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import cn.callalin.android.moon.db.entity.AppEntity;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.List;

/**
 * A promoted app as the moon module works with it: its row (AppEntity) and its rules.
 */
public class App extends AppEntity {

    private transient List<AppStrategy> resources;

    public List<AppStrategy> getResources() {
        return resources;
    }

    public void setResources(List<AppStrategy> resources) {
        this.resources = resources;
    }

    /** Forgets the download: its file, id and progress (the caller saves the app). */
    public void removeDownload(Context context) {
        if (getAppPath() != null) {
            new File(getAppPath()).delete();
        }
        setDownloadId(0L);
        setDownloadPercent(0);
        setDownloaded(false);
    }

    /** Starts the download again from the beginning, with the system's download manager. */
    public void restartDownload(Context context) {
        String url = getDownloadUrl() != null ? getDownloadUrl() : getAppUrl();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id is the system's only after an earlier restart (else the app's own download
        // manager's): that download of the url, still writing to the file, is stopped first.
        if (url != null && manager != null && getDownloadId() > 0L) {
            Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(getDownloadId()));
            if (cursor != null) {
                if (cursor.moveToFirst() && url.equals(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)))) {
                    manager.remove(getDownloadId());
                }
                cursor.close();
            }
        }
        removeDownload(context);
        if (url == null || manager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setTitle(getAppName());
        if (getAppPath() != null) {
            request.setDestinationUri(Uri.fromFile(new File(getAppPath())));
        }
        setDownloadId(manager.enqueue(request));
    }

    /** Loads the pictures of the rules ahead of showing them. */
    public void loadImage() {
        if (resources != null) {
            for (AppStrategy strategy : resources) {
                strategy.loadImageIfNeed();
            }
        }
    }

    /** The row of the app's table; the rules are kept as JSON. */
    public AppEntity convertToAppEntity() {
        AppEntity entity = new AppEntity();
        copyTo(entity);
        entity.setResourcesJson(resources == null ? null : JSON.toJSONString(resources));
        return entity;
    }
}
