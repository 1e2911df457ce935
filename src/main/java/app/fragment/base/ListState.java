/*
 * A model that can be told whether a list load is in progress.
 */
package app.fragment.base;

public interface ListState extends BaseModel2{
    void setLoading(boolean loading);
}
