/*
 * Base class for share channels. share records a click statistic and then calls the subclass's
 * doShare. Inside doShare, subclasses use checkSupported to turn supportsType into an exception
 * and registerTask to store their listener in PendingShareRegistry under a generated id. They use
 * getAppKey to read their key from config by channel name, and buildShareData to copy the
 * parameters and any image resource into the ShareData given to an assist activity.
 */
package app.share.channel;

import android.graphics.Bitmap;

import app.core.util.ScreenUtils;
import app.share.callback.AuthListener;
import app.share.callback.ShareListener;
import app.share.callback.ShareTask;
import app.share.resource.Resource;
import app.share.stat.ShareImageUtils;
import app.share.stat.ShareStats;
import app.share.task.PendingShareRegistry;

import cn.callalin.android.share.callalin_share_sdk.data.ShareData;
import cn.callalin.android.share.callalin_share_sdk.resource.ResourceType;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;

import java.util.Random;

public abstract class ShareChannel2 {

    public abstract String getChannelName();

    public abstract boolean supportsType(ShareType type);

    public abstract void doShare(ShareManager.Params params, ShareListener listener);

    public abstract void authorize(AuthListener listener);

    public abstract void logout();

    public final void share(ShareManager.Params params, ShareListener listener) {
        // The click is tracked before doShare, so it is counted even if the share then fails.
        ShareStats.trackClick(params.getShareEvent(), params.getPlaceKey(), params.getShareChannel().getChannelString());
        doShare(params, listener);
    }

    public long registerTask(ShareListener listener) {
        // The anonymous task captures the listener, which may be null, along with this channel.
        // The registry rejects only a null task, so a null listener is still registered.
        ShareTask shareTask = new ShareTask() {
            @Override
            public ShareListener getListener() {
                return listener;
            }

            @Override
            public ShareChannel2 getChannel() {
                return ShareChannel2.this;
            }
        };

        // The id is the current time in milliseconds plus a random offset below 2017082811. This
        // makes ids from calls in the same millisecond differ in most cases.
        long taskId = System.currentTimeMillis() + new Random().nextInt(2017082811);
        PendingShareRegistry.getInstance().register(taskId, shareTask);
        return taskId;
    }

    public void checkSupported(ShareType shareType) throws Exception {
        if (!supportsType(shareType)) {
            throw new UnsupportedOperationException("shareType not available : " + shareType.name());
        }
    }

    public final String getAppKey() {
        // For example, channel name qq reads config key qq_share_appKey, and a stored value mc_abc
        // is returned as abc. A missing entry becomes the text "null".
        String configKey = String.format("%s_share_appKey", getChannelName());
        String appKey = String.valueOf(ScreenUtils.getConfig().get(configKey));
        if (appKey.startsWith("mc_")) {
            return appKey.substring(3);
        } else {
            return appKey;
        }
    }

    public ShareData buildShareData(ShareManager.Params params) throws Exception {
        ShareData data = new ShareData();
        data.setShareExtraData(params.getShareExtraData());
        data.setClickUrl(params.getShareUrl());
        data.setContent(params.getShareContent());
        data.setShareType(params.getShareType());
        data.setTitle(params.getShareTitle());
        data.setShareKey(params.getPlaceKey());
        data.setShareEvent(params.getShareEvent());
        data.setShareChannel(params.getShareChannel().getChannelString());

        // A null resource leaves every image field unset.
        attachResource(data, params.getShareResource());
        return data;
    }

    public final void attachResource(ShareData data, Resource shareResource) throws Exception {
        if (shareResource == null) {
            return;
        }

        ResourceType resourceType = shareResource.getResourceType();
        switch (resourceType) {
            case FILE:
                // FILE and URL resources are used through the string form of their data; only
                // BITMAP data is type-checked.
                data.setShareImagePath(shareResource.getData().toString());
                break;
            case URL:
                data.setShareImageUrl(shareResource.getData().toString());
                break;
            case BITMAP:
                Object bitmap = shareResource.getData();
                if (!(bitmap instanceof Bitmap)) {
                    throw new IllegalArgumentException("Bitmap ShareResource must return Bitmap type");
                }
                // A bitmap is saved to a file at quality 100 and then shared by path, just like a
                // FILE resource.
                String path = ShareImageUtils.saveBitmapToFile((Bitmap) bitmap, 100);
                data.setShareImagePath(path);
                break;
            // Any other resource type adds no image.
            default:
                break;
        }
    }
}
