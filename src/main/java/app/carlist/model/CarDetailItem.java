package app.carlist.model;

/**
 * A row of the car detail's list that shows a car, which the list's diff never rebinds.
 */
public class CarDetailItem {
}
