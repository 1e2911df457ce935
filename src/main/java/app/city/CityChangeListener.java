/*
 * Callback run after a city change is saved and listeners are notified.
 */
package app.city;

public interface CityChangeListener {
    void onCityChanged();
}
