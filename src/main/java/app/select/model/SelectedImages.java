/*
 * Holds the list of image paths returned by the image picker.
 */
package app.select.model;

import java.util.List;

public class SelectedImages {
    public final List<String> paths;


    /**
     * Stores the given list, which may be null.
     */
    public SelectedImages(List<String> paths) {
        this.paths = paths;
    }

    public List<String> getPaths() {
        return paths;
    }
}
