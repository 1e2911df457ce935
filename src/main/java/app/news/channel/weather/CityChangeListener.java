/*
 * Callback that receives the new city id when the weather banner reports a city change.
 */
package app.news.channel.weather;

public interface CityChangeListener {
    void onCityChanged(String newCityId);
}
