/*
 * Empty marker type that bounds the models a ModelHolder can hold.
 */
package app.fragment.base;

public interface BaseModel2 {
}
