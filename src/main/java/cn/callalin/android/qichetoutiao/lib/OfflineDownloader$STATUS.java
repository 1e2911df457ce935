/*
 * Three states an offline download can be in: downloading, canceling and stopped.
 */
package cn.callalin.android.qichetoutiao.lib;

public enum OfflineDownloader$STATUS {
        DOWNLOADING,
        CANCELING,
        STOPPED,
    }
