package cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces;

/**
 * The protocol part of a URL; none leaves the URL relative.
 */
public interface IProtocol {

    enum Protocol {
        NONE(""),
        HTTP("http://"),
        HTTPS("https://");

        private final String value;

        Protocol(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    Protocol getProtocol();

    void setProtocol(Protocol protocol);
}
