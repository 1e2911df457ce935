/*
 * Contract for a list that appends items, reports its size, and clears.
 */
package app.list.contract;

import java.util.List;

@Deprecated
public interface DataList<T> {
    void appendData(List<T> dataList);

    int getDataSize();

    void clearData();
}
