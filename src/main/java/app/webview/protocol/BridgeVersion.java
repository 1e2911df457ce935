/*
 * Holds the bridge protocol version string as a mutable static.
 */
package app.webview.protocol;

/**
 * 协议版本号
 */
public class BridgeVersion {
    public static String version = "4.1";
}
