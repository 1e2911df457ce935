package cn.callalin.android.qichetoutiao.lib;

import android.os.Build;

/**
 * Constants of the news module: the channels that stay in place, the status bar mode, and the
 * article inner data types (albums, galleries and labeled albums).
 */
public class QCConst {

    /** The channel positions that the channel editor keeps fixed (the recommended channel). */
    public static final int[] FIXED_CATEGORY_POSITIONS = {0};
    /** The channel positions that cannot be dragged. */
    public static final int[] NO_MOVE_POSITIONS = FIXED_CATEGORY_POSITIONS;

    /** Pages draw under a translucent status bar where the system has one (API 19 on). */
    public static final boolean STATUS_BAR_TRANSLUCENT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static final boolean translucentStatusBar = STATUS_BAR_TRANSLUCENT;
    public static final boolean immersiveStatusBar = STATUS_BAR_TRANSLUCENT;

    public static final int DATA_TYPE_ALBUM = 1;
    public static final int DATA_TYPE_GALLERY = 2;
    public static final int DATA_TYPE_LABELED_ALBUM = 3;

    private QCConst() {
    }

    public static boolean isAlbumType(int innerDataType) {
        return innerDataType == DATA_TYPE_ALBUM;
    }

    public static boolean isAlbumDataType(int innerDataType) {
        return isAlbumType(innerDataType);
    }

    public static boolean isGalleryType(int innerDataType) {
        return innerDataType == DATA_TYPE_GALLERY;
    }

    public static boolean isLabeledAlbumDataType(int innerDataType) {
        return innerDataType == DATA_TYPE_LABELED_ALBUM;
    }

    /** A labeled data type shows its label title in place of the duration. */
    public static boolean isLabelDataType(int innerDataType) {
        return isLabeledAlbumDataType(innerDataType);
    }
}
