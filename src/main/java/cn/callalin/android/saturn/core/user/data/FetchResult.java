package cn.callalin.android.saturn.core.user.data;

import java.util.List;

/**
 * One page of the user center: its rows (header, tabs, topics) in order.
 */
public class FetchResult {
    public List dataList;

    public List getDataList() {
        return dataList;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }
}
