/*
 * Result callback for subscription changes. onSuccess receives the resulting models; onException
 * receives the failure.
 */
package app.saturn.channel.subscribe;

import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.List;

public interface SubscribeCallback {
    void onException(Exception e);

    void onSuccess(List<SubscribeModel> models);
}
