/*
 * Predicate that decides whether a given ShareChannel is kept or dropped.
 */
package app.share.callback2;

import cn.callalin.android.share.refactor.ShareChannel;

public interface ChannelFilter {

    boolean accept(ShareChannel channel);

}
