package app.base.lib.news.ui.voting;

import corelib.api.callback.Destroyable;

/**
 * The page that holds vote cards (VoteItemViewHolder): a late answer, countdown or animation leaves
 * its cards alone once it is destroyed.
 */
public interface VoteHost extends Destroyable {
}
