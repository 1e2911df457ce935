package app.webview;

import android.app.Activity;
import android.content.Intent;

/**
 * The page that hosts a web view's controller (Html5ViewController): its activity, its title bar's close
 * button, its orientation, and what it hears of the page's loading and of protocol events.
 */
public interface Html5Controller {
    Activity getActivity();

    void close();

    void setOrientation(String orientation);

    void onPageFinished(String url);

    void onProgressChanged(int progress);

    void showCloseButton();

    void hideCloseButton();

    void startActivityForResult(Intent intent, int requestCode);

    void onProtocolEvent(String event);
}
