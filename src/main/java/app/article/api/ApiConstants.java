/*
 * Holds the shared null String used for the key constants in TelepathyApi.
 */
package app.article.api;

public class ApiConstants {

    /**
     * 空值。null。
     */
    public static final String nullValue = null;

}
