package app.advert.core;

/**
 * What a third-party network tells about one of its ads: the raw JSON, the texts, the image,
 * video and click urls, the deep link, and the network's name and SDK version. Filled from that
 * network's answer, read when its ad is shown, clicked and checked against the deny words.
 */
public class AdClickListener {

    private String rawJson;
    private String clickUrl;
    private String title;
    private String subTitle;
    private String description;
    private String imageUrl;
    private String videoUrl;
    private String coverUrl;
    private String iconUrl;
    private String sdkVersion;
    private String thirdType;
    private String deepLinkPage;
    private String deepLinkFallback;
    private String versionDate;
    private String denyWord;
    private String appName;
    private String packageName;
    private String downloadUrl;
    private String rewardFinalPage;
    private String key;
    private String pv;

    public AdClickListener() {
    }

    /**
     * Every field in order; a set bit i of {@code defaults} leaves field i empty instead. The last
     * argument is unused.
     */
    public AdClickListener(String rawJson, String clickUrl, String title, String subTitle, String description, String imageUrl, String videoUrl, String coverUrl, String iconUrl, String sdkVersion, String thirdType, String deepLinkPage, String deepLinkFallback, String versionDate, String denyWord, String appName, String packageName, String downloadUrl, int defaults, Object unused) {
        this.rawJson = (defaults & (1 << 0)) != 0 ? null : rawJson;
        this.clickUrl = (defaults & (1 << 1)) != 0 ? null : clickUrl;
        this.title = (defaults & (1 << 2)) != 0 ? null : title;
        this.subTitle = (defaults & (1 << 3)) != 0 ? null : subTitle;
        this.description = (defaults & (1 << 4)) != 0 ? null : description;
        this.imageUrl = (defaults & (1 << 5)) != 0 ? null : imageUrl;
        this.videoUrl = (defaults & (1 << 6)) != 0 ? null : videoUrl;
        this.coverUrl = (defaults & (1 << 7)) != 0 ? null : coverUrl;
        this.iconUrl = (defaults & (1 << 8)) != 0 ? null : iconUrl;
        this.sdkVersion = (defaults & (1 << 9)) != 0 ? null : sdkVersion;
        this.thirdType = (defaults & (1 << 10)) != 0 ? null : thirdType;
        this.deepLinkPage = (defaults & (1 << 11)) != 0 ? null : deepLinkPage;
        this.deepLinkFallback = (defaults & (1 << 12)) != 0 ? null : deepLinkFallback;
        this.versionDate = (defaults & (1 << 13)) != 0 ? null : versionDate;
        this.denyWord = (defaults & (1 << 14)) != 0 ? null : denyWord;
        this.appName = (defaults & (1 << 15)) != 0 ? null : appName;
        this.packageName = (defaults & (1 << 16)) != 0 ? null : packageName;
        this.downloadUrl = (defaults & (1 << 17)) != 0 ? null : downloadUrl;
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getThirdType() {
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public String getDeepLinkPage() {
        return deepLinkPage;
    }

    public void setDeepLinkPage(String deepLinkPage) {
        this.deepLinkPage = deepLinkPage;
    }

    public String getDeepLinkFallback() {
        return deepLinkFallback;
    }

    public void setDeepLinkFallback(String deepLinkFallback) {
        this.deepLinkFallback = deepLinkFallback;
    }

    public String getVersionDate() {
        return versionDate;
    }

    public void setVersionDate(String versionDate) {
        this.versionDate = versionDate;
    }

    public String getDenyWord() {
        return denyWord;
    }

    public void setDenyWord(String denyWord) {
        this.denyWord = denyWord;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /** The names the proxy upload gives these fields. */
    public String getImage() {
        return imageUrl;
    }

    public String getVideoImage() {
        return coverUrl;
    }

    public String getSdkName() {
        return thirdType;
    }

    public String getDeepLinkUrl() {
        return deepLinkPage;
    }

    public String getDeepLinkFallbackUrl() {
        return deepLinkFallback;
    }

    /** The page shown when a reward video ends. */
    public String getRewardFinalPage() {
        return rewardFinalPage;
    }

    public void setRewardFinalPage(String rewardFinalPage) {
        this.rewardFinalPage = rewardFinalPage;
    }

    /** The key of the config the ad was loaded for. */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The network's page-view tracking value. */
    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }
}
