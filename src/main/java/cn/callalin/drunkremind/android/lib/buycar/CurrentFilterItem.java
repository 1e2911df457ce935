package cn.callalin.drunkremind.android.lib.buycar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The filter the car list shows now, with the city it applies to and the user's saved subscriptions.
 */
public class CurrentFilterItem implements Serializable {
    public FilterParam filterParam;
    public String cityCode;
    public List<Map<String, FilterParam>> subscribeList;

    public FilterParam getFilterParam() {
        return filterParam;
    }

    public void setFilterParam(FilterParam filterParam) {
        this.filterParam = filterParam;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public List<Map<String, FilterParam>> getSubscribeList() {
        return subscribeList;
    }

    public void setSubscribeList(List<Map<String, FilterParam>> subscribeList) {
        this.subscribeList = subscribeList;
    }

    public CurrentFilterItem() {
        filterParam = new FilterParam();
        subscribeList = new ArrayList<>();
    }
}
