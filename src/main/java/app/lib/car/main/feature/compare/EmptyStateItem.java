package app.lib.car.main.feature.compare;

/**
 * The row the comparison list shows when no car is put aside for comparison.
 */
public class EmptyStateItem {
}
