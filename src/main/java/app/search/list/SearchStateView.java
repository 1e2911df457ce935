/*
 * View contract over SearchBarHost for showing a message and toggling visibility.
 */
package app.search.list;

import shared.common.app.news.ui.search.SearchBarHost;

public interface SearchStateView extends SearchBarHost {

    void showMessage(String msg);

    void show(boolean visibility);

}
