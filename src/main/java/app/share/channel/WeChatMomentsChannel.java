/*
 * WeChat channel that only changes the channel id passed to the assist activity.
 */
package app.share.channel;

public class WeChatMomentsChannel extends WeChatChannel {

    @Override
    public int getChannelId() {
        return 2;
    }
}
