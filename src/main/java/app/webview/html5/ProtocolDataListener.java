/*
 * Callback invoked when protocol data changes; it receives no arguments.
 */
package app.webview.html5;

public interface ProtocolDataListener {

    /**
     * 当协议数据发生变化时调用
     */
    void onProtocolDataChanged();

}
