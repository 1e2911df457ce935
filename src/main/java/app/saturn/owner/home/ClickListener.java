/*
 * Declares a single no-argument click callback.
 */
package app.saturn.owner.home;

public interface ClickListener {
    void onClick();
}
