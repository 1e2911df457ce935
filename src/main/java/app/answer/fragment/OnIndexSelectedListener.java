/*
 * Single-method callback that is handed an int index when called.
 */
package app.answer.fragment;

public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
