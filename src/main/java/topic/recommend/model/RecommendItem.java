package topic.recommend.model;

public class RecommendItem<T> implements java.io.Serializable {
    public Object data;
    public boolean selected;
    public String title;
    public boolean enabled;

    /**
     * An enabled choice showing its title, selected from the start when selected is true (a
     * group the topic is already hot in).
     */
    public RecommendItem(T data, Object title, boolean selected) {
        this.data = data;
        this.title = title == null ? null : String.valueOf(title);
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
