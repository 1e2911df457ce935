/*
 * Plain data holder for one message; its fields are public, and the getters only read them.
 */
package mercury.model;

public class MessageItem {

    public String content;
    public int type;
    public String title;

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
