/*
 * Single-method callback interface taking no arguments and returning nothing.
 */
package app.exam.report;

public interface ActionCallback {
    void onAction();
}
