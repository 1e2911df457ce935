package cn.callalin.android.share.callalin_share_sdk.contract;

import android.os.Parcelable;

/**
 * Extra data a share carries for one channel, such as a media URL or a WeChat mini program.
 */
public interface ShareExtraData extends Parcelable {
}
