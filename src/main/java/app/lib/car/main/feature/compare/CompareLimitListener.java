package app.lib.car.main.feature.compare;

/**
 * Asked by the compare and recommendation binders when a car is ticked or unticked; true refuses
 * the change.
 */
public interface CompareLimitListener {

    boolean onSelectRequested();

    boolean onDeselect();
}
