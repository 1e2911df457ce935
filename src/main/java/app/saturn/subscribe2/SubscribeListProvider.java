/*
 * Supplies the list of subscribe models as a TagSource; loading may throw an Exception.
 */
package app.saturn.subscribe2;

import app.saturn.channel.subscribe.TagSource;

import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.List;

public interface SubscribeListProvider extends TagSource {
    /**
     * 订阅列表
     *
     * @return 订阅列表
     */
    List<SubscribeModel> loadSubscribeModels() throws Exception;

}
