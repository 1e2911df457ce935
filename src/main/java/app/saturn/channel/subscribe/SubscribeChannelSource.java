/*
 * A TagSource that builds channel models through ensureReady. The implementers here return null
 * when they have nothing to add.
 */
package app.saturn.channel.subscribe;

import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.List;

public interface SubscribeChannelSource extends TagSource {

    List<SubscribeModel> ensureReady() throws Exception;

}
