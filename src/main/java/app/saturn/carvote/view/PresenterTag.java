/*
 * Declares an empty marker interface with no methods.
 */
package app.saturn.carvote.view;

public interface PresenterTag {
}
