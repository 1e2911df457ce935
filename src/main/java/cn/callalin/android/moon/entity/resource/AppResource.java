package cn.callalin.android.moon.entity.resource;

import java.util.List;

/**
 * What a promotion rule shows: its pictures (a guide page per picture), button, background and link.
 */
public class AppResource {

    private List<String> imgUrl;
    private String buttonUrl;
    private String bgUrl;
    private String url;

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Every picture the resource shows, for loading them ahead. */
    public List<String> imageUrls() {
        List<String> out = new java.util.ArrayList<>();
        if (imgUrl != null) {
            out.addAll(imgUrl);
        }
        for (String one : new String[]{buttonUrl, bgUrl}) {
            if (one != null && !one.isEmpty()) {
                out.add(one);
            }
        }
        return out;
    }
}
