package cn.callalin.android.moon.entity;

/**
 * How an app is downloaded: by the app's own download manager, in a web page, by an app market or
 * by the system's download manager.
 */
public enum DownloadType {
    McDownload("mc"), Webview("webview"), Market("market"), System("system");

    private final String value;

    DownloadType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The type of a value (or of its name); null for an unknown one. */
    public static DownloadType fromValue(String value) {
        for (DownloadType type : values()) {
            if (type.value.equalsIgnoreCase(String.valueOf(value)) || type.name().equalsIgnoreCase(String.valueOf(value))) {
                return type;
            }
        }
        return null;
    }

    public static DownloadType getDefaultDownloadType() {
        return McDownload;
    }
}
