package app.album.library.util;

import base.shared.app.album.library.data.ImageDataManager;

/**
 * The album's image holder under the name the image grid uses: {@code getInstance()} is
 * {@link ImageDataManager}'s one instance.
 */
public class AnswerHeaderBinder extends ImageDataManager {

    private AnswerHeaderBinder() {
    }
}
