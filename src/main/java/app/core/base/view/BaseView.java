package app.core.base.view;

/**
 * The view side of a presenter pair: what every screen's view interface extends, and what a
 * presenter is typed on.
 */
public interface BaseView {
}
