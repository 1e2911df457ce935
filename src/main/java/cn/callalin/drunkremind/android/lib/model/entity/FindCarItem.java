package cn.callalin.drunkremind.android.lib.model.entity;

import java.io.Serializable;

/**
 * The "find a car for me" row of the car list.
 */
public class FindCarItem implements Serializable {
}
