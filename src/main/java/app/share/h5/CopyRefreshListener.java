/*
 * Callbacks for the share dialog's copy and refresh buttons; each is followed by dismissing the
 * dialog.
 */
package app.share.h5;

public interface CopyRefreshListener {

    void onCopy();

    void onRefresh();

}
