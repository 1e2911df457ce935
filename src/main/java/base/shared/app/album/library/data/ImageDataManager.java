package base.shared.app.album.library.data;

import cn.callalin.android.album.library.model.ImageData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the image list of the album grid while the full-screen viewer pages through it, since the
 * list can be too large for an intent.
 */
public class ImageDataManager {

    private static final ImageDataManager INSTANCE = new ImageDataManager();

    private final ArrayList<ImageData> images = new ArrayList<>();

    protected ImageDataManager() {
    }

    public static ImageDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setImages(List<ImageData> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
    }

    public synchronized ArrayList<ImageData> getAllImages() {
        return new ArrayList<>(images);
    }

    public synchronized void clear() {
        images.clear();
    }
}
