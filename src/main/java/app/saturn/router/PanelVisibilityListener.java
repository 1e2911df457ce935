package app.saturn.router;

/**
 * A page with a panel that folds away when the user turns to something else (typing, scrolling).
 */
public interface PanelVisibilityListener {
    void collapseNote();
}
