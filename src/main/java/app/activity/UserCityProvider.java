/*
 * Gives the user's city name, which CityUrlProcessor appends as _userCity.
 */
package app.activity;

public interface UserCityProvider {

    String getCityName();

}
