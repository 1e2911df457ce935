package com.app.car.lib.main.carlist.model;

/**
 * The item of a list's single empty row, shown while the list has nothing else.
 */
public class EmptyItem {
}
