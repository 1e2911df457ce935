package app.select.flow;

import android.os.SystemClock;

import app.saturn.stats.SaturnStats;

/**
 * Follows one visit of the owners' publish pages, from begin to end or commit: where the visit
 * came from, the topic type, how far publishing got and how the page was left. end and commit
 * report the visit, with its duration, to the community's statistics.
 */
public class OwnerConfigManager {
    private static final OwnerConfigManager INSTANCE = new OwnerConfigManager();

    public PublishRecord record = new PublishRecord();
    public String pageName;
    public String lastPage;
    public long beginTime;

    public static OwnerConfigManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        reset();
    }

    public void reset() {
        record = new PublishRecord();
        pageName = null;
        lastPage = null;
        beginTime = 0L;
    }

    /**
     * Starts a new visit; what the last visit recorded is dropped.
     */
    public void begin() {
        reset();
        beginTime = SystemClock.elapsedRealtime();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public PublishRecord getConfig() {
        return record;
    }

    public PublishRecord getSession() {
        return record;
    }

    public PublishRecord getEventRecord() {
        return record;
    }

    public PublishRecord getStatisticsData() {
        return record;
    }

    public PublishRecord getPublishState() {
        return record;
    }

    public PublishRecord getFlow() {
        return record;
    }

    public PublishRecord getPublishObserver() {
        return record;
    }

    /**
     * The visit ended without publishing, left the way the exit type says.
     */
    public void end(String pageName) {
        report("发帖页-离开", pageName);
    }

    /**
     * The visit ended with the topic sent.
     */
    public void commit(String pageName) {
        record.publishStatus = 1;
        report("发帖页-发布", pageName);
    }

    public final void report(String event, String pageName) {
        long duration = beginTime > 0 ? SystemClock.elapsedRealtime() - beginTime : 0L;
        SaturnStats.recordTimedEvent(event, duration,
                pageName != null ? pageName : this.pageName,
                String.valueOf(record.entrance),
                String.valueOf(record.topicType),
                String.valueOf(record.publishStatus),
                String.valueOf(record.exitType));
    }

    /**
     * What one visit recorded: the entrance and source it came from, the page's mode and type, the
     * topic type, the publish status and state, how it was left and how many items were published.
     */
    public static class PublishRecord {
        public int entrance;
        public int source;
        public int mode;
        public int type;
        public int topicType;
        public int publishStatus;
        public int state;
        public int exitType;
        public int publishedCount;

        public void setEntrance(int entrance) {
            this.entrance = entrance;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTopicType(int topicType) {
            this.topicType = topicType;
        }

        public void setPublishStatus(int publishStatus) {
            this.publishStatus = publishStatus;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setExitType(int exitType) {
            this.exitType = exitType;
        }

        public void onPublished(int count) {
            this.publishedCount += count;
            this.publishStatus = 1;
        }
    }
}
