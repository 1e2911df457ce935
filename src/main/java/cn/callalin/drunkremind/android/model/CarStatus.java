package cn.callalin.drunkremind.android.model;

/**
 * The current sale status of one car, by its id (uuid).
 */
public class CarStatus {
    public String uuid;
    public Integer status2;
}
