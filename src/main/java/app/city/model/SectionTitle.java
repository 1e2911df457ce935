/*
 * Holds the text shown for one section header.
 */
package app.city.model;

public class SectionTitle {
    public String title;

    public SectionTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
