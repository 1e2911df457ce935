/*
 * Callback with no arguments, for a change in message count.
 */
package mercury.listener;

public interface MessageCountListener {

    void messageCountChanged();

}
