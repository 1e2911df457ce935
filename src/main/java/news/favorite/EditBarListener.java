/*
 * Lets a host show or hide its bottom bar for the favorites list.
 */
package news.favorite;

public interface EditBarListener {
    void setBottomBarVisible(boolean visible);
}
