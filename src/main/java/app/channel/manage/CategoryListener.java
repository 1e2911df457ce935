/*
 * Base callback whose two methods do nothing unless a subclass overrides them.
 */
package app.channel.manage;

public class CategoryListener {

    public void onPositionChanged(int fromPosition) {
    }

    public void onStateChanged(int fromPosition, boolean deleted) {
    }

}
