/*
 * Wraps an in-memory Bitmap as a share Resource of type BITMAP, and getData returns that same
 * Bitmap instance.
 */
package app.share.resource;

import android.graphics.Bitmap;

import cn.callalin.android.share.callalin_share_sdk.resource.ResourceType;

public class BitmapResource implements Resource<Bitmap> {

    public Bitmap bitmap;

    public BitmapResource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public ResourceType getResourceType() {
        return ResourceType.BITMAP;
    }

    @Override
    public Bitmap getData() {
        return bitmap;
    }

}
