package app.share.callback;

import app.share.channel.ShareChannel2;
import app.share.model.UserInfo2;

public abstract class AuthListener implements ShareListener {

    public abstract void onAuthorized(ShareChannel2 channel, UserInfo2 user);

    /**
     * Final no-op; authorization results arrive only through onAuthorized.
     */
    @Override
    public final void onSuccess(ShareChannel2 channel) {
        // Do not use
    }

    /**
     * The share activities report a cancelled authorization through onStart; it reaches onCancel.
     */
    @Override
    public void onStart(ShareChannel2 channel) {
        onCancel(channel);
    }

    public void onCancel(ShareChannel2 channel) {
    }
}
