/*
 * Holds display flags for an editable line: whether to show an avatar, a name and a divider, plus
 * editable and visible switches.
 */
package app.user.session;

public class EditFlags {
    public boolean showAvatar;
    public boolean showName;
    public boolean showDivider;
    public boolean visible;
    public boolean editable;

    public boolean isEditable() {
        return editable;
    }

    /**
     * Defaults editable to false. No constructor sets visible, so it starts false and changes only
     * through setVisible.
     */
    public EditFlags(boolean showAvatar, boolean showName, boolean showDivider) {
        this(showAvatar, showName, showDivider, false);
    }

    public EditFlags(boolean showAvatar, boolean showName, boolean showDivider, boolean editable) {
        this.editable = editable;
        this.showAvatar = showAvatar;
        this.showName = showName;
        this.showDivider = showDivider;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public boolean isShowName() {
        return showName;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Leaves every flag false.
     */
    public EditFlags() {
    }
}
