/*
 * QZone variant of the QQ channel. It reuses QQ's install check, authorization and share flow, but
 * accepts only image and web page shares. It reports channel id 3, and its name makes its app key
 * come from the qzone config key.
 */
package app.share.channel;

import cn.callalin.android.share.refactor.ShareType;

public class QZoneChannel extends QQChannel {

    @Override
    public boolean supportsType(ShareType type) {
        switch (type) {
            case SHARE_IMAGE:
            case SHARE_WEBPAGE:
                return true;
            case SHARE_MUSIC:
            case SHARE_APPS:
            case SHARE_TEXT:
            case SHARE_VIDEO:
            default:
                return false;
        }
    }

    @Override
    public final String getChannelName() {
        return "qzone";
    }

    @Override
    public int getChannelId() {
        return 3;
    }
}
