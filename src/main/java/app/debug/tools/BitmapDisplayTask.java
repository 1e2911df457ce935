/*
 * Puts a decoded bitmap into the requesting view and then tells that request's listener, if any,
 * that loading is complete. ImageDecodeTask posts it to the UI thread.
 */
package app.debug.tools;

import android.graphics.Bitmap;

class BitmapDisplayTask implements Runnable {
    private final ImageDecodeTask decodeTask;
    private final Bitmap bitmap;

    BitmapDisplayTask(ImageDecodeTask decodeTask, Bitmap bitmap) {
        this.decodeTask = decodeTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageRequestListener request = decodeTask.requestListener;
        // The bitmap is null when BitmapFactory could not decode the file, and it is set as it is.
        request.view.setImageBitmap(bitmap);
        ImageLoadingListener listener = request.listener;
        if (listener != null) {
            listener.onLoadingComplete(request.url, request.view, bitmap);
        }
    }
}
