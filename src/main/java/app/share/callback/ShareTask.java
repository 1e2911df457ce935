package app.share.callback;

import app.share.channel.ShareChannel2;

/**
 * Pairs a listener with its channel so a task id can route results.
 */
public interface ShareTask {

    /**
     * @return the listener which receive share results
     */
    ShareListener getListener();

    /**
     * @return the share channel which perform this task
     */
    ShareChannel2 getChannel();
}
