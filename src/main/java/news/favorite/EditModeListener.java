/*
 * Host callbacks fired when favorites edit mode starts or rows are deleted.
 */
package news.favorite;

public interface EditModeListener {
    void onEditModeEntered();

    void onItemsDeleted();
}
