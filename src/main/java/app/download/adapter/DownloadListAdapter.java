/*
 * Feeds a ListView with two grouped sections of downloads: a header, the ongoing entries, a second
 * header, then the finished entries, all addressed by one flat position. getItemViewType, getView
 * and onClick share the same position arithmetic to tell a header from an ongoing or finished row.
 * Rows are recycled through per-type view holders kept in each view's tag. Each row's button shows
 * a label derived from the entity's download status and carries its position as a tag. onClick
 * uses that tag to find the entity again and dispatches on the label text, either to
 * DownloadManager or to an intent that opens the stored file.
 */
package app.download.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.answer.share.FileUtils;

import cn.callalin.android.download.DownloadEntity;
import cn.callalin.android.download.client.DownloadManager;
import cn.callalin.android.framework.core.R;

import java.io.File;
import java.util.Date;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter implements View.OnClickListener {

    public Context context;
    /**
     * Both lists are held by reference, not copied, and their current sizes are read again on
     * every adapter call.
     */
    public List<DownloadEntity> ongoingList;
    public List<DownloadEntity> finishedList;

    /**
     * Caches the four child views of an ongoing row, so rebinding a recycled row in getView skips
     * findViewById.
     */
    public static class OngoingViewHolder {
        public TextView title;
        public ProgressBar progress;
        public Button action;
        public TextView status;
    }

    /**
     * Caches the four child views of a finished row for the same reuse in getView.
     */
    public static class FinishedViewHolder {
        public TextView title;
        public TextView time;
        public TextView size;
        public Button action;
    }

    public DownloadListAdapter(Context context, List<DownloadEntity> ongoingList, List<DownloadEntity> finishedList) {
        this.context = context;
        this.ongoingList = ongoingList;
        this.finishedList = finishedList;
    }

    /**
     * Converts a byte count to a whole-unit string by shifting off 10, 20 or 30 bits, so values
     * are truncated, not rounded: 1536 gives 1536 >> 10 = 1, shown as "1K", and 3 * 2^20 + 1 gives
     * "3M". Sizes of 256 GiB or more fall through to the fixed fallback text.
     */
    public String formatSize(long size) {
        if (size < 1024) {
            return String.format("%dB", size);
        } else if (size < 1024 * 1024) {
            return String.format("%dK", size >> 10);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%dM", size >> 20);
        } else if (size < 256L * 1024 * 1024 * 1024) {
            return String.format("%dG", size >> 30);
        }
        return "太大了吧..";
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0, 1, 2), so the
        // ListView only hands back a convertView of the same row type and the holder casts in
        // getView hold.
        return 3;
    }

    @Override
    public int getCount() {
        // 两个分组标题
        return ongoingList.size() + finishedList.size() + 2;
    }

    /**
     * 0: 分组标题, 1: 下载中的条目, 2: 已下载的条目
     */
    @Override
    public int getItemViewType(int position) {
        // Positions run header, ongoing rows, header, finished rows: with 3 ongoing items, 0 and 4
        // are headers, 1 to 3 are ongoing and 5 onward are finished.
        if (position == 0 || position == ongoingList.size() + 1)
            return 0;
        else if (position < ongoingList.size() + 1)
            return 1;
        else
            return 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than an entity; rows look their entity up in the
        // lists directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FinishedViewHolder fholder;
        OngoingViewHolder oholder;
        // A view is inflated only when there is nothing to recycle, and its layout is chosen by
        // the same position test as getItemViewType, so a recycled view always matches the row's
        // type.
        if (convertView == null) {
            if (position == 0 || position == ongoingList.size() + 1)
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dm__list_group_title, parent, false);
            else if (position < ongoingList.size() + 1) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dm__ongoing_list_item, parent, false);
                oholder = new OngoingViewHolder();
                oholder.title = (TextView) convertView.findViewById(R.id.title);
                oholder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                oholder.action  = (Button) convertView.findViewById(R.id.action);
                oholder.status = (TextView) convertView.findViewById(R.id.status);
                convertView.setTag(oholder);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dm__finished_list_item, parent, false);
                fholder = new FinishedViewHolder();
                fholder.title = (TextView) convertView.findViewById(R.id.title);
                fholder.time = (TextView) convertView.findViewById(R.id.time);
                fholder.action = (Button) convertView.findViewById(R.id.action);
                fholder.size = (TextView) convertView.findViewById(R.id.size);
                convertView.setTag(fholder);
            }
        }
        // Headers are cast straight to TextView, so the group title layout's root must be a
        // TextView; position 0 gets the downloading title and the other header the downloaded
        // title.
        if (position == 0 || position == ongoingList.size() + 1)
            ((TextView)convertView).setText(position == 0?"正在下载":"已下载");
        else if (position < ongoingList.size() + 1) {
            // Ongoing rows start at position 1, after the first header, hence the minus one.
            DownloadEntity entity = ongoingList.get(position - 1);
            oholder = (OngoingViewHolder) convertView.getTag();
            oholder.title.setText(entity.getTitle());
            oholder.status.setText(getStatusText(entity.getDownloadStatus()));
            oholder.action.setText(getActionLabel(entity.getDownloadStatus()));
            // The multiply by 100L happens before the divide, in long arithmetic, so partial
            // progress is not truncated to 0: 512 of 2048 bytes gives 51200 / 2048 = 25. A zero
            // content length leaves the bar at 0 instead of dividing by zero.
            int percent = 0;
            if (entity.getContentLength() != 0)
                percent = (int)(entity.getDownloadedLength() * 100L / entity.getContentLength());
            oholder.progress.setProgress(percent);
            // One listener serves every button, so the position tag is how onClick finds this
            // row's entity again.
            oholder.action.setTag(position);
            oholder.action.setOnClickListener(this);
        } else {
            // Finished rows begin after both headers and all ongoing rows: with 3 ongoing items,
            // position 5 maps to finishedList index 0.
            DownloadEntity entity = finishedList.get(position - 2 - ongoingList.size());
            fholder = (FinishedViewHolder)convertView.getTag();
            fholder.title.setText(entity.getTitle());
            // The finish time is treated as epoch milliseconds and shown in Date.toString's
            // default format.
            fholder.time.setText(new Date(entity.getFinishTime()).toString());
            fholder.size.setText(formatSize(entity.getContentLength()));
            fholder.action.setText(getActionLabel(entity.getDownloadStatus()));
            fholder.action.setTag(position);
            fholder.action.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Reads back the position stored by getView and repeats its index arithmetic; header rows
        // carry no button, so the position is never 0 or the second header's.
        int position = (Integer)v.getTag();
        DownloadEntity entity = null;
        if (position < ongoingList.size() + 1)
            entity = ongoingList.get(position - 1);
        else
            entity = finishedList.get(position - 2 - ongoingList.size());
        // Dispatch is on the visible label, so these strings must match getActionLabel exactly;
        // the wait and download labels match no branch, and clicking them does nothing.
        String action = ((Button) v).getText().toString();
        if (action.equals("暂停")) {
            DownloadManager.getInstance().pause(entity.getId());
        } else if (action.equals("打开")) {
            // Opens the stored file with a VIEW intent whose MIME type is the one mapped to the
            // "apk" extension; FLAG_ACTIVITY_NEW_TASK lets startActivity run from the adapter's
            // Context even when it is not an Activity.
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = mime.getMimeTypeFromExtension("apk");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(entity.getStorePath());
            FileUtils.setIntentDataAndType(context, intent, type, file, false);
            context.startActivity(intent);
        }
        else if (action.equals("删除"))
            DownloadManager.getInstance().delete(entity.getId());
        else if (action.equals("重启"))
            DownloadManager.getInstance().restart(entity.getId());
    }

    /**
     * Maps a status code to the button label; by getStatusText, 8 (downloading) gives pause, 16
     * (user paused) gives restart, 32 (complete) gives open, 64 and 128 (failures) give delete,
     * and 1, 2, 4 and 256 give a wait label. Code 0 gives download, and any other code yields
     * null.
     */
    public String getActionLabel(int status) {
        switch (status) {
            case 1:
            case 2:
            case 4:
            case 256:
                return "请等待...";
            case 8:
                return "暂停";
            case 32:
                return "打开";
            case 16:
                return "重启";
            case 64:
            case 128:
                return "删除";
            case 0:
                return "下载";
        }
        return null;
    }

    /**
     * Maps the same codes to the status line; code 0 has no case here, so it gets null.
     */
    public String getStatusText(int status) {
        switch (status) {
            case 256:
                return "系统资源不足";
            case 64:
                return "下载失败";
            case 128:
                return "内部错误";
            case 2:
                return "等待重试";
            case 32:
                return "完成";
            case 16:
                return "用户暂停";
            case 1:
                return "等待队列";
            case 8:
                return "下载中...";
            case 4:
                return "等待网路";
        }
        return null;
    }
}
