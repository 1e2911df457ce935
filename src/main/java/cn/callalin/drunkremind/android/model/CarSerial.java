package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * A car series.
 */
public class CarSerial implements Serializable {
    public Integer series;
    public String seriesName;

    public Integer getSeries() {
        return series;
    }

    public void setSeries(Integer series) {
        this.series = series;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }
}
