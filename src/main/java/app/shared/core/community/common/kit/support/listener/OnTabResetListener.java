package app.shared.core.community.common.kit.support.listener;

import app.client.android.saturn.core.event.dispatch.model.SearchEvents;

/**
 * Told when a page asks the owners' home to go back to its ask tab (the AskTabEvent that
 * ListenerRegistry dispatches, as the reward report does).
 */
public abstract class OnTabResetListener extends SearchEvents.AskTabListener {

    @Override
    public void onAskTabRequested() {
        onReset();
    }

    public abstract void onReset();
}
