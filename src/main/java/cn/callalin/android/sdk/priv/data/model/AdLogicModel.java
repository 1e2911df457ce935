package cn.callalin.android.sdk.priv.data.model;

import app.advert.tool.IdFactory;

/**
 * What the SDK works out for an ad at run time: the request and view it belongs to, the size of
 * that view, where the data came from and how long it may be cached and when it is checked again.
 */
public class AdLogicModel {

    private long requestId;
    private long modelId;
    private long adViewInnerId;
    private int adViewWidth;
    private int adViewHeight;
    private boolean fromNet;
    private boolean startup;
    private boolean rebuild;
    private boolean hadDestroy;
    private long cacheSecond;
    private long checkSecond;
    private long cacheToTime;
    private long checkToTime;
    private int spaceId;
    private int adIndex;
    private int maxCount;

    public AdLogicModel() {
    }

    /**
     * The model of a freshly built ad: its space id, the ids of the ad view and of the request it
     * was built for, whether it came from the cache, its place in a list request, and its cache and
     * check times. Each built model gets its own modelId.
     */
    public AdLogicModel(int spaceId, long adViewInnerId, long requestId, boolean fromCache, int adIndex,
                        int maxCount, boolean startup, boolean rebuild, long cacheSecond, long checkSecond,
                        long cacheToTime, long checkToTime) {
        this.spaceId = spaceId;
        this.adViewInnerId = adViewInnerId;
        this.requestId = requestId;
        this.fromNet = !fromCache;
        this.adIndex = adIndex;
        this.maxCount = maxCount;
        this.startup = startup;
        this.rebuild = rebuild;
        this.cacheSecond = cacheSecond;
        this.checkSecond = checkSecond;
        this.cacheToTime = cacheToTime;
        this.checkToTime = checkToTime;
        this.modelId = IdFactory.nextId();
    }

    public int getSpaceId() {
        return spaceId;
    }

    public int getAdIndex() {
        return adIndex;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public long getAdViewInnerId() {
        return adViewInnerId;
    }

    public void setAdViewInnerId(long adViewInnerId) {
        this.adViewInnerId = adViewInnerId;
    }

    public int getAdViewWidth() {
        return adViewWidth;
    }

    public void setAdViewWidth(int adViewWidth) {
        this.adViewWidth = adViewWidth;
    }

    public int getAdViewHeight() {
        return adViewHeight;
    }

    public void setAdViewHeight(int adViewHeight) {
        this.adViewHeight = adViewHeight;
    }

    public boolean isFromNet() {
        return fromNet;
    }

    public void setFromNet(boolean fromNet) {
        this.fromNet = fromNet;
    }

    public boolean isStartup() {
        return startup;
    }

    public void setStartup(boolean startup) {
        this.startup = startup;
    }

    public boolean getRebuild() {
        return rebuild;
    }

    public void setRebuild(boolean rebuild) {
        this.rebuild = rebuild;
    }

    public boolean getHadDestroy() {
        return hadDestroy;
    }

    public void setHadDestroy(boolean hadDestroy) {
        this.hadDestroy = hadDestroy;
    }

    public long getCacheSecond() {
        return cacheSecond;
    }

    public void setCacheSecond(long cacheSecond) {
        this.cacheSecond = cacheSecond;
    }

    public long getCheckSecond() {
        return checkSecond;
    }

    public void setCheckSecond(long checkSecond) {
        this.checkSecond = checkSecond;
    }

    public long getCacheToTime() {
        return cacheToTime;
    }

    public void setCacheToTime(long cacheToTime) {
        this.cacheToTime = cacheToTime;
    }

    public long getCheckToTime() {
        return checkToTime;
    }

    public void setCheckToTime(long checkToTime) {
        this.checkToTime = checkToTime;
    }

    public AdLogicModel copy() {
        AdLogicModel copy = new AdLogicModel();
        copy.requestId = requestId;
        copy.modelId = modelId;
        copy.adViewInnerId = adViewInnerId;
        copy.adViewWidth = adViewWidth;
        copy.adViewHeight = adViewHeight;
        copy.fromNet = fromNet;
        copy.startup = startup;
        copy.rebuild = rebuild;
        copy.hadDestroy = hadDestroy;
        copy.cacheSecond = cacheSecond;
        copy.checkSecond = checkSecond;
        copy.cacheToTime = cacheToTime;
        copy.checkToTime = checkToTime;
        copy.spaceId = spaceId;
        copy.adIndex = adIndex;
        copy.maxCount = maxCount;
        return copy;
    }
}
