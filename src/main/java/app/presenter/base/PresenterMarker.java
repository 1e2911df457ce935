/*
 * Empty marker interface shared by presenters and the views they drive.
 */
package app.presenter.base;

public interface PresenterMarker {
}
