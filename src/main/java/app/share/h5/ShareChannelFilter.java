/*
 * Lets callers claim a picked channel; true skips the built-in share.
 */
package app.share.h5;

import cn.callalin.android.share.refactor.ShareChannel;

/**
 * 分享渠道过滤器
 */
public interface ShareChannelFilter {

    public boolean accept(ShareChannel channel);

}
