/*
 * Supplies a list of MessageItem objects to its callers.
 */
package mercury.model;

import java.util.List;

public interface MessageSource {

    List<MessageItem> getItems();

}
