package cn.callalin.android.framework.video.lib.api;

import java.io.Serializable;

/**
 * How the short video detail page opens: the page it came from (for statistics) and whether the
 * settings of the user's own videos show.
 */
public class VideoDetailOptions implements Serializable {

    private final String from;
    private final boolean showSettingForSelf;

    private VideoDetailOptions(Builder builder) {
        this.from = builder.from;
        this.showSettingForSelf = builder.showSettingForSelf;
    }

    public String getFrom() {
        return from;
    }

    public boolean isShowSettingForSelf() {
        return showSettingForSelf;
    }

    public static class Builder {
        private String from;
        private boolean showSettingForSelf;

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder setShowSettingForSelf(boolean showSettingForSelf) {
            this.showSettingForSelf = showSettingForSelf;
            return this;
        }

        public VideoDetailOptions build() {
            return new VideoDetailOptions(this);
        }
    }
}
