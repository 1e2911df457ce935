package cn.callalin.android.share.refactor.http.response.data;

/**
 * The server's share settings for one place key and channel: the words and description, the link,
 * the image or icon and the guide image. Read from the "data" of the share API's answer.
 */
public class ShareData {
    private String shareWords;
    private String description;
    private String url;
    private String imageUrl;
    private String iconUrl;
    private String guideImageUrl;

    public String getShareWords() {
        return shareWords;
    }

    public void setShareWords(String shareWords) {
        this.shareWords = shareWords;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGuideImageUrl() {
        return guideImageUrl;
    }

    public void setGuideImageUrl(String guideImageUrl) {
        this.guideImageUrl = guideImageUrl;
    }
}
