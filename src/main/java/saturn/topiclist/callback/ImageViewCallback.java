/*
 * Callbacks that toggle loading, reset state and load into an ImageView.
 */
package saturn.topiclist.callback;

import android.widget.ImageView;

public interface ImageViewCallback {
    void setLoading(boolean isloading);

    void reset();

    void loadImage(ImageView view);
}
