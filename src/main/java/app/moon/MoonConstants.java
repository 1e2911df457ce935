/*
 * Shared settings; initialize overwrites apiServer and version from string resources.
 */
package app.moon;

public class MoonConstants {

    public static String apiServer = "";
    public static String apiKey = "";
    public static String version = "5.0";
}
