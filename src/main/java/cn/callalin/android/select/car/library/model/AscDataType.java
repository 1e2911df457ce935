package cn.callalin.android.select.car.library.model;

/**
 * Which catalog the car picker lists: the cars sold at home, or parallel imports.
 */
public enum AscDataType {
    NORMAL, PARALLEL_IMPORT
}
