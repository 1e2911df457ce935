package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * One photo of a car, in its sizes.
 */
public class CarImage implements Serializable {
    public String small;
    public String medium;
    public String big;
    public String url;
    public String description;
}
