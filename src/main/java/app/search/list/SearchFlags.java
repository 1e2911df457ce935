/*
 * Holds one global, mutable switch that is on by default.
 */
package app.search.list;

public class SearchFlags {

    public static boolean enabled = true;

}
