package cn.callalin.android.sdk.advert.bean;

import java.io.Serializable;
import java.util.List;

/**
 * When an ad item may show: on the listed days (yyyy-MM-dd) and in the listed hours (0-23).
 */
public class AdItemCondition implements Serializable {

    private List<String> daylist;
    private List<Integer> hourlist;

    public List<String> getDaylist() {
        return daylist;
    }

    public void setDaylist(List<String> daylist) {
        this.daylist = daylist;
    }

    public List<Integer> getHourlist() {
        return hourlist;
    }

    public void setHourlist(List<Integer> hourlist) {
        this.hourlist = hourlist;
    }

    @Override
    public String toString() {
        return "days=" + daylist + ", hours=" + hourlist;
    }
}
