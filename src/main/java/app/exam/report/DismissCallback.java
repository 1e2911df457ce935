/*
 * Callback interface with one no-argument method; RankPagerAdapter returns page fragments through
 * this type.
 */
package app.exam.report;

public interface DismissCallback {
    void onDismiss();
}
