/*
 * Share payload contract: a ResourceType tag plus the typed data it describes.
 */
package app.share.resource;

import cn.callalin.android.share.callalin_share_sdk.resource.ResourceType;

// 分享资源
public interface Resource<T> {

    ResourceType getResourceType();

    T getData();

}
