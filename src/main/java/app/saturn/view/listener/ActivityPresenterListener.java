/*
 * Notified when an ActivityPresenter is attached; the presenter is declared non-null.
 */
package app.saturn.view.listener;

import app.saturn.view.presenter.ActivityPresenter;

import org.jetbrains.annotations.NotNull;

public interface ActivityPresenterListener {

    void onPresenterAttached(@NotNull ActivityPresenter presenter);
}
