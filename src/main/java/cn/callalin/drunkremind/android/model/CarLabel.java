package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * A label shown on a car, such as a service promise.
 */
public class CarLabel implements Serializable {
    public String name;
    public String color;
    public String description;
}
