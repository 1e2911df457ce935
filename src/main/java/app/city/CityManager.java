package app.city;

/**
 * The city the car pages use, under the name the car list knows it by: the city manager.
 */
public class CityManager extends CityManager2 {
}
