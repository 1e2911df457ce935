package cn.callalin.android.sdk.priv.util.debug.data;

/**
 * The start-up ad layout a debug build forces; AUTO leaves it to the ad.
 */
public enum StartUpMode {
    AUTO, LARGE, SMALL, VIDEO_LARGE, VIDEO_SMALL, DIALOG_IMAGE_TEXT
}
