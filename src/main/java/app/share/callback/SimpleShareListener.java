/*
 * Listener whose onSuccess always forwards to onSuccessWithMessage with a null message, so
 * subclasses implement that method instead.
 */
package app.share.callback;

import app.share.channel.ShareChannel2;

public abstract class SimpleShareListener implements ShareListener {

    @Override
    public final void onSuccess(ShareChannel2 channel) {
        onSuccessWithMessage(channel, null);
    }

    public abstract void onSuccessWithMessage(ShareChannel2 channel, String message);
}
