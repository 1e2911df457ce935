/*
 * Creates share Resources: a Bitmap becomes a BitmapResource and a string becomes a UrlResource,
 * which throws IllegalArgumentException unless the string is a network URL.
 */
package app.share.resource;

import android.graphics.Bitmap;

public class ResourceFactory {

    public static Resource create(Bitmap bitmap) {
        return new BitmapResource(bitmap);
    }

    /**
     * @throws IllegalArgumentException 只允许网络图片
     */
    public static Resource create(String url) throws IllegalArgumentException {
        return new UrlResource(url);
    }
}
