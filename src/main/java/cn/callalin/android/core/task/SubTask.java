package cn.callalin.android.core.task;

/**
 * One unit of a task; its result is submitted under its sub task id.
 */
public class SubTask {
    private long subTaskId;

    public long getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(long subTaskId) {
        this.subTaskId = subTaskId;
    }

    /**
     * A file to download and check against its MD5.
     */
    public static class DownloadSubTask extends SubTask {
        private String url;
        private String md5;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }
}
