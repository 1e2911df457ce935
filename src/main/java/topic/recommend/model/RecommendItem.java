package topic.recommend.model;

public class RecommendItem<T> implements java.io.Serializable {
    public Object data;
    public boolean selected;
    public String title;
    public boolean enabled;

    public RecommendItem() {
    }

    /**
     * An item shown under its title, selected from the start or not, and selectable.
     */
    public RecommendItem(T data, String title, boolean selected) {
        this.data = data;
        this.title = title;
        this.selected = selected;
        this.enabled = true;
    }

    public Object getData() {
        return data;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
