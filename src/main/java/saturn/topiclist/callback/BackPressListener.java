/*
 * Declares one back-press hook that returns a boolean result to its caller.
 */
package saturn.topiclist.callback;

public interface BackPressListener {

    boolean onBackPressed();

}
